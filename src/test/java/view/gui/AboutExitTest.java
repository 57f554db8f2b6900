package view.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Help ▸ About shows the program's information; File ▸ Exit ends the program. */
class AboutExitTest {
	@Test
	void aboutThenExit() throws Exception {
		MainFrame frame = Gui.start();
		Gui.pressLater(Gui.item(frame, "Help", "About"));
		Gui.press("Visual ASP 0.3", "OK");

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process exit = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ExitMain.class.getName())
				.inheritIO().start();
		assertTrue(exit.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, exit.exitValue());
	}

	/** Starts the program and chooses File ▸ Exit; it must end before the fallback exit code 3. */
	static final class ExitMain {
		public static void main(String[] args) throws Exception {
			MainFrame frame = Gui.start();
			Gui.pressLater(Gui.item(frame, "File", "Exit"));
			Thread.sleep(30000);
			System.exit(3);
		}
	}
}
