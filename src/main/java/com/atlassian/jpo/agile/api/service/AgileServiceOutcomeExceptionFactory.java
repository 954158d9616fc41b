/*
 * Turns an Agile ErrorCollection into an AgileServiceOutcomeException whose message joins the
 * messages of the errors.
 */
package com.atlassian.jpo.agile.api.service;

import com.atlassian.greenhopper.service.ErrorCollection;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

public class AgileServiceOutcomeExceptionFactory {

    /**
     * Always throws: the exception's message joins the messages of the errors.
     */
    public static void throwException(ErrorCollection errors) throws AgileServiceOutcomeException {
        final List<String> messages = Lists.newArrayList();
        for (ErrorCollection.ErrorItem error : errors.getErrors()) {
            messages.add(error.getMessage());
        }
        // Messages keep the collection's order: two errors "A" and "B" give "A; B", and a single
        // error gives just its own message.
        throw new AgileServiceOutcomeException(Joiner.on("; ").join(messages));
    }
}
