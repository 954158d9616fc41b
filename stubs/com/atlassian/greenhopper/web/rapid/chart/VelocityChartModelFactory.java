/* Stand-in for the agile plug-in's velocity chart factory, not the real one: a sprint's completed value is the number of its issues. */
package com.atlassian.greenhopper.web.rapid.chart;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.PageRequests;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintQuery;
import com.atlassian.greenhopper.service.sprint.SprintService;
import com.atlassian.jira.user.ApplicationUser;

import java.util.EnumSet;

public class VelocityChartModelFactory {

    private final SprintService sprintService;

    public VelocityChartModelFactory(SprintService sprintService) {
        this.sprintService = sprintService;
    }

    /**
     * One entry for each closed sprint of the board
     */
    public ServiceOutcome<VelocityChartModel> getVelocityChartModel(ApplicationUser user, RapidView rapidView) {
        final SprintQuery closed = SprintQuery.builder().states(EnumSet.of(Sprint.State.CLOSED)).build();
        final VelocityChartModel model = new VelocityChartModel();
        for (Sprint sprint : sprintService.getSprints(user, rapidView, PageRequests.all(), closed).getValue().getValues()) {
            final double completed = sprintService.getIssues(sprint.getId()).size();
            model.velocityStatEntries.put(sprint.getId(), new VelocityChartModel.VelocityStatEntry(new VelocityChartModel.EstimateValue(completed)));
        }
        return ServiceOutcome.ok(model);
    }
}
