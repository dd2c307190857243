/*
 * Shows a full-screen splash: a background fill, one image or one cell of a sprite sheet centred
 * on screen, and NoDrink.splashText at the bottom centre. A worker thread started by start
 * advances frameIndex and repaints. stop ends that thread by clearing the thread field, which the
 * loop compares with its own thread. Key releases are passed to the listener.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {
	
	private Image frameImage;
	private boolean painted;
	private NoDrink listener;
	private int backgroundColor;
	private int defaultColor = 0xFFFFFF;
	private int frameDelay;
	private int frameIndex;
	private int frameWidth;
	private int frameHeight;
	private int framesPerRow;
	private int frameCount;
	private Thread thread;
	
	public SplashCanvas() {
		
		super();
		setFullScreenMode(true);
		frameImage = null;
		painted = false;
		listener = null;
		backgroundColor = defaultColor;
		frameDelay = 50;
		frameIndex = 0;
		frameWidth = 0;
		frameHeight = 0;
		framesPerRow = 0;
		frameCount = 0;
	}
	
	/**
	 * Screens at least 160 pixels wide load res2ID and narrower ones load resID; zero frames are
	 * requested, so paint draws the image whole and centred.
	 */
	public SplashCanvas(int resID, int res2ID, int bgColor) {
		
		super();
		setFullScreenMode(true);
		int screenWidth = getWidth();
		frameImage = null;
		painted = false;
		listener = null;
		backgroundColor = defaultColor;
		frameDelay = 50;
		frameIndex = 0;
		frameWidth = 0;
		frameHeight = 0;
		framesPerRow = 0;
		frameCount = 0;
		if (screenWidth >= 160) {
			
			loadFrames(res2ID, 0, 0, 1);
		} else loadFrames(resID, 0, 0, 1);
		backgroundColor = bgColor;
	}
	
	/**
	 * A missing image makes createImage throw IOException, which is caught, leaving frameImage
	 * null and frameHeight 0, so paint draws only the text. rows must not be zero.
	 */
	private void loadFrames(int resID, int width, int frames, int rows) {
		
		frameWidth = width;
		frameCount = frames;
		framesPerRow = frames / rows;
		try {
			
			frameImage = Image.createImage(new StringBuffer().append("/").append(resID).toString());
		} catch (IOException e) { e.printStackTrace(); }
		if (frameImage != null) { frameHeight = frameImage.getHeight() / rows; }
	}
	
	public final void setFrames(Image image, int w, int frames, int rows) {
		
		frameImage = image;
		frameWidth = w;
		frameCount = frames;
		// framesPerRow must be positive when frames exceeds 1, or paint divides by zero: 8 frames
		// in 2 rows gives 4 per row, with frame 5 at column 1, row 1.
		frameHeight = image.getHeight() / rows;
		framesPerRow = frames / rows;
	}
	
	public final void start() {
		
		thread = new Thread(this);
		thread.start();
	}
	
	public final void stop() { thread = null; }
	
	public final void setBackgroundColor(int newBackground) { backgroundColor = newBackground; }
	
	public final void setListener(NoDrink owner) { listener = owner; }
	
	public final void run() {
		
		Thread thisThread = Thread.currentThread();
		while (thisThread == thread) {
			
			synchronized (this) {
				
				try {
					
					// frameIndex counts from 0 to frameCount-1 and wraps; with a frameCount of 0
					// or 1 it stays 0.
					frameIndex = (frameIndex < frameCount - 1) ? frameIndex + 1 : 0;
					repaint();
					// serviceRepaints completes the paint before waiting; each frame then waits
					// frameDelay (50 ms) and sleeps 500 ms more, about 550 ms per frame.
					serviceRepaints();
					wait(frameDelay);
					try { Thread.sleep(500L); }
					catch (Exception e) { e.printStackTrace(); }
				}
				catch (InterruptedException ex) { ex.printStackTrace(); }
			}
		}
	}
	
	public final void paint(Graphics g) {
		
		// The background is filled only on the first paint after showing; hideNotify clears
		// painted so the fill happens again.
		if (!painted) {
			
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			painted = true;
		}
		// Read once, as releaseImage may clear the field from another thread meanwhile.
		Image image = frameImage;
		if (image != null) {
			
			if (frameCount > 1) {
				
				int x = (getWidth() >> 1) - (frameWidth >> 1);
				int y = (getHeight() >> 1) - (frameHeight >> 1);
				// With 4 frames per row and 40-pixel frames, frame 2 shifts the sheet 80 pixels
				// left so its column lines up with the clip at x.
				int xRef = x - ((frameIndex % framesPerRow) * frameWidth);
				int yRef = y - ((frameIndex / framesPerRow) * frameHeight);
				g.setClip(x, y, frameWidth, frameHeight);
				g.drawImage(image, xRef, yRef, Graphics.LEFT | Graphics.TOP);
				// Restore the full clip, or the text below would be cut to the cell.
				g.setClip(0, 0, getWidth(), getHeight());
			} else {
				
				int x = (getWidth() >> 1) - (image.getWidth() >> 1);
				int y = (getHeight() >> 1) - (image.getHeight() >> 1);
				g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
			}
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
		g.setColor(0x0000FF);
		g.drawString(NoDrink.splashText, getWidth() / 2, getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
	}
	
	protected final void hideNotify() { painted = false; }
	
	protected final void keyReleased(int keyCode) {
		
		if (listener != null) { listener.onSplashKeyReleased(); }
	}
	
	public final void releaseImage() {
		
		if (frameImage != null) {
			
			frameImage = null;
			System.gc();
		}
	}
	
}
