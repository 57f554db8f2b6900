package view.options;

import app.model.Entity;

/* Classe utilitaire pour associer un predicat a un
 * affichage via un DefaultListModel*/

final class PredicateItem {
    boolean selected;
    Entity predicate;
    
    public PredicateItem(KeptPredicatesPanel keptPredicatesPanel,
    		Entity e) {
        predicate = e;
        // Kept predicates are matched by display name, so entities sharing a name start in the
        // same state.
        selected = keptPredicatesPanel.program.getAuxiliary().getProfileNames().contains(e.getName());
    }
    
    public String toString() {
        return predicate.getName();
    }
}
