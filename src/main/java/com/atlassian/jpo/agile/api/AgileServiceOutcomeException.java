package com.atlassian.jpo.agile.api;

/**
 * Agile answered with errors; the message carries their messages
 */
public class AgileServiceOutcomeException extends Exception {

    public AgileServiceOutcomeException(String message) {
        super(message);
    }
}
