package view.entityimport;

import java.awt.event.MouseAdapter;

/**
 * Mouse listener of the "Entity used in" list. No caller, name, comment or neighbour tells what a
 * click on that list does, so as a last resort it handles nothing.
 */
final class UsedInMouseListener extends MouseAdapter {

	UsedInMouseListener(final EntityImportDialog controller) {
	}
}
