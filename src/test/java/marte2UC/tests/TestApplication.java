/*
 * Starts the Eclipse IDE on the main thread and runs the JUnit 5 tests on a separate thread once a
 * workbench window exists. The test thread records the failure count in a volatile field and then
 * closes the workbench. That close ends IDEApplication.start, and start then turns the count into
 * the exit code.
 */
package marte2UC.tests;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.application.IDEApplication;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Runs the Eclipse IDE application (the plug-in's host) and, once its window is up, the JUnit 5 tests of
 * this bundle in a background thread; then closes the workbench. Exit code 1 on a failure or when no test ran.
 */
public class TestApplication implements IApplication {
	/**
	 * -1 means no summary was recorded; it is volatile because it is written on the test thread
	 * and read on the main thread after the IDE returns.
	 */
	private volatile long failures = -1;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		// The tests need their own thread because IDEApplication.start runs the event loop and
		// does not return until the workbench closes.
		Thread t = new Thread(this::runTests, "junit-runner");
		// Class lookups by JUnit go through this bundle's class loader.
		t.setContextClassLoader(TestApplication.class.getClassLoader());
		t.start();
		new IDEApplication().start(context);
		System.out.println("marte2UC.tests: failures=" + failures);
		// Anything but 0, including the initial -1, gives exit code 1.
		return failures == 0 ? IApplication.EXIT_OK : Integer.valueOf(1);
	}

	private void runTests() {
		try {
			// Polls every 200 ms until the workbench has finished starting and has a window, which
			// the Ui helpers need.
			while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().isStarting()
					|| PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0) {
				Thread.sleep(200);
			}
			// With auto-registration off, the launcher uses only the Jupiter engine given here and
			// picks up no other engine or listener from the class path.
			LauncherConfig config = LauncherConfig.builder()
					.enableTestEngineAutoRegistration(false)
					.enableTestExecutionListenerAutoRegistration(false)
					.enablePostDiscoveryFilterAutoRegistration(false)
					.enableLauncherDiscoveryListenerAutoRegistration(false)
					.enableLauncherSessionListenerAutoRegistration(false)
					.addTestEngines(new JupiterTestEngine())
					.build();
			Launcher launcher = LauncherFactory.create(config);
			SummaryGeneratingListener listener = new SummaryGeneratingListener();
			launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(testClasses()).build(), listener);
			TestExecutionSummary summary = listener.getSummary();
			PrintWriter out = new PrintWriter(System.out, true);
			summary.printTo(out);
			// Each failure is printed with at most 20 stack-trace lines.
			summary.printFailuresTo(out, 20);
			// A run that finds no tests counts as one failure, so an empty selection cannot pass.
			failures = summary.getTotalFailureCount() + (summary.getTestsFoundCount() == 0 ? 1 : 0);
			out.println(summary.getTestsSucceededCount() + " passed, " + summary.getTotalFailureCount() + " failed");
		} catch (Throwable e) {
			e.printStackTrace();
			// Any throwable, including an interrupt during the wait, marks the run as failed.
			failures = 1;
		} finally {
			// In finally, so the workbench closes and start returns even after an error; the close
			// is queued on the UI thread.
			Display.getDefault().asyncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	// The *Test classes of this bundle (JUnit cannot scan the packages of an OSGi bundle)
	private static List<DiscoverySelector> testClasses() throws ClassNotFoundException {
		List<DiscoverySelector> selectors = new ArrayList<DiscoverySelector>();
		Bundle bundle = FrameworkUtil.getBundle(TestApplication.class);
		// The search is not recursive, so only classes directly in marte2UC/tests whose names end
		// in Test are picked up.
		for (URL entry : Collections.list(bundle.findEntries("marte2UC/tests", "*Test.class", false))) {
			// The entry path "/marte2UC/tests/PluginTest.class" becomes the class name
			// "marte2UC.tests.PluginTest".
			String name = entry.getPath().substring(1).replace(".class", "").replace('/', '.');
			selectors.add(DiscoverySelectors.selectClass(bundle.loadClass(name)));
		}
		return selectors;
	}

	/**
	 * The workbench is closed by the test thread, so there is nothing to stop here.
	 */
	@Override
	public void stop() {
	}
}
