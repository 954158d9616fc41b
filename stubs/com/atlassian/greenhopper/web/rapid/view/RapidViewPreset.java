/* Stand-in for the agile plug-in's board presets, not the real one. */
package com.atlassian.greenhopper.web.rapid.view;

public enum RapidViewPreset {
    SCRUM, KANBAN
}
