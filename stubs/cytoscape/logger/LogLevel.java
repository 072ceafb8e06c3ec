/*
 * Stand-in for the Cytoscape 2.x host desktop (not the real host): log levels, lowest first.
 */
package cytoscape.logger;

public enum LogLevel {
	LOG_DEBUG, LOG_INFO, LOG_WARN, LOG_ERROR, LOG_FATAL
}
