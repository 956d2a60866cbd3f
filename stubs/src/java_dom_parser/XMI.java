/*
 * Stand-in for java_dom_parser.XMI, the model loader and generators of the S3D tool, which no
 * registry serves. It loads a UML model in XMI (as Papyrus writes it) with the JDK's DOM parser:
 * its components (xmi:type="uml:Component") and its interactions (xmi:type="uml:Interaction"),
 * each with the components that its lifelines represent and the value of its first owned rule as
 * deadline in ms. From them it writes, for one target, the XML description, the C glue code and a
 * Makefile that builds it with gcc. Only the members that the marte2UC.ui plug-in calls.
 */
package java_dom_parser;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import uml_elements.UMLInteraction;

public class XMI {

	/** Per target (0 native, 1 simulation, 2 workload, 3 cross): folder under generation/, make targets */
	static final String[] TARGET_DIRS = { "native", "simulation", "vippewl", "cross" };
	static final String[] RUN_TARGETS = { "run_native", "run_vippe", "run_vippewl", "run_cross" };

	static PrintStream out = System.out;
	static String modelFolder;
	static String modelName;
	static int target;
	static int traces;
	static final List<String> components = new ArrayList<String>();
	static final List<String> generated = new ArrayList<String>();

	public static void setStream(PrintStream stream) {
		out = (stream == null) ? System.out : stream;
	}

	/**
	 * Loads the model of folder + file for the target (0 native, 1 simulation, 2 workload, 3 cross).
	 * Throws when the file is missing or is no XML.
	 */
	public static void loadModel(String folder, String file, int targetGen, int tracesRequired) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(folder + file));
		NodeList all = doc.getElementsByTagName("*");
		Map<String, Element> byId = new HashMap<String, Element>();
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			byId.put(e.getAttribute("xmi:id"), e);
		}
		NodeList models = doc.getElementsByTagName("uml:Model");
		Element model = models.getLength() > 0 ? (Element) models.item(0) : doc.getDocumentElement();
		modelFolder = folder;
		modelName = identifier(model.getAttribute("name"));
		target = targetGen;
		traces = tracesRequired;
		components.clear();
		UMLInteraction.loaded.clear();
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String type = e.getAttribute("xmi:type");
			if (type.equals("uml:Component")) {
				components.add(identifier(e.getAttribute("name")));
			} else if (type.equals("uml:Interaction")) {
				NodeList rules = e.getElementsByTagName("ownedRule");
				NodeList specs = rules.getLength() > 0 ? ((Element) rules.item(0)).getElementsByTagName("specification") : rules;
				String deadline = specs.getLength() > 0 ? ((Element) specs.item(0)).getAttribute("value") : "";
				UMLInteraction interaction = new UMLInteraction(identifier(e.getAttribute("name")),
						deadline.isEmpty() ? 0 : Double.parseDouble(deadline));
				NodeList lifelines = e.getElementsByTagName("lifeline");
				for (int j = 0; j < lifelines.getLength(); j++) {
					Element property = byId.get(((Element) lifelines.item(j)).getAttribute("represents"));
					Element component = property == null ? null : byId.get(property.getAttribute("type"));
					if (component != null && component.getAttribute("xmi:type").equals("uml:Component"))
						interaction.components.add(identifier(component.getAttribute("name")));
				}
				UMLInteraction.loaded.add(interaction);
			}
		}
		out.println("Model " + modelName + " loaded from " + folder + file + ": " + components.size()
				+ " components, " + UMLInteraction.loaded.size() + " interactions");
	}

	// A model name as a C identifier
	static String identifier(String name) {
		String id = name.replaceAll("[^A-Za-z0-9_]", "_");
		return (id.isEmpty() || Character.isDigit(id.charAt(0))) ? "_" + id : id;
	}

	public static void setGenerationType(int type) {
		target = type;
	}

	/** The folder of the loaded target: <model folder>/generation/<native|simulation|vippewl|cross>/ */
	public static String getGenerationPath() {
		return modelFolder + "generation/" + TARGET_DIRS[target] + "/";
	}

	public static List<String> getComponentNames() {
		return components;
	}

	// Writes text to the file of the generation path, creating its folder
	static void write(String file, String text) throws IOException {
		File f = new File(getGenerationPath() + file);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		generated.add(f.getPath());
	}

	/** XML description of the model in xmlfiles/: one element per component and per interaction */
	public static void generateVIPPEXML() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("model");
		root.setAttribute("name", modelName);
		root.setAttribute("target", TARGET_DIRS[target]);
		doc.appendChild(root);
		for (String c : components) {
			Element e = doc.createElement("component");
			e.setAttribute("name", c);
			root.appendChild(e);
		}
		for (UMLInteraction interaction : UMLInteraction.loaded) {
			Element e = doc.createElement("interaction");
			e.setAttribute("name", interaction.name);
			e.setAttribute("deadline_ms", Double.toString(interaction.deadline));
			for (String c : interaction.components) {
				Element call = doc.createElement("call");
				call.setAttribute("component", c);
				e.appendChild(call);
			}
			root.appendChild(e);
		}
		File f = new File(getGenerationPath() + "xmlfiles/" + modelName + ".xml");
		f.getParentFile().mkdirs();
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(f));
		generated.add(f.getPath());
	}

	/**
	 * Glue code in glueCode/: a C source per component, and a main that goes through the interactions
	 * calling their components; run with "-t <file>" it writes per interaction its name, start and end (ns).
	 */
	public static void generateGlueCode() throws IOException {
		StringBuilder main = new StringBuilder("/* Main of the model " + modelName
				+ ", written by the S3D generator stand-in */\n#include <stdio.h>\n#include <string.h>\n#include <time.h>\n\n");
		for (String c : components) {
			write("glueCode/" + c + ".c", "/* Glue code of the component " + c + " of the model " + modelName
					+ ", written by the S3D generator stand-in */\n#include <stdio.h>\n\nint " + c
					+ "_run(const char *interaction)\n{\n\tprintf(\"" + c + ": %s\\n\", interaction);\n\treturn 0;\n}\n");
			main.append("int " + c + "_run(const char *interaction);\n");
		}
		main.append("\nstatic long long now_ns(void)\n{\n\tstruct timespec t;\n\n\tclock_gettime(CLOCK_MONOTONIC, &t);\n"
				+ "\treturn t.tv_sec * 1000000000LL + t.tv_nsec;\n}\n\nint main(int argc, char **argv)\n{\n"
				+ "\tFILE *trace = NULL;\n\tlong long start;\n\n\tif (argc > 2 && strcmp(argv[1], \"-t\") == 0)\n"
				+ "\t\ttrace = fopen(argv[2], \"w\");\n");
		for (UMLInteraction interaction : UMLInteraction.loaded) {
			main.append("\tstart = now_ns();\n");
			for (String c : interaction.components)
				main.append("\t" + c + "_run(\"" + interaction.name + "\");\n");
			main.append("\tif (trace)\n\t\tfprintf(trace, \"" + interaction.name + " %lld %lld\\n\", start, now_ns());\n");
		}
		main.append("\tif (trace)\n\t\tfclose(trace);\n\treturn 0;\n}\n");
		write("glueCode/main.c", main.toString());
	}

	/** makefiles/Makefile: builds the glue code into bin/ with gcc, runs it, and runs it with traces */
	public static void generateMakefiles() throws IOException {
		String bin = "$(GEN)/bin/" + modelName;
		write("makefiles/Makefile", "# Makefile of the model " + modelName + " for the " + TARGET_DIRS[target]
				+ " target, written by the S3D generator stand-in\n"
				+ "GEN = $(dir $(lastword $(MAKEFILE_LIST)))..\nTRACES = $(GEN)/ust/uid/1000/64-bit\n\n"
				+ ".PHONY: " + TARGET_DIRS[target] + " " + RUN_TARGETS[target] + " run-tracing\n\n"
				+ TARGET_DIRS[target] + ": " + bin + "\n\n"
				+ bin + ": $(wildcard $(GEN)/glueCode/*.c)\n\tmkdir -p $(GEN)/bin\n\tgcc -o $@ $^\n\n"
				+ RUN_TARGETS[target] + ": " + bin + "\n\t" + bin + "\n\n"
				+ "run-tracing: " + bin + "\n\tmkdir -p $(TRACES)\n\t" + bin + " -t $(TRACES)/" + modelName + ".trace\n");
	}

	/** Prints what was generated since the last report */
	public static void generateReport() {
		out.println("S3D generation report of the model " + modelName + " for the " + TARGET_DIRS[target]
				+ " target (traces " + (traces == 1 ? "enabled" : "disabled") + "): " + components.size()
				+ " components, " + UMLInteraction.loaded.size() + " interactions, " + generated.size() + " files");
		for (String f : generated)
			out.println("  " + f);
		generated.clear();
	}

	/** All of the above for the loaded target; vippe tells whether it is a VIPPE model (simulation, workload) */
	public static void generateAll(boolean vippe) throws Exception {
		out.println("Generation of the " + (vippe ? "VIPPE model" : "binaries") + " of " + modelName);
		generateVIPPEXML();
		generateGlueCode();
		generateMakefiles();
		generateReport();
	}
}
