package marte2UC.tests;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.part.ISetSelectionTarget;

/** Drives the workbench as a user does: the S3D menu, the Project Explorer, the dialogs and the console. */
final class Ui {

	/**
	 * In seconds.
	 */
	static final int TIMEOUT = 60;

	/**
	 * Runs the supplier on the UI thread and blocks until it returns. SWT widgets may be touched
	 * only there.
	 */
	static <T> T ui(Supplier<T> supplier) {
		AtomicReference<T> result = new AtomicReference<T>();
		Display.getDefault().syncExec(() -> result.set(supplier.get()));
		return result.get();
	}

	static void waitFor(String what, int seconds, BooleanSupplier condition) throws InterruptedException {
		// Polls every 100 ms, so 60 seconds means 600 checks. The check comes before each sleep,
		// so a condition that is already true returns at once.
		for (int i = 0; i < seconds * 10; i++) {
			if (condition.getAsBoolean())
				return;
			Thread.sleep(100);
		}
		fail("timed out waiting for " + what);
	}

	static Shell window() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell();
	}

	/** The S3D menu of the menu bar, filled as when it is opened */
	static Menu s3dMenu() {
		for (MenuItem item : window().getMenuBar().getItems()) {
			if (item.getText().replace("&", "").equals("S3D")) {
				// JFace fills the menu on SWT.Show; before that its items may be missing.
				item.getMenu().notifyListeners(SWT.Show, new Event());
				return item.getMenu();
			}
		}
		return null;
	}

	static String actionId(MenuItem item) {
		// null for items without a contribution, such as separators.
		return item.getData() instanceof IContributionItem ? ((IContributionItem) item.getData()).getId() : null;
	}

	/**
	 * Clicks the S3D menu action of the id, the workbench window having the focus that a click gives it. The
	 * action runs on the UI thread and may wait on modal dialogs: the flag is set when it returns.
	 */
	static AtomicBoolean run(String actionId) throws InterruptedException {
		ui(() -> {
			window().forceActive();
			return null;
		});
		// The action is fired only once some shell holds the focus.
		waitFor("the focus of the workbench window", TIMEOUT, () -> ui(() -> Display.getCurrent().getActiveShell() != null));
		AtomicBoolean done = new AtomicBoolean();
		// asyncExec, not syncExec: the action may block the UI thread in a modal dialog, and the
		// test thread must stay free to answer it.
		Display.getDefault().asyncExec(() -> {
			try {
				for (MenuItem item : s3dMenu().getItems()) {
					// An unknown id fires nothing, and the flag is still set.
					if (actionId.equals(actionId(item)))
						item.notifyListeners(SWT.Selection, new Event());
				}
			} finally {
				// Set in finally, so an action that throws still counts as finished.
				done.set(true);
			}
		});
		return done;
	}

	static void finish(AtomicBoolean done) throws InterruptedException {
		// Three times TIMEOUT, that is 180 seconds, since an action may include whole generation
		// runs.
		waitFor("the end of the action", 3 * TIMEOUT, done::get);
	}

	/** Runs the action on the model selected in the Project Explorer, answering its confirm dialog; returns the console's text */
	static String run(IFile model, String action, String answer) throws InterruptedException {
		// Selected first, because the action works on the current selection.
		select(model);
		AtomicBoolean done = run(action);
		answer(answer);
		finish(done);
		return console();
	}

	/** A file under the generation folder of the model */
	static File generated(IFile model, String path) {
		return new File(model.getLocation().toFile().getParentFile(), "generation/" + path);
	}

	/** Waits for the program that make builds in the terminal */
	static void waitForProgram(File program) throws InterruptedException {
		waitFor(program + " built in the terminal", TIMEOUT, program::canExecute);
		// The extra second lets make finish after the file turns executable.
		Thread.sleep(1000);
	}

	/** A project holding the model (a resource of this bundle, or XMI text) as model.uml, selected in the Project Explorer */
	static IFile model(String project, String model) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
		// create fails when the project already exists, so each test needs a project name of its
		// own.
		p.create(null);
		p.open(null);
		IFile file = p.getFile("model.uml");
		// Text starting with "<" is model content, encoded in the platform charset; anything else
		// is a resource path in this bundle.
		InputStream in = model.startsWith("<") ? new ByteArrayInputStream(model.getBytes()) : Ui.class.getResourceAsStream(model);
		file.create(in, true, null);
		select(file);
		return file;
	}

	/** Selects the resource in the Project Explorer, as a click on it does */
	static void select(IResource resource) throws InterruptedException {
		// Retried until the page reports the selection, since the view may not have taken it yet.
		waitFor(resource + " selected", TIMEOUT, () -> ui(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				ISetSelectionTarget explorer = (ISetSelectionTarget) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
				explorer.selectReveal(new StructuredSelection(resource));
				return new StructuredSelection(resource).equals(page.getSelection());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	/** Presses the button of the Swing option pane that shows up, and returns its message */
	static String answer(String button) throws InterruptedException {
		AtomicReference<String> message = new AtomicReference<String>();
		AtomicReference<Window> dialog = new AtomicReference<Window>();
		waitFor("a dialog with " + button, TIMEOUT, () -> {
			for (Window w : Window.getWindows()) {
				for (JOptionPane pane : w.isShowing() ? awt(w, JOptionPane.class) : new ArrayList<JOptionPane>()) {
					for (JButton b : awt(pane, JButton.class)) {
						if (button.equals(b.getText())) {
							message.set(String.valueOf(pane.getMessage()));
							dialog.set(w);
							// The click runs on the Swing event thread; invokeLater lets the poll
							// return at once.
							SwingUtilities.invokeLater(b::doClick);
							return true;
						}
					}
				}
			}
			return false;
		});
		// Waiting for the close keeps a later answer from finding this same pane again.
		waitFor("the dialog to close", TIMEOUT, () -> !dialog.get().isShowing());
		return message.get();
	}

	/**
	 * Depth-first, parent before children, and it includes c itself when it matches.
	 */
	static <T> List<T> awt(Component c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents())
				found.addAll(awt(child, type));
		}
		return found;
	}

	static <T extends Control> List<T> swt(Control c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren())
				found.addAll(swt(child, type));
		}
		return found;
	}

	/** The button of the text in the SWT window */
	static Button button(Composite parent, String text) {
		// The first match; Optional.get throws when no button has the text.
		return ui(() -> swt(parent, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get());
	}

	/** The SWT shell of the title, once it is open */
	static Shell shell(String title) throws InterruptedException {
		AtomicReference<Shell> shell = new AtomicReference<Shell>();
		waitFor("the window " + title, TIMEOUT, () -> ui(() -> {
			for (Shell s : Display.getCurrent().getShells()) {
				// If several visible shells share the title, the last one found wins.
				if (title.equals(s.getText()) && s.isVisible())
					shell.set(s);
			}
			return shell.get() != null;
		}));
		return shell.get();
	}

	/** Clicks a widget of the UI thread as a user does (check buttons change state first); asynchronous, as it may open a modal dialog */
	static void click(org.eclipse.swt.widgets.Widget widget) {
		Display.getDefault().asyncExec(() -> {
			// A notified Selection does not toggle a check button as a real click does, so its
			// state is flipped first.
			if (widget instanceof Button && (widget.getStyle() & SWT.CHECK) != 0)
				((Button) widget).setSelection(!((Button) widget).getSelection());
			widget.notifyListeners(SWT.Selection, new Event());
		});
	}

	/**
	 * Clicks a button of the native (GTK) message box that shows up, found with xdotool: at the fraction of its
	 * width (the button row is at its bottom), as a user's click.
	 */
	static void clickMessageBox(double fraction) throws Exception {
		AtomicReference<int[]> box = new AtomicReference<int[]>();
		waitFor("a message box", TIMEOUT, () -> {
			// The pattern ^$ matches visible windows whose name is empty.
			for (String id : xdotool("search", "--onlyvisible", "--name", "^$").split("\n")) {
				int[] g = new int[4];
				for (String line : xdotool("getwindowgeometry", "--shell", id).split("\n")) {
					String[] kv = line.split("=");
					// Lines such as "WIDTH=300" fill g as X, Y, WIDTH, HEIGHT; other lines are
					// skipped.
					int i = List.of("X", "Y", "WIDTH", "HEIGHT").indexOf(kv[0]);
					if (i >= 0)
						g[i] = Integer.parseInt(kv[1]);
				}
				// Windows 1 pixel wide or high, and windows 400 or more high, are skipped. The
				// last box that passes wins.
				if (g[2] > 1 && g[3] > 1 && g[3] < 400)
					box.set(g);
			}
			return box.get() != null;
		});
		int[] g = box.get();
		// Example: a box at X=100, Y=200, 300 wide and 120 high, with fraction 0.5, gets its click
		// at (250, 302), 18 pixels above its bottom edge.
		xdotool("mousemove", "" + (g[0] + (int) (g[2] * fraction)), "" + (g[1] + g[3] - 18), "click", "1");
		Thread.sleep(500);
	}

	static String xdotool(String... args) {
		List<String> command = new ArrayList<String>(List.of("xdotool"));
		command.addAll(List.of(args));
		try {
			// stderr is merged and the output is read before waitFor, so a full pipe cannot stall
			// the process.
			Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes()).trim();
			p.waitFor();
			return out;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Text of the newest "UC Console" */
	static String console() {
		return ui(() -> {
			// Empty when there is no "UC Console". With several of them, the last in the manager's
			// list wins.
			String text = "";
			for (IConsole c : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
				if (c.getName().equals("UC Console"))
					text = ((MessageConsole) c).getDocument().get();
			}
			return text;
		});
	}

	static void waitForConsole(String text) throws InterruptedException {
		waitFor("\"" + text + "\" on the UC Console", TIMEOUT, () -> console().contains(text));
	}
}
