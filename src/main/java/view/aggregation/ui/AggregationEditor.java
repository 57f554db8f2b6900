/*
 * Builds and wires the edit form for one Aggregate. setLabel reads the aggregate from the
 * inherited entity, creates the function combo, the lower and upper guard fields, an aggregate-by
 * combo and a group-by list, and lays them out beside the inherited initLayout() component. The
 * helper models, renderers and listeners receive this editor and read aggregation,
 * aggregateByCombo and groupByList directly. User edits leave through those listeners, and
 * onNotify brings model changes back. The widgets are created in setLabel, not in the constructor.
 */
package view.aggregation.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.dnd.DropTarget;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.ReportHolder;
import app.model.Aggregate;
import app2.EditController;
import app.model2.NodesEdit;
import view.a.a.ComponentPanel;

public final class AggregationEditor extends ComparePanel {
   private JLabel typeLabel;
   private JComboBox typeCombo;
   private JLabel upperGuardLabel;
   private JLabel lowerGuardLabel;
   private JTextField upperGuardField;
   private JTextField lowerGuardField;
   private JLabel aggregateByLabel;
   JComboBox aggregateByCombo;
   private JLabel groupByLabel;
   JList groupByList;
   private JScrollPane groupByScroll;
   /**
    * Set from getEntity() at the top of setLabel, and package-private so GroupByListModel and the
    * popup actions reach the aggregate through this editor.
    */
   Aggregate aggregation;

   public AggregationEditor(ReportHolder holder, EditController controller, ComponentPanel panel, Aggregate aggregate) {
      super(holder, controller, panel, aggregate);
   }

   @Override
   public final void setLabel(String label) {
      // Assigned first because the group-by list's preferred size, taken a few steps below, asks
      // GroupByListModel for its size, and that reads aggregation.
      this.aggregation = (Aggregate)super.getEntity();
      super.setLabel(label);
      Box content = Box.createVerticalBox();
      this.typeLabel = new JLabel("Aggregation Type");
      // The entries follow function codes in the order 1, 3, 2, 5, 4, so a combo index is not a
      // function code, and the selection below matches by name instead.
      this.typeCombo = new JComboBox(new String[]{Aggregate.functionName(1), Aggregate.functionName(3), Aggregate.functionName(2), Aggregate.functionName(5), Aggregate.functionName(4)});
      // Codes 1 to 5 select their own name; any other code leaves the combo on its first entry,
      // functionName(1), which JComboBox selects by default.
      switch(this.aggregation.getFunction()) {
      case 1:
         this.typeCombo.setSelectedItem(Aggregate.functionName(1));
         break;
      case 2:
         this.typeCombo.setSelectedItem(Aggregate.functionName(2));
         break;
      case 3:
         this.typeCombo.setSelectedItem(Aggregate.functionName(3));
         break;
      case 4:
         this.typeCombo.setSelectedItem(Aggregate.functionName(4));
         break;
      case 5:
         this.typeCombo.setSelectedItem(Aggregate.functionName(5));
      }

      this.upperGuardLabel = new JLabel("Upper Guard");
      this.lowerGuardLabel = new JLabel("Lower Guard");
      this.upperGuardField = new JTextField();
      this.lowerGuardField = new JTextField();
      this.upperGuardField.setText(this.aggregation.guardText(this.aggregation.getUpperGuard()));
      this.lowerGuardField.setText(this.aggregation.guardText(this.aggregation.getLowerGuard()));
      this.groupByLabel = new JLabel("Group By");
      this.groupByList = new JList(new GroupByListModel(this));
      this.groupByList.setCellRenderer(new AttributeCellRenderer(this));
      // Widens the list to four times its preferred width and keeps its height, so a preferred
      // width of 40 becomes 160.
      this.groupByList.setPreferredSize(new Dimension((int)this.groupByList.getPreferredSize().getWidth() << 2, (int)this.groupByList.getPreferredSize().getHeight()));
      this.groupByScroll = new JScrollPane(this.groupByList);
      this.aggregateByLabel = new JLabel("Aggregate By");
      this.aggregateByCombo = new JComboBox(new ComboModelAdapter(this));
      this.aggregateByCombo.setRenderer(new NameCellRenderer(this));
      // The inherited components are replaced by this editor's own layout
      this.remove(this.initLayout());
      this.remove(this.getTable());
      content.add(Box.createVerticalStrut(5));
      Box labelBox;
      (labelBox = Box.createHorizontalBox()).add(this.typeLabel);
      labelBox.add(Box.createHorizontalStrut(5));
      labelBox.add(this.typeCombo);
      content.add(labelBox);
      content.add(Box.createVerticalStrut(5));
      Box fieldBox;
      (fieldBox = Box.createHorizontalBox()).add(this.lowerGuardLabel);
      fieldBox.add(Box.createHorizontalStrut(5));
      fieldBox.add(this.lowerGuardField);
      fieldBox.add(Box.createHorizontalStrut(5));
      fieldBox.add(this.upperGuardLabel);
      fieldBox.add(Box.createHorizontalStrut(5));
      fieldBox.add(this.upperGuardField);
      content.add(fieldBox);
      content.add(Box.createVerticalStrut(5));
      Box rowBox;
      (rowBox = Box.createHorizontalBox()).add(this.aggregateByLabel);
      rowBox.add(Box.createHorizontalStrut(5));
      rowBox.add(this.aggregateByCombo);
      content.add(rowBox);
      content.add(Box.createVerticalStrut(5));
      rowBox = Box.createHorizontalBox();
      (labelBox = Box.createVerticalBox()).add(this.groupByLabel);
      labelBox.add(Box.createVerticalStrut(5));
      labelBox.add(this.groupByScroll);
      (fieldBox = Box.createVerticalBox()).add(new JScrollPane(this.initLayout()));
      rowBox.add(labelBox);
      rowBox.add(fieldBox);
      content.add(rowBox);
      this.initLayout().setBackground(Color.WHITE);
      this.add(content);
      // Attached only after the initial setSelectedItem, so filling in the form does not reach
      // AggregationTypeListener.
      this.typeCombo.addItemListener(new AggregationTypeListener(this));
      this.initLayout().setDragEnabled(true);
      this.initLayout().addMouseListener(new SelectionMouseListener(this));
      // A DropTarget registers itself on its component when it is constructed, so these objects
      // need not be kept; drops on the list go to AttributeDropTarget and drops on the combo go to
      // SelectionDropTarget.
      new DropTarget(this.groupByList, new AttributeDropTarget(this));
      new DropTarget(this.aggregateByCombo, new SelectionDropTarget(this));
      this.groupByList.addMouseListener(new ListPopupListener(this));
      this.lowerGuardField.addFocusListener(new SecondValueFocusListener(this));
      this.upperGuardField.addFocusListener(new ValueFocusListener(this));
      EnterFocusListener enterListener = new EnterFocusListener(this);
      this.lowerGuardField.addKeyListener(enterListener);
      this.upperGuardField.addKeyListener(enterListener);
   }

   @Override
   public final void onNotify(Object event) {
      super.onNotify(event);
      if (event instanceof NodesEdit) {
         NodesEdit edit;
         if ((edit = (NodesEdit)event).getItems().contains(this.aggregation)) {
            // Reselects by name from the current function code; JComboBox fires item events only
            // when the selection changes, so an unchanged name does not trigger
            // AggregationTypeListener.
            this.typeCombo.setSelectedItem(Aggregate.functionName(this.aggregation.getFunction()));
            // updateUI makes the views query their models again; the group-by model keeps no data
            // listeners, so this is how it shows changed items.
            this.aggregateByCombo.updateUI();
            this.groupByList.updateUI();
         }
      }

   }
}
