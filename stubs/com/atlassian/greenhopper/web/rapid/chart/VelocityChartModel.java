/* Stand-in for the agile plug-in's velocity chart, not the real one. */
package com.atlassian.greenhopper.web.rapid.chart;

import java.util.LinkedHashMap;
import java.util.Map;

public class VelocityChartModel {

    /**
     * Sprint id -> that sprint's entry
     */
    public final Map<Long, VelocityStatEntry> velocityStatEntries = new LinkedHashMap<>();

    public static class VelocityStatEntry {
        public final EstimateValue completed;

        public VelocityStatEntry(EstimateValue completed) {
            this.completed = completed;
        }
    }

    public static class EstimateValue {
        private final Double value;

        public EstimateValue(Double value) {
            this.value = value;
        }

        public Double getValue() {
            return value;
        }
    }
}
