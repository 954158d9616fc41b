/*
 * Creates a Scrum-type project through the Agile plugin's project service component, which is
 * reached by plugin key and component key rather than by a published OSGi service name. The one
 * handler built in the constructor is reused by every call, and createScrumProject gives it an
 * anonymous action whose getServiceOutcome makes the service call and whose getResult hands the
 * created Project back unchanged.
 */
package com.atlassian.jpo.agile.api.project;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component; the SupportedVersions annotation limits this bridge to
 * versions from 6.7.5 inclusive.
 */
@Component
@SupportedVersions(minInclusive = "6.7.5")
public class AgileProjectServiceBridge675 implements AgileProjectServiceBridge {
    private final UnsafeBundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileProjectServiceBridge675(final BundleContext bundleContext) {
        // Built once from the injected context and reused for every call, so each project creation
        // looks up the same plugin component by the same two keys.
        this.serviceOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext,
                "com.pyxis.greenhopper.jira", "projectServiceImpl");
    }

    public Project createScrumProject(final ApplicationUser user, final String name, final String key, final String description, final String leadUserName,
                                      final String url, final Long assigneeType, final Long avatarId) throws AgileNotAvailableException, AgileServiceOutcomeException {


        return this.serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<ProjectService, ServiceOutcome, Project, Project>() {
            public ServiceOutcome getServiceOutcome(ProjectService service) {
                // Every caller argument passes straight through and only the project type is
                // fixed, so this bridge can create Scrum projects and no other type.
                return service.createProject(user, name, key, description, leadUserName, url, assigneeType, avatarId, ProjectType.SCRUM);
            }

            public Project getResult(Project project) {
                // No mapping is needed because the service's result type is already the Jira
                // Project that the bridge interface returns.
                return project;
            }
        });
    }

}
