/*
 * Checks that an entry opens its page and LEFT returns to the menu, that a long page scrolls
 * within its bounds, and that wrapping and line splitting keep all text.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

public class PageTest {
	
	@Test
	public void entryOpensItsPageAndLeftComesBackToTheMenu() {
		
		ListMenu menu = Host.menu();
		Host.press(menu, Canvas.DOWN);
		Host.press(menu, Canvas.FIRE);
		MenuCanvas page = (MenuCanvas)Host.current(MenuCanvas.class);
		assertTrue(MenuCanvas.isRunning());
		assertFalse(ListMenu.isRunning());
		Host.press(page, Canvas.LEFT);
		assertSame(menu, Host.current(ListMenu.class));
		assertTrue(ListMenu.isRunning());
		assertFalse(MenuCanvas.isRunning());
		assertEquals(1, menu.getSelected());
	}
	
	/** The first entry's help text runs longer than the screen. */
	@Test
	public void longPageScrollsDownToItsEndAndBackUp() throws Exception {
		
		ListMenu menu = Host.menu();
		// Tests in this class share one MIDlet, so the menu may still select entry 1; one UP
		// reaches entry 0 either way.
		Host.press(menu, Canvas.UP);
		Host.press(menu, Canvas.FIRE);
		MenuCanvas page = (MenuCanvas)Host.current(MenuCanvas.class);
		// bottom is the lowest scroll offset, canvas height minus content height; one DOWN moves
		// 30 px, and 50 presses pass that end and stop on it.
		int bottom = read(page, "canvasHeight") - read(page, "contentHeight");
		assertTrue(bottom < -30);
		Host.press(page, Canvas.DOWN);
		assertEquals(-30, read(page, "scrollOffset"));
		for (int i = 0; i < 50; i++) { Host.press(page, Canvas.DOWN); }
		assertEquals(bottom, read(page, "scrollOffset"));
		for (int i = 0; i < 50; i++) { Host.press(page, Canvas.UP); }
		assertEquals(0, read(page, "scrollOffset"));
		// LEFT stops the page and leaves the main menu current for the next test.
		Host.press(page, Canvas.LEFT);
	}
	
	/** Page texts are wrapped and split with TextUtil: leading spaces or blank lines lose nothing. */
	@Test
	public void wrappingKeepsTextAfterLeadingSpacesAndBlankLines() {
		
		Host.start();
		assertEquals("a", TextUtil.wrapText("   a", 1000, Font.getDefaultFont()));
		Vector lines = TextUtil.splitLines("\n\n\nab");
		// Three newlines before "ab" give three empty lines and then "ab": four lines.
		assertEquals(4, lines.size());
		assertEquals("ab", lines.lastElement());
	}
	
	private static int read(MenuCanvas page, String name) throws Exception {
		
		Field field = MenuCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(page);
	}
}
