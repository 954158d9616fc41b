package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

/**
 * A sprint of an Agile board; its dates are epoch milliseconds
 */
public interface AgileSprint {

    enum State {
        FUTURE, ACTIVE, CLOSED
    }

    Long getId();

    String getTitle();

    Long getAgileBoardId();

    State getState();

    Optional<Long> getSequence();

    Optional<Long> getStartDate();

    Optional<Long> getEndDate();

    Optional<Long> getCompleteDate();
}
