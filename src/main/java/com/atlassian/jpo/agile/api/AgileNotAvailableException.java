package com.atlassian.jpo.agile.api;

/**
 * Agile could not be reached: its service is missing, or the call failed in any other way than with
 * errors of its own
 */
public class AgileNotAvailableException extends Exception {

    public AgileNotAvailableException(Throwable cause) {
        super(cause);
    }
}
