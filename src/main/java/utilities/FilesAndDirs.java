/*
 * Keeps the UML file the user selected in a static field shared across the plugin, and derives the
 * directories that sit next to that file.
 */
package utilities;

import org.eclipse.core.resources.IFile;

public class FilesAndDirs
{
	
	static IFile selectedUMLFile = null;
	
	public static void setSelectedUMLFile( IFile umlFile )
	{
		selectedUMLFile = umlFile;
	}
	
	public static IFile getSelectedUMLFile( )
	{
		return selectedUMLFile;
	}
	
	     
	public static String getModelBaseDir() {
		String model_path = "";
		String model_name = "";
		if( selectedUMLFile == null )
		{
			String message = "Invalid UML model";
			System.out.println(message);
			return null; // no model, no path
		}

		model_path = selectedUMLFile.getLocation().toFile().getAbsolutePath().toString();
		model_name = selectedUMLFile.getName();
		// Removes the file name from the absolute path and keeps the trailing separator; for
		// example, "/ws/p/m.uml" becomes "/ws/p/". That is why getModelSimulationDir appends
		// without a leading slash.
		model_path = model_path.replace(model_name, "");
		
		return model_path;
	}
	
	public static String getModelSimulationDir() {
		String dir = getModelBaseDir();
		if (dir == null)
			return null;
		dir += "generation/simulation";
		return dir;
	}
	
}
