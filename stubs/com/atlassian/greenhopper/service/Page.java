/* Stand-in for the agile plug-in's page of results, not the real one. */
package com.atlassian.greenhopper.service;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {

    private final List<T> values;

    /**
     * The part of the items that the request asks for
     */
    public Page(List<T> items, PageRequest request) {
        final int start = Math.min(request.start, items.size());
        this.values = new ArrayList<>(items.subList(start, (int) Math.min(items.size(), (long) start + request.limit)));
    }

    public List<T> getValues() {
        return values;
    }
}
