package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import org.osgi.framework.BundleContext;

/**
 * This class is <b>not</b> the standard way to access Agile's API: it looks up a component of the plugin by its key.
 * <p>
 * Allows performing actions on a service accessed from a bundle, passing through ServiceResults result.
 */
public class UnsafeBundleServiceServiceResultHandler {

    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String componentKey;

    /**
     * componentKey names a component inside the plugin bundle, not an exported service interface.
     */
    public UnsafeBundleServiceServiceResultHandler(BundleContext bundleContext, String pluginKey, String componentKey) {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action) throws AgileServiceOutcomeException,
            AgileNotAvailableException {
        try {
            // The component is resolved by plugin key and component key on every call. Nothing is
            // cached between calls.
            final UnsafeBundleServiceAccessor<TService> bundleServiceAccessor = new UnsafeBundleServiceAccessor<TService>(bundleContext, pluginKey,
                    componentKey);

            bundleServiceAccessor.perform(new ServiceCallback<TService, Void>() {
                @Override
                @SuppressWarnings("unchecked")
                public Void perform(TService service) throws Exception {
                    TServiceResult serviceResult = action.getServiceResult(service);
                    // A result that is not a ServiceResult fails here with ClassCastException.
                    ServiceResult serviceResultCasted = (ServiceResult) serviceResult;

                    // A null error collection counts as success, the same as an empty one.
                    if (hasErrors(serviceResultCasted)) {
                        AgileServiceOutcomeExceptionFactory.throwException(serviceResultCasted.getErrors());
                    }

                    return null;
                }
            });
        } catch (AgileServiceOutcomeException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure is reported as Agile not being available.
            throw new AgileNotAvailableException(e);
        }
    }

    private boolean hasErrors(ServiceResult serviceResultCasted) {
        return (serviceResultCasted.getErrors() != null && serviceResultCasted.getErrors().hasErrors());
    }

    /**
     * An action to be performed on a service
     *
     * @param <TService>
     *            Type of the service
     * @param <TServiceResult>
     *            Exact type returned by service implementation, ServiceOutcome or other
     */
    public interface Action<TService, TServiceResult> {
        TServiceResult getServiceResult(TService service);
    }

}
