/*
 * Draws a scrollable menu page over an optionally scrolling background: images, centred header
 * text, wrapped summary text, groups of item lines with state icons, and centred footer text. Each
 * setter wraps its text through TextUtil and calls recalcLayout, which totals contentHeight,
 * records where each group ends and sizes the scrollbar thumb; paint and handleKey rely on those
 * values. Content is shifted up by a negative scrollOffset, which clampScroll keeps between
 * -(contentHeight - canvasHeight) and 0. startThread runs a loop that moves two copies of sprite 0
 * and repaints.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {
	
	/** Layout metrics and scroll state */
	private int lineGap = 2, marginLeft = 3, textMargin = 5, topOffset = 0, 
	subIndent = 15, iconSize = 10, scrollbarWidth = 5, scrollOffset = 0, 
	thumbHeight = 0, contentHeight = 0, canvasWidth, canvasHeight, 
	selectedIndex = 0;
	/** Selects which icon image is drawn */
	private int themeIndex = 0;
	/** Expanded/collapsed state */
	private Vector expandedFlags;
	/**
	 * smallFont sets the summary; largeFont sets header, group and footer lines, and its height
	 * plus lineGap is the row height used throughout layout.
	 */
	private Font smallFont, largeFont;
	/** Group icons and content images */
	private Image iconPrimary, iconSecondary, headerImage = null, 
	middleImage = null, footerImage = null, bannerImage = null;
	/** Input disabling flag */
	private boolean inputLocked = false;
	/** Last assigned summary and header/footer texts */
	private String summaryText, bodyText;
	private Vector trailerLines;
	private Vector headerLines;
	private Vector summaryLines;
	/**
	 * Each element is a Vector of String lines. groupEnds and expandedFlags need one entry per
	 * group: recalcLayout fills groupEnds with setElementAt, which does not grow a Vector, and
	 * drawContent casts each expandedFlags entry to Boolean.
	 */
	private Vector groups;
	/** Positions of group ends */
	private Vector groupEnds;
	private int textColor = 0xFF0000;
	private NoDrink listener = null;
	private static boolean running = false;
	/** Background animation */
	private Thread thread;
	/**
	 * bgScrollY and bgScrollY2 are the tops of two stacked copies of sprite 0, each moved up
	 * scrollStep pixels per frame.
	 */
	private int bgScrollY, bgScrollY2, scrollStep, frameDelay;
	
	public MenuCanvas() {
		
		super();
		initLayout(null);
	}
	
	private void initLayout(Image header) {
		
		headerImage = header;
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		themeIndex = 0;
		selectedIndex = 0;
		expandedFlags = new Vector();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		resetLists();
	}
	
	public final void setListener(NoDrink owner) { listener = owner; }
	
	private void resetLists() {
		
		bodyText = null;
		headerLines = new Vector();
		trailerLines = new Vector();
		summaryText = null;
		summaryLines = new Vector();
		selectedIndex = 0;
		groups = new Vector();
		expandedFlags = new Vector();
		groupEnds = new Vector();
		scrollStep = 2;
		frameDelay = 150;
	}
	
	/**
	 * Scrolls the background image and repaints.
	 */
	public final void run() {
		
		// Needs GameResources.sprites[0] loaded. When the lower copy reaches the top, it resets to
		// the sprite's height and the upper copy resets to 0, keeping them one image apart; with a
		// 100-pixel sprite and step 2 this happens every 50 frames. wait releases the monitor for
		// frameDelay milliseconds per frame.
		while (running) {
			synchronized (this) {
				if (bgScrollY < 1) {
					
					bgScrollY = GameResources.sprites[0].getHeight();
					bgScrollY2 = 0;
				}
				bgScrollY -= scrollStep;
				bgScrollY2 -= scrollStep;
				repaint();
				try { wait(frameDelay); }
				catch (Exception e) { e.printStackTrace(); }
			}
		}
	}
	
	public final void stopThread() {
		
		// The loop sees the cleared flag only after its current wait, so join can block for up to
		// one frameDelay.
		running = false;
		if (thread != null) {
			try { thread.join(); }
			catch (NullPointerException npe) { npe.printStackTrace(); }
			catch (Exception e) { e.printStackTrace(); }
		}
		thread = null;
		System.gc();
	}
	
	/**
	 * Recalculates the total content height and the scrollbar thumb height.
	 * Resets the scroll offset and selects the first group.
	 */
	private void recalcLayout() {
		
		scrollOffset = 0;
		selectedIndex = 0;
		// Sums topOffset, every image's height, two 3-pixel gaps, largeFont rows for header and
		// footer, smallFont rows for the summary, half a small line before the groups and a
		// quarter large line at the end.
		int calculatedHeight = topOffset;
		if (headerImage != null) {
			
			calculatedHeight += headerImage.getHeight();
		}
		if (bannerImage != null) { calculatedHeight += bannerImage.getHeight(); }
		if (middleImage != null) { calculatedHeight += middleImage.getHeight(); }
		if (footerImage != null) { calculatedHeight += footerImage.getHeight(); }
		calculatedHeight += 3;
		calculatedHeight += headerLines.size() * (largeFont.getHeight() + lineGap);
		calculatedHeight += 3;
		calculatedHeight += trailerLines.size() * (largeFont.getHeight() + lineGap);
		calculatedHeight += summaryLines.size() * (smallFont.getHeight() + lineGap);
		if (groups.size() > 0) {
			
			calculatedHeight += smallFont.getHeight() >> 1;
			int groupIndex = 0;
			for (Enumeration e = groups.elements(); e.hasMoreElements(); ) {
				
				Vector group = (Vector)e.nextElement();
				calculatedHeight += group.size() * (largeFont.getHeight() + lineGap);
				// Each group's bottom edge in content coordinates, later compared with the scroll
				// offset; groups starting at 200 with 18-pixel rows put a 3-line group's end at
				// 254.
				groupEnds.setElementAt(new Integer(calculatedHeight), groupIndex++);
			}
		}
		calculatedHeight += largeFont.getHeight() >> 2;
		contentHeight = calculatedHeight;
		// calculate scrollbar thumb height
		try {
			// The thumb is usable height squared over content height: canvasHeight 202 and
			// contentHeight 400 give (400*100)/200 = 200, then 20000/200 = 100. Shorter content
			// yields an oversized thumb that is clamped, and a zero divisor falls back to half the
			// canvas height.
			thumbHeight = ((canvasHeight - 2) * 100) / 
			((contentHeight * 100) / (canvasHeight - 2));
			if (thumbHeight > canvasHeight - 2)
				thumbHeight = getHeight() - 2;
		} catch (Exception e) { e.printStackTrace(); thumbHeight = (canvasHeight >> 1); }
		if (isShown()) { repaint(); }
	}
	
	public final void clearTrailerLines() {
		
		trailerLines = new Vector();
		recalcLayout();
	}
	
	/**
	 * Sets the summary text, wrapped into lines that fit the canvas width.
	 */
	public final void setSummaryText(String str) {
		
		if (str == null) { summaryLines = new Vector(); }
		else {
			
			summaryText = str.trim();
			// Width is canvasWidth minus marginLeft and scrollbarWidth, e.g. 176 - 3 - 5 = 168;
			// header and footer subtract textMargin instead, giving 166.
			summaryLines = TextUtil.splitLines(TextUtil.wrapText(summaryText, canvasWidth - marginLeft - scrollbarWidth, smallFont));
		}
		recalcLayout();
	}

	/** Uses the second sprite as the header image */
	public final void showDefaultHeader() {
		headerImage = GameResources.sprites[1];
		recalcLayout();
	}
	
	/**
	 * Sets the header text, wrapped into lines that fit the canvas width.
	 */
	public final void setHeaderText(String str) {
		
		if (str == null) { headerLines = new Vector(); }
		else {
			
			bodyText = str.trim();
			headerLines = TextUtil.splitLines(TextUtil.wrapText(bodyText, canvasWidth - textMargin - scrollbarWidth, largeFont));
		}
		recalcLayout();
	}
	
	public final void setFooterText(String str) {
		
		if (str == null) { trailerLines = new Vector(); }
		else {
			
			bodyText = str.trim();
			trailerLines = TextUtil.splitLines(TextUtil.wrapText(bodyText, canvasWidth - textMargin - scrollbarWidth, largeFont));
		}
		recalcLayout();
	}
	
	/**
	 * Draws the actual content of the menu.
	 * Draws the images, the header, the summary, the groups and the footer in order.
	 */
	private void drawContent(Graphics g) {
		
		// y advances by the same amounts whether or not a line is drawn, so skipping off-screen
		// lines never shifts the lines after them.
		int y = topOffset + scrollOffset;
		if (headerImage != null) {
			
			if (y + headerImage.getHeight() > 0) {
				
				g.drawImage(headerImage, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
			}
			y += headerImage.getHeight();
		}
		y += 3;
		if (headerLines.size() > 0) {
			
			g.setFont(largeFont);
			g.setColor(textColor);
			for (Enumeration e = headerLines.elements(); e.hasMoreElements(); ) {
				
				String line = (String)e.nextElement();
				if (y + largeFont.getHeight() > 0 && y < getHeight()) {
					
					g.drawString(line, canvasWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
				}
				y += largeFont.getHeight() + lineGap;
			}
		}
		if (bannerImage != null) {
			
			if (y + bannerImage.getHeight() > 0)
				g.drawImage(bannerImage, marginLeft, y, Graphics.TOP | Graphics.LEFT);
			y += bannerImage.getHeight() + 3;
		}
		if (middleImage != null) {
			
			if (y + middleImage.getHeight() > 0) {
				
				g.drawImage(middleImage, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
			}
			y += middleImage.getHeight();
		}
		y += 3;
		if (summaryLines.size() > 0) {
			
			g.setFont(smallFont);
			g.setColor(0x000000);
			for (Enumeration e = summaryLines.elements(); e.hasMoreElements(); ) {
				
				String line = (String)e.nextElement();
				if (y + largeFont.getHeight() > 0 && y < getHeight()) {
					
					g.setColor(0x000000);
					g.drawString(line, marginLeft, y, Graphics.TOP | Graphics.LEFT);
				}
				y += smallFont.getHeight() + lineGap;
			}
		}
		if (groups.size() > 0) {
			
			int iconOffsetY = 0;
			// Centres the icon in a row: a 16-pixel font plus lineGap 2 gives 18, so the offset is
			// (18-10)>>1 = 4.
			if (largeFont.getHeight() + lineGap > iconSize) {
				
				iconOffsetY = ((largeFont.getHeight() + lineGap) - iconSize) >> 1;
			}
			y += smallFont.getHeight() >> 1;
			int groupIndex = 0;
			g.setFont(largeFont);
			for (Enumeration groupEnum = groups.elements(); groupEnum.hasMoreElements(); ) {
				
				try {
					Vector groupItems = (Vector)groupEnum.nextElement();
					
					// check if the current group (section) title is highlighted
					if (selectedIndex == groupIndex) {
						
						g.setColor(0xFF0000);
						g.fillRect(1, y, canvasWidth - 2, groupItems.size() * (largeFont.getHeight() + lineGap));
						// The icon image is a strip of iconSize cells clipped to one square;
						// shifting it left by k cells shows cell k. Cell 0 is collapsed, 1 is
						// expanded, and 2 and 3 are those states when selected. themeIndex 0 picks
						// iconPrimary, any other value iconSecondary.
						g.setClip(marginLeft, y + iconOffsetY, iconSize, iconSize);
						if (themeIndex == 0) {
							
							if (((Boolean)expandedFlags.elementAt(groupIndex)).booleanValue()) {
								
								g.drawImage(iconPrimary, 
										marginLeft - iconSize * 3, y + iconOffsetY, 
										Graphics.TOP | Graphics.LEFT);
							} else { g.drawImage(iconPrimary, 
									marginLeft - iconSize * 2, y + iconOffsetY, 
									Graphics.TOP | Graphics.LEFT); }
						} else { if (((Boolean)expandedFlags.elementAt(groupIndex)).booleanValue()) {
							
							g.drawImage(iconSecondary, 
									marginLeft - iconSize * 3, y + iconOffsetY, 
									Graphics.TOP | Graphics.LEFT);
						} else { g.drawImage(iconSecondary, 
								marginLeft - iconSize * 2, y + iconOffsetY, 
								Graphics.TOP | Graphics.LEFT); } }
					} else {
						
						g.setClip(marginLeft, y + iconOffsetY, iconSize, iconSize);
						if (themeIndex == 0) {
							
							if (((Boolean)expandedFlags.elementAt(groupIndex)).booleanValue()) {
								
								g.drawImage(iconPrimary, marginLeft - iconSize, y + iconOffsetY, 
										Graphics.TOP | Graphics.LEFT);
							} else { g.drawImage(iconPrimary, marginLeft, y + iconOffsetY, 
									Graphics.TOP | Graphics.LEFT); }
						} else { if (((Boolean)expandedFlags.elementAt(groupIndex)).booleanValue()) {
							
							g.drawImage(iconSecondary, marginLeft - iconSize, y + iconOffsetY, 
									Graphics.TOP | Graphics.LEFT);
						} else { g.drawImage(iconSecondary, marginLeft, y + iconOffsetY, 
								Graphics.TOP | Graphics.LEFT); } }
					}
					g.setClip(0, 0, canvasWidth, canvasHeight);
					
					// draw all menu items in the group
					for (Enumeration e = groupItems.elements(); e.hasMoreElements(); ) {
						
						try {
							String line = (String)e.nextElement();
							if (y + largeFont.getHeight() > 0 && y < canvasHeight) {
								
								if (selectedIndex == groupIndex) {
									
									g.setColor(0x0D0C55);
								} else { g.setColor(0x000000); }
								g.drawString(line, marginLeft + subIndent, y + 2, 
										Graphics.TOP | Graphics.LEFT);
							}
						} catch (Exception e2) { e2.printStackTrace(); }
						y += largeFont.getHeight() + lineGap;
					}
					groupIndex++;
				} catch (Exception e2) { e2.printStackTrace(); }
			}
		}
		y += 3;
		if (trailerLines.size() > 0) {
			
			g.setFont(largeFont);
			g.setColor(textColor);
			for (Enumeration e = trailerLines.elements(); e.hasMoreElements(); ) {
				
				String line = (String)e.nextElement();
				if (y + largeFont.getHeight() > 0 && y < getHeight()) {
					
					g.drawString(line, canvasWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
				}
				y += largeFont.getHeight() + lineGap;
			}
		}
		y += 3;
		if (footerImage != null) {
			
			if (y + footerImage.getHeight() > 0) {
				
				g.drawImage(footerImage, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
	
	public final void startThread() {
		
		if (!running) {
			
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public static boolean isRunning() { return running; }
	
	/**
	 * Draw background image
	 */
	private void drawBackground(Graphics g) {
		
		if (GameResources.lowResolution) {
			
			g.setColor(0xD4FFD4);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
		}
		else if (GameResources.sprites[0] != null) {
			
			g.setColor(0xD4FFD4);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			g.drawImage(GameResources.sprites[0], canvasWidth >> 1, bgScrollY, 
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(GameResources.sprites[0], canvasWidth >> 1, bgScrollY2, 
					Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	/**
	 * Paints the background, the menu content and the scrollbar.
	 */
	public final void paint(Graphics g) {
		
		if (running) { drawBackground(g); }
		int scrollPercent = 0;
		int thumbPos = 0;
		if (scrollOffset < 0) {
			
			// calculate scrollbar thumb position: total scrollbar height * ratio of offset/line count
			try {
				// Scroll position as a percentage: contentHeight 400, canvasHeight 200 and
				// scrollOffset -100 give 100000/200 = 500, times 100 over 1000 = 50. With a
				// 100-pixel thumb, thumbPos is then 10000*50/10000 = 50. Equal heights divide by
				// zero, leaving thumbPos at 0.
				scrollPercent = 100000 / (contentHeight - canvasHeight) * Math.abs(scrollOffset) / 1000;
				thumbPos = ((((canvasHeight - thumbHeight) * 10000) / 100) * scrollPercent) / 10000;
			} catch (Exception e) { e.printStackTrace(); }
			if (scrollPercent > 98) {
				thumbPos = canvasHeight - thumbHeight - 2;
			}
			// Near the bottom, paint snaps scrollOffset to its limit, so painting itself can
			// change the scroll state.
			if (thumbPos + thumbHeight >= canvasHeight - 3) {
				
				scrollOffset = -(contentHeight - canvasHeight);
				thumbPos = canvasHeight - thumbHeight - 2;
			}
		}
		drawContent(g);
		g.setClip(0, 0, canvasWidth, canvasHeight);
		g.setColor(0xFFFFFF);
		g.fillRect(canvasWidth - scrollbarWidth, 0, scrollbarWidth, canvasHeight);
		g.setColor(0xE389D5);
		// draw thumb
		g.fillRect(canvasWidth - scrollbarWidth + 1, thumbPos + 1, scrollbarWidth - 2, thumbHeight);
	}
	
	protected final void keyPressed(int keyCode) {
		
		if (!inputLocked) { handleKey(keyCode); }
	}

	/**
	 * Responds to key strokes, scrolling/navigation height is kept 30 pixels
	 * per single key press.
	 */
	protected final void keyRepeated(int keyCode) {
		
		if (!inputLocked) { handleKey(keyCode); }
	}
	
	private void handleKey(int keyCode) {
		
		// Down scrolls 30 pixels, then selects the next group once that group's end is less than
		// half a screen below the view top, or once the current group's end has scrolled above it.
		// With the next end at 250 and a 200-pixel canvas, offset -130 leaves 120 and keeps the
		// selection, while -160 leaves 90 and moves it. Without scroll room it only moves the
		// selection; on the last group it only scrolls.
		if (getGameAction(keyCode) == Canvas.DOWN || 
				keyCode == Canvas.KEY_NUM8) {
			
			if (selectedIndex < groups.size() - 1) {
				
				if (contentHeight > canvasHeight && 
						Math.abs(scrollOffset) != Math.abs(contentHeight - canvasHeight)) {
					
					scrollOffset -= 30;
					clampScroll();
					if (((Integer)groupEnds.elementAt(selectedIndex + 1)).intValue() - 
							Math.abs(scrollOffset) < canvasHeight >> 1 || 
							((Integer)groupEnds.elementAt(selectedIndex)).intValue() - 
							Math.abs(scrollOffset) < 0) {
						
						++selectedIndex;
					}
				} else { ++selectedIndex; }
			} else {
				
				scrollOffset -= 30;
				clampScroll();
			}
			repaint();
		}
		else if (getGameAction(keyCode) == Canvas.UP || 
				keyCode == Canvas.KEY_NUM2) {
			
			// Up mirrors this with a 10-pixel threshold. While scrolling, the selection moves back
			// only if the previous group's end stays at least 10 pixels below the view top.
			// Without scroll room the selection moves first, and the view scrolls up if that
			// group's end is within 10 pixels.
			if (selectedIndex > 0) {
				
				if (contentHeight > canvasHeight && 
						Math.abs(scrollOffset) != Math.abs(contentHeight - canvasHeight)) {
					
					scrollOffset += 30;
					clampScroll();
					if (((Integer)groupEnds.elementAt(selectedIndex - 1)).intValue() - 
							Math.abs(scrollOffset) < 10) { } else { --selectedIndex; }
				} else {
					
					--selectedIndex;
					if (((Integer)groupEnds.elementAt(selectedIndex)).intValue() - 
							Math.abs(scrollOffset) < 10) {
						
						scrollOffset += 30;
						clampScroll();
					}
				}
			} else {
				
				scrollOffset += 30;
				clampScroll();
			}
			repaint();
		} else if (getGameAction(keyCode) == Canvas.LEFT && listener != null) {
			
			// LEFT is forwarded to the listener as action 1.
			listener.onMenuAction(this, 1);
		}
	}
	
	/** Keeps the scroll offset within the content area */
	private void clampScroll() {
		
		// With contentHeight 400 and canvasHeight 200 the range is -200 to 0, so -230 becomes
		// -200; content no taller than the canvas pins the offset to 0.
		if (contentHeight <= canvasHeight) { scrollOffset = 0; }
		else { if (scrollOffset > 0) { scrollOffset = 0; }
		if (Math.abs(scrollOffset) > Math.abs(contentHeight - canvasHeight)) {
			scrollOffset = -(contentHeight - canvasHeight);
		} }
	}
	
}
