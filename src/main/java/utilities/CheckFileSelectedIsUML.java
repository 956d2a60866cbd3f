/*
 * Wraps one selected workspace file, checks that its path ends in .uml, and shows Swing dialogs
 * that confirm the file before an operation runs. The dialog methods read the file's location, so
 * they expect a non-null file.
 */
package utilities;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.eclipse.core.resources.IFile;

public class CheckFileSelectedIsUML
{
	private IFile selectFile;
	
	public CheckFileSelectedIsUML(IFile umlFile)
	{
		selectFile = umlFile;
	}
	
	public boolean checkIsUMLFile()
	{
		if(selectFile == null)
		{
			return false;
		}
		else if(selectFile.getFullPath().toString().endsWith(".uml")== true)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void showMessageDialogNoUMLFile()
	{

		String message = "Select the .uml File";
		JOptionPane.showMessageDialog(null,message);
	}
	
	/**
	 * With the custom options, the returned index is 0 for Traces, 1 for No traces and 2 for
	 * Cancel. The confirm dialog returns 0 for yes and 1 for no. Closing either dialog returns -1.
	 * Both Boolean arguments are unboxed, so a null throws NullPointerException.
	 */
	public int showMessageDialogUMLFile(Boolean traces, Boolean isVippe, Component parent)
	{
		if(isVippe == true)
		{
			String message = "THIS OPERATION REQUIRES VIPPE SIMULATOR. More information in http://simulator.example\n\n S3D will use the .uml file: "+ selectFile.getLocation().toFile().getAbsolutePath().toString() +". \n Do you want to generate execution trace?";
			Object[] options = {"Traces", "No traces", "Cancel"};
			return JOptionPane.showOptionDialog(parent, message, "Launch operation", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		}
		else
		{
			if(traces == true)
			{
				String message = "S3D will use the .uml file: "+ selectFile.getLocation().toFile().getAbsolutePath().toString() +". \n Do you want to generate execution trace?";
				Object[] options = {"Traces", "No traces", "Cancel"};			
				return JOptionPane.showOptionDialog(parent, message, "Launch operation", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			}
			else
			{
				String message = "S3D will use the .uml file: "+ selectFile.getLocation().toFile().getAbsolutePath().toString() +".\n Is it ok?";
				return JOptionPane.showConfirmDialog(parent, message, "Launch operation", JOptionPane.YES_NO_OPTION);
			}
		}
	}
}
