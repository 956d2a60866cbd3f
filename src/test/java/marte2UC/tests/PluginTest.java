/*
 * Checks that the plug-in is active with all its images registered and its S3D menu filled, and
 * that the About dialog opens and closes. Widgets and the image registry are only touched inside
 * Ui.ui, which runs code on the UI thread.
 */
package marte2UC.tests;

import static marte2UC.tests.Ui.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import Activator.GUIActivator;
import utilities.EContrexImage;

/** Job 1, plug-in start, and job 3, About */
class PluginTest {

	/**
	 * The exact S3D menu contributions, in menu order.
	 */
	static final List<String> ACTIONS = List.of("CONTREPConf", "nativeGen", "nativeWrappGen", "nativeMakefiles",
			"nativeCompile", "nativeAllGenerate", "nativeExec", "nativeCheckDatapaths", "simGen", "simulationWrappGen",
			"simulationMakefiles", "simulationCompile", "perfModelAllGenerate", "simulatorExec",
			"simulationCheckDatapaths", "workloadGen", "workloadWrappGen", "workloadMakefiles", "workloadCompile",
			"workloadModelAllGenerate", "workloadExec", "workloadCheckDatapaths", "crossWrappGen", "crossMakefiles",
			"crossCompile", "crossBinariesAllGenerate", "crossCheckDatapaths", "verGoogleTestsVippe", "verStimuliVippe",
			"AboutCONTREP");

	@Test
	void pluginStartsWithItsImagesAndMenu() {
		assertNotNull(GUIActivator.getDefault());
		// ACTIVE means the bundle's start has finished.
		assertEquals(Bundle.ACTIVE, GUIActivator.getDefault().getBundle().getState());
		ui(() -> {
			ImageRegistry registry = GUIActivator.getDefault().getImageRegistry();
			for (EContrexImage image : EContrexImage.values())
				assertNotNull(registry.get(image.getCode()), image.getCode());
			return null;
		});
		List<String> ids = ui(() -> {
			List<String> found = new ArrayList<String>();
			// Ui.s3dMenu fires SWT.Show so that the menu's items are filled in; an item without a
			// contribution item gives null, which makes the lists unequal.
			for (MenuItem item : Ui.s3dMenu().getItems())
				found.add(Ui.actionId(item));
			return found;
		});
		// List equality checks the order, the count and that there are no extra or missing items.
		assertEquals(ACTIONS, ids);
	}

	@Test
	void aboutOpensAndClosesWithOk() throws Exception {
		Ui.run("AboutCONTREP");
		Shell about = Ui.shell("About");
		assertTrue(ui(() -> Ui.swt(about, Label.class).stream().anyMatch(l -> l.getText().equals("S3D Eclipse Plugin"))));
		Ui.click(Ui.button(about, "OK"));
		// The OK click is asynchronous, so the test polls until the shell is disposed.
		Ui.waitFor("About to close", Ui.TIMEOUT, () -> ui(about::isDisposed));
	}
}
