/*
 * Builds a white panel headed Association Conditions that shows a link table for a Composite and
 * two Entity2 items, built by LinkTableBuilder with the given anchor and controller. It also loads
 * add and remove image labels, which are not laid out here but shown as popups by
 * TableMouseMotionHandler beside the scroll pane. Mouse motion over the panel, the scroll pane or
 * the table hides popups through MouseMotionRepaintListener. The handlers read the package-private
 * fields directly.
 */
package view.aggregation.ui;

import com.l2fprod.gui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.ReportHolder;
import app.model.Composite;
import app.model.Entity2;
import app2.EditController;
import view.a.a.ComponentPanel;
import view.table.LinkTableBuilder;

public final class AssociationPanel extends JPanel {
	public AssociationPanel(ReportHolder reportholder, EditController reportcontroller, ComponentPanel componentpanel,
			Composite aggregation, Entity2 item, Entity2 item1) {
		// addEnabled starts true so that TableMouseMotionHandler calls hidePopups2 once, on the
		// first move over the table, and then clears it.
		addEnabled = true;
		motionRepainter = new MouseMotionRepaintListener(this);
		model = aggregation;
		attributeSet = item;
		attributeSetView = item1;
		controller = reportcontroller;
		anchor = componentpanel;
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
		table = LinkTableBuilder.buildTable(aggregation, item, item1, 20, anchor, reportcontroller);
		table.setBorder(new LineBorder(Color.BLUE));
		// Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so a change in table width is shared among all
		// columns.
		table.setAutoResizeMode(4);
		table.setBackground(Color.WHITE);
		JScrollPane jscrollpane;
		(jscrollpane = new JScrollPane(table)).setBackground(Color.WHITE);
		jscrollpane.addMouseMotionListener(motionRepainter);
		// The scroll pane is kept so TableMouseMotionHandler can compare its height with the
		// table's and anchor the popups to it.
		scrollPane = jscrollpane;
		addMouseMotionListener(motionRepainter);
		table.addMouseMotionListener(motionRepainter);
		// The table carries two motion listeners: one hides popups and the other shows the add and
		// remove labels.
		table.addMouseMotionListener(new TableMouseMotionHandler(this));
		try {
			// The image path is relative to the working directory; a failed read only prints the
			// stack trace and leaves the image field without a value.
			addImage = ImageIO.read(new File("resources/add_compare.jpg"));
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}
		addLabel = new JLabel(new ImageIcon(addImage));
		addLabel.setToolTipText("Add Link");
		addLabel.setBorder(new LineBorder(Color.BLUE));
		// The add label uses GroupByClickHandler and the remove label uses GroupByMouseHandler for
		// its clicks.
		addLabel.addMouseListener(new GroupByClickHandler(this));
		try {
			removeImage = ImageIO.read(new File("resources/remove_compare.jpg"));
		} catch (IOException ioexception1) {
			ioexception1.printStackTrace();
		}
		removeLabel = new JLabel(new ImageIcon(removeImage));
		removeLabel.setToolTipText("Remove Link");
		removeLabel.setBorder(new LineBorder(Color.BLUE));
		removeLabel.addMouseListener(new GroupByMouseHandler(this));
		add(new JLabel("Association Conditions"), BorderLayout.NORTH);
		// With no constraint, BorderLayout puts the scroll pane in the center region, below the
		// heading.
		add(jscrollpane);
	}

	public final Entity2 getAttributeSet() {
		return attributeSet;
	}

	public final EditController getController() {
		return controller;
	}

	private EditController controller;
	JTable table;
	Composite model;
	private Entity2 attributeSet;
	Entity2 attributeSetView;
	ComponentPanel anchor;
	BufferedImage addImage;
	BufferedImage removeImage;
	JLabel addLabel;
	JLabel removeLabel;
	boolean addEnabled;
	private MouseMotionRepaintListener motionRepainter;
	JScrollPane scrollPane;
}
