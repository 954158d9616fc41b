/* Stand-in for the host's issue, not the real one: an issue is its key. */
package com.atlassian.jira.issue;

public class Issue {

    private final String key;

    public Issue(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
