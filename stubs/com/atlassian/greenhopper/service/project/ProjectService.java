/* Stand-in for the agile plug-in's project service, not the real one: it keeps the projects in memory. */
package com.atlassian.greenhopper.service.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.HashMap;
import java.util.Map;

public class ProjectService {

    private final Map<String, Project> projects = new HashMap<>();

    public ServiceOutcome<Project> createProject(ApplicationUser user, String name, String key, String description, String leadUserName,
                                                 String url, Long assigneeType, Long avatarId, ProjectType projectType) {
        if (projects.containsKey(key)) {
            return ServiceOutcome.error("gh.project.error.key.used", "The project key " + key + " is already used.");
        }
        // Keeps only key and name; the real service also applies the lead, description and other
        // arguments.
        final Project project = new Project(key, name);
        projects.put(key, project);
        return ServiceOutcome.ok(project);
    }
}
