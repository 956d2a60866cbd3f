/*
 * Checks that the templates "verGoogleTestsVippe" and "verStimuliVippe" write their expected files
 * into the simulation/verification folder of a model. The model and folder are set up once and
 * shared through static fields, so both tests write into one folder.
 */
package marte2UC.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 11: verification infrastructure for VIPPE, under generation/simulation/verification/ */
class VerificationTest {

	static IFile model;
	static File verification;

	@BeforeAll
	static void project() throws Exception {
		model = Ui.model("verification", "/models/model.uml");
		verification = Ui.generated(model, "simulation/verification");
	}

	static String[] files() {
		String[] names = verification.list();
		// File.list gives names in no set order, and null when the folder does not exist, which
		// fails the test here.
		Arrays.sort(names);
		return names;
	}

	@Test
	void googleTestPerComponent() throws Exception {
		Ui.run(model, "verGoogleTestsVippe", "Yes");
		assertTrue(Arrays.asList(files()).containsAll(Arrays.asList("Filter_test.cpp", "Logger_test.cpp", "Sensor_test.cpp")));
		String filter = Files.readString(new File(verification, "Filter_test.cpp").toPath());
		assertTrue(filter.contains("EXPECT_EQ(0, Filter_run(\"Acquire\"))") && filter.contains("Filter_run(\"Store\")"), filter);
	}

	@Test
	void stimuliPerInteraction() throws Exception {
		Ui.run(model, "verStimuliVippe", "Yes");
		assertTrue(Arrays.asList(files()).containsAll(Arrays.asList("Acquire.stim", "Store.stim")));
		// The greedy (?s) pattern drops everything up to and including the deadline_ms line. The
		// header and the deadline value go unchecked, and only the call lines remain.
		assertEquals("call Filter_run\ncall Logger_run", Files.readString(new File(verification, "Store.stim").toPath())
				.replaceAll("(?s).*deadline_ms [^\n]*\n", "").trim());
	}
}
