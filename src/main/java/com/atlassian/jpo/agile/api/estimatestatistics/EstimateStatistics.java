package com.atlassian.jpo.agile.api.estimatestatistics;

import com.google.common.base.Optional;

public interface EstimateStatistics {

    EstimateStatisticsType getType();

    /**
     * The id of the estimated field, present for the Field type only
     */
    Optional<String> getFieldId();
}
