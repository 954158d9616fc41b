/*
 * Stand-in for the host program, not the real one. It starts an embedded OSGi framework, registers the stand-in
 * agile plug-in's services on it and publishes that plug-in's Spring context, then creates this plug-in's Spring
 * context as the host would.
 */
package com.atlassian.jira.startup;

import com.atlassian.greenhopper.service.issuelink.EpicService;
import com.atlassian.greenhopper.service.project.ProjectService;
import com.atlassian.greenhopper.service.rapid.view.RapidViewService;
import com.atlassian.greenhopper.service.rapid.view.statistics.EstimateStatisticService;
import com.atlassian.greenhopper.service.sprint.SprintService;
import com.atlassian.greenhopper.web.rapid.chart.VelocityChartModelFactory;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jpo.apis.SupportedVersions;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

public class Launcher {

    public static final String AGILE_PLUGIN_KEY = "com.pyxis.greenhopper.jira";

    private final JiraAuthenticationContext authenticationContext = new JiraAuthenticationContext();
    private final EpicService epicService = new EpicService();
    private final EstimateStatisticService estimateStatisticService = new EstimateStatisticService();
    private final AnnotationConfigApplicationContext pluginContext = new AnnotationConfigApplicationContext();
    private final Path frameworkStorage = Files.createTempDirectory("felix-cache");
    private final Framework framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, frameworkStorage.toString()));

    public Launcher() throws Exception {
        framework.start();
        final BundleContext bundleContext = framework.getBundleContext();

        final SprintService sprintService = new SprintService();
        bundleContext.registerService(RapidViewService.class.getName(), new RapidViewService(), null);
        bundleContext.registerService(SprintService.class.getName(), sprintService, null);
        bundleContext.registerService(EpicService.class.getName(), epicService, null);

        final GenericApplicationContext agileContext = new GenericApplicationContext();
        agileContext.getBeanFactory().registerSingleton("projectServiceImpl", new ProjectService());
        agileContext.getBeanFactory().registerSingleton("estimateStatisticServiceImpl", estimateStatisticService);
        agileContext.getBeanFactory().registerSingleton("velocityChartModelFactory", new VelocityChartModelFactory(sprintService));
        agileContext.refresh();
        bundleContext.registerService(ApplicationContext.class, agileContext,
                new Hashtable<>(Map.of("org.springframework.context.service.name", AGILE_PLUGIN_KEY)));

        pluginContext.getBeanFactory().registerSingleton("bundleContext", bundleContext);
        pluginContext.getBeanFactory().registerSingleton("jiraAuthenticationContext", authenticationContext);
        pluginContext.scan("com.atlassian.jpo.agile.api");
        pluginContext.refresh();
    }

    /**
     * This plug-in's context: callers get each bridge from it by its interface
     */
    public ApplicationContext getPluginContext() {
        return pluginContext;
    }

    public JiraAuthenticationContext getAuthenticationContext() {
        return authenticationContext;
    }

    public EpicService getEpicService() {
        return epicService;
    }

    public EstimateStatisticService getEstimateStatisticService() {
        return estimateStatisticService;
    }

    public void stop() throws Exception {
        pluginContext.close();
        framework.stop();
        framework.waitForStop(0);
        try (Stream<Path> files = Files.walk(frameworkStorage)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    public static void main(String[] args) throws Exception {
        final Launcher launcher = new Launcher();
        for (Object bridge : launcher.pluginContext.getBeansWithAnnotation(SupportedVersions.class).values()) {
            System.out.println("loaded " + bridge.getClass().getName() + " (host " + bridge.getClass().getAnnotation(SupportedVersions.class).minInclusive() + " and later)");
        }
        launcher.stop();
    }
}
