package utilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 *
 * Contains AboutDialog info
 *
 */
public class S3DAboutDialog {

    private Shell parentShell;
    private Display display;

    /**
     * Constructor
     *
     * @param parentshell The S3D Shell
     * @param display     The S3D Display
     */
    public S3DAboutDialog(Shell parentshell, Display display) {
        this.parentShell = parentshell;
        this.display = display;
    }

    /**
     * Show the dialog
     */
    public void show() {
        // APPLICATION_MODAL blocks input to the application's other windows while this one is
        // open; DIALOG_TRIM supplies the title bar and close button.
        final Shell s = new Shell(parentShell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

        s.setText("About");
        s.setBackground(display.getSystemColor(SWT.COLOR_WHITE));

        Image S3DLogo = ImageUtils.getImage(EContrexImage.S3D_LOGO);
        Image FP7Logo = ImageUtils.getImage(EContrexImage.FP7_LOGO);
        Image UCLogo = ImageUtils.getImage(EContrexImage.UC_LOGO);
        Image GIMLogo = ImageUtils.getImage(EContrexImage.GIM_LOGO);

        s.setImage(S3DLogo);

        GridLayout layout = new GridLayout();
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        // With two columns, a cell spanning 2 fills a whole row, while the UC and GIM logos share
        // the next row, pushed to opposite edges since both grab the spare width.
        layout.numColumns = 2;
        s.setLayout(layout);

        Label labelFP7 = new Label(s, SWT.NONE);
        labelFP7.setImage(FP7Logo);
        GridData labelFP7GridData = new GridData();
        labelFP7GridData.horizontalSpan = 2;
        labelFP7GridData.horizontalAlignment = SWT.CENTER;
        labelFP7.setLayoutData(labelFP7GridData);
 

        Label labelUC = new Label(s, SWT.NONE);
        labelUC.setImage(UCLogo);
        GridData labelUCGridData = new GridData();
        labelUCGridData.grabExcessHorizontalSpace = true;
        labelUCGridData.horizontalAlignment = GridData.BEGINNING;
        labelUC.setLayoutData(labelUCGridData);

        Label labelGIM = new Label(s, SWT.NONE);
        labelGIM.setImage(GIMLogo);
        GridData labelGIMGridData = new GridData();
        labelGIMGridData.grabExcessHorizontalSpace = true;
        labelGIMGridData.horizontalAlignment = GridData.END;
        labelGIM.setLayoutData(labelGIMGridData);

        Label labelAppName = new Label(s, SWT.NONE);
        labelAppName.setText("S3D Eclipse Plugin");
        // The text labels get an explicit white background to match the shell; the image labels
        // are left as they are.
        labelAppName.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        GridData labelAppNameGridData = new GridData();
        labelAppNameGridData.horizontalSpan = 2;
        labelAppNameGridData.horizontalAlignment = SWT.CENTER;
        labelAppNameGridData.verticalIndent = 10;
        labelAppName.setLayoutData(labelAppNameGridData);

        Label labelDeveloperInfo = new Label(s, SWT.NONE);
        labelDeveloperInfo.setText("\u00a9 2019 Example Group");
        labelDeveloperInfo.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        GridData labelDeveloperInfoGridData = new GridData();
        labelDeveloperInfoGridData.horizontalSpan = 2;
        labelDeveloperInfoGridData.horizontalAlignment = SWT.CENTER;
        labelDeveloperInfo.setLayoutData(labelDeveloperInfoGridData);

        Button okButton = new Button(s, SWT.PUSH);
        okButton.setText("OK");
        GridData okButtonGridData = new GridData();
        okButtonGridData.horizontalSpan = 2;
        okButtonGridData.horizontalAlignment = SWT.CENTER;
        okButtonGridData.verticalIndent = 10;
        okButtonGridData.widthHint = 75;
        okButton.setLayoutData(okButtonGridData);

        // Disposing the shell here is what ends the event loop below.
        okButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                s.dispose();
            }
        });

        // Packing must come first, so that the bounds read next reflect the laid-out size.
        s.pack();

        // Get shell size in order to calculate the center
        Rectangle parentBounds = parentShell.getBounds();
        Rectangle bounds = s.getBounds();

        // Example: parent at x=100 with width 800 and a dialog 300 wide gives x = 100 + (800 -
        // 300) / 2 = 350; a dialog wider than its parent gets a negative offset and starts left of
        // it.
        int x = parentBounds.x + (parentBounds.width - bounds.width) / 2;
        int y = parentBounds.y + (parentBounds.height - bounds.height) / 2;

        s.setLocation(x, y);
        s.open();

        // readAndDispatch returns false when no event is pending, so the thread sleeps until the
        // next one instead of spinning.
        while (!s.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
