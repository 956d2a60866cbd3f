package marte2UC.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.Test;

/** Jobs 7, 8 and 9: make and the built program run in gnome-terminal, which works asynchronously */
class CompileLaunchTest {

	/** Runs the action on the model, answering its confirm dialog, and returns the console's text */
	static String run(IFile model, String action, String answer) throws Exception {
		Ui.select(model);
		AtomicBoolean done = Ui.run(action);
		Ui.answer(answer);
		Ui.finish(done);
		return Ui.console();
	}

	static File file(IFile model, String path) {
		return new File(model.getLocation().toFile().getParentFile(), "generation/" + path);
	}

	static void waitForProgram(File program) throws Exception {
		Ui.waitFor(program + " built in the terminal", Ui.TIMEOUT, program::canExecute);
		Thread.sleep(1000);
	}

	@Test
	void compileBuildsTheProgramInBin() throws Exception {
		IFile model = Ui.model("compile", "/models/model.uml");
		run(model, "nativeWrappGen", "No traces");
		run(model, "nativeMakefiles", "No traces");
		String console = run(model, "nativeCompile", "No traces");
		assertTrue(console.contains("S3D compilation for native target completed."), console);
		waitForProgram(file(model, "native/bin/SensorSystem"));
	}

	@Test
	void wholeGenerationGeneratesAndBuilds() throws Exception {
		IFile model = Ui.model("generateAll", "/models/model.uml");
		String console = run(model, "perfModelAllGenerate", "No traces");
		assertTrue(console.contains("S3D Compilation of the VIPPE performance model completed."), console);
		waitForProgram(file(model, "simulation/bin/SensorSystem"));
	}

	@Test
	void launchWithTracesRunsTheProgramAndTracesEachInteraction() throws Exception {
		IFile model = Ui.model("launch", "/models/model.uml");
		run(model, "workloadModelAllGenerate", "No traces");
		waitForProgram(file(model, "vippewl/bin/SensorSystem"));
		String console = run(model, "workloadExec", "Traces");
		assertTrue(console.contains("Makefile run-tracing"), console);
		File trace = file(model, "vippewl/ust/uid/1000/64-bit/SensorSystem.trace");
		Ui.waitFor("the trace of the run", Ui.TIMEOUT, () -> trace.exists() && trace.length() > 0);
		Thread.sleep(500);
		List<String> lines = Files.readAllLines(trace.toPath());
		assertEquals(2, lines.size(), lines.toString());
		assertTrue(lines.get(0).matches("Acquire \\d+ \\d+") && lines.get(1).matches("Store \\d+ \\d+"), lines.toString());
	}

	@Test
	void compileBeforeAnyMakefileReportsAnErrorAndBuildsNothing() throws Exception {
		IFile model = Ui.model("noMakefile", "/models/model.uml");
		String console = run(model, "nativeCompile", "No traces");
		assertTrue(console.contains("Error in compile_generation"), console);
		assertFalse(file(model, "native/bin").exists());
	}
}
