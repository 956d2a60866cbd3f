/*
 * Runs the generation actions on one model and checks the files they write. The model and its
 * generation folder are created once in a shared project for all tests, so outputs from earlier
 * tests stay on disk for later ones. Each assertion targets a target folder or file that no other
 * action in this class creates in that project. The last test uses a separate project whose
 * generation folder is blocked.
 */
package marte2UC.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 4, 5, 6 and the generation half of 8, on the model selected in the Project Explorer */
class GenerationTest {

	static IFile model;
	static File generation;

	@BeforeAll
	static void project() throws Exception {
		model = Ui.model("generation", "/models/model.uml");
		// The generation folder sits next to model.uml in the project's directory.
		generation = new File(model.getLocation().toFile().getParentFile(), "generation");
	}

	/**
	 * Reads the file under the generation folder as a string; a missing file makes it throw.
	 */
	static String read(String file) throws Exception {
		return Files.readString(new File(generation, file).toPath());
	}

	@Test
	void xmlDescriptionOfTheNativeTarget() throws Exception {
		String console = Ui.run(model, "nativeGen", "No traces");
		assertTrue(console.contains("S3D XML description for native target generated."), console);
		String xml = read("native/xmlfiles/SensorSystem.xml");
		// The names include their quotes so that they only match whole attribute values, not
		// substrings of longer names.
		for (String name : new String[] { "\"Sensor\"", "\"Filter\"", "\"Logger\"", "\"Acquire\"", "\"Store\"" })
			assertTrue(xml.contains(name), name + " in " + xml);
	}

	@Test
	void glueCodeOfTheSimulationTarget() throws Exception {
		Ui.run(model, "simulationWrappGen", "No traces");
		assertTrue(read("simulation/glueCode/Logger.c").contains("int Logger_run(const char *interaction)"));
		String main = read("simulation/glueCode/main.c");
		// Each interaction calls the sender and then the receiver on consecutive lines, with a tab
		// before the second call.
		assertTrue(main.contains("Sensor_run(\"Acquire\");\n\tFilter_run(\"Acquire\");"), main);
		assertTrue(main.contains("Filter_run(\"Store\");\n\tLogger_run(\"Store\");"), main);
		// The printf format writes the interaction name and two long long values, the same "Store
		// n n" shape as the trace lines checked in CompileLaunchTest.
		assertTrue(main.contains("\"Store %lld %lld\\n\""), main);
	}

	@Test
	void makefileOfTheWorkloadTarget() throws Exception {
		Ui.run(model, "workloadMakefiles", "No traces");
		String makefile = read("vippewl/makefiles/Makefile");
		// The leading newline makes each target match only at the start of a line.
		for (String target : new String[] { "\nvippewl: $(GEN)/bin/SensorSystem", "\nrun_vippewl: ", "\nrun-tracing: " })
			assertTrue(makefile.contains(target), target + " in " + makefile);
	}

	@Test
	void wholeGenerationOfTheCrossTarget() throws Exception {
		String console = Ui.run(model, "crossBinariesAllGenerate", "No traces");
		assertTrue(console.contains("S3D generation SW synthesis completed."), console);
		for (String file : new String[] { "xmlfiles/SensorSystem.xml", "glueCode/Sensor.c", "glueCode/main.c", "makefiles/Makefile" })
			assertTrue(new File(generation, "cross/" + file).exists(), file);
	}

	@Test
	void cancelInTheConfirmDialogWritesNothing() throws Exception {
		Ui.run(model, "nativeMakefiles", "Cancel");
		assertFalse(new File(generation, "native/makefiles").exists());
	}

	@Test
	void withoutAUmlFileSelectedTheActionAsksForOneAndWritesNothing() throws Exception {
		IFile notes = model.getProject().getFile("notes.txt");
		notes.create(new ByteArrayInputStream("not a model".getBytes()), true, null);
		// With a text file selected, the action must refuse to run instead of using the earlier
		// model.
		Ui.select(notes);
		AtomicBoolean done = Ui.run("simGen");
		assertEquals("Select the .uml File", Ui.answer("OK"));
		Ui.finish(done);
		assertFalse(new File(generation, "simulation/xmlfiles").exists());
	}

	@Test
	void aGenerationThatFailsAfterTheModelLoadsIsReportedAsAnError() throws Exception {
		IFile blocked = Ui.model("blocked", "/models/model.uml");
		// a file of the user's where the generation folder goes
		blocked.getProject().getFile("generation").create(new ByteArrayInputStream("notes".getBytes()), true, null);
		String[][] actions = { { "nativeGen", "Error in xml_generation" }, { "nativeWrappGen", "Error in wrappers_generation" },
				{ "nativeMakefiles", "Error in makefile_generation" } };
		for (String[] action : actions) {
			String console = Ui.run(blocked, action[0], "No traces");
			// Besides naming the failed step, the console must not show a success message.
			assertTrue(console.contains(action[1]) && !console.contains("completed") && !console.contains("generated."), console);
		}
	}
}
