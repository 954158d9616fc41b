/* Stand-in for the host's project, not the real one. */
package com.atlassian.jira.project;

public class Project {

    private final String key;
    private final String name;

    public Project(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }
}
