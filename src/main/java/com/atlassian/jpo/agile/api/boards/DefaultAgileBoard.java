/*
 * Immutable AgileBoard that returns the four constructor values as given; nothing is checked, so
 * any of them can be null.
 */
package com.atlassian.jpo.agile.api.boards;

public class DefaultAgileBoard implements AgileBoard {

    private final Long id;
    private final String name;
    private final Long filterId;
    private final Type type;

    public DefaultAgileBoard(Long id, String name, Long filterId, AgileBoard.Type type) {
        this.id = id;
        this.name = name;
        this.filterId = filterId;
        this.type = type;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getFilterId() {
        return filterId;
    }

    @Override
    public Type getType() {
        return type;
    }
}
