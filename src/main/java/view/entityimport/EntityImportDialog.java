/*
 * Modal Swing dialog for managing the entities of an external source: the left column lists
 * entities that can be imported, the middle column lists imported ones, and each list has an
 * attribute table below it. Listener classes in this package edit three shared lists on the dialog
 * directly: imports, substitutions (pairs of imported entity and replacing source entity) and
 * deletions. After each edit they repaint the components and call updateButtonStates. applyChanges
 * writes pending substitutions and deletions to the connection profile and the edited program, and
 * confirmAndClose sets result, applies the changes and hides the dialog.
 */
package view.entityimport;

import java.awt.Component;
import java.awt.Frame;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.ReportHolder;
import app.model.SimpleEntity;
import app2.EditController;
import db.profile.ConnectionProfile;
import external.backend.DataBackend;
import main.ProgramController;
import app.analysis.RuleUtils;
import it.cynotro.mat.dlv.typ.parser.TableChangeChecker;

public final class EntityImportDialog extends JDialog {

    /**
     * Stays null for cancel, for no changes, for a declined confirmation, or when every import was
     * deleted; otherwise confirmAndClose fills it with SimpleEntity values.
     */
    List result = null;
    private DataBackend connection;

    ConnectionProfile externalSource;
    /**
     * initialize replaces this with the result of buildPrograms; if that throws SQLException, it
     * remains the empty list created here.
     */
    List entities = new LinkedList();
    private ReportHolder program;
    private EditController programEditor;

    // each entry is {substituted imported entity, replacing source entity}
    List substitutions = new LinkedList();
    /**
     * Holds SimpleEntity instances marked for removal; isDeleted compares them by identity,
     * isDeletedByLabel by getLabel2.
     */
    List deletions = new LinkedList();
    /**
     * Entities chosen for import during this dialog session; ImportedEntityListModel shows them
     * ahead of the source's existing entries.
     */
    List imports = new LinkedList();

    private Box mainBox = Box.createVerticalBox();
    private Box columnsBox = Box.createHorizontalBox();
    private Box leftBox = Box.createVerticalBox();
    private Box rightBox = Box.createVerticalBox();
    private Box middleBox = Box.createVerticalBox();

    private JLabel importableLabel = new JLabel("Entities can import");
    JList sourceList = new JList();
    private JLabel importedLabel = new JLabel("Entities already imported");
    JList importedList = new JList();

    JLabel sourceAttributesLabel = new JLabel("Attributes of the selected Source Entity");
    JTable sourceAttributesTable = new JTable();

    JLabel importedAttributesLabel = new JLabel("Attributes of the selected Imported Entity");
    JTable importedAttributesTable = new JTable();

    private JLabel instancesLabel = new JLabel("Source Instances Management");
    private JButton importButton = new JButton(" Import > ");
    private JButton substituteButton = new JButton("Substitute Entity");
    private JButton deleteButton = new JButton("Delete Entity");
    private JButton undoButton = new JButton("Undo");
    private JButton undoAllButton = new JButton("Undo All");
    JLabel usedInLabel = new JLabel("Entity used in");
    JList usedInList = new JList();
    private JButton applyButton = new JButton("Apply");

    private Box buttonBox = Box.createHorizontalBox();
    private JButton okButton = new JButton("OK");
    private JButton cancelButton = new JButton("Cancel");


    public EntityImportDialog(JFrame frame, ReportHolder pr, EditController pe, DataBackend dc, ConnectionProfile cs) {
        // A null owner with modal set to true makes setVisible(true) block the caller until one of
        // the closing paths hides the dialog.
        super((Frame)null, "Properties of external source '" + cs.getName() + "'", true);
        connection = dc;
        externalSource = cs;
        program = pr;
        programEditor = pe;

        // Lays out the source list with its attributes, the import button, the imported list with
        // its attributes, and the management buttons with the used-in list, above an OK/Cancel
        // row; initialize runs last so every component exists before models, renderers and
        // listeners are attached.
        setSize(800, 500);
        mainBox.add(Box.createVerticalStrut(10));
        mainBox.add(columnsBox);

        columnsBox.add(Box.createHorizontalStrut(10));
        columnsBox.add(leftBox);
        leftBox.add(importableLabel);
        leftBox.add(Box.createVerticalStrut(2));
        JScrollPane scroll1 = new JScrollPane(sourceList);
        leftBox.add(scroll1);
        leftBox.add(Box.createVerticalStrut(5));
        leftBox.add(sourceAttributesLabel);
        leftBox.add(Box.createVerticalStrut(2));

        JScrollPane scroll4 = new JScrollPane(sourceAttributesTable);
        leftBox.add(scroll4);

        columnsBox.add(Box.createHorizontalStrut(5));
        columnsBox.add(importButton);
        columnsBox.add(Box.createHorizontalStrut(5));
        columnsBox.add(middleBox);
        middleBox.add(importedLabel);
        middleBox.add(Box.createVerticalStrut(2));
        JScrollPane scroll2 = new JScrollPane(importedList);
        middleBox.add(scroll2);
        middleBox.add(Box.createVerticalStrut(5));
        middleBox.add(importedAttributesLabel);
        middleBox.add(Box.createVerticalStrut(2));


        JScrollPane scroll3 = new JScrollPane(importedAttributesTable);
        middleBox.add(scroll3);

        columnsBox.add(Box.createHorizontalStrut(10));
        columnsBox.add(rightBox);
        rightBox.setAlignmentY(Component.TOP_ALIGNMENT);
        rightBox.add(instancesLabel);
        rightBox.add(Box.createVerticalStrut(10));
        rightBox.add(substituteButton);
        rightBox.add(Box.createVerticalStrut(10));
        rightBox.add(deleteButton);
        rightBox.add(Box.createVerticalStrut(10));
        rightBox.add(undoButton);
        rightBox.add(Box.createVerticalStrut(10));
        rightBox.add(undoAllButton);
        rightBox.add(Box.createVerticalStrut(10));
        rightBox.add(usedInLabel);
        rightBox.add(Box.createVerticalStrut(2));
        JScrollPane scrollU = new JScrollPane(usedInList);
        rightBox.add(scrollU);
        rightBox.add(applyButton);
        columnsBox.add(Box.createHorizontalStrut(10));
        mainBox.add(Box.createVerticalStrut(10));
        mainBox.add(buttonBox);
        buttonBox.add(okButton);
        buttonBox.add(Box.createHorizontalStrut(20));
        buttonBox.add(cancelButton);
        mainBox.add(Box.createVerticalStrut(10));

        add(mainBox);

        initialize();
    }


    public final List getResult(){
        return result;
    }



    private void initialize() {
        DefaultListModel listModel = new DefaultListModel();
        try {
            // On SQLException, entities stays empty and the dialog still opens after the message.
            entities = ProgramController.getInstance().buildPrograms(connection);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "Sorry, the system cannot establish a connection because an error has occurred :\n\nPlease check the values You inserted.", "Connection error", JOptionPane.ERROR_MESSAGE);
        }
        // Each model is given the dialog itself, so the lists and tables show the dialog's current
        // lists rather than a copy taken here.
        sourceList.setModel(new ImportableListModel(this));
        importedList.setModel(new ImportedEntityListModel(this));
        sourceAttributesTable.setModel(new AttributeTableModel(this));
        importedAttributesTable.setModel(new AttributeTableModel(this));
        getRootPane().setDefaultButton(okButton);
        importedList.setCellRenderer(new SourceListCellRenderer(this, TableChangeChecker.check(externalSource,true)));
        sourceList.setCellRenderer(new SourceListCellRenderer(this, TableChangeChecker.check(externalSource,false)));
        usedInList.setModel(new ImportedTypesListModel(this));
        // Column 1 of both attribute tables gets the conflict renderer, so both table models must
        // expose at least two columns or getColumn throws.
        sourceAttributesTable.getColumnModel().getColumn(1).setCellRenderer(new ConflictCellRenderer(this));
        importedAttributesTable.getColumnModel().getColumn(1).setCellRenderer(new ConflictCellRenderer(this));
        // Runs before any listener is registered. With nothing pending and nothing selected it
        // disables Apply, Undo, Undo All, Substitute and Delete, and enables OK.
        updateButtonStates();

        sourceList.addListSelectionListener(new SourceSelectionListener2(this));
        importedList.addListSelectionListener(new EntitySelectionListener(this));
        importButton.addActionListener(new AddSelectedAction(this));
        cancelButton.addActionListener(new CancelListener(this));
        substituteButton.addActionListener(new SubstituteListener(this));
        deleteButton.addActionListener(new DeleteListener(this));
        undoAllButton.addActionListener(new UndoAllListener(this));
        undoButton.addActionListener(new RemoveSelectedAction(this));
        okButton.addActionListener(new OkListener(this));
        usedInList.addMouseListener(new UsedInMouseListener(this));
        applyButton.addActionListener(new UpdateAction(this));
    }

    /**
     * Recomputes every button from the pending lists and the current selections. Callers run it
     * after each change to substitutions, deletions or a selection, because no button updates
     * itself.
     */
    final void updateButtonStates(){
        boolean enabled = false;
       if (substitutions.isEmpty() && deletions.isEmpty()) {
            applyButton.setEnabled(false);
            undoButton.setEnabled(false);
            undoAllButton.setEnabled(false);
            // With nothing pending, OK is enabled only when the source list has no selection;
            // otherwise it keeps whatever state it had before.
            if (sourceList.getSelectedValues().length <= 0)
                okButton.setEnabled(true);
            substituteButton.setEnabled(false);
            deleteButton.setEnabled(false);
            undoAllButton.setEnabled(false);
        }
       else {
           applyButton.setEnabled(true);
           okButton.setEnabled(true);
           undoAllButton.setEnabled(true);
       }
        // Substitute needs exactly one entity selected in each list. The source entity must not
        // already be a replacement, and neither entity may be among this session's imports.
        // Example: if the selected source entity is already the second element of a pair, the
        // button is disabled.
        if (sourceList.getSelectedValues().length == 1 && importedList.getSelectedValues().length == 1){
            if (!isReplacement((SimpleEntity) sourceList.getSelectedValue())){
                if (imports.contains((SimpleEntity)sourceList.getSelectedValue())
                        || imports.contains((SimpleEntity)importedList.getSelectedValue()))
                    substituteButton.setEnabled(false);
                else
                    substituteButton.setEnabled(true);}
                else
                substituteButton.setEnabled(false);
                            }
        else
            substituteButton.setEnabled(false);

        //undo button
        if (importedList.getSelectedValues().length > 0){
            // Undo is enabled if at least one selected imported entity is substituted or deleted.
            // With no imported selection, the state set in the first block is left unchanged.
            for (int i = 0; i < importedList.getSelectedValues().length ; i ++){
                SimpleEntity se = (SimpleEntity)importedList.getSelectedValues()[i];
                if (isSubstituted(se) || isDeleted(se)){
                    enabled = true;
                    undoButton.setEnabled(true);
                }
            }
            if (!enabled)
                undoButton.setEnabled(false);
        }

        //delete button
        if (importedList.getSelectedValues().length > 0){
            // Delete stays enabled unless every selected imported entity is already deleted. For
            // example, selecting one deleted and one undeleted entity sets en to false on the
            // undeleted one, which enables the button.
            Object[] s3 = importedList.getSelectedValues();
            boolean en = true;
             if (s3.length > 0) {
                for (int i=0; i < s3.length && en;i++){
                    if (!isDeleted((SimpleEntity)s3[i]))
                        en = false;
                }
            }
            else {
                en = false;
            }
         if (!en)
             deleteButton.setEnabled(true);
        else deleteButton.setEnabled(false);
        }
        else
           deleteButton.setEnabled(false);

    }

    /**
     * Checks the substituted (first) element of each pair by identity, so an equal but distinct
     * instance does not count.
     */
    final boolean isSubstituted(SimpleEntity se){
        Iterator i = substitutions.listIterator();
        while (i.hasNext()){
            if (((SimpleEntity[])i.next())[0] == se)
                return true;
        }
        return false;
    }

    /**
     * Same identity check as isSubstituted, but on the replacing (second) element of each pair.
     */
    final boolean isReplacement(SimpleEntity se){
        Iterator i = substitutions.listIterator();
        while (i.hasNext()){
            if (((SimpleEntity[])i.next())[1] == se)
                return true;
        }
        return false;
    }

    /**
     * Collects the substituted element of every pair in order. It returns null, not an empty list,
     * when substitutions is empty, so callers check emptiness first.
     */
    private List getSubstitutedSources(){
        List result= null;
        if (!substitutions.isEmpty()){
            result = new LinkedList();
            Iterator i = substitutions.listIterator();
            while (i.hasNext()){
                result.add(((SimpleEntity[])i.next())[0]);
            }
        }
        else return result;
            return result;
        }

    /**
     * Checks by identity, unlike deletions.contains elsewhere, which uses equals.
     */
    private boolean isDeleted(SimpleEntity se){
        Iterator i = deletions.listIterator();
        while (i.hasNext()){
            if (i.next() == se)
                return true;
        }
        return false;
    }

    /**
     * Builds a warning only when a check on the affected entities reports true, asks once, and on
     * yes pushes substitutions to the profile, removes deleted entities from the program and the
     * profile, then clears both pending lists. On no, everything stays pending.
     */
    public final void applyChanges(){
        String s1 = "", s2 = "", s0 = "";
            if (!deletions.isEmpty()){
                List l = new LinkedList();
                l.addAll(deletions);
                if (RuleUtils.hasCompleteDisjunction(l))
                    s1 = "- Some deleted entities are used in the Program. These entities will be deleted.\n";
            }
            if (!substitutions.isEmpty()){
                List l = new LinkedList();
                // substitutions is non-empty in this branch, so getSubstitutedSources returns a
                // list and addAll never receives null.
                l.addAll(getSubstitutedSources());
                if (RuleUtils.hasCompleteDisjunction(l))
                    s2 = "- Some substituted entities are used in the Program. If they are in some association with other entities, the system will try to substitute.\nIf substitutions will not be possible, these entities will be deleted from the Program.\n";
            }
            // The heading is added only when both warnings are present. With one warning s0 is
            // just that text; with none, no dialog is shown and result2 stays YES_OPTION.
            if (!s1.equals(""))
                if (!s2.equals(""))
                    s0 = "You need to confirm following things:\n";
            s0 = s0 + s1 + s2;
            int result2 = JOptionPane.YES_OPTION;
            if (!s0.equals(""))
                result2 = JOptionPane.showConfirmDialog(null,s0 + "Do You want to confirm?", "Confirm", JOptionPane.YES_NO_OPTION);
            if (result2 == JOptionPane.YES_OPTION){
                if (!substitutions.isEmpty()){
                    List l = new LinkedList();
                    // A copy is handed over, so the clear below does not empty the list the
                    // profile received.
                    l.addAll(substitutions);
                    externalSource.replaceEntries(l);
                }
                if (!deletions.isEmpty()){
                    List l = new LinkedList();
                    l.addAll(deletions);
                    // The program is edited before the profile entries are pruned; removeAll
                    // matches by equals, not by the identity used in isDeleted.
                    programEditor.removeSelected(program,l,null);
                    externalSource.getEntries().removeAll(deletions);
                }
                // Both lists are cleared only after a confirmed apply, which leaves Apply, Undo
                // and Undo All to be disabled by the next updateButtonStates.
                substitutions.clear();
                deletions.clear();
            }

    }

    final boolean isSubstitutedByLabel(SimpleEntity se){
        Iterator i = substitutions.listIterator();
        while (i.hasNext()){
            // Matches on getLabel2 equality, so a different instance with the same label counts as
            // substituted; a null label on a substituted entity throws NullPointerException here.
            if (((SimpleEntity[])i.next())[0].getLabel2().equals(se.getLabel2()))
                return true;
        }
        return false;
    }

    final boolean isDeletedByLabel(SimpleEntity se){
        Iterator i = deletions.listIterator();
        while (i.hasNext()){
            // Same label rule as isSubstitutedByLabel, applied to deletions.
            if (((SimpleEntity)i.next()).getLabel2().equals(se.getLabel2()))
                return true;
        }
        return false;
    }

    final void refresh(){
        // updateUI reinstalls each component's UI delegate, which makes it read its model again.
        // ImportedEntityListModel keeps no listeners, so this is how its new contents reach the
        // screen.
        sourceList.updateUI();
        importedList.updateUI();
        usedInList.updateUI();
        importedAttributesTable.updateUI();
        sourceAttributesTable.updateUI();
        updateButtonStates();
    }

    // removes only the first substitution of the given entity
    final void removeSubstitution(SimpleEntity se){
        Iterator i = substitutions.listIterator();
        boolean removed = false;
        while (i.hasNext() && !removed){
            // Matching is by identity on the substituted element, and the removed flag ends the
            // scan after the first hit.
            if (((SimpleEntity[])i.next())[0] == se){
                removed = true;
                i.remove();
            }
        }
    }

    final void confirmAndClose(){
        // With no pending change and no imports, the dialog closes without a prompt and result is
        // null.
        if (substitutions.isEmpty() && deletions.isEmpty() && imports.isEmpty())
            result = null;
        else {
            int answer = JOptionPane.showConfirmDialog(null, "Do You want to confirm modifications?", "Confirm Modifications", JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION){
                // Example: imports {A, B} and deletions {B} give result [A]; if every import was
                // deleted, result goes back to null.
                result = new LinkedList();
                for (Object o : imports){
                    SimpleEntity se = (SimpleEntity)o;
                    if (!deletions.contains(se))
                        result.add(se);
                }
                if (result.size() == 0)
                    result = null;
                // result is set before applyChanges, so it is kept even if the user declines
                // applyChanges' own confirmation, which leaves substitutions and deletions
                // pending.
                applyChanges();
            }
            else
                result = null;
        }
        // The dialog is hidden on every path, which releases the caller blocked in
        // setVisible(true).
        setVisible(false);
    }

}
