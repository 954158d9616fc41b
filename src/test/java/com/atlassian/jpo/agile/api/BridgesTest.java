/*
 * Starts the host once for the whole class and runs every bridge operation against the bridges it
 * puts in its plugin context. Results are checked through the bridges themselves or through the
 * host's own services. Boards, sprints and settings made by one test stay in the host for the
 * others, so each test uses its own board names, and 999999 serves as an id expected to be
 * unknown. Errors reported by the host are expected as AgileServiceOutcomeException carrying the
 * host's message.
 */
package com.atlassian.jpo.agile.api;

import com.atlassian.greenhopper.model.rapid.StatisticsField;
import com.atlassian.greenhopper.model.rapid.StatisticsFieldConfig;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.startup.Launcher;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.boards.AgileBoard;
import com.atlassian.jpo.agile.api.boards.AgileBoardServiceBridge;
import com.atlassian.jpo.agile.api.estimatestatistics.EstimateStatistics;
import com.atlassian.jpo.agile.api.estimatestatistics.EstimateStatisticsServiceBridge;
import com.atlassian.jpo.agile.api.estimatestatistics.EstimateStatisticsType;
import com.atlassian.jpo.agile.api.issuelink.AgileEpicLinkManagerServiceBridge;
import com.atlassian.jpo.agile.api.project.AgileProjectServiceBridge;
import com.atlassian.jpo.agile.api.sprints.AgileSprint;
import com.atlassian.jpo.agile.api.sprints.AgileSprintServiceBridge;
import com.atlassian.jpo.agile.api.sprints.DefaultAgileSprint;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.EnumSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Each bridge operation, through the bridges that the started host creates
 */
public class BridgesTest {

    /**
     * The user every call runs as; its name also serves as the project lead in
     * createsAScrumProject.
     */
    private static final ApplicationUser USER = new ApplicationUser("admin");
    /**
     * Shared by all tests: set in start and stopped in stop, so what one test builds in the host
     * is still there for the next.
     */
    private static Launcher launcher;
    /**
     * Looked up once because most tests use them; the other bridges are fetched inside the tests
     * that need them.
     */
    private static AgileBoardServiceBridge boards;
    private static AgileSprintServiceBridge sprints;

    @BeforeClass
    public static void start() throws Exception {
        // Created before any bridge is fetched, because the bridges come from its plugin context.
        launcher = new Launcher();
        boards = launcher.getPluginContext().getBean(AgileBoardServiceBridge.class);
        sprints = launcher.getPluginContext().getBean(AgileSprintServiceBridge.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the host once every test of the class has run.
        launcher.stop();
    }

    @Test
    public void theHostCreatesEveryBridge() {
        // Each of the five bridge interfaces must resolve to a bean of its type, or getBean fails.
        for (Class<?> bridge : new Class<?>[] {AgileBoardServiceBridge.class, EstimateStatisticsServiceBridge.class,
                AgileEpicLinkManagerServiceBridge.class, AgileProjectServiceBridge.class, AgileSprintServiceBridge.class}) {
            assertTrue(bridge.isInstance(launcher.getPluginContext().getBean(bridge)));
        }
    }

    @Test
    public void createsABoardOfEachType() throws Exception {
        // The filter ids are arbitrary; the test checks that name, filter id and type come back as
        // given.
        final AgileBoard board = boards.createAgileBoard(USER, "Create kanban", 10L, AgileBoard.Type.KANBAN);
        assertEquals("Create kanban", board.getName());
        assertEquals(Long.valueOf(10), board.getFilterId());
        assertEquals(AgileBoard.Type.KANBAN, board.getType());
        // A second board checks the other Type value.
        assertEquals(AgileBoard.Type.SCRUM, boards.createAgileBoard(USER, "Create scrum", 11L, AgileBoard.Type.SCRUM).getType());
    }

    @Test
    public void getsABoardAndAnUnknownOneIsAbsent() throws Exception {
        final AgileBoard created = boards.createAgileBoard(USER, "Get", 12L, AgileBoard.Type.SCRUM);
        assertEquals("Get", boards.getAgileBoard(USER, created.getId()).get().getName());
        // An unknown id gives an absent Optional rather than an exception.
        assertFalse(boards.getAgileBoard(USER, 999999).isPresent());
    }

    @Test
    public void findsBoardsByPartOfTheirNameOnePageOfFifty() throws Exception {
        boards.createAgileBoard(USER, "Find me first", 13L, AgileBoard.Type.SCRUM);
        boards.createAgileBoard(USER, "Also find me", 14L, AgileBoard.Type.KANBAN);
        // Matching is case-sensitive on part of the name: "find me" is inside "Also find me" but
        // not inside "Find me first", so exactly one board is found.
        final List<AgileBoard> found = boards.findAgileBoards(USER, "find me");
        assertEquals(1, found.size());
        assertEquals("Also find me", found.get(0).getName());
        assertEquals(AgileBoard.Type.KANBAN, found.get(0).getType());

        // Creates 51 boards, one more than the page size, so a result of 50 shows the cap.
        for (int i = 0; i < 51; i++) {
            boards.createAgileBoard(USER, "Many " + i, 15L, AgileBoard.Type.SCRUM);
        }
        // "Many " with its trailing space matches all 51 names, yet only 50 come back.
        assertEquals(50, boards.findAgileBoards(USER, "Many ").size());
    }

    @Test
    public void deletesABoard() throws Exception {
        final AgileBoard board = boards.createAgileBoard(USER, "Delete", 16L, AgileBoard.Type.SCRUM);
        boards.deleteAgileBoard(USER, board.getId());
        // After deletion, the board reads as absent, like an unknown id.
        assertFalse(boards.getAgileBoard(USER, board.getId()).isPresent());
    }

    @Test
    public void aHostErrorCarriesTheHostsMessage() {
        final AgileServiceOutcomeException e = assertThrows(AgileServiceOutcomeException.class,
                () -> boards.createAgileBoard(USER, " ", 17L, AgileBoard.Type.SCRUM));
        assertEquals("A board needs a name.", e.getMessage());
    }

    @Test
    public void readsTheEstimateStatisticOfABoard() throws Exception {
        final EstimateStatisticsServiceBridge bridge = launcher.getPluginContext().getBean(EstimateStatisticsServiceBridge.class);
        // Boards 901 to 903 get their statistic straight on the host's estimate statistic service;
        // no board is created for them.
        configure(901, StatisticsFieldConfig.Type.NONE, null);
        configure(902, StatisticsFieldConfig.Type.JIRA_FIELD, "customfield_10002");
        configure(903, StatisticsFieldConfig.Type.ISSUE_COUNT, null);

        // Host type NONE maps to None, JIRA_FIELD to Field with its field id, and ISSUE_COUNT to
        // IssueCount.
        assertEquals(EstimateStatisticsType.None, bridge.getEstimateStatistics(901).getType());
        final EstimateStatistics field = bridge.getEstimateStatistics(902);
        assertEquals(EstimateStatisticsType.Field, field.getType());
        assertEquals(Optional.of("customfield_10002"), field.getFieldId());
        assertEquals(EstimateStatisticsType.IssueCount, bridge.getEstimateStatistics(903).getType());
        // Only a Field statistic carries a field id, so IssueCount reads as absent.
        assertFalse(bridge.getEstimateStatistics(903).getFieldId().isPresent());
    }

    private static void configure(long boardId, StatisticsFieldConfig.Type type, String fieldId) {
        // Wraps the type and field id in the host's StatisticsField for that board.
        launcher.getEstimateStatisticService().setEstimateStatistic(boardId, new StatisticsField(new StatisticsFieldConfig(type, fieldId)));
    }

    @Test
    public void addsAnIssueToAnEpicAsTheLoggedInUser() throws Exception {
        final AgileEpicLinkManagerServiceBridge bridge = launcher.getPluginContext().getBean(AgileEpicLinkManagerServiceBridge.class);
        final Issue epic = new Issue("PRJ-1");
        final Issue story = new Issue("PRJ-2");
        // No user is logged in yet, so the host reports an error.
        assertThrows(AgileServiceOutcomeException.class, () -> bridge.associateIssueWithEpic(epic, story));

        // The user is set on the shared host and nothing in this class clears it, so later tests
        // run with it logged in too.
        launcher.getAuthenticationContext().setLoggedInUser(USER);
        bridge.associateIssueWithEpic(epic, story);
        // The epic then holds exactly the story.
        assertEquals(ImmutableSet.of(story), launcher.getEpicService().getIssuesInEpic(epic));
    }

    @Test
    public void createsAScrumProject() throws Exception {
        final AgileProjectServiceBridge bridge = launcher.getPluginContext().getBean(AgileProjectServiceBridge.class);
        // Name, key PLAN, empty description, lead "admin", no url, assignee type 2 and no avatar;
        // only the name is checked.
        assertEquals("Planning", bridge.createScrumProject(USER, "Planning", "PLAN", "", "admin", null, 2L, null).getName());
    }

    private static AgileSprint sprint(Long id, String title, Long boardId, AgileSprint.State state) {
        // Every test sprint spans end minus start = 1209600000 ms, which is 14 days; the id and
        // board id are left as passed.
        return new DefaultAgileSprint.Builder().id(id).title(title).agileBoardId(boardId).state(state)
                .startDate(1500000000000L).endDate(1501209600000L).build();
    }

    private static long board(String name) throws Exception {
        // Every sprint test board shares filter 20; only the new board's id is returned.
        return boards.createAgileBoard(USER, name, 20L, AgileBoard.Type.SCRUM).getId();
    }

    @Test
    public void createsASprintOnABoard() throws Exception {
        final long boardId = board("Sprint create");
        // The data has a null id and a null board id; the sprint gets its board from the boardId
        // argument, and its issue set holds one issue.
        final AgileSprint created = sprints.createSprint(USER, boardId, sprint(null, "Sprint 1", null, AgileSprint.State.FUTURE),
                ImmutableSet.of(new Issue("PRJ-3")));
        assertEquals("Sprint 1", created.getTitle());
        assertEquals(Long.valueOf(boardId), created.getAgileBoardId());
        assertEquals(AgileSprint.State.FUTURE, created.getState());
        assertEquals(Optional.of(1500000000000L), created.getStartDate());
        assertEquals(Optional.of(1501209600000L), created.getEndDate());
        // No complete date was given, so it reads as absent.
        assertFalse(created.getCompleteDate().isPresent());
        // An unknown board makes the host report an error.
        assertThrows(AgileServiceOutcomeException.class,
                () -> sprints.createSprint(USER, 999999L, sprint(null, "Nowhere", null, AgileSprint.State.FUTURE), ImmutableSet.<Issue>of()));
    }

    @Test
    public void getsASprintAndAnUnknownOneIsAbsent() throws Exception {
        final AgileSprint created = sprints.createSprint(USER, board("Sprint get"), sprint(null, "Got", null, AgileSprint.State.ACTIVE), ImmutableSet.<Issue>of());
        assertEquals("Got", sprints.getSprint(USER, created.getId()).get().getTitle());
        assertFalse(sprints.getSprint(USER, 999999).isPresent());
    }

    @Test
    public void findsABoardsSprintsInTheGivenStates() throws Exception {
        final long boardId = board("Sprint find");
        sprints.createSprint(USER, boardId, sprint(null, "Future", null, AgileSprint.State.FUTURE), ImmutableSet.<Issue>of());
        sprints.createSprint(USER, boardId, sprint(null, "Active", null, AgileSprint.State.ACTIVE), ImmutableSet.<Issue>of());
        sprints.createSprint(USER, board("Other board"), sprint(null, "Elsewhere", null, AgileSprint.State.ACTIVE), ImmutableSet.<Issue>of());

        // Asking for ACTIVE and CLOSED leaves out "Future" by state and "Elsewhere" by board, so
        // only "Active" remains.
        final List<AgileSprint> found = sprints.findSprints(USER, boardId, EnumSet.of(AgileSprint.State.ACTIVE, AgileSprint.State.CLOSED));
        assertEquals(1, found.size());
        assertEquals("Active", found.get(0).getTitle());
    }

    @Test
    public void updatesASprint() throws Exception {
        final long boardId = board("Sprint update");
        final AgileSprint created = sprints.createSprint(USER, boardId, sprint(null, "Before", null, AgileSprint.State.FUTURE), ImmutableSet.<Issue>of());
        // The update passes the whole sprint with its id and board id, keeping the helper's dates
        // and changing the title and state.
        sprints.updateSprint(USER, sprint(created.getId(), "After", boardId, AgileSprint.State.ACTIVE));
        // Read back through getSprint, so the check covers what the host stored, not what
        // updateSprint returned.
        final AgileSprint updated = sprints.getSprint(USER, created.getId()).get();
        assertEquals("After", updated.getTitle());
        assertEquals(AgileSprint.State.ACTIVE, updated.getState());
    }

    @Test
    public void deletesASprint() throws Exception {
        final AgileSprint created = sprints.createSprint(USER, board("Sprint delete"), sprint(null, "Gone", null, AgileSprint.State.FUTURE), ImmutableSet.<Issue>of());
        sprints.deleteSprint(USER, created.getId());
        // A deleted sprint reads as absent, like an unknown id.
        assertFalse(sprints.getSprint(USER, created.getId()).isPresent());
    }

    @Test
    public void givesTheVelocityOfEachClosedSprint() throws Exception {
        final long boardId = board("Velocity");
        // Three issues, which later show as a velocity of 3.0.
        final AgileSprint done = sprints.createSprint(USER, boardId, sprint(null, "Done", null, AgileSprint.State.ACTIVE),
                ImmutableSet.of(new Issue("PRJ-4"), new Issue("PRJ-5"), new Issue("PRJ-6")));
        sprints.createSprint(USER, boardId, sprint(null, "Running", null, AgileSprint.State.ACTIVE), ImmutableSet.of(new Issue("PRJ-7")));
        // Both sprints are still active, and active sprints have no velocity, so the map is empty.
        assertEquals(ImmutableMap.of(), sprints.getSprintVelocities(USER, boardId));

        sprints.updateSprint(USER, sprint(done.getId(), "Done", boardId, AgileSprint.State.CLOSED));
        // Once "Done" is closed its id maps to 3.0, one per issue here, while "Running" stays
        // active and stays out of the map.
        assertEquals(ImmutableMap.of(done.getId(), 3.0), sprints.getSprintVelocities(USER, boardId));
    }
}
