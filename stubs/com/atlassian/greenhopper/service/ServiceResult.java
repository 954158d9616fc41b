/* Stand-in for the agile plug-in's result of a service call, not the real one. */
package com.atlassian.greenhopper.service;

public class ServiceResult {

    private final ErrorCollection errors;

    public ServiceResult(ErrorCollection errors) {
        this.errors = errors;
    }

    public ErrorCollection getErrors() {
        return errors;
    }
}
