/*
 * Checks the handlers that reach Agile against the host's real bundle context. They must hand the
 * action the OSGi service or Spring component they find, turn a missing service, component or
 * plugin into AgileNotAvailableException, and pass host errors on as AgileServiceOutcomeException
 * with the host's message. It also checks hasSingleError, which the test can call because it sits
 * in the same package.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.project.ProjectType;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.jira.startup.Launcher;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The handlers that reach Agile's services, on the started host's bundle context
 */
public class ServiceAccessTest {

    /**
     * Plugin key given to the unsafe handlers, which look up the Spring context that is published
     * under this key.
     */
    private static final String AGILE = "com.pyxis.greenhopper.jira";
    private static Launcher launcher;
    private static BundleContext bundleContext;

    @BeforeClass
    public static void start() throws Exception {
        launcher = new Launcher();
        // Taken from the plugin context; every handler in these tests looks services up through
        // it.
        bundleContext = launcher.getPluginContext().getBean(BundleContext.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        launcher.stop();
    }

    /**
     * Wraps the service itself in an ok outcome and returns the value unchanged, so
     * forServiceAccessor returns exactly what the accessor looked up.
     */
    private static class Action<TService> extends ServiceOutcomeHandlerAction<TService, ServiceOutcome, Object, Object> {
        @Override
        public ServiceOutcome getServiceOutcome(TService service) {
            return ServiceOutcome.ok(service);
        }

        @Override
        public Object getResult(Object value) {
            return value;
        }
    }

    @Test
    public void onlyALoneErrorOfTheKeyIsASingleError() {
        final Action<Object> action = new Action<>();
        final ServiceOutcome<Object> lone = ServiceOutcome.error("not.found", "Not found");
        assertTrue(action.hasSingleError(lone, "not.found"));
        // The lone error's key must equal the one asked for.
        assertFalse(action.hasSingleError(lone, "other"));

        final ServiceOutcome<Object> two = ServiceOutcome.error("not.found", "Not found");
        two.getErrors().addError("other", "Other");
        // With two errors the answer is false, even though the first error has the key asked for.
        assertFalse(action.hasSingleError(two, "not.found"));
    }

    @Test
    public void outcomeHandlersGiveTheServiceOrComponentFoundToTheAction() throws Exception {
        // RapidViewService is found by its interface name as an OSGi service, and
        // projectServiceImpl as a bean of Agile's Spring context.
        assertTrue(new BundleServiceServiceOutcomeHandler(bundleContext, RapidViewService.class.getName())
                .forServiceAccessor(new Action<Object>()) instanceof RapidViewService);
        assertTrue(new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, AGILE, "projectServiceImpl")
                .forServiceAccessor(new Action<Object>()) instanceof ProjectService);
    }

    @Test
    public void aMissingServiceOrComponentMeansAgileIsNotAvailable() {
        // No reference matches, so the accessor throws IllegalStateException, which the action's
        // perform wraps in AgileNotAvailableException.
        assertThrows(AgileNotAvailableException.class,
                () -> new BundleServiceServiceOutcomeHandler(bundleContext, "no.such.Service").forServiceAccessor(new Action<Object>()));
        // Agile's context is found but holds no such bean; the failing getBean is wrapped the same
        // way.
        assertThrows(AgileNotAvailableException.class,
                () -> new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, AGILE, "noSuchComponent").forServiceAccessor(new Action<Object>()));
        // An unknown plugin key makes the filter match no context at all.
        assertThrows(AgileNotAvailableException.class,
                () -> new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, "no.such.plugin", "projectServiceImpl").forServiceAccessor(new Action<Object>()));
        // The result handlers are expected to report a missing service or component the same way.
        assertThrows(AgileNotAvailableException.class, () -> new BundleServiceServiceResultHandler(bundleContext, "no.such.Service")
                .perform(service -> ServiceOutcome.ok(service)));
        assertThrows(AgileNotAvailableException.class, () -> new UnsafeBundleServiceServiceResultHandler(bundleContext, AGILE, "noSuchComponent")
                .perform(service -> ServiceOutcome.ok(service)));
    }

    @Test
    public void theUnsafeResultHandlerPassesHostErrorsOn() throws Exception {
        final UnsafeBundleServiceServiceResultHandler handler = new UnsafeBundleServiceServiceResultHandler(bundleContext, AGILE, "projectServiceImpl");
        // Creates a project with a null user, a fixed key HAND and assignee type 2.
        final UnsafeBundleServiceServiceResultHandler.Action<ProjectService, ServiceOutcome> create =
                service -> service.createProject(null, "Handled", "HAND", "", "admin", null, 2L, null, ProjectType.SCRUM);
        // The first creation succeeds; the second reuses the key HAND, and the host rejects it
        // with its own message. The project stays in the shared host afterwards.
        handler.perform(create);
        final AgileServiceOutcomeException e = assertThrows(AgileServiceOutcomeException.class, () -> handler.perform(create));
        assertEquals("The project key HAND is already used.", e.getMessage());
    }
}
