/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): the one dialog that lists every
 * message logged in this session.
 */
package cytoscape.dialogs.logger;

import cytoscape.logger.LogLevel;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class LoggerDialog extends JDialog {
	private static final DefaultListModel<String> messages = new DefaultListModel<String>();
	private static LoggerDialog loggerDialog;

	private LoggerDialog() {
		setTitle("Log");
		add(new JScrollPane(new JList<String>(messages)));
		setSize(600, 300);
	}

	public static synchronized LoggerDialog getLoggerDialog() {
		if (loggerDialog == null) {
			loggerDialog = new LoggerDialog();
		}
		return loggerDialog;
	}

	/**
	 * Called by every logger; the message is listed on the Swing event thread.
	 */
	public static void log(final LogLevel level, final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messages.addElement(level + ": " + message);
			}
		});
	}
}
