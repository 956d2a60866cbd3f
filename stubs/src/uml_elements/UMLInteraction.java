/*
 * Stand-in for uml_elements.UMLInteraction of the S3D tool, which no registry serves: an interaction
 * of the model that java_dom_parser.XMI (stand-in) loaded last, with the components its lifelines
 * represent and its deadline.
 */
package uml_elements;

import java.util.ArrayList;
import java.util.List;

public class UMLInteraction {

	/** The interactions of the model loaded last */
	public static final List<UMLInteraction> loaded = new ArrayList<UMLInteraction>();

	public final String name;
	/** Names of the components called, in the order of the lifelines */
	public final List<String> components = new ArrayList<String>();
	/** Deadline in ms, 0 when the model gives none */
	public final double deadline;

	public UMLInteraction(String name, double deadline) {
		this.name = name;
		this.deadline = deadline;
	}

	public static String[] getInteractionNames() {
		String[] names = new String[loaded.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = loaded.get(i).name;
		return names;
	}
}
