/*
 * Shows an Entity2 as a panel with a list of its items. When the entity has items, a link table
 * built for the entity's parent sits below the list. Add and remove image labels are shown as
 * popups straddling the panel's lower corners. setLabel builds these components and rebuilds them
 * on every call. onNotify refreshes the list when a NodesEdit arrives, and the two static helpers
 * compute where the popups go.
 */
package view.aggregation.ui;

import com.l2fprod.gui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.ReportHolder;
import app.model.Entity2;
import app2.EditController;
import app.model2.NodesEdit;
import view.ViewComponent;
import view.a.a.ComponentPanel;
import view.association.base.EntityPanel;
import view.table.LinkTableBuilder;

public class ComparePanel extends EntityPanel implements ViewComponent {
    public ComparePanel(ReportHolder reportholder, EditController reportcontroller, ComponentPanel componentpanel, Entity2 entity2) {
        addEnabled = true;
        anchor = componentpanel;
        setOwner(reportholder);
        setSettings(reportcontroller);
        setEntity(entity2);
    }

    @Override
    public void setLabel(String s) {
        // Each call builds new list, scroll pane, table and label components and adds them in
        // place of the ones shown before.
        if (scrollPane != null)
            remove(scrollPane);
        if (table != null)
            remove(table);
        // The table is cleared so that an entity with no items ends up with no table, since a new
        // table is built only when items exist.
        table = null;
        super.setLabel(s);
        setHighlighted(false);
        // The list model, click handler and renderer each get this panel, through which they reach
        // the entity.
        list = new JList(new ListItemModel(this));
        list.setAutoscrolls(true);
        list.addMouseListener(new ItemClickHandler(this));
        list.setCellRenderer(new ItemRenderer(this));
        scrollPane = new JScrollPane(list);
        list.setBackground(getBackground());
        if (entity.getItems().size() > 0) {
            list.getMaximumSize().getWidth();
            list.getMaximumSize().getWidth();
            // The table links the entity with itself under its parent, using the anchor and the
            // controller set in the constructor.
            table = LinkTableBuilder.buildTable(entity.getParent(), entity, entity, 20, anchor, getSettings());
        }
        try {
            // The images are read again on each setLabel call. A failed read only prints the
            // trace.
            addImage = ImageIO.read(new File("resources/add_compare.jpg"));
        }
        catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        addLabel = new JLabel(new ImageIcon(addImage));
        addLabel.setToolTipText("Add Compare");
        addLabel.setBorder(new LineBorder(Color.BLUE));
        addLabel.addMouseListener(new LinkMouseHandler(this));
        try {
            removeImage = ImageIO.read(new File("resources/remove_compare.jpg"));
        }
        catch (IOException ioexception1) {
            ioexception1.printStackTrace();
        }
        removeLabel = new JLabel(new ImageIcon(removeImage));
        removeLabel.setToolTipText("Remove Compare");
        removeLabel.setBorder(new LineBorder(Color.BLUE));
        removeLabel.addMouseListener(new ItemMouseHandler(this));
        // The motion handler is attached only when a table was built, so an empty entity shows no
        // table-driven popups.
        if (table != null)
            table.addMouseMotionListener(new MouseMotionHandler(this));
        // The list's scroll pane fills the center, and the table, when present, sits in the south
        // region.
        add(scrollPane, BorderLayout.CENTER);
        if (table != null)
            add(table, BorderLayout.SOUTH);
    }

    public final JList initLayout() {
        return list;
    }

    public final JTable getTable() {
        return table;
    }

    public void updateUI() {
        // JPanel's constructor already calls updateUI before any field is set. The null check
        // skips that early call, and super.updateUI also runs only once setLabel has created the
        // list.
        if (list != null) {
            list.updateUI();
            super.updateUI();
        }
    }

    @Override
    public void onNotify(Object obj) {
        // Any other notification is ignored. A NodesEdit arriving before setLabel has built the
        // list would find it unset.
        if (obj instanceof NodesEdit)
            list.updateUI();
    }

    // Shows the add label as a popup straddling the panel's lower left edge
    static Point showAddLabel(ComparePanel comparepanel) {
        Point point;
        (point = new Point()).setLocation(-comparepanel.addLabel.getWidth() / 2, comparepanel.getHeight() - 3);
        comparepanel.anchor.showPopup(ComponentPanel.ID_1, point, comparepanel, comparepanel.addLabel);
        return point;
    }

    // Shows the remove label as a popup straddling the panel's lower right edge
    static Point showRemoveLabel(ComparePanel comparepanel) {
        Point point;
        (point = new Point()).setLocation(comparepanel.getWidth() - comparepanel.removeLabel.getWidth() / 2, comparepanel.getHeight() - 3);
        comparepanel.anchor.showPopup(ComponentPanel.ID_2, point, comparepanel, comparepanel.removeLabel);
        return point;
    }

    JList list;
    JTable table;
    private JScrollPane scrollPane;
    ComponentPanel anchor;
    BufferedImage addImage;
    BufferedImage removeImage;
    JLabel addLabel;
    JLabel removeLabel;
    boolean addEnabled;
}
