package com.atlassian.jpo.agile.api.service;

/**
 * A callback run on a service found by an accessor
 *
 * @param <TService>	Type of the service
 * @param <TResult>	Type of the result
 */
public interface ServiceCallback<TService, TResult> {
    TResult perform(TService service) throws Exception;
}
