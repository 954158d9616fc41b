/* Stand-in for the agile plug-in's sprint query, not the real one. */
package com.atlassian.greenhopper.service.sprint;

import java.util.Set;

public class SprintQuery {

    private final Set<Sprint.State> states;

    private SprintQuery(Set<Sprint.State> states) {
        this.states = states;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<Sprint.State> getStates() {
        return states;
    }

    public static class Builder {
        private Set<Sprint.State> states;

        public Builder states(Set<Sprint.State> states) {
            this.states = states;
            return this;
        }

        public SprintQuery build() {
            return new SprintQuery(states);
        }
    }
}
