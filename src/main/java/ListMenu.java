/*
 * A full-screen scrolling menu canvas that stacks an optional header image, a wrapped red message
 * block and a list of word-wrapped items with icons, then draws a scroll bar on the right edge.
 * addItem fills three parallel vectors (wrapped lines, icon, pixel height) that paint and
 * handleAction index by the same position. paint records selectedTop and atEnd, and handleAction
 * reads them on the next key to decide whether to shift scrollY. While the background thread runs,
 * it moves two splash logo positions and repaints, and paint draws them behind the menu.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu extends Canvas implements Runnable
{
	/**
	 * One Vector of wrapped line strings per item; images and itemHeights are parallel to it, so
	 * index j in each vector describes the same item.
	 */
	private Vector  items;
	private Vector  images;
	private Vector  itemHeights;
	private Vector  messageLines;

	private int		selected=		0;
	private NoDrink listener=		null;
	/**
	 * scrollY is the offset applied to the whole layout and is either zero or the negative sum of
	 * the heights of the first scrollSteps items; selectedTop is the y where the selected item was
	 * last painted.
	 */
	private int		width, height, scrollY, selectedTop;
	private int		scrollSteps=	0;
	/**
	 * Set by paint when the last item fits fully on screen; while true, pressing down no longer
	 * scrolls.
	 */
	private boolean	atEnd=			false; 	

	private Font   itemFont;	
	private Image  headerImage;	
	private boolean keysBlocked=	false;

	// message
	private Font   messageFont;
	private String message;
	
	// SPLASH
	private static boolean running;
	private Thread thread;
	private int   splashY, splashY2;
	private int   splashStep, splashDelay;
			

	/*-------------------------------------------------------------------------------------------------------
	 *                                                          CONSTRUCTOR
	 *-------------------------------------------------------------------------------------------------------*/	 	
	public ListMenu()
	{
		// init vars
		items=			new Vector();
		images=		new Vector();
		itemHeights=	new Vector();
		messageLines=	new Vector();
		selected=		0;
		listener=		null;
		// Size is read once here; item and message wrapping and all layout use these stored
		// values.
		width=			this.getWidth();
		height=			this.getHeight();
		scrollY=		0;
		selectedTop=	0;
		scrollSteps=	0;
			
		itemFont=	Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		messageFont=	Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);		
		
		headerImage=	null;
				
		System.gc();

		// SPLASH		
	    splashStep=			2;
	    splashDelay=		150;	    
	}

	/*-------------------------------------------------------------------------------------------------------
	*                                                      THREAD METHODS
	*-------------------------------------------------------------------------------------------------------*/	 			    	    
	public final void start()
	{
		if(!running)
		{
			running=		true;		
			thread=			new Thread(this);
			thread.start();
		}
	}	
	
	public static boolean isRunning()
	{
		return  running;
 	}
 	 	
    public final void stop()
	{       
        // Clearing the flag lets the run loop exit after its current wait, so join can block for
        // up to about splashDelay milliseconds.
        running=		false;
        
		if(thread!=null)
		{
			try
			{
				thread.join();
			}
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{	                    
				e.printStackTrace();			
			}
		}
		thread=	null;
		System.gc();						
 	}
    
    /*-------------------------------------------------------------------------------------------------------
	 *                                                           THREAD
	 *-------------------------------------------------------------------------------------------------------*/	 			    
	public final void run()
	{		
		while(running)
		{
			synchronized(this)
			{			 			  			  
				// SPLASH
			    if(splashY<1 && GameResources.sprites[0]!=null)
			    {
			    	splashY=  			GameResources.sprites[0].getHeight();
			    	splashY2=  			0;	
			    }
			    splashY-=  				splashStep;
			    splashY2-=  			splashStep;
			    			    
				repaint();

				try
				{
					// The timed wait paces the animation and releases the monitor while sleeping.
					this.wait(splashDelay);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}								
			}
		}
	}

	/*-------------------------------------------------------------------------------------------------------
	 *                                                          SETUP
	 *-------------------------------------------------------------------------------------------------------*/	 		
	public final void setListener(NoDrink l) 
	{
		listener= 	l;
	}

	public final void showHeader()
	{
		headerImage=	GameResources.sprites[1];
	}


	public final void setMessage(String s) 
	{
		// A null message only clears the drawn lines; the stored message string is left unchanged.
		if(s==null) 
		{
			messageLines= 		new Vector();
			return;
		}
		message=			s.trim();
		// Wrap width leaves a 5 px margin on each side.
		messageLines= 		TextUtil.splitLines(TextUtil.wrapText(message, width-5-5, messageFont));
	}

	/*-------------------------------------------------------------------------------------------------------
	 *                                                          ITEM METHODS
	 *-------------------------------------------------------------------------------------------------------*/	 			
	public final void addItem(String s, Image i) 
	{
		// Text starts at x=25 and the scroll bar takes the right 5 px. For a width of 176 this
		// gives 146 px.
		final Vector lines=		TextUtil.splitLines(TextUtil.wrapText(s, width-25-5, itemFont));		
		items.addElement(lines);
		images.addElement(i);

		// Each line takes font height plus 3, plus 3 px top padding and a 2 px spacer, which
		// matches how paint advances y. With a 12 px font and two lines: (12+3)*2+3+2 = 35.
		final int itemHeight=	(itemFont.getHeight()+3)*lines.size()+3+2;
		itemHeights.addElement(new Integer(itemHeight));
	}
	    
	public final int getSelected()
	{
		return selected;
	}

	public final String getSelectedText()
	{
		return getItemText(selected);
	}

	/**
	 * Joins the wrapped lines with single spaces, so the result reflects the wrapped lines rather
	 * than the string passed to addItem. An index out of range, including any index on an empty
	 * list, throws ArrayIndexOutOfBoundsException.
	 */
	private String getItemText(final int i) throws ArrayIndexOutOfBoundsException
	{
		String t="";
		try
		{
			final Vector v=		(Vector)items.elementAt(i);
			for(int j=			0; j<v.size(); j++)
			{
				t+=				v.elementAt(j);
				if(v.size()>1) t+=" ";
			}
			// Drops the trailing space that the loop added after the last line.
			if(v.size()>1) t=	t.substring(0, t.length()-1);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw e;
		}
		return t;
	}


	/*-------------------------------------------------------------------------------------------------------
	*                                                              DRAWING
	 *-------------------------------------------------------------------------------------------------------*/
	private void drawSplash(final Graphics g)
	{
		if(GameResources.lowResolution)
		{
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, width, height);
			return;
		}
								
		if(GameResources.sprites[0]!=null)
		{
			// clear the background, then draw the logo twice for the scrolling effect
			g.setColor(0xD4FFD4);
			g.fillRect(0, 0, width, height);
			g.drawImage(GameResources.sprites[0], width>>1, splashY, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(GameResources.sprites[0], width>>1, splashY2, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	public final void paint(final Graphics g) 
	{
		// The splash is drawn first so the menu content is painted over it.
		if(running) drawSplash(g);	// splash
	
		g.setFont(itemFont);
		int y=							scrollY;
		final int textHeight=			itemFont.getHeight()+3;

		// HEADER
		if(headerImage!=null)
		{
			// A header scrolled fully above the top is not drawn, but y still advances by its
			// height so the layout below stays in place.
			if(y+headerImage.getHeight()>0)
			{
				g.drawImage(headerImage, getWidth()>>1, y, Graphics.TOP | Graphics.HCENTER);	
			}						
			y+=headerImage.getHeight();
		}
				
		// MESSAGES
		if(messageLines.size()>0)
		{
			y+=3;
			g.setFont(messageFont);
			g.setColor(0xFF0000);
			final Enumeration lines=		messageLines.elements();

			while(lines.hasMoreElements())
			{
				final String s=			(String)lines.nextElement();
				// Lines outside the screen are skipped, but y still advances for each one.
				if(y+messageFont.getHeight()>0 && y<getHeight()) g.drawString(s, width/2, y, Graphics.TOP | Graphics.HCENTER);
				y+=					messageFont.getHeight()+2;
			}
		}
		y++;

		// MENU ITEMS
		atEnd=								false; 	
		g.setFont(itemFont);
		
		for(int j=0; j<items.size(); j++)
		{
			// get the data
			final Vector v=			(Vector)items.elementAt(j);
			final Image im=			(Image)images.elementAt(j);
			final int h=			((Integer)itemHeights.elementAt(j)).intValue();		
			
			// highlight selected
			if(selected==j) 
			{
				// Recorded before the 3 px padding; handleAction uses it on the next key press.
				selectedTop=		y;	
				g.setColor(0x006400);
				g.fillRect(0, y, width, h);
				g.setColor(0xD4FFD4);			
			} 
			else g.setColor(0x006400);
			
			// remember whether the last item is fully visible
			if(j==items.size()-1 && y+h<=height) atEnd=	true;				
						
			// draw item
			y+=						3;
			if(im!=null) g.drawImage(im, 5, y, Graphics.TOP | Graphics.LEFT);
			for(int i=0; i<v.size(); i++)
			{
				final String s=		(String)v.elementAt(i);
				if(y<=height && y+textHeight>=0) g.drawString(s, 25, y, Graphics.TOP | Graphics.LEFT);
				y+=					textHeight;
			}
			// spacer
			y+=						2;
		}

		// SCROLL BAR
		g.setColor(0xFFFFFF);
		g.fillRect(width-5, 0, 5, height);
		g.setColor(0xE389D5);

		// Thumb size and position are computed in hundredths of a pixel and follow the selected
		// index, not scrollY. With height 208, 8 items and no message: h = 208*100/8 = 2600,
		// selecting item 3 gives s = 3*2600/100 = 78, and h becomes 26. The thumb is drawn at y 79
		// with height 26. If message lines exist, h is also divided by their count.
		int h=							(height-2)*100;
		if(items.size()>0) 				h=height*100/items.size();
		if(messageLines.size()>0)		h/=messageLines.size();
		int s=							selected*h/100;		// selected pos
		h/=							100;			// rounding
		if(h<15)						h=15;			// min size=15px
		// Pulls the thumb up so that it stays inside the bar.
		if(s+1+h>=height)				s=height-h-2;		
		g.fillRect(width-5+1, s+1, 3, h);
	}

	public final void keyPressed(final int k)
	{
		if(!keysBlocked) handleAction(k);
	}
	public final void keyReleased(final int k) {}
	public final void keyRepeated(final int k)
	{
		if(!keysBlocked) handleAction(k);
	}

	private void handleAction(final int k)
	{
		if(getGameAction(k)==DOWN || k==KEY_NUM8)
		{
			if(selected<items.size()-1) 
			{									
				selected++; 
				
				final int h=		((Integer)itemHeights.elementAt(selected)).intValue();
				// selectedTop still holds the previous item's top from the last paint. When that
				// top plus the new item's height passes mid-screen and the end is not yet visible,
				// the view scrolls one item further. scrollY is rebuilt from scratch, so it always
				// lands on an item boundary.
				if(selectedTop+h>height/2 && !atEnd) 
				{
					scrollSteps++; 
					scrollY=		0;
					for(int i=0; i<scrollSteps; i++) scrollY-=	((Integer)itemHeights.elementAt(i)).intValue();
				}																
			}
			repaint();
		} 
		else if(getGameAction(k)==UP || k==KEY_NUM2)
		{
			if(selected>0) 
			{
				selected--; 
				final int h=		((Integer)itemHeights.elementAt(selected)).intValue();
				// Moving up scrolls back one item once the selection comes within mid-screen,
				// never below zero steps.
				if(selectedTop-h<=height/2)
				{
					if(scrollSteps>0) scrollSteps--;					
					scrollY=		0;
					for(int i=0; i<scrollSteps; i++) scrollY-=	((Integer)itemHeights.elementAt(i)).intValue();
				}
			}
			repaint();
		}
		// Item chosen!
		else if(k==KEY_STAR || getGameAction(k)==FIRE || k==KEY_NUM5 || k==KEY_NUM6 || getGameAction(k)==RIGHT)
		{
			// Every confirm-type key reports the fixed code 2 rather than the raw key code, and
			// nothing is sent when the list is empty.
			if(listener!=null && items.size()>0) listener.onMenuAction(this, 2);
		} 
		// event
		else if(listener!=null) 
		{
			// All remaining keys are passed to the listener with their raw key code.
			listener.onMenuAction(this, k);
		}
	}
}
