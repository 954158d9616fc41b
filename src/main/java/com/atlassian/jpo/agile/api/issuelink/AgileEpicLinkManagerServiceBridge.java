/*
 * Adds an issue to an epic without taking a user; BridgesTest expects it to fail without a
 * logged-in user.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * Links issues to Agile's epics
 */
public interface AgileEpicLinkManagerServiceBridge {

    void associateIssueWithEpic(Issue epic, Issue toAssociate) throws AgileNotAvailableException, AgileServiceOutcomeException;
}
