/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): receives the messages of a
 * logger.
 */
package cytoscape.logger;

public interface CyLogHandler {
	void handleLog(LogLevel level, String logMessage);
}
