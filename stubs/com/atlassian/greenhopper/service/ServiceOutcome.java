/* Stand-in for the agile plug-in's outcome of a service call, not the real one: a value, or errors. */
package com.atlassian.greenhopper.service;

public class ServiceOutcome<T> extends ServiceResult {

    private final T value;

    private ServiceOutcome(T value, ErrorCollection errors) {
        super(errors);
        this.value = value;
    }

    public static <T> ServiceOutcome<T> ok(T value) {
        return new ServiceOutcome<>(value, new ErrorCollection());
    }

    public static <T> ServiceOutcome<T> error(String key, String message) {
        final ErrorCollection errors = new ErrorCollection();
        errors.addError(key, message);
        return new ServiceOutcome<>(null, errors);
    }

    public T getValue() {
        return value;
    }
}
