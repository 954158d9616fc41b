/* Stand-in for the agile plug-in's page request, not the real one: where a page starts and how long it is at most. */
package com.atlassian.greenhopper.service;

public class PageRequest {

    final int start;
    final int limit;

    PageRequest(int start, int limit) {
        this.start = start;
        this.limit = limit;
    }
}
