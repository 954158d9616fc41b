/* Stand-in for the host's authentication context, not the real one: it holds the logged-in user, if any. */
package com.atlassian.jira.security;

import com.atlassian.jira.user.ApplicationUser;

public class JiraAuthenticationContext {

    private ApplicationUser user;

    /**
     * The logged-in user, or null when nobody is logged in
     */
    public ApplicationUser getUser() {
        return user;
    }

    public void setLoggedInUser(ApplicationUser user) {
        this.user = user;
    }
}
