/*
 * Writes messages to the plugin's Eclipse log at info, warning or error severity. Every message
 * uses the plugin id "marte2UC.ui", status code OK and no attached exception.
 */
package utilities;

import Activator.GUIActivator;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LogUtils 
{
public static void report_info(String text)
	{
		ILog log = GUIActivator.getDefault().getLog();
		log.log(new Status(IStatus.INFO, "marte2UC.ui", IStatus.OK, text, null));
	}
	
	public static void report_warning(String text)
	{
		ILog log = GUIActivator.getDefault().getLog();
		log.log(new Status(IStatus.WARNING, "marte2UC.ui", IStatus.OK, text, null));
	}
	public static void report_error(String text)
	{
		ILog log = GUIActivator.getDefault().getLog();
		log.log(new Status(IStatus.ERROR, "marte2UC.ui", IStatus.OK, text, null));
	}
}
