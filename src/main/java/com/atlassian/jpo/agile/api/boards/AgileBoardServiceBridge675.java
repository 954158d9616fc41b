/*
 * Adapts the agile RapidViewService to the AgileBoard bridge, supporting board creation, deletion,
 * lookup by id and search by partial name. The service is located through the OSGi bundle context
 * by its interface name. Each operation hands an anonymous action to one of two handlers. Calls
 * that return a value go through the ServiceOutcome handler: getServiceOutcome makes the service
 * call, and getResult turns the returned RapidView or page into DefaultAgileBoard objects. Delete,
 * which returns no value, goes through the ServiceResult handler. Two private switch helpers
 * translate board types in each direction.
 */
package com.atlassian.jpo.agile.api.boards;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.PageRequests;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.rapid.view.RapidViewQuery;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.web.rapid.view.RapidViewPreset;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Bridges the RapidViewService board operations between JIRA versions
 */
@Component
@SupportedVersions(minInclusive = "6.7.5")
public class AgileBoardServiceBridge675 implements AgileBoardServiceBridge {

    /**
     * Fully qualified interface name that both handlers use to look up the RapidViewService in the
     * bundle context.
     */
    private static final String SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    /**
     * Error key that getAgileBoard treats as "board does not exist" rather than as a failure.
     */
    private static final String RAPID_VIEW_NOT_FOUND_ERROR_KEY = "gh.rapid.view.error.noview";
    /**
     * Used only by deleteAgileBoard, whose service call yields a ServiceResult with no value to
     * convert.
     */
    private final BundleServiceServiceResultHandler serviceResultHandler;
    /**
     * Used by every method that needs a converted value back: create, get and find.
     */
    private final BundleServiceServiceOutcomeHandler serviceOutcomeHandler;

    @Autowired
    public AgileBoardServiceBridge675(final BundleContext bundleContext) {
        this.serviceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, SERVICE_NAME);
        this.serviceResultHandler = new BundleServiceServiceResultHandler(bundleContext, SERVICE_NAME);
    }

    @Override
    public AgileBoard createAgileBoard(final ApplicationUser applicationUser, final String name, final Long filterId, final AgileBoard.Type type) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // The handler's type arguments read as service, outcome type, raw value (a RapidView) and
        // converted result (an AgileBoard).
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, AgileBoard>() {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService rapidViewService) {
                // The preset is resolved inside the action, so an unsupported type throws
                // IllegalArgumentException before rapidViewService.create is ever called.
                RapidViewPreset rapidViewPreset = getRapidViewPreset(type);
                return rapidViewService.create(applicationUser, name, filterId, rapidViewPreset);
            }
            @Override
            public AgileBoard getResult(RapidView rapidView) {
                return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
            }
        });
    }

    @Override
    public void deleteAgileBoard(final ApplicationUser applicationUser, long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // delete takes a RapidView rather than an id, so a RapidView carrying only the id is
        // built; the builder leaves its other fields unset.
        RapidView rapidView = new RapidView.RapidViewBuilder().id(boardId).build();
        serviceResultHandler.perform(new BundleServiceServiceResultHandler.Action<RapidViewService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(RapidViewService rapidViewService) {
                return rapidViewService.delete(applicationUser, rapidView);
            }
        });
    }

    @Override
    public Optional<AgileBoard> getAgileBoard(final ApplicationUser applicationUser, final long boardId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, Optional<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService rapidViewService) {
                return rapidViewService.getRapidView(applicationUser, boardId);
            }

            @Override
            public Optional<AgileBoard> getResult(final RapidView rapidView) {
                final AgileBoard board = new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                return Optional.of(board);
            }

            @Override
            public Optional<AgileBoard> handleErrors(final ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException {
                // A missing board comes back as Optional.absent(), but only when the not-found key
                // is the sole error. If the outcome holds that key plus any other error, it goes
                // to the inherited handling, which may throw AgileServiceOutcomeException.
                if (hasSingleError(serviceOutcome, RAPID_VIEW_NOT_FOUND_ERROR_KEY)) {
                    return Optional.absent();
                } else
                    return super.handleErrors(serviceOutcome);
            }
        });
    }

    @Override
    public List<AgileBoard> findAgileBoards(final ApplicationUser applicationUser, final String query) throws AgileServiceOutcomeException, AgileNotAvailableException {
        return serviceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, Page<RapidView>, List<AgileBoard>>() {
            @Override
            public ServiceOutcome getServiceOutcome(final RapidViewService rapidViewService) {
                // Only one page is requested, starting at 0 with a size of 50. If more than 50
                // boards match the query, the extra matches are not returned.
                final PageRequest request = PageRequests.request(0, 50);

                // The caller's query is applied as a partial-name filter on board names.
                final RapidViewQuery rapidViewQuery = new RapidViewQuery.Builder().partialName(query).build();

                return rapidViewService.getRapidViews(applicationUser, request, rapidViewQuery);
            }

            @Override
            public List<AgileBoard> getResult(Page<RapidView> rapidViews) {
                // Iterables.transform returns a lazy view, and copying it into a new ArrayList
                // runs the conversion once, right here. As a result, a board of unsupported type
                // makes the whole search fail at this point.
                return Lists.newArrayList(Iterables.transform(rapidViews.getValues(), new Function<RapidView, AgileBoard>() {
                    @Override
                    public AgileBoard apply(@Nullable final RapidView rapidView) {
                        return new DefaultAgileBoard(rapidView.getId(), rapidView.getName(), rapidView.getSavedFilterId(), getAgileBoardType(rapidView));
                    }
                }));
            }
        });
    }

    /**
     * Maps the bridge's board type onto the preset used to create the board. SCRUM and KANBAN are
     * the only supported values; any other value throws IllegalArgumentException.
     */
    private RapidViewPreset getRapidViewPreset(AgileBoard.Type type) {
        switch (type) {
            case SCRUM:
                return RapidViewPreset.SCRUM;
            case KANBAN:
                return RapidViewPreset.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown AgileBoard.Type " + type);
        }
    }

    /**
     * Board types other than SCRUM and KANBAN throw IllegalArgumentException, so create, get and
     * find all fail on such boards instead of skipping them.
     */
    private AgileBoard.Type getAgileBoardType(RapidView rapidView) {
        switch (rapidView.getType()) {
            case SCRUM:
                return AgileBoard.Type.SCRUM;
            case KANBAN:
                return AgileBoard.Type.KANBAN;
            default:
                throw new IllegalArgumentException("Unknown RapidView type: " + rapidView.getType());
        }
    }
}
