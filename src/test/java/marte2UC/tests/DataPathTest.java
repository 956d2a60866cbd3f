/*
 * Checks data paths from the trace of a traced run, and covers the two ways the check ends early.
 * The action first asks a Swing question, then opens an SWT dialog for picking interactions, and
 * shows its results in a Swing JDialog. It also writes one line per checked interaction to
 * pathsResults.dat, which TraceAnaResult.convert parses.
 */
package marte2UC.tests;

import static marte2UC.tests.Ui.ui;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

import utilities.TraceAnaResult;

/** Job 10: the data-path check from the traces of a traced launch */
class DataPathTest {

	@Test
	void checkOfATracedLaunchShowsThePickedInteraction() throws Exception {
		IFile model = Ui.model("datapaths", "/models/model.uml");
		// Builds, runs with traces and waits for a non-empty trace, so the check has real data to
		// read.
		Ui.run(model, "nativeAllGenerate", "No traces");
		Ui.waitForProgram(Ui.generated(model, "native/bin/SensorSystem"));
		Ui.run(model, "nativeExec", "Traces");
		File trace = Ui.generated(model, "native/ust/uid/1000/64-bit/SensorSystem.trace");
		Ui.waitFor("the trace of the run", Ui.TIMEOUT, () -> trace.exists() && trace.length() > 0);

		Ui.select(model);
		AtomicBoolean done = Ui.run("nativeCheckDatapaths");
		Ui.answer("Yes");
		Shell dialog = Ui.shell("Interaction Selection");
		// Ticks only the Acquire row and unticks every other row; setChecked fires no event.
		ui(() -> {
			for (TableItem item : Ui.swt(dialog, Table.class).get(0).getItems())
				item.setChecked(item.getText().equals("Acquire"));
			return null;
		});
		Ui.click(Ui.button(dialog, "OK"));
		AtomicReference<JDialog> results = new AtomicReference<JDialog>();
		// The results window is Swing, so it is found by scanning AWT windows rather than SWT
		// shells; the limit is twice TIMEOUT, 120 seconds.
		Ui.waitFor("the Trace Analysis table", 2 * Ui.TIMEOUT, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("Trace Analysis"))
					results.set((JDialog) w);
			}
			return results.get() != null;
		});
		Ui.finish(done);
		List<String> lines = Files.readAllLines(Ui.generated(model, "native/pathsResults.dat").toPath());
		// Only Acquire was picked, so the file holds exactly one line.
		assertEquals(1, lines.size(), lines.toString());
		TraceAnaResult result = TraceAnaResult.convert(lines.get(0));
		assertEquals("Acquire", result.name);
		assertEquals(1, result.data_out);
		// Compared with a tolerance of 1e-9 because the requirement time is a double.
		assertEquals(0.05, result.req_time, 1e-9);
		JTable table = Ui.awt(results.get(), JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		assertEquals("Acquire", table.getValueAt(0, 0));
		// The table shows data_out as the text "1" in its sixth column.
		assertEquals("1", table.getValueAt(0, 5));
		// The action does not close the results window, so the test disposes of it.
		results.get().dispose();
	}

	@Test
	void aModelWithoutInteractionsHasNothingToCheck() throws Exception {
		// Ui.model treats text that starts with "<" as XMI rather than a resource path. This model
		// has one component and no interactions.
		IFile model = Ui.model("noInteractions", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<uml:Model xmi:version=\"20131001\""
				+ " xmlns:xmi=\"http://www.omg.org/spec/XMI/20131001\" xmlns:uml=\"http://www.eclipse.org/uml2/5.0.0/UML\""
				+ " xmi:id=\"_m\" name=\"Lonely\">\n  <packagedElement xmi:type=\"uml:Component\" xmi:id=\"_c\" name=\"Alone\"/>\n</uml:Model>\n");
		AtomicBoolean done = Ui.run("nativeCheckDatapaths");
		Ui.answer("Yes");
		assertEquals("No Interactions found in the model to check", Ui.answer("OK"));
		Ui.finish(done);
	}

	@Test
	void cancelInTheInteractionDialogEndsTheCheckAtOnce() throws Exception {
		Ui.model("cancelled", "/models/model.uml");
		AtomicBoolean done = Ui.run("nativeCheckDatapaths");
		Ui.answer("Yes");
		Ui.click(Ui.button(Ui.shell("Interaction Selection"), "Cancel"));
		// Ten seconds, well below TIMEOUT, so a Cancel that does not end the action promptly fails
		// the test.
		Ui.waitFor("the end of the check", 10, done::get);
	}
}
