/* Stand-in for the host's user, not the real one. */
package com.atlassian.jira.user;

public class ApplicationUser {

    private final String name;

    public ApplicationUser(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
