/* Stand-in for the agile plug-in's board, not the real one. */
package com.atlassian.greenhopper.model.rapid;

public class RapidView {

    public enum Type {
        SCRUM, KANBAN
    }

    private final Long id;
    private final String name;
    private final Long savedFilterId;
    private final Type type;

    private RapidView(RapidViewBuilder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.savedFilterId = builder.savedFilterId;
        this.type = builder.type;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSavedFilterId() {
        return savedFilterId;
    }

    public Type getType() {
        return type;
    }

    public static class RapidViewBuilder {
        private Long id;
        private String name;
        private Long savedFilterId;
        private Type type;

        public RapidViewBuilder id(Long id) {
            this.id = id;
            return this;
        }

        public RapidViewBuilder name(String name) {
            this.name = name;
            return this;
        }

        public RapidViewBuilder savedFilterId(Long savedFilterId) {
            this.savedFilterId = savedFilterId;
            return this;
        }

        public RapidViewBuilder type(Type type) {
            this.type = type;
            return this;
        }

        public RapidView build() {
            return new RapidView(this);
        }
    }
}
