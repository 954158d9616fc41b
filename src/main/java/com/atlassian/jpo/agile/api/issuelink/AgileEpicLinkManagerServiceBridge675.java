/*
 * Adds one issue to an epic by calling the agile EpicService, which is looked up by its class name
 * through a ServiceResult handler. The call is made as the user currently held in the Jira
 * authentication context, not as a user passed in by the caller. Nothing is returned; outcome
 * handling is left to the handler.
 */
package com.atlassian.jpo.agile.api.issuelink;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.collect.Sets;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SupportedVersions(minInclusive = "6.7.5")
public class AgileEpicLinkManagerServiceBridge675 implements AgileEpicLinkManagerServiceBridge
{

    private final BundleContext bundleContext;
    private final JiraAuthenticationContext jiraAuthenticationContext;
    private final BundleServiceServiceResultHandler serviceResultHandler;

    @Autowired
    AgileEpicLinkManagerServiceBridge675(final BundleContext bundleContext, final JiraAuthenticationContext jiraAuthenticationContext)
    {
        this.bundleContext = bundleContext;
        this.jiraAuthenticationContext = jiraAuthenticationContext;
        // EpicService.class.getName() yields the interface's fully qualified name, the same form
        // of lookup key the board bridge spells out as a string.
        this.serviceResultHandler = new BundleServiceServiceResultHandler(this.bundleContext, EpicService.class.getName());
    }

    @Override
    public void associateIssueWithEpic(final Issue epic, final Issue toAssociate) throws AgileNotAvailableException, AgileServiceOutcomeException
    {

        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<EpicService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(EpicService service)
            {
                // The user is read from the authentication context when the action runs. The
                // single issue is wrapped in a new set because addIssuesToEpic takes a set of
                // issues, which here holds just toAssociate.
                return service.addIssuesToEpic(jiraAuthenticationContext.getUser(), epic, Sets.newHashSet(toAssociate));
            }
        });
    }
}
