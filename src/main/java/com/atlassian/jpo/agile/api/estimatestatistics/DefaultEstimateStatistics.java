/*
 * Immutable EstimateStatistics that returns the type and field id given to its constructor; the
 * Optional is stored as passed, so callers pass Optional.absent() rather than null to keep
 * getFieldId from returning null.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

import com.google.common.base.Optional;

public class DefaultEstimateStatistics implements EstimateStatistics {

    private final EstimateStatisticsType type;
    private final Optional<String> fieldId;

    public DefaultEstimateStatistics(EstimateStatisticsType type, Optional<String> fieldId) {
        this.type = type;
        this.fieldId = fieldId;
    }

    @Override
    public EstimateStatisticsType getType() {
        return type;
    }

    @Override
    public Optional<String> getFieldId() {
        return fieldId;
    }
}
