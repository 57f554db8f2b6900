/*
 * A model listener that can also be given the EditController it should use.
 */
package view;

import app2.EditController;

import app.observe.ModelListener;

public interface ViewComponent extends ModelListener {
	public abstract void setSettings(EditController model);
}
