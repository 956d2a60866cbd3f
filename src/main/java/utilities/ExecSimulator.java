/*
 * Runs a generated model through make in a terminal window. The constructor picks the Makefile
 * directory and target from the build type and the traces flag, passes the command to
 * BashExecution, and reports the exit value to the console. A nested thread can watch an Eclipse
 * progress monitor and destroy a process on cancel. report_parameters_file copies the simulation
 * parameters file into the plugin log.
 */
package utilities;

import gui.auxiliar.OutputDirectoryGeneration;
import gui.auxiliar.PathsFiles;
import gui.servicesMenu.ActionMenuOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.console.MessageConsoleStream;

/*
 * Class controlling the Execution of the Simulation. Defines an extra thread
 * for cancelling the simulation when requested. 
 * */


public class ExecSimulator 
{
	/**
	 * configure must be called before start. run then checks every 100 ms and destroys the process
	 * only if the monitor is cancelled while cancel() has not been called. Without configure, the
	 * null monitor throws, and the catch just prints a message.
	 */
	public class ExecSimulator_Cancel_Thread extends Thread
	{
		IProgressMonitor m_monitor;
		Process m_process;
		boolean m_continue;
		int type;
		
		public void configure(IProgressMonitor monitor, Process process)
		{
			m_monitor = monitor;
			m_continue = true;
			m_process = process;
		}
		public void cancel()
		{
			m_continue = false;
		}
		public void run()
		{
			try
			{
				while(m_monitor.isCanceled() == false)
				{
					if(m_continue == false)
						break;
					Thread.sleep(100);
				}
				if(m_continue == true)
					m_process.destroy();
			}
			catch(Exception e)
			{
				System.out.println("Finishing ExecSimulator_Cancel_Thread");
			}
		}
	}
	
	/**
	 * type 0 is native, 1 simulation, 2 workload and 3 cross. Any other value prints an error and
	 * returns without running anything. A traces value of 1 selects the run-tracing target for
	 * every type.
	 */
	public ExecSimulator(IFile umlModel, MessageConsoleStream stream, IProgressMonitor monitor, int type, int traces)
	{
		try
		{
			String command="make -f ";
			String runExePathFile = null;
	
			//Set target directory
			if(type == 0)
			{
				runExePathFile = OutputDirectoryGeneration.getTargetDirectory(umlModel, ActionMenuOptions.MAKEFILE_NATIVE_GENERATION).getAbsolutePath().toString();
				if(traces == 1) 
 				    command = command + runExePathFile + "/Makefile run-tracing";
				else		
					command = command + runExePathFile + "/Makefile run_native";
			}
			else if(type == 1)
			{
				// For example, type 1 with traces 0 gives "make -f <dir>/Makefile run_vippe", run
				// with <dir> as the working directory.
				runExePathFile = OutputDirectoryGeneration.getTargetDirectory(umlModel, ActionMenuOptions.MAKEFILES_SIMULATION_GENERATION).getAbsolutePath().toString();
				if(traces == 1) 
 				    command = command + runExePathFile + "/Makefile run-tracing";
				else
					command = command + runExePathFile + "/Makefile run_vippe";
			}
			else if(type == 2)
			{
				runExePathFile = OutputDirectoryGeneration.getTargetDirectory(umlModel, ActionMenuOptions.MAKEFILES_WORKLOAD_GENERATION).getAbsolutePath().toString();
				if(traces == 1) 
 				    command = command + runExePathFile + "/Makefile run-tracing";
				else		
					command = command + runExePathFile + "/Makefile run_vippewl";

			}
			else if(type == 3)
			{
				runExePathFile = OutputDirectoryGeneration.getTargetDirectory(umlModel, ActionMenuOptions.MAKEFILE_CROSS_GENERATION).getAbsolutePath().toString();
				if(traces == 1) 
 				    command = command + runExePathFile + "/Makefile run-tracing";
				else		
					command = command + runExePathFile + "/Makefile run_cross";
			}
			else
			{
				//SHOW ERROR MESSAGE
				stream.println("Error: type invalid");
				return;
			}
			System.out.println("START SIMULATION");
			stream.println("Start of Simulation: "+command);
			int ret = BashExecution.execute(command,runExePathFile ,stream);
	
			System.out.println("Simulation exits with value = "+ret);
			stream.println("End of Simulation: Exit Value = "+ret);
		}
		catch(Exception e)
		{
			stream.println(e.toString());
		}
	}
	

	
	public void report_parameters_file(String ModelPath)
	{
		PathsFiles pathFiles = new PathsFiles();
		String ParametersFilePath = ModelPath + pathFiles.MODEL_GEN_DIR + "/simulation/xmlfiles/parameters.xml";
		String ParametersFileContent = "Parameters File Content: ";
		File parametersFile = new File(ParametersFilePath);
		try (Scanner scanner = new Scanner(parametersFile))
		{
			// The \Z delimiter makes next() return the whole file as one token. An empty file
			// makes next() throw NoSuchElementException, which this catch does not handle.
			ParametersFileContent = ParametersFileContent + scanner.useDelimiter("\\Z").next();
			LogUtils.report_info(ParametersFileContent);
		}
		catch (FileNotFoundException e)
		{
			LogUtils.report_info("Default parameters file did not exist when simulation was launched.");
		}
	}
}
