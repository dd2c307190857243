import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's windowless runner, once per test JVM: surefire forks a new
 * JVM for each test class, because the canvases keep static state.
 */
final class Host {
	
	/** Starts the MIDlet on the first call and returns the current screen. */
	static synchronized Displayable start() {
		
		// display stays null until startApp has run. The system class loader makes NoDrink here
		// the class that the emulator runs, so tests can see its statics.
		if (NoDrink.display == null) { Headless.main(new String[] {"--usesystemclassloader", "NoDrink"}); }
		return current(Displayable.class);
	}
	
	/** Starts the MIDlet and opens the main menu with a key released on the start splash. */
	static ListMenu menu() {
		
		Displayable current = start();
		// The splash may already be gone if an earlier test in this JVM opened the menu.
		if (current instanceof SplashCanvas) { release((SplashCanvas)current); }
		return (ListMenu)current(ListMenu.class);
	}
	
	/** Waits for the host to show a screen of the given type, as setCurrent is carried out later. */
	static Displayable current(Class type) {
		
		long end = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for up to 5 s, then fails and names the screen it found.
		while (!type.isInstance(NoDrink.display.getCurrent()) && System.currentTimeMillis() < end) {
			
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		Displayable current = NoDrink.display.getCurrent();
		if (!type.isInstance(current)) { throw new AssertionError(type.getName() + " expected, current: " + current); }
		return current;
	}
	
	/**
	 * Any key released on the splash opens the menu, and FIRE is just one that every device maps.
	 */
	static void release(SplashCanvas splash) { splash.keyReleased(splash.getKeyCode(Canvas.FIRE)); }
	
	static void press(ListMenu menu, int gameAction) { menu.keyPressed(menu.getKeyCode(gameAction)); }
	
	static void press(MenuCanvas page, int gameAction) { page.keyPressed(page.getKeyCode(gameAction)); }
}
