import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SmsTest {
	
	@Test
	public void smsEntrySendsItsTextToTheNumberTyped() throws Exception {
		
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			send("5550100");
			SplashCanvas wait = (SplashCanvas)Host.current(SplashCanvas.class);
			assertEquals("Sending...", NoDrink.splashText);
			assertTrue("label drawn under the animation", drawsLabel(wait));
			assertEquals("Message sent", result());
		} finally { System.setOut(out); }
		// Checked after standard output is restored, so a failure message still prints.
		assertTrue(printed.toString().contains("SMS to sms://5550100: I am staying sober tonight. Join me?"));
	}
	
	/** Back leaves the number box; an empty number is refused by the SMS network and still shows the result. */
	@Test
	public void backReturnsToTheMenuAndAnEmptyNumberIsNotSent() throws Exception {
		
		ListMenu menu = openNumberBox();
		command((TextBox)NoDrink.display.getCurrent(), Command.BACK);
		assertSame(menu, Host.current(ListMenu.class));
		send("");
		assertEquals("Message not sent", result());
	}
	
	/** Chooses the SMS entry, types the number and presses OK. */
	private static void send(String number) throws Exception {
		
		openNumberBox();
		TextBox box = (TextBox)NoDrink.display.getCurrent();
		box.setString(number);
		command(box, Command.OK);
	}
	
	/** Returns the result page's header, after LEFT back to the menu. */
	private static String result() throws Exception {
		
		MenuCanvas page = (MenuCanvas)Host.current(MenuCanvas.class);
		Field header = MenuCanvas.class.getDeclaredField("headerLines");
		header.setAccessible(true);
		// The first header line holds the result label.
		String result = (String)((Vector)header.get(page)).elementAt(0);
		Host.press(page, Canvas.LEFT);
		Host.current(ListMenu.class);
		return result;
	}
	
	/** Paints the screen on white and looks for the label's text in its bottom rows. */
	private static boolean drawsLabel(SplashCanvas screen) {
		
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		screen.paint(image.getGraphics());
		// These are the bottom 20 rows, where the label is drawn.
		int[] rows = new int[image.getWidth() * 20];
		image.getRGB(rows, 0, image.getWidth(), 0, image.getHeight() - 20, image.getWidth(), 20);
		for (int i = 0; i < rows.length; i++) {
			
			// A red channel below 0x80 on a white ground means a dark pixel, that is, label text.
			if (((rows[i] >> 16) & 0xFF) < 0x80) { return true; }
		}
		return false;
	}
	
	private static ListMenu openNumberBox() {
		
		ListMenu menu = Host.menu();
		// Four UPs reach entry 0 from any of the five entries, and three DOWNs then land on entry
		// 3, the SMS entry.
		for (int i = 0; i < 4; i++) { Host.press(menu, Canvas.UP); }
		for (int i = 0; i < 3; i++) { Host.press(menu, Canvas.DOWN); }
		assertEquals("Tell a friend", menu.getSelectedText());
		Host.press(menu, Canvas.FIRE);
		Host.current(TextBox.class);
		return menu;
	}
	
	/** Carries out the screen's command of that type as the host does for its soft key. */
	private static void command(Displayable screen, int type) throws Exception {
		
		// getCommands is read by reflection.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		for (Object command : (Vector)commands.invoke(screen)) {
			
			if (((Command)command).getCommandType() == type) {
				
				// For OK this starts the sending thread, so the caller must wait for the screens.
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command)command, screen);
			}
		}
	}
}
