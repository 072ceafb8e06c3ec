package nl.obvodex.brs.alttableimport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Helpers for the tests: small table files, the Swing event thread, and finding components the way
 * a user sees them.
 */
public class TestSupport {

	public static File table(String name, String... lines) throws IOException {
		// Each file gets its own new temporary folder, so tests can reuse a name and the file's
		// name can become the network's title.
		File file = new File(Files.createTempDirectory("table").toFile(), name);
		Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		return file;
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		// invokeAndWait would wrap a failure in InvocationTargetException; catching it inside lets
		// onEdt rethrow the task's own exception.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	public static void runOnEdt(Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/**
	 * Runs on the event thread without waiting, for actions that open a modal dialog.
	 */
	public static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	/**
	 * Every component of the type in the container or below it.
	 */
	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The root itself is included, so it can match its own type.
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}

	/**
	 * The first component of the type, in the container or below it, whose text (or, for a button
	 * without text, tool tip) is the given one, or any of the type when text is null.
	 */
	public static <T extends Component> T find(Component root, Class<T> type, String text) {
		for (T component : all(root, type)) {
			if (text == null || text.equals(textOf(component))) return component;
		}
		return null;
	}

	private static String textOf(Component component) {
		// A button with only an icon is matched by its tool tip instead.
		if (component instanceof AbstractButton && !((AbstractButton) component).getText().isEmpty()) {
			return ((AbstractButton) component).getText();
		}
		return component instanceof JComponent ? ((JComponent) component).getToolTipText() : null;
	}

	public static JButton button(Component root, String text) {
		return find(root, JButton.class, text);
	}

	/**
	 * Waits up to ten seconds for a showing component of the type in any window.
	 */
	public static <T extends Component> T waitForShowing(Class<T> type) throws Exception {
		// A hundred tries, 100 ms apart, make the ten seconds.
		for (int tries = 0; tries < 100; tries++) {
			T found = onEdt(() -> {
				for (Window window : Window.getWindows()) {
					// Both the window and the component must be showing, because hidden windows
					// stay in getWindows.
					T candidate = window.isShowing() ? find(window, type, null) : null;
					if (candidate != null && candidate.isShowing()) return candidate;
				}
				return null;
			});
			if (found != null) return found;
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " showing");
	}

	/**
	 * Closes the window of a modal dialog's component, which lets the call that opened it return.
	 */
	public static void close(Component component) throws Exception {
		runOnEdt(() -> SwingUtilities.getWindowAncestor(component).dispose());
	}
}
