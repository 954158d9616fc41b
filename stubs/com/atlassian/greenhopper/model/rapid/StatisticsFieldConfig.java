/* Stand-in for the agile plug-in's estimate statistic setting, not the real one. */
package com.atlassian.greenhopper.model.rapid;

public class StatisticsFieldConfig {

    public enum Type {
        NONE, ISSUE_COUNT, JIRA_FIELD
    }

    private final Type type;
    private final String fieldId;

    public StatisticsFieldConfig(Type type, String fieldId) {
        this.type = type;
        this.fieldId = fieldId;
    }

    public Type getType() {
        return type;
    }

    public String getFieldId() {
        return fieldId;
    }
}
