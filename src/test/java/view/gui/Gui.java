package view.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Finds the program's windows and widgets and presses them, for the GUI tests (run under Xvfb). */
final class Gui {
	private Gui() {
	}

	/** Starts the program through main.Main and returns its main window. */
	static MainFrame start(String... args) throws Exception {
		for (Frame f : Frame.getFrames())
			f.dispose();
		main.Main.main(args);
		return (MainFrame) waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof MainFrame && f.isShowing())
					return f;
			return null;
		});
	}

	static JMenuItem item(MainFrame frame, String menu, String text) {
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu m = frame.getJMenuBar().getMenu(i);
			if (m.getText().equals(menu))
				for (Component c : m.getMenuComponents())
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
						return (JMenuItem) c;
		}
		throw new AssertionError("no menu item " + menu + " > " + text);
	}

	/** Presses the button later on the event thread, so a modal dialog it opens does not block. */
	static void pressLater(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Hands the typed key to the listener later on the event thread (a modal dialog may follow). */
	static void pressLater(java.awt.event.KeyListener l, java.awt.event.KeyEvent e) {
		SwingUtilities.invokeLater(() -> l.keyTyped(e));
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The showing dialog of that title (waits up to 15 s). */
	static Dialog dialog(String title) throws Exception {
		return (Dialog) waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return w;
			return null;
		});
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		List<T> all = all(root, type);
		for (T c : all)
			if (p.test(c))
				return c;
		throw new AssertionError("no " + type.getSimpleName() + " in " + root);
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				out.add(type.cast(c));
			if (c instanceof Container)
				out.addAll(all((Container) c, type));
		}
		return out;
	}

	/** Types the text into the first text field of the dialog of that title and presses OK. */
	static void answer(String title, String text) throws Exception {
		Dialog d = dialog(title);
		onEdt(() -> {
			all(d, javax.swing.JTextField.class).get(0).setText(text);
			button(d, "OK").doClick();
		});
		settle();
	}

	/** Waits until the action that opened a modal dialog has run to its end. */
	static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(100);
			onEdt(() -> {
			});
		}
	}

	/** Presses the button of that text in the dialog of that title. */
	static void press(String title, String text) throws Exception {
		Dialog d = dialog(title);
		onEdt(() -> button(d, text).doClick());
		settle();
	}

	static AbstractButton button(Container root, String text) {
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static Object waitFor(java.util.concurrent.Callable<Object> probe) throws Exception {
		AtomicReference<Object> found = new AtomicReference<>();
		for (int i = 0; i < 150 && found.get() == null; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					found.set(probe.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (found.get() == null)
				Thread.sleep(100);
		}
		if (found.get() == null) {
			StringBuilder showing = new StringBuilder();
			for (Window w : Window.getWindows())
				if (w.isShowing())
					showing.append(w instanceof Dialog ? "'" + ((Dialog) w).getTitle() + "' " : w.getClass().getSimpleName() + " ");
			throw new AssertionError("timed out; showing: " + showing);
		}
		return found.get();
	}
}
