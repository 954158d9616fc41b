/* Stand-in for the agile plug-in's estimate statistic service, not the real one: it keeps each board's setting in memory. */
package com.atlassian.greenhopper.service.rapid.view.statistics;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.model.rapid.StatisticsField;
import com.atlassian.greenhopper.service.ServiceOutcome;

import java.util.HashMap;
import java.util.Map;

public class EstimateStatisticService {

    private final Map<Long, StatisticsField> statistics = new HashMap<>();

    /**
     * Sets a board's estimate statistic, as the board's configuration does in the host
     */
    public void setEstimateStatistic(long rapidViewId, StatisticsField statisticsField) {
        statistics.put(rapidViewId, statisticsField);
    }

    public ServiceOutcome<StatisticsField> getEstimateStatisticStrict(RapidView rapidView) {
        final StatisticsField statisticsField = statistics.get(rapidView.getId());
        return statisticsField == null
                ? ServiceOutcome.error("gh.rapid.view.error.no.estimate.statistic", "Board " + rapidView.getId() + " has no estimate statistic.")
                : ServiceOutcome.ok(statisticsField);
    }
}
