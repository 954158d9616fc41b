/* Stand-in for the agile plug-in's estimate statistic of a board, not the real one. */
package com.atlassian.greenhopper.model.rapid;

public class StatisticsField {

    private final StatisticsFieldConfig config;

    public StatisticsField(StatisticsFieldConfig config) {
        this.config = config;
    }

    public StatisticsFieldConfig getConfig() {
        return config;
    }
}
