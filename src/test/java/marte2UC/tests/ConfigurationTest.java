/*
 * Drives the CONTREP Configuration window and its Mixed-Criticality dialog, then checks what ends
 * up in S3D.conf.xml. CONF is resolved against the working directory and is read and written both
 * by the plug-in and by these tests. No test puts it back, so each test sees what earlier tests
 * left there. Check buttons write their keys as soon as they are clicked, but the assertions read
 * the file with saved(), so only values saved from the window or written by the tests are visible
 * there. Native message boxes are answered with Ui.clickMessageBox at a fraction of their width.
 */
package marte2UC.tests;

import static marte2UC.tests.Ui.ui;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.junit.jupiter.api.Test;

import gui.configuration.ConfigurationProperties;
import utilities.ValidationAndGeneratorConf;

/** Job 2: the CONTREP Configuration window, its settings file, and the Mixed-Criticality validation dialog */
class ConfigurationTest {

	static final File CONF = new File("S3D.conf.xml");

	/**
	 * Loads the file again on every call, so each assertion sees the current state on disk rather
	 * than a cached copy.
	 */
	static Properties saved() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(CONF)) {
			p.loadFromXML(in);
		}
		return p;
	}

	@Test
	void windowWritesDefaultsAndSavesChangesOfTheNewTabs() throws Exception {
		// With the file deleted, the assertions that follow show that opening the window writes a
		// default file before anything is saved.
		CONF.delete();
		AtomicBoolean done = Ui.run("CONTREPConf");
		Shell shell = Ui.shell("CONTREP Configuration");
		assertTrue(CONF.exists(), "default configuration file");
		assertEquals("false", saved().getProperty("model_validation.mixed_criticality"));
		List<String> tabs = ui(() -> {
			List<String> names = new ArrayList<String>();
			for (TabItem item : Ui.swt(shell, TabFolder.class).get(0).getItems())
				names.add(item.getText());
			return names;
		});
		assertEquals(List.of("Model Validation", "Code Generation", "Build/Compilation", "Execution/Simulation", "DSE"), tabs);
		// Ui.click toggles a check button before firing Selection, so each click here changes the
		// setting from its default "false" to "true".
		Ui.click(Ui.button(shell, "Mixed-Criticality information"));
		Ui.click(Ui.button(shell, "Generate power traces"));
		Ui.click(Ui.button(shell, "Save Configuration"));
		// A message box with a single button has it centred, so a click at half the width hits it.
		Ui.clickMessageBox(0.5); // "S3D configuration saved": OK
		assertEquals("true", saved().getProperty("model_validation.mixed_criticality"));
		assertEquals("true", saved().getProperty("simulation.generate_power_traces"));
		// The same saved values must also be seen by ValidationAndGeneratorConf, the other reader
		// of the file.
		assertTrue(new ValidationAndGeneratorConf().validateMixedCriticality());
		assertEquals("true", ValidationAndGeneratorConf.readConfValue("simulation.generate_power_traces"));
		Ui.click(Ui.button(shell, "End Configuration"));
		Ui.finish(done);
	}

	@Test
	void endWithAnUnsavedChangeOffersToSaveAndNoKeepsTheFile() throws Exception {
		AtomicBoolean done = Ui.run("CONTREPConf");
		Shell shell = Ui.shell("CONTREP Configuration");
		// Snapshot of the file before the change, compared byte for byte after "No".
		byte[] before = Files.readAllBytes(CONF.toPath());
		Ui.click(Ui.button(shell, "Application (PIM) model"));
		Ui.click(Ui.button(shell, "End Configuration"));
		Ui.clickMessageBox(0.25); // "Save them before exiting?": No, the left button
		Ui.finish(done);
		// Closing without saving still disposes the window.
		assertTrue(ui(shell::isDisposed));
		assertArrayEquals(before, Files.readAllBytes(CONF.toPath()));
	}

	@Test
	void do178bPresetSetsAndShowsTheMixedCriticalityChecks() throws Exception {
		AtomicBoolean done = Ui.run("CONTREPConf");
		Shell shell = Ui.shell("CONTREP Configuration");
		Ui.click(Ui.button(shell, "Mixed-Criticality validation settings..."));
		Shell dialog = Ui.shell("Configuration of the Validation of the Mixed-Criticality Information");
		// The first combo found in the dialog's widget tree is taken as the preset list.
		Combo presets = ui(() -> Ui.swt(dialog, Combo.class).get(0));
		ui(() -> {
			// select only changes the combo and fires no event; Ui.click sends the Selection event
			// that applies the preset.
			presets.select(List.of(presets.getItems()).indexOf("DO-178B"));
			return null;
		});
		Ui.click(presets);
		String prefix = "model_validation.mixed_criticality.";
		List<String> keys = List.of("on_all_components",
				"implicit_criticality_inherit_highest_crit_from_associated_components", "on_all_pim_components",
				"on_all_mem_space_components", "on_all_os_components", "on_all_platform_components",
				"check_mappings_to_memory_spaces", "check_coherent_mappings");
		List<Boolean> expected = List.of(true, false, true, true, true, true, true, true);
		// The listener runs asynchronously, hence the polling. The check buttons are gathered in
		// widget-tree order and have to match all eight expected values, in the order of keys.
		Ui.waitFor("the DO-178B checks", Ui.TIMEOUT, () -> ui(() -> {
			List<Boolean> shown = new ArrayList<Boolean>();
			for (Button b : Ui.swt(dialog, Button.class)) {
				if ((b.getStyle() & SWT.CHECK) != 0)
					shown.add(b.getSelection());
			}
			return shown.equals(expected);
		}));
		for (int i = 0; i < keys.size(); i++)
			assertEquals(expected.get(i).toString(), ConfigurationProperties.readConfValue(prefix + keys.get(i)), keys.get(i));
		Ui.click(Ui.button(dialog, "Exit"));
		Ui.click(Ui.button(shell, "End Configuration"));
		// Answers the unsaved-changes prompt with the left button, as in the test above.
		Ui.clickMessageBox(0.25);
		Ui.finish(done);
	}

	@Test
	void theSettingsShownAreTheSettingsSaved() throws Exception {
		// Called on the UI thread so that a file exists for saved() to load.
		ui(() -> new ConfigurationProperties(Ui.window())); // the default file, when there is none
		Properties stored = saved();
		// 250 is above a spinner's default maximum of 100, so this checks that the time-limit
		// spinner shows values that large.
		stored.setProperty("simulation.time_limit_value", "250");
		try (FileOutputStream out = new FileOutputStream(CONF)) {
			stored.storeToXML(out, null);
		}
		AtomicBoolean done = Ui.run("CONTREPConf");
		Shell shell = Ui.shell("CONTREP Configuration");
		// The group is found by its title because the window holds several spinners.
		Group group = ui(() -> Ui.swt(shell, Group.class).stream().filter(g -> g.getText().equals("Simulation time limit")).findFirst().get());
		Spinner limit = ui(() -> Ui.swt(group, Spinner.class).get(0));
		assertEquals(250, ui(limit::getSelection));
		List<Combo> combos = ui(() -> Ui.swt(shell, Combo.class));
		// The tool combo is recognised by its exact items and the optimizer combo by the presence
		// of "LinearScan", since neither is labelled.
		Combo tool = ui(() -> combos.stream().filter(c -> List.of(c.getItems()).equals(List.of("m3explorer", "most"))).findFirst().get());
		Combo optimizer = ui(() -> combos.stream().filter(c -> List.of(c.getItems()).contains("LinearScan")).findFirst().get());
		ui(() -> {
			tool.select(1);
			return null;
		});
		Ui.click(tool); // to most, which has no "Pareto", the stored optimizer
		Ui.click(Ui.button(shell, "Save Configuration"));
		Ui.clickMessageBox(0.5);
		assertEquals("250", saved().getProperty("simulation.time_limit_value"));
		// The saved optimizer has to be whatever the combo shows after the tool switch, not the
		// stored "Pareto".
		assertEquals(ui(optimizer::getText), saved().getProperty("dse.exploration.optimizer"));
		Ui.click(Ui.button(shell, "End Configuration"));
		Ui.finish(done);
	}
}
