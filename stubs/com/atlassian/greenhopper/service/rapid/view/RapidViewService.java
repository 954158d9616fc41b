/* Stand-in for the agile plug-in's board service, not the real one: it keeps the boards in memory. */
package com.atlassian.greenhopper.service.rapid.view;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user argument is never checked here; the agile plug-in's real service checks that user's
 * permissions on the board.
 */
public class RapidViewService {

    private final Map<Long, RapidView> rapidViews = new LinkedHashMap<>();
    private long lastId;

    public ServiceOutcome<RapidView> create(ApplicationUser user, String name, Long filterId, RapidViewPreset preset) {
        if (name == null || name.trim().isEmpty()) {
            return ServiceOutcome.error("gh.rapid.view.error.name.empty", "A board needs a name.");
        }
        final RapidView rapidView = new RapidView.RapidViewBuilder().id(++lastId).name(name).savedFilterId(filterId)
                .type(RapidView.Type.valueOf(preset.name())).build();
        rapidViews.put(rapidView.getId(), rapidView);
        return ServiceOutcome.ok(rapidView);
    }

    public ServiceResult delete(ApplicationUser user, RapidView rapidView) {
        return rapidViews.remove(rapidView.getId()) == null ? notFound(rapidView.getId()) : ServiceOutcome.ok(rapidView);
    }

    public ServiceOutcome<RapidView> getRapidView(ApplicationUser user, long id) {
        final RapidView rapidView = rapidViews.get(id);
        return rapidView == null ? notFound(id) : ServiceOutcome.ok(rapidView);
    }

    /**
     * The boards whose name contains the query's partial name, in the order they were created
     */
    public ServiceOutcome<Page<RapidView>> getRapidViews(ApplicationUser user, PageRequest request, RapidViewQuery query) {
        final List<RapidView> found = new ArrayList<>();
        for (RapidView rapidView : rapidViews.values()) {
            if (rapidView.getName().contains(query.getPartialName())) {
                found.add(rapidView);
            }
        }
        return ServiceOutcome.ok(new Page<>(found, request));
    }

    private static <T> ServiceOutcome<T> notFound(Long id) {
        return ServiceOutcome.error("gh.rapid.view.error.noview", "No board has the id " + id + ".");
    }
}
