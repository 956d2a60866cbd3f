package utilities;

import gui.auxiliar.OptionsOutputDirectory;
import gui.auxiliar.PathsFiles;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * This java class is to execute the Bash script that execute and generate the native emulation model
 */
public class NativeExecutionManager {

    /**
     * The directory path is built by plain string joining, so its parts must carry their own
     * separators; execute appends the script name straight onto it.
     */
    private String modelPath;
    private PathsFiles pathFiles;
    private String runExePath;
    private File runExePathFile;
    private MessageConsoleStream stream;
    private boolean m_finish;
    /**
     * Set only by execute. Calling kill_execution before execute fails inside its try, and the
     * failure is only printed on the stream.
     */
    Process procExecScript;

    JFrame kill_execution_dialog; // This is a dialog that allows to kill the exe execution

    NativeExecutionManager_Cancel_Thread m_thread;

    /**
     * Creator of the class. It set the PathsFile and the OptionsOuputDirectory information. It will be necessary
     * in every method of the class.
     *
     * @param modelPathPar The path of the model. It will be used to locate the folder of the native executable
     * @param streamLocal  The PrintStream to trace the Informatio
     */
    public NativeExecutionManager(String modelPathPar, MessageConsoleStream streamLocal) {
        modelPath = modelPathPar;

        pathFiles = new PathsFiles();
        OptionsOutputDirectory OptOutDir = new OptionsOutputDirectory();
        runExePath = modelPath + pathFiles.MODEL_GEN_DIR + OptOutDir.EXE_EXEC_NATIVE_DIR;
        runExePathFile = new File(runExePath);
        stream = streamLocal;
        m_finish = false;
    }


    /**
     * Threads to cancel execution
     */

    public class NativeExecutionManager_Cancel_Thread extends Thread {
        IProgressMonitor m_monitor;
        NativeExecutionManager m_manager;
        boolean m_continue;

        public void setIProgressMonitor(IProgressMonitor monitor) {
            m_monitor = monitor;
            m_continue = true;
        }

        public void setNativeExecutionManager(NativeExecutionManager manager) {
            m_manager = manager;
        }

        public void cancel() {
            m_continue = false;
        }

        /**
         * Verify the cancellation and, if then kill the execution
         */
        @Override
        public void run() {
            try {

                // This polls every 100 ms. It stops when the user cancels the monitor or when
                // cancel() is called at the end of a run.
                while (!m_monitor.isCanceled() && m_continue) {
                    Thread.sleep(100);
                }
                // Only a user cancellation kills the process. After cancel() the watcher just
                // ends. An interrupt during sleep lands in the catch and ends the thread too.
                if (m_continue) {
                    m_manager.kill_execution();
                }
            } catch (Exception e) {
                System.out.println("Finishing NativeExecutionManager_Cancel_Thread");
            }


        }

    }


    /**
     * Runs the native emulation script and traces its output until it finishes or is cancelled
     */
    public void execute(IProgressMonitor monitor) {

        // The script is started only if the native bin folder exists. Otherwise the error is
        // reported and nothing runs.
        if (!runExePathFile.exists()) {
            LogUtils.report_error("The native emulation was not found as the corresponding /bin folder did not exist. Has you generated the native emulation model?");
            return;
        }

        try {
            // an argument list, as the path may hold spaces; the errors come with the output, so that no pipe fills up unread
            String[] command = { "/bin/bash", runExePath + "script_native.sh" };
            procExecScript = new ProcessBuilder(command).directory(runExePathFile).redirectErrorStream(true).start();

            // Creates the cancel thread
            m_thread = new NativeExecutionManager_Cancel_Thread();
            m_thread.setIProgressMonitor(monitor);
            m_thread.setNativeExecutionManager(this);
            m_thread.start();

            stream.println("Starting Simulation ...");

            InputStream is = procExecScript.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str = br.readLine();

            // This reads until end of stream, which comes when the process closes its output on
            // exit or when it is destroyed.
            while (str != null) {
                stream.println(str);
                str = br.readLine();
            }
            stream.println("Simulation Closed");


            procExecScript.waitFor();
            // The exit value is only written to standard output, not to the console stream.
            System.out.println("Simulation exits with value = " + procExecScript.exitValue());


        } catch (IOException e) {
            // Any IOException, including a failed start, is reported as a cancellation.
            stream.println("Application cancelled");
        } catch (Exception e2) {
            stream.print("Exception: ");
            stream.println(e2.toString());
        } finally {
            if (m_thread != null) { // the run has started: its watcher and process end with it, also on an error
                m_thread.cancel();
                procExecScript.destroy();
            }
        }
    }

    /**
     * The Stop button kills the run and closes the dialog. The Cancel button only closes it. Like
     * kill_execution, this needs a run started by execute.
     */
    public void dialog_for_killing_execution() {

        try {

            // sets the main dialog
            kill_execution_dialog = new JFrame("Emulation Kill dialog");
            kill_execution_dialog.setBounds(400, 300, 270, 100);
            JPanel panel1 = new JPanel();
            Button botonYES = new Button("Stop");
            Button botonNO = new Button("Cancel");
            String message = "Press \"Stop\" to finish simulation.\n";
            JLabel label = new JLabel(message);
            panel1.add(label);

            panel1.add(botonYES);
            panel1.add(botonNO);
            kill_execution_dialog.add(panel1);
            kill_execution_dialog.setResizable(false);
            kill_execution_dialog.setVisible(true);
            kill_execution_dialog.toFront();

            // Adds the event management

            botonYES.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    kill_execution();
                    kill_execution_dialog.dispose();
                }
            });

            botonNO.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    kill_execution_dialog.dispose();
                }
            });

        } catch (Exception e) {
            stream.println(e.toString());
        }
    }

    /**
     * This method encapsulates code for killing the execution of the executables implementing the emulation
     */
    public void kill_execution() {

        System.out.println("kill_execution: destroy native emulation subprocesses");

        try {
            m_thread.cancel();
            procExecScript.destroy();
        } catch (Exception e2) {
            stream.println("Exception detected:" + e2.toString());
        }

    }


}
