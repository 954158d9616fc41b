package com.atlassian.jpo.agile.api.service;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import org.osgi.framework.BundleContext;

/**
 * This class is <b>not</b> the standard way to access Agile's API: it looks up a component of the plugin by its key.
 * <p>
 * Allows performing actions on a component accessed from a bundle, handling the ServiceOutcome it returns.
 */
public class UnsafeBundleServiceServiceOutcomeHandler {

    private final BundleContext bundleContext;
    private final String pluginKey;
    private final String componentKey;

    public UnsafeBundleServiceServiceOutcomeHandler(BundleContext bundleContext, String pluginKey, String componentKey) {
        this.bundleContext = bundleContext;
        this.pluginKey = pluginKey;
        this.componentKey = componentKey;
    }

    public <TService, TServiceOutcome, TValue, TResult> TResult forServiceAccessor(final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TValue, TResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException {
        return action.perform(new UnsafeBundleServiceAccessor<TService>(bundleContext, pluginKey, componentKey));
    }
}
