import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** MicroEmulator's notifyDestroyed hands over to its launcher and leaves the JVM running. */
public class ExitTest {
	
	@Test
	public void leftOnTheMainMenuEndsTheMIDletAndOtherRawKeysDoNot() {
		
		ListMenu menu = Host.menu();
		// The pound key is passed on as a raw key code whose game action is not LEFT, so the
		// MIDlet keeps running.
		menu.keyPressed(Canvas.KEY_POUND);
		assertSame(menu, NoDrink.display.getCurrent());
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof NoDrink);
		Host.press(menu, Canvas.LEFT);
		assertFalse(ListMenu.isRunning());
		// Once notifyDestroyed has run, the emulator no longer reports this MIDlet as current.
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof NoDrink);
	}
}
