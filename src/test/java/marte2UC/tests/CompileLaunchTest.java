/*
 * Builds the model's programs and runs them, then checks the results on disk. Ui.run selects the
 * model, clicks the S3D action, answers its Swing confirm dialog, waits for the action and returns
 * the UC Console text. Make and the programs run in a terminal after the action has returned, so
 * the tests poll the file system for the built executable or the trace instead of relying on the
 * console.
 */
package marte2UC.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;

/** Jobs 7, 8 and 9: make and the built program run in gnome-terminal, which works asynchronously */
class CompileLaunchTest {

	@Test
	void compileBuildsTheProgramInBin() throws Exception {
		IFile model = Ui.model("compile", "/models/model.uml");
		// Wrappers and makefiles have to exist before the compile; the last test shows that a
		// compile with no makefile fails.
		Ui.run(model, "nativeWrappGen", "No traces");
		Ui.run(model, "nativeMakefiles", "No traces");
		String console = Ui.run(model, "nativeCompile", "No traces");
		assertTrue(console.contains("S3D compilation for native target completed."), console);
		Ui.waitForProgram(Ui.generated(model, "native/bin/SensorSystem"));
	}

	@Test
	void wholeGenerationGeneratesAndBuilds() throws Exception {
		IFile model = Ui.model("generateAll", "/models/model.uml");
		String console = Ui.run(model, "perfModelAllGenerate", "No traces");
		assertTrue(console.contains("S3D Compilation of the VIPPE performance model completed."), console);
		Ui.waitForProgram(Ui.generated(model, "simulation/bin/SensorSystem"));
	}

	@Test
	void launchWithTracesRunsTheProgramAndTracesEachInteraction() throws Exception {
		IFile model = Ui.model("launch", "/models/model.uml");
		Ui.run(model, "workloadModelAllGenerate", "No traces");
		Ui.waitForProgram(Ui.generated(model, "vippewl/bin/SensorSystem"));
		String console = Ui.run(model, "workloadExec", "Traces");
		assertTrue(console.contains("Makefile run-tracing"), console);
		File trace = Ui.generated(model, "vippewl/ust/uid/1000/64-bit/SensorSystem.trace");
		// The wait ends as soon as the trace has one byte. The half-second pause gives the run
		// time to finish writing before the lines are counted.
		Ui.waitFor("the trace of the run", Ui.TIMEOUT, () -> trace.exists() && trace.length() > 0);
		Thread.sleep(500);
		List<String> lines = Files.readAllLines(trace.toPath());
		// Exactly one line per interaction, Acquire first and then Store, each followed by two
		// integers.
		assertEquals(2, lines.size(), lines.toString());
		assertTrue(lines.get(0).matches("Acquire \\d+ \\d+") && lines.get(1).matches("Store \\d+ \\d+"), lines.toString());
	}

	@Test
	void compileBeforeAnyMakefileReportsAnErrorAndBuildsNothing() throws Exception {
		IFile model = Ui.model("noMakefile", "/models/model.uml");
		String console = Ui.run(model, "nativeCompile", "No traces");
		assertTrue(console.contains("Error in compile_generation"), console);
		// The whole bin folder is checked, not just the program, so a failed compile must leave no
		// output folder at all.
		assertFalse(Ui.generated(model, "native/bin").exists());
	}
}
