/*
 * Sprint operations, each run as the given user, reporting Agile's own errors as
 * AgileServiceOutcomeException and a missing or failing Agile as AgileNotAvailableException.
 * BridgesTest reads sprints made by createSprint back through getSprint and findSprints.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Set;

/**
 * Agile's sprint operations
 */
public interface AgileSprintServiceBridge {

    /**
     * BridgesTest expects the new sprint on the board given by boardId, even when the data's own
     * board id is null, and an outcome error for an unknown board.
     */
    AgileSprint createSprint(ApplicationUser applicationUser, Long boardId, AgileSprint agileSprintData, Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException;

    void deleteSprint(ApplicationUser applicationUser, long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * BridgesTest expects an absent Optional for an unknown sprint id.
     */
    Optional<AgileSprint> getSprint(ApplicationUser applicationUser, long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * BridgesTest expects only the given board's sprints whose state is in the set.
     */
    List<AgileSprint> findSprints(ApplicationUser applicationUser, long boardId, Set<AgileSprint.State> states) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * Maps sprint id to velocity; BridgesTest expects only closed sprints in it, so a board with
     * no closed sprint gives an empty map.
     */
    ImmutableMap<Long, Double> getSprintVelocities(ApplicationUser applicationUser, Long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * The sprint to change is found by its id; BridgesTest uses this to move a sprint between
     * states.
     */
    AgileSprint updateSprint(ApplicationUser applicationUser, AgileSprint agileSprint) throws AgileServiceOutcomeException, AgileNotAvailableException;
}
