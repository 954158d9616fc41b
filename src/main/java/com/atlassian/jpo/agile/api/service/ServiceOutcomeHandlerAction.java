package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ErrorCollection;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;

import java.util.List;

/**
 * An action to be performed on a service that returns a ServiceOutcome
 *
 * @param <TService>	Type of the service
 * @param <TServiceOutcome>	Exact type returned by service implementation
 * @param <TValue>	Type of the outcome's value
 * @param <TResult>	Type of the action's result
 */
public abstract class ServiceOutcomeHandlerAction<TService, TServiceOutcome, TValue, TResult> {

    public abstract TServiceOutcome getServiceOutcome(TService service);

    public abstract TResult getResult(TValue value);

    /**
     * Called for an outcome with errors. By default every error ends in an AgileServiceOutcomeException.
     */
    public TResult handleErrors(ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException {
        AgileServiceOutcomeExceptionFactory.throwException(serviceOutcome.getErrors());
        return null;
    }

    /**
     * True when the outcome's only error has the given key.
     */
    protected boolean hasSingleError(ServiceOutcome serviceOutcome, String errorKey) {
        final List<ErrorCollection.ErrorItem> errors = serviceOutcome.getErrors().getErrors();
        return errors.size() == 1 && errorKey.equals(errors.get(0).getKey());
    }

    /**
     * Runs this action on the service the accessor gives. An outcome without errors yields the result of its
     * value, one with errors goes to handleErrors; any failure but AgileServiceOutcomeException is reported
     * as Agile not being available.
     */
    TResult perform(BundleServiceAccessor<TService> serviceAccessor) throws AgileServiceOutcomeException, AgileNotAvailableException {
        try {
            return serviceAccessor.perform(new ServiceCallback<TService, TResult>() {
                @Override
                @SuppressWarnings("unchecked")
                public TResult perform(TService service) throws Exception {
                    final ServiceOutcome serviceOutcome = (ServiceOutcome) getServiceOutcome(service);
                    if (serviceOutcome.getErrors() != null && serviceOutcome.getErrors().hasErrors()) {
                        return handleErrors(serviceOutcome);
                    }
                    return getResult((TValue) serviceOutcome.getValue());
                }
            });
        } catch (AgileServiceOutcomeException e) {
            throw e;
        } catch (Exception e) {
            throw new AgileNotAvailableException(e);
        }
    }
}
