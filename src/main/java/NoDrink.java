import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: loads the resources, shows the start splash and, after a key, the main menu, whose
 * entries open their pages. The SMS entry sends its help text to a number that the user types.
 */
public final class NoDrink extends MIDlet implements CommandListener, Runnable {
	
	/** The main menu entry that sends an SMS */
	private static final int SMS_ENTRY = 3;
	
	public static Display display;
	/** Drawn at the bottom of every SplashCanvas */
	public static String splashText = "";
	private ListMenu menu;
	/** Serves every page: its setters reset it */
	private MenuCanvas page;
	private TextBox numberBox;
	private Command okCommand, backCommand;
	private boolean started = false;
	
	/** Builds everything on the first call only; a resume keeps the current screen. */
	protected final void startApp() {
		
		if (started) { return; }
		started = true;
		display = Display.getDisplay(this);
		// Fills the static tables that are read just below and by every later screen, so it must
		// come first.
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
		// frames needs at least as many entries as menuTexts, or this loop throws.
		for (int i = 0; i < GameResources.menuTexts.length; i++) {
			
			menu.addItem(GameResources.menuTexts[i], GameResources.frames[i]);
		}
		menu.setListener(this);
		page = new MenuCanvas();
		page.showDefaultHeader();
		page.setListener(this);
		// Holds at most 20 characters, and the phone number constraint lets only a number be
		// typed.
		numberBox = new TextBox(GameResources.labelTexts[4], "", 20, TextField.PHONENUMBER);
		okCommand = new Command(GameResources.labelTexts[5], Command.OK, 1);
		backCommand = new Command(GameResources.labelTexts[6], Command.BACK, 1);
		numberBox.addCommand(okCommand);
		numberBox.addCommand(backCommand);
		numberBox.setCommandListener(this);
		// The menu's thread must run before it is shown, or the menu draws no background.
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
			
			// The page's thread stops before the menu's starts, so only one runs at a time.
			page.stopThread();
			menu.start();
			display.setCurrent(menu);
		} else if (action == 2 && menu.getSelected() == SMS_ENTRY) {
			
			display.setCurrent(numberBox);
		} else if (action == 2) {
			
			int entry = menu.getSelected();
			page.setHeaderText(menu.getSelectedText());
			// helpTexts and hintTexts need one line for each menu entry, as both are indexed by
			// the selected entry.
			page.setSummaryText(GameResources.helpTexts[entry]);
			page.setFooterText(GameResources.hintTexts[entry]);
			showPage();
		} else if (menu.getGameAction(action) == Canvas.LEFT) {
			
			// LEFT means back, and the main menu has nothing behind it
			destroyApp(true);
			// Under MIDP the host does not call destroyApp after notifyDestroyed, so the call
			// above is the only cleanup.
			notifyDestroyed();
		}
	}
	
	private void showPage() {
		
		menu.stop();
		page.startThread();
		display.setCurrent(page);
	}
	
	/** OK on the number box sends, off the event thread; Back returns to the menu. */
	public final void commandAction(Command command, Displayable displayable) {
		
		// awaitResult blocks until the send ends, which on the event thread would hold up every
		// key and repaint.
		if (command == okCommand) { new Thread(this).start(); }
		else { display.setCurrent(menu); }
	}
	
	/** Sends the SMS entry's help text behind SmsSender's wait screen, then shows the result on the page. */
	public final void run() {
		
		String number = numberBox.getString();
		// Set before SmsSender shows its wait screen, which draws this text under the animation.
		splashText = GameResources.labelTexts[1];
		SmsSender sender = new SmsSender();
		sender.send(number, GameResources.helpTexts[SMS_ENTRY]);
		boolean sent = sender.awaitResult();
		// labelTexts[2] is the header for a sent message and labelTexts[3] for one that failed.
		page.setHeaderText(GameResources.labelTexts[sent ? 2 : 3]);
		page.setSummaryText(number);
		page.clearTrailerLines();
		showPage();
	}
	
	protected final void pauseApp() { }
	
	protected final void destroyApp(boolean unconditional) {
		
		if (ListMenu.isRunning()) { menu.stop(); }
		if (MenuCanvas.isRunning()) { page.stopThread(); }
	}
	
}
