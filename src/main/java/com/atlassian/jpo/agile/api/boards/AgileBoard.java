/*
 * Read-only view of an Agile board with its saved filter and type.
 */
package com.atlassian.jpo.agile.api.boards;

public interface AgileBoard {

    enum Type {
        SCRUM, KANBAN
    }

    Long getId();

    String getName();

    Long getFilterId();

    Type getType();
}
