/*
 * The kinds of estimate statistic that a board can report.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

public enum EstimateStatisticsType {
    None, Field, IssueCount
}
