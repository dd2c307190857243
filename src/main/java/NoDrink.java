import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the resources, shows the start splash and, after a key, the main menu, whose
 * entries open their pages.
 */
public final class NoDrink extends MIDlet {
	
	public static Display display;
	/** Drawn at the bottom of every SplashCanvas */
	public static String splashText = "";
	private ListMenu menu;
	/** Serves every page: its setters reset it */
	private MenuCanvas page;
	private boolean started = false;
	
	/** Builds everything on the first call only; a resume keeps the current screen. */
	protected final void startApp() {
		
		if (started) { return; }
		started = true;
		display = Display.getDisplay(this);
		new GameResources();
		splashText = GameResources.labelTexts[0];
		SplashCanvas splash = new SplashCanvas(2, 7, 0xFFFFFF);
		splash.setListener(this);
		display.setCurrent(splash);
	}
	
	/** A key released on the start splash opens the main menu. */
	public final void onSplashKeyReleased() {
		
		menu = new ListMenu();
		menu.showHeader();
		menu.setMessage(GameResources.titleTexts[0]);
		for (int i = 0; i < GameResources.menuTexts.length; i++) {
			
			menu.addItem(GameResources.menuTexts[i], GameResources.frames[i]);
		}
		menu.setListener(this);
		page = new MenuCanvas();
		page.showDefaultHeader();
		page.setListener(this);
		menu.start();
		display.setCurrent(menu);
	}
	
	/**
	 * ListMenu sends 2 for a selection and the raw key code for any other key; MenuCanvas sends 1
	 * for LEFT. Each canvas draws its background only while its own thread runs, so the thread of
	 * the canvas shown is the one that runs.
	 */
	public final void onMenuAction(Canvas source, int action) {
		
		if (source == page) {
			
			page.stopThread();
			menu.start();
			display.setCurrent(menu);
		} else if (action == 2) {
			
			int entry = menu.getSelected();
			page.setHeaderText(menu.getSelectedText());
			page.setSummaryText(GameResources.helpTexts[entry]);
			page.setFooterText(GameResources.hintTexts[entry]);
			menu.stop();
			page.startThread();
			display.setCurrent(page);
		} else if (menu.getGameAction(action) == Canvas.LEFT) {
			
			// LEFT means back, and the main menu has nothing behind it
			destroyApp(true);
			notifyDestroyed();
		}
	}
	
	protected final void pauseApp() { }
	
	protected final void destroyApp(boolean unconditional) {
		
		if (ListMenu.isRunning()) { menu.stop(); }
		if (MenuCanvas.isRunning()) { page.stopThread(); }
	}
	
}
