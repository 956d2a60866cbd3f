/*
 * Stand-in for generator_data.TraceAnalyzer of the S3D tool, which no registry serves. It lists the
 * data paths (interactions) picked in the data-path dialog for the trace analyser program
 * (s3d_trace_analysis.x, stand-in in stubs/bin) and reports the analyser's results per path.
 */
package generator_data;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;

import java_dom_parser.XMI;
import uml_elements.UMLInteraction;
import utilities.TraceAnaResult;

public class TraceAnalyzer {

	/**
	 * Writes pathsInfo.dat in the generation path of the target: a line "id interaction deadline_ms"
	 * per selected box, and removes the results of an earlier analysis.
	 * @return the number of paths listed, -1 when there is none
	 */
	public static int generateLists(JCheckBox[] boxes, int type) {
		if (boxes == null)
			return -1;
		XMI.setGenerationType(type);
		StringBuilder lines = new StringBuilder();
		int count = 0;
		for (int i = 0; i < boxes.length; i++) {
			for (UMLInteraction interaction : UMLInteraction.loaded) {
				if (boxes[i].isSelected() && interaction.name.equals(boxes[i].getText())) {
					lines.append((i + 1) + " " + interaction.name + " " + interaction.deadline + "\n");
					count++;
				}
			}
		}
		if (count == 0) {
			System.out.println("No data paths selected");
			return -1;
		}
		try {
			File folder = new File(XMI.getGenerationPath());
			folder.mkdirs();
			Files.writeString(new File(folder, "pathsInfo.dat").toPath(), lines);
			Files.deleteIfExists(new File(folder, "pathsResults.dat").toPath());
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return count;
	}

	/**
	 * Reports per path of pathsResults.dat whether it met its deadlines.
	 * @return 0, or -1 when the results are missing
	 */
	public static int applyResults(int type) {
		XMI.setGenerationType(type);
		try {
			List<String> lines = Files.readAllLines(new File(XMI.getGenerationPath(), "pathsResults.dat").toPath());
			for (String line : lines) {
				TraceAnaResult result = TraceAnaResult.convert(line);
				if (result != null)
					System.out.println("Data path " + result.name + ": " + result.data_out + " runs, "
							+ (result.deadl_lost == 0 ? "deadlines met" : result.deadl_lost + " deadlines missed"));
			}
			return 0;
		} catch (IOException e) {
			System.out.println("No trace analysis results: " + e);
			return -1;
		}
	}
}
