/*
 * Bridges sprint operations between the plugin's own AgileSprint model and the Agile plugin's
 * sprint, board and velocity-chart services. Each public method wraps one service call in an
 * action given to a handler: sprint calls use handlers bound by OSGi service name, the board
 * lookup uses another, and velocities use a handler bound to a plugin component key. Board-scoped
 * methods first resolve the board id to a RapidView through getRapidView, so board lookup errors
 * surface before the sprint or chart call runs. Conversions in both directions go through builders
 * and match sprint states by enum constant name.
 */
package com.atlassian.jpo.agile.api.sprints;

import com.atlassian.greenhopper.model.rapid.RapidView;
import com.atlassian.greenhopper.service.Page;
import com.atlassian.greenhopper.service.PageRequest;
import com.atlassian.greenhopper.service.PageRequests;
import com.atlassian.greenhopper.service.ServiceOutcome;
import com.atlassian.greenhopper.service.ServiceResult;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintQuery;
import com.atlassian.greenhopper.service.sprint.SprintService;
import com.atlassian.greenhopper.web.rapid.chart.VelocityChartModel;
import com.atlassian.greenhopper.web.rapid.chart.VelocityChartModelFactory;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.agile.api.service.BundleServiceServiceResultHandler;
import com.atlassian.jpo.agile.api.service.ServiceOutcomeHandlerAction;
import com.atlassian.jpo.agile.api.service.UnsafeBundleServiceServiceOutcomeHandler;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * An implementation of the Agile Sprint Service that accesses Agile through OSGi services.
 *
 */
@Component
@SupportedVersions(minInclusive = "6.7.5")
public class AgileSprintsServiceBridge675 implements AgileSprintServiceBridge {
    /**
     * Service lookups here use the fully qualified interface name, unlike the velocity factory,
     * which is found by component key.
     */
    private static final String AGILE_SPRINT_SERVICE_NAME = "com.atlassian.greenhopper.service.sprint.SprintService";
    private static final String AGILE_BOARD_SERVICE_NAME = "com.atlassian.greenhopper.service.rapid.view.RapidViewService";
    private static final String VELOCITY_CHART_MODEL_FACTORY_NAME = "velocityChartModelFactory";
    /**
     * Public so callers can match the one error key that getSprint turns into an empty Optional
     * instead of an exception.
     */
    public static final String SPRINT_NOT_FOUND_ERROR_KEY = "gh.sprint.error.not.found";

    private final BundleServiceServiceOutcomeHandler agileSprintServiceOutcomeHandler;
    private final BundleServiceServiceOutcomeHandler agileBoardServiceOutcomeHandler;
    /**
     * Kept apart from the outcome handler because deleteSprint returns a ServiceResult that
     * carries only errors and no value.
     */
    private final BundleServiceServiceResultHandler agileSprintServiceResultHandler;
    private final UnsafeBundleServiceServiceOutcomeHandler velocityChartModelFactoryOutcomeHandler;

    @Autowired
    public AgileSprintsServiceBridge675(BundleContext bundleContext) {
        this.agileSprintServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, AGILE_SPRINT_SERVICE_NAME);
        this.agileSprintServiceResultHandler = new BundleServiceServiceResultHandler(bundleContext, AGILE_SPRINT_SERVICE_NAME);
        this.agileBoardServiceOutcomeHandler = new BundleServiceServiceOutcomeHandler(bundleContext, AGILE_BOARD_SERVICE_NAME);
        // Looked up by plugin key plus component key, in the same way as the unsafe result
        // handler, because the chart factory is not reached by a service name here.
        this.velocityChartModelFactoryOutcomeHandler = new UnsafeBundleServiceServiceOutcomeHandler(bundleContext, "com.pyxis.greenhopper.jira",
                VELOCITY_CHART_MODEL_FACTORY_NAME);
    }

    @Override
    public AgileSprint createSprint(final ApplicationUser applicationUser, final Long boardId, final AgileSprint agileSprintData, final Set<Issue> issues)
            throws AgileServiceOutcomeException, AgileNotAvailableException {
        // getRapidView and agileSprintToSprint both return Object, so their results are cast back
        // before the anonymous action captures them; a failed board lookup throws here and the
        // sprint service is never called.
        final RapidView rapidView = (RapidView) getRapidView(applicationUser, boardId);
        final Sprint sprintData = (Sprint) agileSprintToSprint(agileSprintData);

        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, AgileSprint>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.createSprint(applicationUser, rapidView, sprintData, issues);
            }

            @Override
            public AgileSprint getResult(Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        });
    }

    @Override
    public void deleteSprint(final ApplicationUser applicationUser, final long sprintId) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // Only the id is set on this Sprint; it serves purely to identify which sprint the service
        // should delete.
        final Sprint sprint = Sprint.builder().id(sprintId).build();

        // The result handler throws AgileServiceOutcomeException when the result holds errors and
        // wraps any other exception in AgileNotAvailableException; a result with null or empty
        // errors just returns.
        agileSprintServiceResultHandler.perform(new BundleServiceServiceResultHandler.Action<SprintService, ServiceResult>() {
            @Override
            public ServiceResult getServiceResult(SprintService sprintService) {
                return sprintService.deleteSprint(applicationUser, sprint, null);
            }
        });
    }

    @Override
    public Optional<AgileSprint> getSprint(final ApplicationUser applicationUser, final long sprintId) throws AgileServiceOutcomeException,
            AgileNotAvailableException {
        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, Optional<AgileSprint>>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.getSprint(applicationUser, sprintId);
            }

            @Override
            public Optional<AgileSprint> getResult(Sprint sprint) {
                return Optional.of(sprintToAgileSprint(sprint));
            }

            @Override
            public Optional<AgileSprint> handleErrors(ServiceOutcome serviceOutcome) throws AgileServiceOutcomeException {
                // A not-found outcome becomes Optional.absent(), so a missing sprint is a normal
                // answer; every other error outcome goes to the default handling below.
                if (hasSingleError(serviceOutcome, SPRINT_NOT_FOUND_ERROR_KEY)) {
                    return Optional.<AgileSprint> absent();
                }

                return super.handleErrors(serviceOutcome);
            }
        });
    }

    @Override
    public List<AgileSprint> findSprints(final ApplicationUser applicationUser, final long boardId, final Set<AgileSprint.State> states) throws AgileServiceOutcomeException, AgileNotAvailableException {
        final RapidView rapidView = (RapidView) getRapidView(applicationUser, boardId);

        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Page<Sprint>, List<AgileSprint>>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                // Asks for every sprint of the board through PageRequests.all(); getResult below
                // reads only the page's values, so no paging details reach the caller.
                final PageRequest request = PageRequests.all();
                // Each requested AgileSprint state is converted by name into a Sprint.State for
                // the query filter.
                final SprintQuery queryObject = SprintQuery.builder().states(transformSprintStates(states)).build();

                return sprintService.getSprints(applicationUser, rapidView, request, queryObject);
            }

            @Override
            public List<AgileSprint> getResult(Page<Sprint> sprints) {
                return transformSprints(sprints.getValues());
            }
        });
    }

    public ImmutableMap<Long, Double> getSprintVelocities(final ApplicationUser applicationUser, final Long boardId) throws AgileServiceOutcomeException,
            AgileNotAvailableException {
        // The board is resolved first, outside the action, so the chart factory gets a ready
        // RapidView.
        final RapidView rapidView = (RapidView) getRapidView(applicationUser, boardId);

        return velocityChartModelFactoryOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<VelocityChartModelFactory, ServiceOutcome, VelocityChartModel, ImmutableMap<Long, Double>>() {
            @Override
            public ServiceOutcome getServiceOutcome(VelocityChartModelFactory velocityChartModelFactory) {
                return velocityChartModelFactory.getVelocityChartModel(applicationUser, rapidView);
            }

            @Override
            public ImmutableMap<Long, Double> getResult(VelocityChartModel velocityChartModel) {
                // Builds sprint id to completed value; for example an entry with key 12 whose
                // completed value is 8.0 becomes the pair 12 to 8.0, and other stat fields are
                // dropped.
                Map<Long, Double> retVal = new HashMap<Long, Double>();
                for (Map.Entry<Long, VelocityChartModel.VelocityStatEntry> entry : velocityChartModel.velocityStatEntries.entrySet()) {
                    Long sprintId = entry.getKey();
                    Double velocity = entry.getValue().completed.getValue();
                    retVal.put(sprintId, velocity);
                }
                // ImmutableMap.copyOf rejects null keys and values, so each sprint id and
                // completed value must be non-null for the copy to succeed.
                return ImmutableMap.copyOf(retVal);
            }
        });
    }

    @Override
    public AgileSprint updateSprint(final ApplicationUser applicationUser, final AgileSprint agileSprint) throws AgileServiceOutcomeException, AgileNotAvailableException {
        // Converted before the handler runs, so an unknown state name fails here with
        // IllegalArgumentException rather than inside the service call.
        final Sprint sprint = (Sprint) agileSprintToSprint(agileSprint);
        return agileSprintServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<SprintService, ServiceOutcome, Sprint, AgileSprint>() {
            @Override
            public ServiceOutcome getServiceOutcome(SprintService sprintService) {
                return sprintService.updateSprint(applicationUser, sprint);
            }

            @Override
            public AgileSprint getResult(Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        });
    }

    /**
     * Shared by createSprint, findSprints and getSprintVelocities; it returns Object as its
     * comment marks, and callers cast the value to RapidView.
     */
    private Object /* Not visible to plugin, return type RapidView */getRapidView(final ApplicationUser applicationUser, final long boardId)
            throws AgileServiceOutcomeException, AgileNotAvailableException {
        return agileBoardServiceOutcomeHandler.forServiceAccessor(new ServiceOutcomeHandlerAction<RapidViewService, ServiceOutcome, RapidView, RapidView>() {
            @Override
            public ServiceOutcome getServiceOutcome(RapidViewService rapidViewService) {
                return rapidViewService.getRapidView(applicationUser, boardId);
            }

            @Override
            public RapidView getResult(RapidView rapidView) {
                return rapidView;
            }
        });
    }

    /**
     * Returns a raw HashSet of Sprint.State values; duplicates collapse and an empty input gives
     * an empty set.
     */
    private Set transformSprintStates(final Set<AgileSprint.State> states) {
        return Sets.newHashSet(Iterables.transform(states, new Function<AgileSprint.State, Sprint.State>() {
            @Override
            public Sprint.State apply(final AgileSprint.State input) {
                return (Sprint.State) transformSprintState(input);
            }
        }));
    }

    /**
     * Converts each Sprint into an AgileSprint and copies the results into a new ArrayList,
     * keeping the service's order.
     */
    private List<AgileSprint> transformSprints(List /* Not visible to plugin, sprints of type Sprint */sprints) {
        return Lists.newArrayList(Iterables.transform(sprints, new Function<Sprint, AgileSprint>() {
            @Override
            public AgileSprint apply(@Nullable final Sprint sprint) {
                return sprintToAgileSprint(sprint);
            }
        }));
    }

    private AgileSprint sprintToAgileSprint(@Nullable final Object /* Not visible to plugin, type Sprint */sprintAsObject) {
        // A null sprint maps to null instead of throwing, so conversion of a missing element does
        // not fail.
        if (sprintAsObject == null) {
            return null;
        }

        Sprint sprint = (Sprint) sprintAsObject;

        // Copies each field by name, maps the state by enum name and turns each date into epoch
        // milliseconds, with null dates kept null.
        return new DefaultAgileSprint.Builder().id(sprint.getId()).title(sprint.getName()).agileBoardId(sprint.getRapidViewId())
                .state(transformSprintState(sprint.getState())).sequence(sprint.getSequence()).startDate(dateTimeToLong(sprint.getStartDate()))
                .endDate(dateTimeToLong(sprint.getEndDate())).completeDate(dateTimeToLong(sprint.getCompleteDate())).build();
    }

    /**
     * For example, a DateTime one second after the epoch gives 1000; null input returns null
     * rather than throwing.
     */
    private Long dateTimeToLong(@Nullable final DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }

        return dateTime.getMillis();
    }

    /**
     * The sequence and the three dates are Optionals on AgileSprint and are unwrapped with orNull,
     * so absent values reach the Sprint builder as null.
     */
    private Object /* Not visible to plugin, return type Sprint */agileSprintToSprint(final AgileSprint agileSprint) {
        Sprint.State state = (Sprint.State) transformSprintState(agileSprint.getState());
        return Sprint.builder().id(agileSprint.getId()).name(agileSprint.getTitle()).rapidViewId(agileSprint.getAgileBoardId()).state(state)
                .sequence(agileSprint.getSequence().orNull()).startDate(agileSprint.getStartDate().orNull()).endDate(agileSprint.getEndDate().orNull())
                .completeDate(agileSprint.getCompleteDate().orNull()).build();
    }

    /**
     * Takes Object so it can accept Sprint.State, and matches by the constant's name; a name with
     * no matching AgileSprint.State makes valueOf throw IllegalArgumentException.
     */
    private AgileSprint.State transformSprintState(final Object stateAsObject) {
        return AgileSprint.State.valueOf(stateAsObject.toString());
    }

    /**
     * This overload is chosen when the argument is statically an AgileSprint.State; it maps the
     * other way, by name, into Sprint.State, and throws IllegalArgumentException when no constant
     * of that name exists.
     */
    private Object /* Not visible to plugin, return type Sprint.State */transformSprintState(final AgileSprint.State agileState) {
        return Sprint.State.valueOf(agileState.toString());
    }
}
