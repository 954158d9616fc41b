/* Stand-in for the agile plug-in's epic service, not the real one: it keeps each epic's issues in memory. */
package com.atlassian.greenhopper.service.issuelink;

import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EpicService {

    private final Map<Issue, Set<Issue>> epicIssues = new HashMap<>();

    public ServiceResult addIssuesToEpic(ApplicationUser user, Issue epic, Set<Issue> issues) {
        if (user == null) {
            return ServiceOutcome.error("gh.epic.error.not.logged.in", "Only a logged-in user can add issues to an epic.");
        }
        epicIssues.computeIfAbsent(epic, key -> new HashSet<>()).addAll(issues);
        return ServiceOutcome.ok(epic);
    }

    public Set<Issue> getIssuesInEpic(Issue epic) {
        return epicIssues.getOrDefault(epic, Collections.emptySet());
    }
}
