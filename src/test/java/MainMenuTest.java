/*
 * Checks that DOWN and UP move the main menu selection and that extra presses leave it on the
 * first or last entry.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest {
	
	@Test
	public void downAndUpMoveTheSelectionWithinTheEntries() {
		
		ListMenu menu = Host.menu();
		int last = GameResources.menuTexts.length - 1;
		// From entry 0, last + 1 DOWN presses would pass the last entry, so the assertion shows
		// the selection stays on it.
		for (int i = 1; i <= last + 1; i++) { Host.press(menu, Canvas.DOWN); }
		assertEquals(last, menu.getSelected());
		assertEquals("About", menu.getSelectedText());
		Host.press(menu, Canvas.UP);
		assertEquals("Tell a friend", menu.getSelectedText());
		for (int i = 0; i <= last; i++) { Host.press(menu, Canvas.UP); }
		assertEquals(0, menu.getSelected());
		assertEquals("Why stay sober", menu.getSelectedText());
	}
}
