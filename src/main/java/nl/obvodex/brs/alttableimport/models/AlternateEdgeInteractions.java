package nl.obvodex.brs.alttableimport.models;

/**
 * By default a source-edge-target interaction is parsed.
 * In some formats all three are not available.
 * Sometimes an incremental id can be used.
 * 
 * Sometimes there is a "subject -> object" format.
 * Since we don't really have edges it is possible to leave it out.
 * Most of the time another column can be used to calculate one out of their values.
 * 
 * In some files just a list of correlated objects is available.
 * This makes no sense to model as a network (edge without nodes).
 * Most of the time this is associated with background information.
 * This is represented by a [blank]
 */
public enum AlternateEdgeInteractions {
	/**
	 * Indices are negative so they never clash with column indices, which start at 0. Declaration
	 * order matches ascending index, the order the edge combo box lists them.
	 */
	BLANK("Blank value", -3), COMPOSED("Composed from attributes", -2), INCREMENTAL("Incremental unique number", -1);
	
	private final String betterName;
	private final int index;
	AlternateEdgeInteractions(String betterName, int index) {
		this.betterName = betterName;
		this.index = index;
	}
	
	/**
	 * Returns null when no constant has this index, as for every column index of 0 or above.
	 */
	public static AlternateEdgeInteractions valueForIndex(int actualIndex) {
		for (AlternateEdgeInteractions interaction : values()) {
			if (interaction.index == actualIndex) {
				return interaction;
			}
		}
		return null;
	}

	/**
	 * Matches the display name, not the constant name. Returns null when nothing matches.
	 */
	public static AlternateEdgeInteractions valueForName(String itemName) {
		for (AlternateEdgeInteractions interaction : values()) {
			if (interaction.betterName.equals(itemName)) {
				return interaction;
			}
		}
		return null;
	}
	
	public String getBetterName() {
		return betterName;
	}
	
	public int getIndex() {
		return index;
	}
}
