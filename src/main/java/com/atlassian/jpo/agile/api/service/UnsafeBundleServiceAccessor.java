package com.atlassian.jpo.agile.api.service;

import org.osgi.framework.BundleContext;
import org.springframework.context.ApplicationContext;

/**
 * Gives a component of a plugin to a callback: the bean of that key in the Spring context which the plugin
 * publishes as a service
 */
public class UnsafeBundleServiceAccessor<TService> extends BundleServiceAccessor<TService> {

    private final String componentKey;

    public UnsafeBundleServiceAccessor(BundleContext bundleContext, String pluginKey, String componentKey) {
        super(bundleContext, ApplicationContext.class.getName(), "(org.springframework.context.service.name=" + pluginKey + ")");
        this.componentKey = componentKey;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected TService getService(Object applicationContext) {
        return (TService) ((ApplicationContext) applicationContext).getBean(componentKey);
    }
}
