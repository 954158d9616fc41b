/* Stand-in for the agile plug-in's project types, not the real one. */
package com.atlassian.greenhopper.project;

public enum ProjectType {
    SCRUM
}
