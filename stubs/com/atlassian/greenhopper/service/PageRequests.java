/* Stand-in for the agile plug-in's page requests, not the real one. */
package com.atlassian.greenhopper.service;

public class PageRequests {

    public static PageRequest request(int start, int limit) {
        return new PageRequest(start, limit);
    }

    public static PageRequest all() {
        return new PageRequest(0, Integer.MAX_VALUE);
    }
}
