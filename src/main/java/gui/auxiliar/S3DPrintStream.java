package gui.auxiliar;

import java.io.OutputStream;
import java.io.PrintStream;

import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Class that overrides the PrintStream class. Added functionality to send messages to Console Streams
 */
public class S3DPrintStream extends PrintStream{
	
	// ConsoleWriter associated to the stream
	MessageConsoleStream mStream;

	/**
	 * Constructor of the stream. 
	 * @param output underlying output stream
	 */
	public S3DPrintStream (OutputStream output) {
		super(output);
		// The console stream is captured only when the wrapped stream is itself a
		// MessageConsoleStream; otherwise it stays null until the setter is called.
		if (output instanceof MessageConsoleStream) {
			mStream = (MessageConsoleStream)output;
		} else {
			mStream=null;
		}
	}
	
	/**
	 * Replaces only the console stream; the underlying output given to the constructor is
	 * unchanged.
	 */
	public void setMessageConsoleStream(MessageConsoleStream stream) {
		mStream=stream;
	}

}
