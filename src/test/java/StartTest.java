/*
 * Checks that the start splash shows its label and that one released key opens the main menu on
 * entry 0 with its thread running.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	
	@Test
	public void startSplashThenKeyOpensMainMenu() {
		
		SplashCanvas splash = (SplashCanvas)Host.start();
		assertEquals("Press any key", NoDrink.splashText);
		Host.release(splash);
		ListMenu menu = (ListMenu)Host.current(ListMenu.class);
		assertEquals(0, menu.getSelected());
		assertEquals(GameResources.menuTexts[0], menu.getSelectedText());
		assertTrue(ListMenu.isRunning());
	}
}
