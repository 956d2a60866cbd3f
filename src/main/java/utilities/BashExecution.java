/*
 * Runs a shell command in a new gnome-terminal window. It writes the command into a script.sh in
 * the target directory, starts the terminal there, and copies whatever the launched process prints
 * to the given console stream. The script sources ~/.bashrc first and ends by printing its shell
 * PID and waiting for a key, so the terminal stays open until the user answers.
 */
package utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.ui.console.MessageConsoleStream;

public class BashExecution 
{
	public BashExecution()
	{
		
	}
	
	public static int execute(String command, String path, MessageConsoleStream stream)
	{
		try
		{
			File dir = new File(path);
			// Any existing script.sh in the directory is overwritten on each call.
			File script = new File(dir+"/script.sh");
			FileWriter writer = new FileWriter(script);
 			writer.write("#!/bin/bash\n");
 			writer.write(". ~/.bashrc\n");
			writer.write( command +" \n");
			writer.write("echo PID: $$\n");
			writer.write("read -p 'Press any key to continue... ' -n1 -s\n" );
			writer.close();
			script.setExecutable(true,true);
			
 			System.out.println("Dir: "+dir);
        	// The terminal runs ./script.sh relative to dir, so the script must already be written
        	// and executable before this line.
        	Process procWrapper = Runtime.getRuntime().exec("gnome-terminal -- bash -ic ./script.sh", null, dir);
        	
			InputStream is = procWrapper.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str;
            str = br.readLine();
            while(str!=null) {          
                stream.println(str);
                str = br.readLine();
            }
	        System.out.print("path:");
			System.out.println(dir.getAbsolutePath());
			System.out.print("Executing command: ");
			System.out.println(command);
            
            InputStream isError = procWrapper.getErrorStream();
            BufferedReader brError = new BufferedReader(new InputStreamReader(isError));
            String strError;
            strError = brError.readLine();
            while(strError!=null) {          
                stream.println(strError);
                strError = brError.readLine();
            }
            procWrapper.waitFor();
            if(procWrapper.exitValue() == 0)
            {
            }
            
            // Returns the exit status of the launched terminal process. Any exception along the
            // way is printed to the stream and turned into -1.
            return procWrapper.exitValue();
		}
		catch(Exception e)
		{
			stream.println(e.toString());
			e.printStackTrace( );	
			return -1;
		} 
	}
}
