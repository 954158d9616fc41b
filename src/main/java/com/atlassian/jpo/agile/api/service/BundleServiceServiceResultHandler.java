package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import org.osgi.framework.BundleContext;

/**
 * Allows performing actions on a service accessed from a bundle, passing through ServiceResults result
 *
 */
public class BundleServiceServiceResultHandler {
	
	private final BundleContext bundleContext;
	private final String serviceName;
	
	public BundleServiceServiceResultHandler(BundleContext bundleContext, String serviceName) {
		this.bundleContext = bundleContext;
		this.serviceName = serviceName;
	}
	
	/**
	 * Runs the action against the service found by service name. Nothing is returned, so only the
	 * errors in the result matter.
	 */
	public <TService, TServiceResult> void perform(final Action<TService, TServiceResult> action) throws AgileServiceOutcomeException, AgileNotAvailableException
    {
		try {
			// A new accessor is built on every call, so the service is looked up again each time.
			final BundleServiceAccessor<TService>  serviceAccessor = new BundleServiceAccessor<TService>(bundleContext, serviceName);

			serviceAccessor.perform(new ServiceCallback<TService, Void>()
            {
                @Override
				@SuppressWarnings("unchecked")
                public Void perform(TService service) throws Exception
                {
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
		return (serviceResultCasted.getErrors() != null
				&& serviceResultCasted.getErrors().hasErrors());
	}
	
	/**
	 * An action to be performed on a service
	 *
	 * @param <TService>	Type of the service
	 * @param <TServiceResult>	Exact type returned by service implementation, ServiceOutcome or other
	 */
	public interface Action<TService, TServiceResult> {
		TServiceResult getServiceResult(TService service);
	}
}
