package view.association.base;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Entity2;
import app.model.Composite;
import app.model.Entity;
import app.model.Grid;
import app.model.SimpleEntity;
import app2.EditController;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Panel displaying a single entity with a colored label.
 * 
 */
@SuppressWarnings("serial")
public abstract class EntityPanel extends JPanel {
	/**
	 * Returns the same field that setEntity assigns; null until an entity has been set.
	 */
	public final Entity2 getEntity() {
		return entity;
	}

	/** The displayed entity. */
	public Entity2 entity;

	/** Default constructor. */
	public EntityPanel() {
	}

	/**
	 * Constructor initiating the particular entity.
	 * 
	 * @param entity
	 *            the particular entity displayed
	 */
	public EntityPanel(Entity2 entity) {
		// The entity must be non-null, because setEntity reads its name straight away.
		setEntity(entity);
	}

	/**
	 * Prepare component for the particular entity - set layout, border and add
	 * label inside.
	 * 
	 * @param entity
	 *            the particular entity to be displayed
	 */
	public final void setEntity(Entity2 entity) {

		// Layout and border are reset before the label is added, so the label goes into the NORTH
		// region of a fresh BorderLayout.
		initLayout();

		this.entity = entity;

		// Throws if the entity is null; the label text is taken from the entity name.
		setLabel(entity.getName());
	}

	/**
	 * Init layout settings - border layout, opacity and blue border.
	 */
	private void initLayout() {

		setLayout(new BorderLayout());

		setOpaque(true);

		setBorder(new LineBorder(Color.BLUE));
	}

	/** GUI element representing the particular entity. */
	private JLabel label;

	/**
	 * Builds a simple label designated for the particular entity.
	 * 
	 * @param labelText
	 *            representing simply name of the particular entity
	 */
	public void setLabel(String labelText) {
		initLayout();

		// A label shown before gives way to the new one.
		if (label != null)
			remove(label);

		// Two spaces on each side keep the name clear of the black border.
		label = new JLabel("  " + labelText + "  ");
		label.setBorder(new LineBorder(Color.BLACK));
		label.setOpaque(true);

		label.setSize(100, 203333);

		add(label, BorderLayout.NORTH);
	}

	/**
	 * Updates the label color of the particular entity - light gray when
	 * marked, otherwise a color according to the kind of the entity.
	 * 
	 * @param isMarked
	 *            true when marked - light gray background returned.
	 */
	public final void setHighlighted(boolean isMarked) {
		// Call only after setLabel has built the label, since label is null until then.
		if (isMarked) {
			label.setBackground(Color.LIGHT_GRAY);
		} else {
			// Black stays only for entities that are neither SimpleEntity nor Composite or Grid.
			Color color = Color.BLACK;

			if ((entity instanceof SimpleEntity)) {
				color = Color.YELLOW;
			} else if ((entity instanceof Composite) || (entity instanceof Grid)) {
				// The checks below run in order and each one overwrites the last, so the priority
				// is mutable, then level, then constraint, then weak constraint, then this
				// default.
				color = new Color(255, 200, 145);

				if (RuleUtils.isWeakConstraintRule(entity)) {
					color = Color.CYAN;
				}
				if (RuleUtils.isConstraint(entity)) {
					color = Color.PINK;
				}

				// The level colour applies only to the Entity subtype.
				if ((entity instanceof Entity) && (((Entity) entity).hasLevel())) {
					color = new Color(153, 217, 234);
				}
				if (entity.isMutable()) {
					color = new Color(231, 206, 255);
				}
			}

			label.setBackground(color);
		}
	}

	/** Edit settings reference. */
	private EditController settings;
	
	/** Report holder instance attribute. */
	private ReportHolder owner;
	/**
	 * Getter for owner attribute.
	 * @return the owner attribute
	 */
	public final ReportHolder getOwner() {
		return owner;
	}

	/**
	 * Setter for owner attribute.
	 * @param aOwner input value for owner
	 */
	public final void setOwner(ReportHolder aOwner) {
		owner = aOwner;
	}

	public final EditController getSettings() {
		return settings;
	}

	public final void setSettings(EditController aSettings) {
		settings = aSettings;
	}
}
