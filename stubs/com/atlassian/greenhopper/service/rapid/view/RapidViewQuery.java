/* Stand-in for the agile plug-in's board query, not the real one. */
package com.atlassian.greenhopper.service.rapid.view;

public class RapidViewQuery {

    private final String partialName;

    private RapidViewQuery(String partialName) {
        this.partialName = partialName;
    }

    public String getPartialName() {
        return partialName;
    }

    public static class Builder {
        private String partialName;

        public Builder partialName(String partialName) {
            this.partialName = partialName;
            return this;
        }

        public RapidViewQuery build() {
            return new RapidViewQuery(partialName);
        }
    }
}
