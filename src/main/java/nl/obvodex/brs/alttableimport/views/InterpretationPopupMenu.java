/*
 * Builds a popup for one table column with an "Interpret as" submenu offering String, Integer,
 * Double and Boolean. Each choice is a radio item in one shared ButtonGroup. An item starts
 * selected when the settings' interpretation for the column is its class. Choosing it stores that
 * class for the column.
 */
package nl.obvodex.brs.alttableimport.views;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

public class InterpretationPopupMenu extends JPopupMenu {

    final ParsingTableModel tableModel;
    final int columnIndex;
    /**
     * Initialized before the constructor body runs, so each item can join it while being built;
     * the group keeps at most one item selected.
     */
    ButtonGroup interpretationGroup = new ButtonGroup();

    private final InterpretationMenuItem stringRB;
    private final InterpretationMenuItem intRB;
    private final InterpretationMenuItem doubleRB;
    private final InterpretationMenuItem booleanRB;

    InterpretationPopupMenu(
            ParsingTableModel tableModel, int columnIndex) {

        super("Interpret as");

        // Set before the items are created, because each item's constructor reads both to decide
        // its initial selection.
        this.tableModel = tableModel;
        this.columnIndex = columnIndex;

        stringRB = new InterpretationMenuItem(String.class);
        intRB = new InterpretationMenuItem(Integer.class);
        doubleRB = new InterpretationMenuItem(Double.class);
        booleanRB = new InterpretationMenuItem(Boolean.class);

        JMenu interpretAsMenu = new JMenu("Interpret as");
        interpretAsMenu.add(stringRB);
        interpretAsMenu.add(intRB);
        interpretAsMenu.add(doubleRB);

        interpretAsMenu.add(booleanRB);
        add(interpretAsMenu);
    }

    class InterpretationMenuItem
            extends JRadioButtonMenuItem
            implements ActionListener {

        private final Class<?> clazz;

        public InterpretationMenuItem(Class<?> clazz) {
            super(clazz.getSimpleName());
            this.clazz = clazz;
            interpretationGroup.add(this);
            addActionListener(this);
            // Class objects are compared by identity, so if the settings return null or any other
            // class, no item starts selected.
            this.setSelected(
                    tableModel.getSettings().getInterpretation(columnIndex) == clazz);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            tableModel.getSettings().addInterpretation(columnIndex, clazz);
        }
    }
}
