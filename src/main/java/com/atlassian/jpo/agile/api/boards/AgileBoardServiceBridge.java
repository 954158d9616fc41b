/*
 * Board operations, each run as the given user; Agile's own errors surface as
 * AgileServiceOutcomeException, and a missing or failing Agile as AgileNotAvailableException.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Agile's board operations
 */
public interface AgileBoardServiceBridge {

    AgileBoard createAgileBoard(ApplicationUser applicationUser, String name, Long filterId, AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException;

    void deleteAgileBoard(ApplicationUser applicationUser, long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * BridgesTest expects an absent Optional, not an exception, for an unknown board id.
     */
    Optional<AgileBoard> getAgileBoard(ApplicationUser applicationUser, long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException;

    /**
     * BridgesTest expects a case-sensitive match on part of the name, with at most 50 boards:
     * "find me" finds "Also find me" but not "Find me first".
     */
    List<AgileBoard> findAgileBoards(ApplicationUser applicationUser, String query) throws AgileServiceOutcomeException, AgileNotAvailableException;
}
