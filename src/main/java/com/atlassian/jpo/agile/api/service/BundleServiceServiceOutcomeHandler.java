/*
 * Holds a bundle context and an OSGi service name. On each call it hands a new
 * BundleServiceAccessor for that name to the action, whose perform looks the service up, inspects
 * its ServiceOutcome and maps failures to the two Agile exceptions.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import org.osgi.framework.BundleContext;

/**
 * Allows performing actions on a service accessed from a bundle, handling the ServiceOutcome it returns
 */
public class BundleServiceServiceOutcomeHandler {

    private final BundleContext bundleContext;
    private final String serviceName;

    public BundleServiceServiceOutcomeHandler(BundleContext bundleContext, String serviceName) {
        this.bundleContext = bundleContext;
        this.serviceName = serviceName;
    }

    public <TService, TServiceOutcome, TValue, TResult> TResult forServiceAccessor(final ServiceOutcomeHandlerAction<TService, TServiceOutcome, TValue, TResult> action)
            throws AgileServiceOutcomeException, AgileNotAvailableException {
        // A fresh accessor on each call, so the service is looked up and released for every action
        // rather than kept.
        return action.perform(new BundleServiceAccessor<TService>(bundleContext, serviceName));
    }
}
