/*
 * Finds services registered under a name, optionally narrowed by an OSGi filter, and takes the
 * first reference. It passes the service object through getService to the callback, then releases
 * it in a finally block, so the service is given back even when the callback throws. Subclasses
 * override getService to turn the registered object into TService in another way.
 */
package com.atlassian.jpo.agile.api.service;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Gives a service registered in the bundle context under a name to a callback, and releases it after
 */
public class BundleServiceAccessor<TService> {

    private final BundleContext bundleContext;
    private final String serviceName;
    /**
     * Null means no filter; the error message then names only the service.
     */
    private final String filter;

    public BundleServiceAccessor(BundleContext bundleContext, String serviceName) {
        this(bundleContext, serviceName, null);
    }

    protected BundleServiceAccessor(BundleContext bundleContext, String serviceName, String filter) {
        this.bundleContext = bundleContext;
        this.serviceName = serviceName;
        this.filter = filter;
    }

    public <TResult> TResult perform(ServiceCallback<TService, TResult> callback) throws Exception {
        final ServiceReference<?>[] references = bundleContext.getServiceReferences(serviceName, filter);
        // getServiceReferences returns null, not an empty array, when nothing matches.
        if (references == null) {
            throw new IllegalStateException("No service " + serviceName + (filter == null ? "" : " " + filter) + " is registered");
        }
        try {
            // Only references[0] is used, however many services match.
            return callback.perform(getService(bundleContext.getService(references[0])));
        } finally {
            bundleContext.ungetService(references[0]);
        }
    }

    @SuppressWarnings("unchecked")
    protected TService getService(Object registeredService) {
        // Unchecked cast: a service of the wrong type fails with ClassCastException only where the
        // callback uses it.
        return (TService) registeredService;
    }
}
