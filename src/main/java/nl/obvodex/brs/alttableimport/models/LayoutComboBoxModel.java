/*
 * Fills a combo-box model with every layout registered with Cytoscape, sorted, and starts with the
 * default layout selected; the getters only narrow the element type.
 */
package nl.obvodex.brs.alttableimport.models;

import cytoscape.layout.CyLayoutAlgorithm;
import cytoscape.layout.CyLayouts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class LayoutComboBoxModel extends DefaultComboBoxModel {
	LayoutComboBoxModel() {
		List<CyLayoutAlgorithm> layouts = new ArrayList<CyLayoutAlgorithm>(CyLayouts.getAllLayouts());
			// Sorting by toString keeps the list in the order of the text a combo box shows by
			// default for each layout.
			Collections.sort(layouts, new Comparator<CyLayoutAlgorithm>() {
				public int compare(CyLayoutAlgorithm o1, CyLayoutAlgorithm o2) {
					return o1.toString().compareTo(o2.toString());
				}
			});
			for (CyLayoutAlgorithm layout : layouts) {
				addElement(layout);
			}
			setSelectedItem(CyLayouts.getDefaultLayout());
	}
	
	@Override
	public CyLayoutAlgorithm getElementAt(int index) {
		return (CyLayoutAlgorithm) super.getElementAt(index);
	}

	@Override
	public CyLayoutAlgorithm getSelectedItem() {
		return (CyLayoutAlgorithm) super.getSelectedItem();
	}
}
