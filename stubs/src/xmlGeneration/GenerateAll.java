/*
 * Stand-in for xmlGeneration.GenerateAll, the template generator of the S3D tool, which no registry
 * serves. It loads the model through the generator stand-in (java_dom_parser.XMI) and writes the
 * verification infrastructure for VIPPE: a Google Test source per component ("verGoogleTestsVippe")
 * or a stimuli file per interaction ("verStimuliVippe").
 */
package xmlGeneration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import java_dom_parser.XMI;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;

import uml_elements.UMLInteraction;

public class GenerateAll {

	private URI modelURI;
	private File targetFolder;
	private String template;

	public GenerateAll(URI modelURI, File targetFolder, List<? extends Object> arguments, String template) {
		this.modelURI = modelURI;
		this.targetFolder = targetFolder;
		this.template = template;
	}

	public void doGenerate(IProgressMonitor monitor) throws IOException {
		File model = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(modelURI.toPlatformString(true)))
				.getLocation().toFile();
		try {
			XMI.loadModel(model.getParent() + "/", model.getName(), 1, 0);
		} catch (Exception e) {
			throw new IOException("Could not load " + model, e);
		}
		if (template.equals("verGoogleTestsVippe")) {
			for (String c : XMI.getComponentNames()) {
				StringBuilder test = new StringBuilder("// Google Test of the component " + c
						+ ", written by the S3D template generator stand-in\n#include <gtest/gtest.h>\n\nextern \"C\" int "
						+ c + "_run(const char *interaction);\n");
				for (UMLInteraction interaction : UMLInteraction.loaded) {
					if (interaction.components.contains(c))
						test.append("\nTEST(" + c + ", " + interaction.name + ")\n{\n\tEXPECT_EQ(0, " + c + "_run(\""
								+ interaction.name + "\"));\n}\n");
				}
				Files.writeString(new File(targetFolder, c + "_test.cpp").toPath(), test);
			}
		} else if (template.equals("verStimuliVippe")) {
			for (UMLInteraction interaction : UMLInteraction.loaded) {
				StringBuilder stimuli = new StringBuilder("# Stimuli of the interaction " + interaction.name
						+ ", written by the S3D template generator stand-in\ninteraction " + interaction.name
						+ "\ndeadline_ms " + interaction.deadline + "\n");
				for (String c : interaction.components)
					stimuli.append("call " + c + "_run\n");
				Files.writeString(new File(targetFolder, interaction.name + ".stim").toPath(), stimuli);
			}
		} else {
			throw new IOException("Unknown template " + template);
		}
	}
}
