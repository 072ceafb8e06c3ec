/*
 * Singleton log handler that keeps no messages, only one flag per level saying whether anything
 * was logged since it was last asked, so callers can decide whether to show the logger dialog.
 * Each query also counts every more severe level and clears the flags it covers, so a new batch of
 * messages gets a true answer only once.
 */
package nl.obvodex.brs.alttableimport;

import cytoscape.logger.CyLogHandler;
import cytoscape.logger.LogLevel;

public class QueryableLogHandler implements CyLogHandler {
	/**
	 * One shared instance, so flags set through any logger it is attached to are visible to every
	 * caller.
	 */
	private final static QueryableLogHandler LOG_HANDLER = new QueryableLogHandler();

	public static QueryableLogHandler getLogHandler() {
		return LOG_HANDLER;
	}

	private QueryableLogHandler() {
	}

	/**
	 * Volatile because handleLog is not synchronized and may run on another thread than the
	 * queries.
	 */
	private volatile boolean debugUnseen = false;
	private volatile boolean infoUnseen = false;
	private volatile boolean warnUnseen = false;
	private volatile boolean errorUnseen = false;

	@Override
	public void handleLog(LogLevel level, String logMessage) {
		// Falls through so that each level also marks all lower levels as unseen
		switch (level) {
		case LOG_FATAL:
		case LOG_ERROR:
			errorUnseen = true;
		case LOG_WARN:
			warnUnseen = true;
		case LOG_INFO:
			infoUnseen = true;
		case LOG_DEBUG:
			debugUnseen = true;
		}

	}

	public synchronized boolean anyUnseenDebug() {
		boolean state = anyUnseenInfo() || debugUnseen;
		debugUnseen = false;
		return state;
	}

	public synchronized boolean anyUnseenInfo() {
		boolean state = anyUnseenWarnings() || infoUnseen;
		infoUnseen = false;
		return state;
	}

	/**
	 * Calls anyUnseenError first, so both the error and warning flags are cleared. Example: after
	 * one error, this returns true and a following anyUnseenError returns false.
	 */
	public synchronized boolean anyUnseenWarnings() {
		boolean state = anyUnseenError() || warnUnseen;
		warnUnseen = false;
		return state;
	}

	public synchronized boolean anyUnseenError() {
		boolean state = errorUnseen;
		errorUnseen = false;
		return state;
	}
}
