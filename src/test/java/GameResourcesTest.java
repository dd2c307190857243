import static org.junit.Assert.*;

import org.junit.Test;

public class GameResourcesTest {
	
	@Test
	public void loadsEverySpriteAndFrame() {
		
		Host.start();
		assertFalse(GameResources.lowResolution);
		for (int i = 0; i < GameResources.sprites.length; i++) { assertNotNull("sprite " + i, GameResources.sprites[i]); }
		for (int i = 0; i < GameResources.frames.length; i++) { assertNotNull("frame " + i, GameResources.frames[i]); }
		// the wait animation: seven 80 px cells in one row
		assertEquals(7 * 80, GameResources.sprites[4].getWidth());
	}
	
	/** Each table keeps its line count and every line whole, in the tables loaded after the first too. */
	@Test
	public void loadsEveryTextTableLineByLine() {
		
		Host.start();
		// NoDrink indexes both tables by menu entry, so each needs one line per entry.
		assertEquals(5, GameResources.helpTexts.length);
		// This is entry 3, the SMS entry, whose text is what gets sent.
		assertEquals("I am staying sober tonight. Join me?", GameResources.helpTexts[3]);
		assertEquals(7, GameResources.labelTexts.length);
		// The start splash shows this line.
		assertEquals("Press any key", GameResources.labelTexts[0]);
		assertEquals("Message not sent", GameResources.labelTexts[3]);
		assertArrayEquals(new String[] {"Choose a topic"}, GameResources.titleTexts);
		assertArrayEquals(new String[] {"Why stay sober", "Tips for a night out", "Where to get help", "Tell a friend", "About"},
				GameResources.menuTexts);
		assertEquals(5, GameResources.hintTexts.length);
		assertEquals("DOWN reads on, LEFT goes back", GameResources.hintTexts[0]);
	}
}
