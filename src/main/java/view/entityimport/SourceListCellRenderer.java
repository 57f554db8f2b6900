package view.entityimport;

import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.SimpleEntity;
import app.state.ChangeStatus;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Callback renderer for displaying of internal ontology entities associated to
 * external source ontology and currently removed or added as a replacement.
 * Color style of the rule name is evaluated according to investigated state.
 */
@SuppressWarnings("serial")
final class SourceListCellRenderer extends JLabel implements ListCellRenderer {
	/** List of change statuses of the entities. */
	private List entities;
	/** Instance of the Import dialog which externally associated. */
	private EntityImportDialog controller;
	/**
	 * Overloaded constructor initializing the renderer for Internal Ontology
	 * Entities list component.
	 * 
	 * @param referenceValue
	 *            the import dialog instance
	 * @param listValue
	 *            list of entities associated to status changes
	 */
	public SourceListCellRenderer(final EntityImportDialog referenceValue,
			List listValue) {
		super();
		controller = referenceValue;
		entities = listValue;
		// A JLabel is not opaque by default, so without this the background colours below would
		// not paint.
		setOpaque(true);
	}

	/**
	 * Returns JLabel displaying the entity name and its state.
	 * 
	 * @param list
	 *            instance of the list component displayings rules
	 * @param value
	 *            rule
	 * @param index
	 *            Index of the instance
	 * @param isSelected
	 *            Instance seems to be selected in the list
	 * @param cellHasFocus
	 *            Instance has focus required
	 * @return The Jlabel for display of the particular entitity - SimpleEntity
	 */
	@Override
	public final Component getListCellRendererComponent(final JList list,
			final Object value, final int index, final boolean isSelected,
			final boolean cellHasFocus) {

		SimpleEntity rule = (SimpleEntity) value;
		this.setText(rule.getName());
		// Assign the appropriate background color
		if (isSelected) {
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		} else {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		boolean isSelectedRule = false;
		ChangeStatus status = null;

		// Stops at the first status whose rule has the same items; status then holds that match.
		Iterator iter = entities.listIterator();
		while (iter.hasNext() && !isSelectedRule) {
			status = (ChangeStatus) iter.next();
			if (status.getRule().hasSameItems(value)) {
				isSelectedRule = true;
			}
		}

		// The status text is shown only for entities that are not a replacement, substituted or
		// deleted.
		if ((isSelectedRule) && (!controller.isReplacement(rule))
				&& (!controller.isSubstitutedByLabel(rule))
				&& (!controller.isDeletedByLabel(rule))) {
			this.setText(rule.getName() + "  --- " + status.getStatusText()
					+ " ---");
			this.setForeground(Color.RED);
		}
		// Each couple is an {original, replacement} pair matched by identity. The loop does not
		// stop, so the last matching couple wins.
		iter = controller.substitutions.listIterator();
		while (iter.hasNext()) {
			SimpleEntity[] couple = (SimpleEntity[]) iter.next();
			if (couple[0] == value) {
				this.setText("'" + couple[0] + "'" + " --- substituted by "
						+ "'" + couple[1] + "'" + " ---");
				this.setForeground(new Color(128, 64, 0));
			}
		}

		// The checks run in order and later ones overwrite earlier ones: deleted beats just
		// imported, which beats substituted, which beats the status text.
		List<SimpleEntity> importList = new LinkedList();
		importList.addAll(controller.imports);
		if (RuleUtils.containsRule(rule, importList)) {
			this.setText("'" + rule.getName() + "'" + " --- just imported"
					+ " ---");
			this.setForeground(new Color(128, 64, 0));
		}

		List<SimpleEntity> deletionList = new LinkedList();
		deletionList.addAll(controller.deletions);
		if (RuleUtils.containsRule((Entity2) value, deletionList)) {
			this.setText("'" + rule.getName() + "'" + " --- deleted" + " ---");
			this.setForeground(new Color(128, 64, 0));
		}

		return this;
	}
}
