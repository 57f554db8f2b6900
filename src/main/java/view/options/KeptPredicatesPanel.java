package view.options;

import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.ReportHolder;
import app.model.Entity;

/* Panneau permettant de selectionner les
 * predicats a conserver apres l'execution.
 * Les predicats sont modelises par la clase PredicateItem
 * et ils sont affichés dans un DefaultListModel.
 * On gère la selection via la classe utilitaire PredicateToggleListener*/


public final class KeptPredicatesPanel extends JPanel {

    private JLabel label = new JLabel("Select predicates to Keep After Execution");
    JList predicateList;
    ReportHolder program;
    
    public KeptPredicatesPanel(ReportHolder holder) {
        // Must be set before buildPredicateList, because each PredicateItem reads its initial
        // state through program.
        program = holder;
        new LinkedList<>(program.getAuxiliary().getProfileNames());
        buildPredicateList();
        
        //Mise en forme
        Box container = Box.createVerticalBox();
        container.add(Box.createVerticalStrut(5));
        container.add(label);
        container.add(new JScrollPane(predicateList));
        container.add(Box.createVerticalStrut(5));
        container.add(Box.createVerticalStrut(5));
        add(container);
        // Registered after buildPredicateList because predicateList only exists from then on.
        predicateList.addMouseListener(new PredicateToggleListener(this));
    }

    private void buildPredicateList() {
        //Preparation du DefaultListModel
        List<Entity> predicates = program.getSheet().getRules(false);
        DefaultListModel model = new DefaultListModel();
        predicateList = new JList(model);
        predicateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);        
        // One row per entity, in getEntities order. No entities gives an empty list.
        for (Entity e : predicates) {
            model.addElement(new PredicateItem(this, e));
        }
        predicateList.setCellRenderer(new PredicateCellRenderer(this));
        
    }

    /* Renvoie la liste des predicats selectionnes */
    public List getKeptPredicates() {
        // Collects the entities of ticked rows in list order. The JList selection itself plays no
        // part.
        List<Entity> list = new LinkedList<Entity>();
        for (int i = 0; i < predicateList.getModel().getSize(); i++) {
            PredicateItem item =(PredicateItem) predicateList.getModel().getElementAt(i);
            if (item.selected) {
                list.add(item.predicate);
            }
        }
        return list;
    }

}
