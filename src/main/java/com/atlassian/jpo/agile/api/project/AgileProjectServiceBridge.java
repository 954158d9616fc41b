/*
 * Creates a scrum project through Agile from the usual project fields and returns the resulting
 * Project; BridgesTest passes a null url and avatar id.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

/**
 * Creates projects through Agile
 */
public interface AgileProjectServiceBridge {

    Project createScrumProject(ApplicationUser user, String name, String key, String description, String leadUserName,
                               String url, Long assigneeType, Long avatarId) throws AgileNotAvailableException, AgileServiceOutcomeException;
}
