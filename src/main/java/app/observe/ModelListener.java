package app.observe;

/**
 * Receives every change announced by a BaseController.
 */
public interface ModelListener {
	public void onNotify(Object event);
}
