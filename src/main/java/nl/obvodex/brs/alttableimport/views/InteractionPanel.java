/*
 * Builds a three-column panel that shows and edits the source, edge and target interaction
 * settings held by a ParsingTableModel. Each column has a combo box, a multi-select attribute list
 * and two UpDownButton instances bound to that list and a role name. All of these are fed from the
 * model's settings and drawn by one shared renderer. The constructor must run initComponents
 * before layoutComponents, because the layout only arranges the fields the first step creates.
 * GroupLayout then places the three columns side by side and aligns their labels, combo boxes,
 * lists and buttons in shared rows.
 */
package nl.obvodex.brs.alttableimport.views;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import nl.obvodex.brs.alttableimport.models.ParsingTableModel;

public class InteractionPanel extends JPanel {

    /**
     * Supplies the settings behind every combo box and list below; it must be assigned before
     * initComponents reads it, which the constructor does.
     */
    ParsingTableModel tableModel;

    private final JLabel sourceInteractionLabel = new JLabel("Source interaction");
    private JComboBox sourceInteractionCB;

    private final JLabel sourceAttributesLabel = new JLabel("Additional Source attributes");
    private JScrollPane sourceAttributesListPane;
    private JButton sourceAttributesAddButton;
    private JButton sourceAttributesRemoveButton;

    private final JLabel edgeInteractionLabel = new JLabel("Edge interaction");
    private JComboBox edgeInteractionCB;

    private final JLabel edgeAttributesLabel = new JLabel("Additional Edge attributes");
    private JScrollPane edgeAttributesListPane;
    private UpDownButton edgeAttributesAddButton;
    private UpDownButton edgeAttributesRemoveButton;

    private final JLabel targetInteractionLabel = new JLabel("Target interaction");
    private JComboBox targetInteractionCB;

    private final JLabel targetAttributesLabel = new JLabel("Additional target attributes");
    private JScrollPane targetAttributesListPane;
    private UpDownButton targetAttributesAddButton;
    private UpDownButton targetAttributesRemoveButton;

    /**
     * Assigns the model first because initComponents reads its settings, and builds the components
     * before laying them out because GroupLayout would otherwise be handed fields that are still
     * null.
     */
    InteractionPanel(ParsingTableModel tableModel) {

        this.tableModel = tableModel;
        this.setName("Attribute assignment");

        initComponents();
        layoutComponents();
    }

    /**
     * Builds the same set of widgets three times, for source, edge and target, differing only in
     * the settings accessor, the border tint and the role string passed to the buttons.
     */
    private void initComponents() {

        // source
        sourceInteractionCB = new JComboBox(tableModel.getSettings().getSourceInteraction());
        // A 3-pixel light red border marks the source column; edge and target get light green and
        // light blue borders, so the three roles can be told apart.
        sourceInteractionCB.setBorder(BorderFactory.createLineBorder(new Color(255, 192, 192), 3));
        JList sourceAttributesList = new JList();
        // setModel takes a ListModel, so the list displays the settings' model itself and redraws
        // whenever that model changes.
        sourceAttributesList.setModel(tableModel.getSettings().getSourceAttributes());
        // Several rows, including non-adjacent ones, can be selected at once; four visible rows
        // set the preferred height that the vertical layout later pins the scroll pane to.
        sourceAttributesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        sourceAttributesList.setVisibleRowCount(4);
        sourceAttributesListPane = new JScrollPane(sourceAttributesList);
        // Both buttons get the same list and role name and differ only in the final boolean, true
        // for the field named Add and false for the one named Remove.
        sourceAttributesAddButton = new UpDownButton(tableModel, sourceAttributesList, "Source", true);
        sourceAttributesRemoveButton = new UpDownButton(tableModel, sourceAttributesList, "Source", false);

        // edge
        edgeInteractionCB = new JComboBox(tableModel.getSettings().getEdgeInteraction());
        edgeInteractionCB.setBorder(BorderFactory.createLineBorder(new Color(192, 255, 192), 3));
        JList edgeAttributesList = new JList();
        edgeAttributesList.setModel(tableModel.getSettings().getEdgeAttributes());
        edgeAttributesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        edgeAttributesList.setVisibleRowCount(4);
        edgeAttributesListPane = new JScrollPane(edgeAttributesList);
        edgeAttributesAddButton = new UpDownButton(tableModel, edgeAttributesList, "Edge", true);
        edgeAttributesRemoveButton = new UpDownButton(tableModel, edgeAttributesList, "Edge", false);

        // target
        targetInteractionCB = new JComboBox(tableModel.getSettings().getTargetInteraction());
        targetInteractionCB.setBorder(BorderFactory.createLineBorder(new Color(192, 192, 255), 3));
        JList targetAttributesList = new JList();
        targetAttributesList.setModel(tableModel.getSettings().getTargetAttributes());
        targetAttributesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        targetAttributesList.setVisibleRowCount(4);
        targetAttributesListPane = new JScrollPane(targetAttributesList);
        targetAttributesAddButton = new UpDownButton(tableModel, targetAttributesList, "Target", true);
        targetAttributesRemoveButton = new UpDownButton(tableModel, targetAttributesList, "Target", false);

        // One renderer instance draws the cells of all six components; Swing renderers paint one
        // cell at a time, so sharing works as long as the renderer keeps no per-component state.
        ListCellRenderer columnNameFromIndexRenderer =
                new ColumnNameForIndexRenderer(tableModel);
        sourceInteractionCB.setRenderer(columnNameFromIndexRenderer);
        sourceAttributesList.setCellRenderer(columnNameFromIndexRenderer);
        edgeInteractionCB.setRenderer(columnNameFromIndexRenderer);
        edgeAttributesList.setCellRenderer(columnNameFromIndexRenderer);
        targetInteractionCB.setRenderer(columnNameFromIndexRenderer);
        targetAttributesList.setCellRenderer(columnNameFromIndexRenderer);
    }

    /**
     * Every component must appear in both the horizontal and the vertical group; GroupLayout
     * throws an IllegalStateException at layout time for a child placed in only one.
     */
    private void layoutComponents() {

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        GroupLayout.ParallelGroup horizontalSourceGroup = layout.createParallelGroup();
        horizontalSourceGroup.addComponent(sourceInteractionLabel);
        // A minimum of 250 keeps each column at least that wide, and a maximum of Short.MAX_VALUE
        // lets the combo box, and so its column, take up extra horizontal space.
        horizontalSourceGroup.addComponent(sourceInteractionCB, 250,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        horizontalSourceGroup.addComponent(sourceAttributesLabel);
        horizontalSourceGroup.addComponent(sourceAttributesListPane);

        horizontalSourceGroup.addGroup(layout.createSequentialGroup()
                .addComponent(sourceAttributesAddButton)
                .addComponent(sourceAttributesRemoveButton));

        GroupLayout.ParallelGroup horizontalEdgeGroup = layout.createParallelGroup();
        horizontalEdgeGroup.addComponent(edgeInteractionLabel);
        horizontalEdgeGroup.addComponent(edgeInteractionCB, 250,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        horizontalEdgeGroup.addComponent(edgeAttributesLabel);
        horizontalEdgeGroup.addComponent(edgeAttributesListPane);

        horizontalEdgeGroup.addGroup(layout.createSequentialGroup()
                .addComponent(edgeAttributesAddButton)
                .addComponent(edgeAttributesRemoveButton));

        GroupLayout.ParallelGroup horizontalTargetGroup = layout.createParallelGroup();
        horizontalTargetGroup.addComponent(targetInteractionLabel);
        horizontalTargetGroup.addComponent(targetInteractionCB, 250,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        horizontalTargetGroup.addComponent(targetAttributesLabel);
        horizontalTargetGroup.addComponent(targetAttributesListPane);

        horizontalTargetGroup.addGroup(layout.createSequentialGroup()
                .addComponent(targetAttributesAddButton)
                .addComponent(targetAttributesRemoveButton));

        // Source, edge and target columns sit left to right, separated by the look and feel's gap
        // for unrelated components.
        GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
        horizontalGroup.addGroup(horizontalSourceGroup);
        horizontalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        horizontalGroup.addGroup(horizontalEdgeGroup);
        horizontalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
        horizontalGroup.addGroup(horizontalTargetGroup);

        layout.setHorizontalGroup(horizontalGroup);

        // Vertical Dimension

        GroupLayout.ParallelGroup verticalInteractionLabelGroup = layout.createParallelGroup();
        // Each vertical parallel group holds the matching widget from all three columns, which
        // puts the source, edge and target versions of it on one row.
        verticalInteractionLabelGroup.addComponent(sourceInteractionLabel);
        verticalInteractionLabelGroup.addComponent(edgeInteractionLabel);
        verticalInteractionLabelGroup.addComponent(targetInteractionLabel);

        GroupLayout.ParallelGroup verticalInteractionComboBoxGroup = layout.createParallelGroup();
        // The minimum is 30 and the preferred and maximum are the combo box's own preferred
        // height, so it does not stretch when the panel grows taller.
        verticalInteractionComboBoxGroup.addComponent(sourceInteractionCB,
                30, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        verticalInteractionComboBoxGroup.addComponent(edgeInteractionCB,
                30, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        verticalInteractionComboBoxGroup.addComponent(targetInteractionCB,
                30, GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);

        GroupLayout.ParallelGroup verticalAttributeLabelGroup = layout.createParallelGroup();
        verticalAttributeLabelGroup.addComponent(sourceAttributesLabel);
        verticalAttributeLabelGroup.addComponent(edgeAttributesLabel);
        verticalAttributeLabelGroup.addComponent(targetAttributesLabel);

        GroupLayout.ParallelGroup verticalAttributeListGroup = layout.createParallelGroup();
        // Pinning all three sizes to the preferred height keeps each scroll pane at the four-row
        // height set in initComponents.
        verticalAttributeListGroup.addComponent(sourceAttributesListPane,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        verticalAttributeListGroup.addComponent(edgeAttributesListPane,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);
        verticalAttributeListGroup.addComponent(targetAttributesListPane,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE,
                GroupLayout.PREFERRED_SIZE);

        // All six buttons share one row; horizontally each pair sits side by side under its own
        // list.
        GroupLayout.ParallelGroup verticalAttributeButtonsGroup = layout.createParallelGroup();
        verticalAttributeButtonsGroup.addComponent(sourceAttributesAddButton);
        verticalAttributeButtonsGroup.addComponent(sourceAttributesRemoveButton);
        verticalAttributeButtonsGroup.addComponent(edgeAttributesAddButton);
        verticalAttributeButtonsGroup.addComponent(edgeAttributesRemoveButton);
        verticalAttributeButtonsGroup.addComponent(targetAttributesAddButton);
        verticalAttributeButtonsGroup.addComponent(targetAttributesRemoveButton);

        // Rows stack top to bottom as interaction labels, combo boxes, attribute labels, lists and
        // buttons, with the related-component gap between them.
        GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
        verticalGroup.addGroup(verticalInteractionLabelGroup).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addGroup(verticalInteractionComboBoxGroup).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addGroup(verticalAttributeLabelGroup).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addGroup(verticalAttributeListGroup).
                addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        verticalGroup.addGroup(verticalAttributeButtonsGroup);

        layout.setVerticalGroup(verticalGroup);
    }
}
