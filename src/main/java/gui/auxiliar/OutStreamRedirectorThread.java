/*
 * Runs on its own thread, so the stream is read while the thread that starts it carries on;
 * copying ends when the stream reaches its end.
 */
package gui.auxiliar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.ui.console.MessageConsoleStream;

/** Copies the lines of an input stream to a console stream, or to standard output if none is given */
public class OutStreamRedirectorThread extends Thread {

	InputStream is;
	MessageConsoleStream mc_stream;

	public OutStreamRedirectorThread(InputStream is) {
	    this.is = is;
	    this.mc_stream = null;
	}

	public OutStreamRedirectorThread(InputStream is, MessageConsoleStream MCstream) {
	    this.is = is;
	    this.mc_stream = MCstream;
	}

	@Override
	public void run(){
	    try {

	        InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(isr);

	        String line=null;
	        // The target is chosen once, from which constructor was used; readLine returns null at
	        // end of stream, which ends either loop.
	        if (mc_stream==null){
	        	while((line=br.readLine()) != null) {
	        		System.out.println(line);
	        	}
	        }else{
    			while ((line = br.readLine()) != null) {
    				mc_stream.println(line);
    			}
	        }

	    } catch (IOException ioe) {
	    	// A read failure stops the copying, and only its stack trace is printed.
	    	ioe.printStackTrace();
	    }  
	} 
}
