/*
 * Lets the user pick UML interactions whose data paths should be checked, runs an external trace
 * analysis, and shows per-path results in a colored Swing table. The static checkbox array is the
 * shared state: askInteractions fills it, or sets it to null when nothing is chosen, and
 * getResults refuses to proceed while it is null. The expected order is askInteractions, then
 * analyzeTraces, then getResults, which waits for the results file and passes it to
 * readTraceResults.
 */
package utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import java_dom_parser.XMI;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.dialogs.ListSelectionDialog;

import uml_elements.UMLInteraction;

public class DataPathDialog {
	
	Shell m_parentShell;
	/**
	 * Holds one checkbox per interaction name, at the same index as m_names, and a box is selected
	 * only if the user chose that name. The array is static, so every instance shares it, and the
	 * constructor resets it.
	 */
	public static JCheckBox [] m_boxArray;
	String [] m_names;
	

	public DataPathDialog () {
		m_boxArray = null;
	}
	
	public void askInteractions (Shell parenShell) {
		m_parentShell = parenShell;
		
	
		m_names = UMLInteraction.getInteractionNames();
		if(m_names.length<1){
			JOptionPane.showMessageDialog(null, "No Interactions found in the model to check");
			return;
		}
		m_boxArray = new JCheckBox[m_names.length];
		Object[] params;
		for(int i=0;i<m_names.length;i++){
			m_boxArray[i] = new JCheckBox(m_names[i]);
			m_boxArray[i].setSelected(false);
					
		}
	
		ListSelectionDialog dlg = new ListSelectionDialog( parenShell, m_names, ArrayContentProvider.getInstance(), new LabelProvider(), "Select the Data Pahts to analyze");
		dlg.setTitle("Interaction Selection");
      dlg.setInitialSelections(m_boxArray);
		dlg.open();
		
		params = dlg.getResult();
		if(params == null || params.length == 0){ // cancelled, or no interaction picked: nothing to check
			m_boxArray = null;
			return;
		}
		
		
		// Selects the checkbox of each chosen name by matching it against m_names. The break keeps
		// only the first match when names repeat.
		for(int i=0;i<params.length;i++){
			if(params[i] instanceof String){
				//look for the string in the array
				for(int j=0;j<m_names.length;j++){
					if(m_names[j].equals(params[i])){
						m_boxArray[j].setSelected(true);		
						System.out.println("Box "+j+" "+m_boxArray[j].isSelected());
						break;
					}
				}
			}
		}
		

	}
	
	/**
	 * Switches the XMI generation type first, so every path below refers to that type's generation
	 * directory. The tool reads pathsInfo.dat and the trace directory and writes pathsResults.dat,
	 * which getResults later waits for.
	 */
	public int analyzeTraces(MessageConsoleStream stream,int type){
		stream.println("Starting Trace Analysis \n\n\n");
		XMI.setGenerationType(type);
		
		String execPath = XMI.getGenerationPath();
		String command ="s3d_trace_analysis.x -p "+XMI.getGenerationPath()+"/pathsInfo.dat -i "
				+XMI.getGenerationPath()+"/ust/uid/1000/64-bit/ -o "+XMI.getGenerationPath()+"/pathsResults.dat";
		
		int ret = BashExecution.execute(command,execPath,stream);
		
		if(ret == 0){
			stream.println("\n\n\n Finish Trace Analysis \n\n\n");
		
		}	
		return ret;
	}
	
	public int getResults(int type){
		if(m_boxArray == null) // no interaction to check: no results will come
			return -1;
		// Returns -1 when nothing was selected or the wait times out, 0 after the table is shown,
		// and 1 if reading or showing the results fails.
		try{
			XMI.setGenerationType(type);
		
			File fl = new File(XMI.getGenerationPath()+"/pathsResults.dat");
			int i;
			// Polls up to 1000 times at 100 ms, roughly 100 seconds, until the file exists and is
			// non-empty. Reaching 1000 means a timeout.
			for(i=0;i<1000;i++){
				if(fl.exists() && fl.length()>0)
					break;
				System.out.println("Waiting for "+XMI.getGenerationPath()+"/pathsResults.dat. Size: "+fl.length());
				Thread.sleep(100);
			}
			
			if(i==1000)
				return -1;
			Thread.sleep(10);
			
			readTraceResults(XMI.getGenerationPath()+"/pathsResults.dat");
		
			return 0;
		}catch(Exception e){
			System.out.println("Error when getting results ");
			e.printStackTrace();
			return 1;
		}
		
		
	}
	//allocate table, read and show
	
	public void readTraceResults(String filePath){
		Vector<TraceAnaResult> results = new Vector<TraceAnaResult>();
		
		File ff= new File(filePath);
		
		try{
			try(BufferedReader reader = new BufferedReader(new FileReader(ff))){
				
				String line = null;
				
				while((line = reader.readLine())!=null){
					
					// Lines that convert turns into null are skipped, so they never reach the
					// table.
					TraceAnaResult val = TraceAnaResult.convert(line);		
					if(val!=null)
						results.add(val);	
				}
			}
			
			
			Object [] colNames  = {"Name", "Request (ms)", "Max (ms)", "Min (ms)" 
			          , "Mean (ms)", "Received", "Valid Chains", "Lost", "OK"};
			Object [][] colData = new Object[results.size()][];
			
			DefaultTableModel model = new DefaultTableModel(colNames, 0){
				@SuppressWarnings("unchecked")
				@Override
				public Class getColumnClass(int col){
					if(col==8)
						return Boolean.class;
					return super.getColumnClass(col);
				}
				
				@Override
				public boolean isCellEditable(int row, int col){
					return false;
				}
			};
			for(int i=0;i<results.size();i++){
				TraceAnaResult val = results.elementAt(i);
				
				// Times are scaled by 1000 and stored as strings; for example, 0.0025 becomes
				// "2.5". The last column is true only when deadl_lost is zero.
				Object[] aux = {val.name,1000.0*val.req_time+"",1000.0*val.max_time+"",1000.0*val.min_time+""
						,1000.0*val.mean_time+"",Integer.toString(val.data_out),Integer.toString(val.data_ok)
						,Integer.toString(val.deadl_lost), new Boolean(val.deadl_lost==0) };
				colData[i] = aux;
				model.addRow(aux);
			}
			
			// This first model reports Object for every column, so the loop below registers the
			// renderer for Object only. After setModel, column 8 reports Boolean and is drawn by
			// the table's own Boolean renderer.
			JTable table = new JTable(colData,colNames);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){
				private static final long serialVersionUID = 1L;

				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,   int col){
					Component c = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
					Color cl;
					// Rows are green when the OK column is true and red otherwise. Gray overrides
					// both whenever Valid Chains reads "0".
					if((Boolean)table.getValueAt(row, 8))
						cl = Color.GREEN;
					else  
						cl = Color.RED;
					 if(((String)table.getValueAt(row, 6)).equals("0"))
			        	 cl=Color.GRAY;
					c.setBackground(cl);
					return c;
				}
			};
			for(int i=0;i<table.getColumnCount();i++)
		        table.setDefaultRenderer(table.getColumnClass(i),renderer);
			table.setModel(model);
			
			
			
			JScrollPane pane = new JScrollPane( table );
			JDialog diag = new JDialog();
			diag.setTitle("Trace Analysis");
			pane.setBorder(BorderFactory.createTitledBorder("Results"));
			diag.getContentPane().add( pane, BorderLayout.CENTER);
			
			diag.pack();
			diag.setSize(table.getWidth()*2, table.getRowHeight(0)*(results.size()+1)+60);
			diag.setLocationRelativeTo(null);
			diag.setVisible(true);
			
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e); // getResults reports the failure
		}
		
	}
}
