/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): one logger per class. Every
 * message goes to standard error, to the log dialog, and to each handler added at or below its
 * level.
 */
package cytoscape.logger;

import cytoscape.dialogs.logger.LoggerDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CyLogger {
	private static final Map<Class<?>, CyLogger> loggers = new HashMap<Class<?>, CyLogger>();
	private final Map<CyLogHandler, LogLevel> handlers = new LinkedHashMap<CyLogHandler, LogLevel>();
	private final String name;

	private CyLogger(String name) {
		this.name = name;
	}

	public static synchronized CyLogger getLogger(Class<?> clazz) {
		if (!loggers.containsKey(clazz)) {
			loggers.put(clazz, new CyLogger(clazz.getName()));
		}
		return loggers.get(clazz);
	}

	public synchronized void addLogHandler(CyLogHandler handler, LogLevel level) {
		handlers.put(handler, level);
	}

	public void warn(String message) {
		log(LogLevel.LOG_WARN, message);
	}

	public void error(String message) {
		log(LogLevel.LOG_ERROR, message);
	}

	public void error(String message, Throwable cause) {
		log(LogLevel.LOG_ERROR, message + " " + cause);
	}

	private synchronized void log(LogLevel level, String message) {
		System.err.println(level + " [" + name + "] " + message);
		LoggerDialog.log(level, message);
		for (Map.Entry<CyLogHandler, LogLevel> handler : handlers.entrySet()) {
			if (handler.getValue().compareTo(level) <= 0) {
				handler.getKey().handleLog(level, message);
			}
		}
	}
}
