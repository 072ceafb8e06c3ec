/*
 * Checks that a level query on the shared QueryableLogHandler reports unseen messages at that
 * level or above, and marks that level and the higher ones seen.
 */
package nl.obvodex.brs.alttableimport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cytoscape.logger.LogLevel;

import org.junit.Test;

public class QueryableLogHandlerTest {
	private final QueryableLogHandler handler = QueryableLogHandler.getLogHandler();

	@Test
	public void eachQueryAlsoConsumesTheHigherLevels() {
		handler.handleLog(LogLevel.LOG_ERROR, "help set not registered");
		assertTrue(handler.anyUnseenWarnings());
		// The warnings query already consumed the error.
		assertFalse(handler.anyUnseenError());
		// The levels below stay unseen until they are asked for.
		assertTrue(handler.anyUnseenInfo());

		handler.handleLog(LogLevel.LOG_FATAL, "fatal");
		// Debug is the lowest level, so it sees the fatal message and consumes every level.
		assertTrue(handler.anyUnseenDebug());
		assertFalse(handler.anyUnseenInfo());
		assertFalse(handler.anyUnseenWarnings());
		assertFalse(handler.anyUnseenError());
	}
}
