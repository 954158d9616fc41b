/* Stand-in for the agile plug-in's sprint service, not the real one: it keeps the sprints and their issues in memory. */
package com.atlassian.greenhopper.service.sprint;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SprintService {

    private final Map<Long, Sprint> sprints = new LinkedHashMap<>();
    private final Map<Long, Set<Issue>> sprintIssues = new HashMap<>();
    private long lastId;

    /**
     * Keeps the sprint on the board, under a new id, with the issues
     */
    public ServiceOutcome<Sprint> createSprint(ApplicationUser user, RapidView rapidView, Sprint sprint, Set<Issue> issues) {
        sprint.id = ++lastId;
        sprint.rapidViewId = rapidView.getId();
        sprints.put(sprint.id, sprint);
        sprintIssues.put(sprint.id, new HashSet<>(issues));
        return ServiceOutcome.ok(sprint);
    }

    /**
     * The third argument is not used by this stand-in
     */
    public ServiceResult deleteSprint(ApplicationUser user, Sprint sprint, Object unused) {
        if (sprints.remove(sprint.getId()) == null) {
            return notFound(sprint.getId());
        }
        sprintIssues.remove(sprint.getId());
        return ServiceOutcome.ok(sprint);
    }

    public ServiceOutcome<Sprint> getSprint(ApplicationUser user, long sprintId) {
        final Sprint sprint = sprints.get(sprintId);
        return sprint == null ? notFound(sprintId) : ServiceOutcome.ok(sprint);
    }

    /**
     * The board's sprints in the query's states, in the order they were created
     */
    public ServiceOutcome<Page<Sprint>> getSprints(ApplicationUser user, RapidView rapidView, PageRequest request, SprintQuery query) {
        final List<Sprint> found = new ArrayList<>();
        for (Sprint sprint : sprints.values()) {
            if (rapidView.getId().equals(sprint.getRapidViewId()) && query.getStates().contains(sprint.getState())) {
                found.add(sprint);
            }
        }
        return ServiceOutcome.ok(new Page<>(found, request));
    }

    /**
     * Replaces the sprint of that id; it stays on its board
     */
    public ServiceOutcome<Sprint> updateSprint(ApplicationUser user, Sprint sprint) {
        final Sprint kept = sprints.get(sprint.getId());
        if (kept == null) {
            return notFound(sprint.getId());
        }
        sprint.rapidViewId = kept.getRapidViewId();
        sprints.put(sprint.getId(), sprint);
        return ServiceOutcome.ok(sprint);
    }

    public Set<Issue> getIssues(long sprintId) {
        return sprintIssues.get(sprintId);
    }

    private static <T> ServiceOutcome<T> notFound(Long sprintId) {
        return ServiceOutcome.error("gh.sprint.error.not.found", "No sprint has the id " + sprintId + ".");
    }
}
