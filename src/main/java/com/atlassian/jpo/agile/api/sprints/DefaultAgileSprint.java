/*
 * Immutable AgileSprint made only through its nested Builder, which collects values through
 * chained setters and copies them into a new sprint on build. Fields never set stay null. Id,
 * title, board id and state are returned as stored, while sequence and the three dates are wrapped
 * with Optional.fromNullable on each read, so those getters return absent rather than null.
 * Nothing is validated, so a sprint with every field unset can be built.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.google.common.base.Optional;

public class DefaultAgileSprint implements AgileSprint {

    private final Long id;
    private final String title;
    private final Long agileBoardId;
    private final State state;
    /**
     * Sequence and dates are kept as nullable Long and turned into an Optional only in their
     * getters.
     */
    private final Long sequence;
    private final Long startDate;
    private final Long endDate;
    private final Long completeDate;

    /**
     * Private, so build is the only way in; it copies the builder's fields, so setters called on
     * the builder afterwards do not change this sprint.
     */
    private DefaultAgileSprint(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.agileBoardId = builder.agileBoardId;
        this.state = builder.state;
        this.sequence = builder.sequence;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.completeDate = builder.completeDate;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Long getAgileBoardId() {
        return agileBoardId;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public Optional<Long> getSequence() {
        // A null sequence reads as Optional.absent(); a set one, such as 3L, reads as
        // Optional.of(3L).
        return Optional.fromNullable(sequence);
    }

    @Override
    public Optional<Long> getStartDate() {
        return Optional.fromNullable(startDate);
    }

    @Override
    public Optional<Long> getEndDate() {
        return Optional.fromNullable(endDate);
    }

    @Override
    public Optional<Long> getCompleteDate() {
        return Optional.fromNullable(completeDate);
    }

    /**
     * Mutable; one builder can make several sprints, and each call to build takes a snapshot of
     * the values set so far.
     */
    public static class Builder {
        private Long id;
        private String title;
        private Long agileBoardId;
        private State state;
        private Long sequence;
        private Long startDate;
        private Long endDate;
        private Long completeDate;

        /**
         * Each setter stores its value, with a later call replacing an earlier one, and returns
         * this for chaining, as in new Builder().id(1L).title("Sprint 1").build().
         */
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder agileBoardId(Long agileBoardId) {
            this.agileBoardId = agileBoardId;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder sequence(Long sequence) {
            this.sequence = sequence;
            return this;
        }

        public Builder startDate(Long startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(Long endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder completeDate(Long completeDate) {
            this.completeDate = completeDate;
            return this;
        }

        /**
         * Nothing is checked here, so a missing id or state only shows up later as null from the
         * sprint's getters.
         */
        public DefaultAgileSprint build() {
            return new DefaultAgileSprint(this);
        }
    }
}
