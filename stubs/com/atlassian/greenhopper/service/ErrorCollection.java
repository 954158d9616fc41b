/* Stand-in for the agile plug-in's errors of a service call, not the real one: each error is a key and a message. */
package com.atlassian.greenhopper.service;

import java.util.ArrayList;
import java.util.List;

public class ErrorCollection {

    private final List<ErrorItem> errors = new ArrayList<>();

    public void addError(String key, String message) {
        errors.add(new ErrorItem(key, message));
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<ErrorItem> getErrors() {
        return errors;
    }

    public static class ErrorItem {
        private final String key;
        private final String message;

        public ErrorItem(String key, String message) {
            this.key = key;
            this.message = message;
        }

        public String getKey() {
            return key;
        }

        public String getMessage() {
            return message;
        }
    }
}
