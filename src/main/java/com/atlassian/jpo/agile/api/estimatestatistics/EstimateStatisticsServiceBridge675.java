/*
 * Reports which estimation statistic a board is configured with and maps it to EstimateStatistics.
 * It uses an EstimateStatisticService taken from the agile bundle under the bean name
 * estimateStatisticServiceImpl. The board is identified by id alone, and the returned
 * StatisticsField's config type decides the statistics type. A field id is kept only when that
 * type names a Jira field.
 */
package com.atlassian.jpo.agile.api.estimatestatistics;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.model.rapid.StatisticsField;
import com.atlassian.greenhopper.model.rapid.StatisticsFieldConfig;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.rapid.view.statistics.EstimateStatisticService;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Optional;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions(minInclusive = "6.7.5")
public class EstimateStatisticsServiceBridge675 implements EstimateStatisticsServiceBridge {

    /**
     * Unlike the other bridges in this document, this handler locates its service by bundle key
     * and bean name rather than by interface name.
     */
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public EstimateStatisticsServiceBridge675(BundleContext bundleContext) {
        this.serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, "com.pyxis.greenhopper.jira", "estimateStatisticServiceImpl");
    }

    @Override
    public EstimateStatistics getEstimateStatistics(long boardId)
            throws AgileNotAvailableException, AgileServiceOutcomeException {

        // The estimate service takes a RapidView, so a RapidView holding only the board id is
        // built for the call.
        final RapidView rapidView = new RapidView.RapidViewBuilder().id(boardId).build();

        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<EstimateStatisticService, ServiceOutcome, StatisticsField, EstimateStatistics>() {
            @Override
            public ServiceOutcome getServiceOutcome(EstimateStatisticService estimateStatisticService) {
                return estimateStatisticService.getEstimateStatisticStrict(rapidView);
            }

            @Override
            @SuppressWarnings("unchecked")
            public EstimateStatistics getResult(StatisticsField statisticsField) {
                final StatisticsFieldConfig statisticsFieldConfig = statisticsField.getConfig();
                final StatisticsFieldConfig.Type statisticsFieldConfigType = statisticsFieldConfig.getType();
                // NONE yields None with no field id, and JIRA_FIELD yields Field plus the
                // configured field id. Every other config type falls through to IssueCount, again
                // with no field id. For example, a board estimating on a custom field would report
                // Field with that field's id.
                switch (statisticsFieldConfigType) {
                    case NONE:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.None, Optional.<String>absent());
                    case JIRA_FIELD:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.Field, Optional.of(statisticsFieldConfig.getFieldId()));
                    default:
                        return new DefaultEstimateStatistics(EstimateStatisticsType.IssueCount, Optional.<String>absent());
                }
            }
        });
    }
}
