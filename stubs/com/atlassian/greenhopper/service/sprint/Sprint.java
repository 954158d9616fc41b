/* Stand-in for the agile plug-in's sprint, not the real one. */
package com.atlassian.greenhopper.service.sprint;

import org.joda.time.DateTime;

public class Sprint {

    public enum State {
        FUTURE, ACTIVE, CLOSED
    }

    // set by SprintService when it keeps the sprint
    Long id;
    Long rapidViewId;
    private final String name;
    private final State state;
    private final Long sequence;
    private final DateTime startDate;
    private final DateTime endDate;
    private final DateTime completeDate;

    private Sprint(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.rapidViewId = builder.rapidViewId;
        this.state = builder.state;
        this.sequence = builder.sequence;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.completeDate = builder.completeDate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getRapidViewId() {
        return rapidViewId;
    }

    public State getState() {
        return state;
    }

    public Long getSequence() {
        return sequence;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public DateTime getCompleteDate() {
        return completeDate;
    }

    public static class Builder {
        private Long id;
        private String name;
        private Long rapidViewId;
        private State state;
        private Long sequence;
        private DateTime startDate;
        private DateTime endDate;
        private DateTime completeDate;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder rapidViewId(Long rapidViewId) {
            this.rapidViewId = rapidViewId;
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

        /**
         * The dates are given in epoch milliseconds, or null
         */
        public Builder startDate(Long startDate) {
            this.startDate = toDateTime(startDate);
            return this;
        }

        public Builder endDate(Long endDate) {
            this.endDate = toDateTime(endDate);
            return this;
        }

        public Builder completeDate(Long completeDate) {
            this.completeDate = toDateTime(completeDate);
            return this;
        }

        public Sprint build() {
            return new Sprint(this);
        }

        private static DateTime toDateTime(Long millis) {
            return millis == null ? null : new DateTime(millis);
        }
    }
}
