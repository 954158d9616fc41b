/*
 * Reads the estimate statistic set for a board id without any user argument; BridgesTest checks
 * how each host type maps onto EstimateStatisticsType.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * The estimate statistic of Agile's boards
 */
public interface EstimateStatisticsServiceBridge {

    EstimateStatistics getEstimateStatistics(long boardId) throws AgileNotAvailableException, AgileServiceOutcomeException;
}
