/*
 * Loads the shared images and text tables into static fields that other classes read. The
 * constructor copies resource "/1" into a byte array and cuts sprites out of it by offset and
 * length, choosing the two width-dependent sprites from the canvas width. It then loads five
 * string tables through loadStrings and seven frame images from resource "/9". When sprite 0 stays
 * unset, lowResolution is raised so drawing can fall back to a flat fill. Since the fields are
 * static, building another instance replaces the shared images.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameResources extends Canvas {
	
	/** Start location of sprites, in bytes */
	private static int[] spriteOffsets = {
		8, 2820, 6972, 10206, 10340, 10705, 12728, 16316, 20680, 21328, 21968
	};
	/** Size in bytes */
	private static int[] spriteSizes = {
		2812, 4152, 3234, 134, 365, 2023, 3588, 4364, 648, 640, 130
	};
	private static int[] frameOffsets = {
		5, 176, 347, 549, 724, 888, 1054
	};
	private static int[] frameSizes = {
		171, 171, 202, 175, 164, 166, 182
	};
	public static Image[] sprites = new Image[7];
	public static Image[] frames = new Image[7];
	public static String[] menuTexts, labelTexts, hintTexts, titleTexts, helpTexts;
	public static boolean lowResolution = false;
	public int screenWidth;
	
	/**
	 * Constructor. Loads sprites, frame images and texts.
	 */
	public GameResources() {
		
		// Drop the old width-dependent sprites first, so garbage collection can reclaim them
		// before new ones are decoded.
		sprites[0] = null;
		sprites[1] = null;
		System.gc();
		screenWidth = getWidth();
		try {
			int nextByte = 0;
			// A missing resource yields a null stream; the resulting NullPointerException lands in
			// the generic catch, and the finally block then sets lowResolution.
			InputStream inputStream = getClass().getResourceAsStream(new StringBuffer().append("/").append(1).toString());
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while ((nextByte = inputStream.read()) != -1) {
				
				byteArrayOutputStream.write(nextByte);
			}
			inputStream.close();
			byte[] data = byteArrayOutputStream.toByteArray();
			// Widths 1 to 128 take entries 0 and 5, widths 129 to 176 take entries 1 and 6, and
			// wider screens take 2 and 7, so a 176-pixel screen gets 1 and 6. A width of 0 or less
			// loads neither and flags lowResolution.
			if (screenWidth > 0 && screenWidth < 129) {
				
				sprites[0] = Image.createImage(data, spriteOffsets[0], spriteSizes[0]);
				sprites[1] = Image.createImage(data, spriteOffsets[5], spriteSizes[5]);
			} else { if (screenWidth > 128 && screenWidth < 177) {
				
				sprites[0] = Image.createImage(data, spriteOffsets[1], spriteSizes[1]);
				sprites[1] = Image.createImage(data, spriteOffsets[6], spriteSizes[6]);
			} else { if (screenWidth > 176) {
				
				sprites[0] = Image.createImage(data, spriteOffsets[2], spriteSizes[2]);
				sprites[1] = Image.createImage(data, spriteOffsets[7], spriteSizes[7]);
			} else { lowResolution = true; } } }
			sprites[2] = Image.createImage(data, spriteOffsets[4], spriteSizes[4]);
			sprites[3] = Image.createImage(data, spriteOffsets[3], spriteSizes[3]);
			sprites[4] = Image.createImage(data, spriteOffsets[8], spriteSizes[8]);
			sprites[5] = Image.createImage(data, spriteOffsets[9], spriteSizes[9]);
			sprites[6] = Image.createImage(data, spriteOffsets[10], spriteSizes[10]);
		} catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception ex2) { ex2.printStackTrace(); }
		finally { if (sprites[0] == null) { lowResolution = true; } }
		// A table that fails to load comes back as a one-entry array holding a single space.
		helpTexts = loadStrings(3);
		labelTexts = loadStrings(4);
		titleTexts = loadStrings(5);
		menuTexts = loadStrings(6);
		hintTexts = loadStrings(8);
		try {
			int nextByte = 0;
			InputStream inputStream = getClass().getResourceAsStream(new StringBuffer().append("/").append(9).toString());
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while ((nextByte = inputStream.read()) != -1) {
				
				byteArrayOutputStream.write(nextByte);
			}
			inputStream.close();
			byte[] data = byteArrayOutputStream.toByteArray();
			for (int index = 0; index < frames.length; index++) {
				
				frames[index] = Image.createImage(data, frameOffsets[index], frameSizes[index]);
			}
		} catch (IOException ex) { ex.printStackTrace(); }
		catch (Exception ex2) { ex2.printStackTrace(); }
		System.gc();
	}
	
	/**
	 * Canvas declares paint abstract; this class extends it only to read getWidth.
	 */
	public final void paint(Graphics g) { }
	
	/**
	 * Reads a byte giving the line count, then joins tokens with spaces until the static
	 * TokenReader flags mark end of line or end of data, and clears endOfLine after each line. A
	 * missing resource falls through to the single-space fallback. So does an empty one, whose
	 * read returns -1 and makes the array size negative.
	 */
	private String[] loadStrings(int num) {
		
		int lineCount = 0, lineIndex = 0;
		InputStream inputStream = getClass().getResourceAsStream(new StringBuffer().append("/").append(num).toString());
		try {
			
			lineCount = inputStream.read();
			String[] lines = new String[lineCount];
			TokenReader tokenReader = new TokenReader(inputStream);
			tokenReader.init();
			for (lineIndex = 0; lineIndex < lineCount; lineIndex++) {
				
				do {
					
					try {
						
						String token = tokenReader.readToken();
						// the first append of the null entry yields "null", removed by substring(4) below
						lines[lineIndex] = new StringBuffer().append(lines[lineIndex]).append(token).append(" ").toString();
						if (TokenReader.endOfData) { break; }
					} catch (NullPointerException e) { e.printStackTrace(); TokenReader.endOfData = true; break; }
					catch (ArrayIndexOutOfBoundsException e) { e.printStackTrace(); TokenReader.endOfData = true; break; }
				} while (!TokenReader.endOfLine || TokenReader.endOfData);
				TokenReader.endOfLine = false;
				lines[lineIndex] = lines[lineIndex].substring(4).trim();
			}
			return (lines);
		} catch (IllegalArgumentException e) { e.printStackTrace(); }
		catch (Exception ex) { ex.printStackTrace(); }
		finally { if (inputStream != null) { try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); } } }
		String[] lines = new String[1];
		lines[0] = " ";
		return (lines);
	}
	
}
