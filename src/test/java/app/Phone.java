package app;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The phone for the tests: MicroEmulator run headless, as org.microemu.app.Headless runs it,
 * starting app.StartMidlet. Each repaint paints the screen on show into an image and keeps the
 * strings it drew; URLs handed to platformRequest are kept.
 */
final class Phone implements EmulatorContext, DisplayComponent {

	final List<String> urls = new ArrayList<String>();
	/**
	 * volatile because repaintRequest swaps in a new list from the emulator's thread while tests
	 * read it.
	 */
	private volatile List<String> drawn = new ArrayList<String>();

	private final InputMethod inputMethod = new J2SEInputMethod();
	private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
	private final FontManager fontManager = new J2SEFontManager();
	private final Common emulator = new Common(this);
	StartMidlet midlet;

	Phone() {
		// The memory option keeps record stores in memory. 240 by 320 is the starting screen that
		// resize changes.
		emulator.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--usesystemclassloader",
				"--resizableDevice", "240", "320", "app.StartMidlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
		start();
	}

	/** Starts the MIDlet; again after an exit, it is a restart with the same record stores. */
	void start() {
		// Each call starts a new MIDlet instance, so midlet is read again.
		emulator.initMIDlet(true);
		midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
		try {
			settle();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hides the game's screens, so that their timers stop. */
	void close() throws InterruptedException {
		if (MIDletBridge.getCurrentMIDlet() == midlet) {
			// An empty Form replaces the game's screen, so hiding it stops its timers. This is
			// skipped once the MIDlet has exited.
			midlet.display.setCurrent(new Form(""));
			settle();
		}
	}

	Displayable current() {
		return midlet.display.getCurrent();
	}

	/** A key, delivered by the phone as a key press on the screen on show. */
	void press(int... keys) throws InterruptedException {
		for (int key : keys) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
			settle();
		}
	}

	/** Waits until the events queued so far, and the repaints they ask for, have run. */
	void settle() throws InterruptedException {
		// A callSerially runs after the events queued before it. The second round catches the
		// repaints that those events queued.
		for (int i = 0; i < 2; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			midlet.display.callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			// Waits at most 5 seconds per round. A timeout is not reported; the test's own
			// assertion fails instead.
			done.await(5, TimeUnit.SECONDS);
		}
	}

	List<String> drawn() throws InterruptedException {
		settle();
		return drawn;
	}

	/** Waits, up to the given seconds, until a paint draws the text. */
	boolean waitFor(String text, int seconds) throws InterruptedException {
		// Multiplied as a long, so the sum cannot overflow an int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (drawn().contains(text))
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Waits for the main menu, as the loading screen hands on to it. */
	MenuCanvas menu() throws InterruptedException {
		// Exit is the last main menu item, so once it is drawn the menu is on show.
		if (!waitFor("Exit", 8))
			throw new AssertionError("the main menu did not show");
		return (MenuCanvas) current();
	}

	/** Chooses a main menu item by moving down to it and pressing fire. */
	void choose(int item) throws InterruptedException {
		MenuCanvas menu = menu();
		// Moves only down; the menu wraps, so every item can be reached.
		while (menu.textMenu.selectedIndex != item)
			press(-2);
		press(-5);
	}

	/** Resizes the phone's screen, as MicroEmulator's Resize does. */
	void resize(int width, int height) throws InterruptedException {
		((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
				.setDisplayRectangle(new Rectangle(0, 0, width, height));
		// sizeChanged tells the screen on show first, then the repaint paints at the new size.
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
		DeviceFactory.getDevice().getDeviceDisplay().repaint(0, 0, width, height);
		settle();
	}

	public void repaintRequest(int x, int y, int width, int height) {
		MIDletAccess access = MIDletBridge.getMIDletAccess();
		// Repaints can arrive before a MIDlet runs or after it has exited.
		if (access == null) {
			return;
		}
		DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
		BufferedImage image = new BufferedImage(display.getFullWidth(), display.getFullHeight(),
				BufferedImage.TYPE_INT_RGB);
		// A new list for each paint. It replaces drawn only when the paint has finished, so
		// readers never see a half-filled list.
		final List<String> strings = new ArrayList<String>();
		Graphics2D awt = image.createGraphics();
		awt.setClip(0, 0, image.getWidth(), image.getHeight());
		J2SEDisplayGraphics g = new J2SEDisplayGraphics(awt, null) {
			public void drawString(String str, int px, int py, int anchor) {
				strings.add(str);
				super.drawString(str, px, py, anchor);
			}
		};
		access.getDisplayAccess().paint(g);
		drawn = strings;
	}

	public boolean platformRequest(String url) {
		// synchronized because the MIDlet may call this off the test thread.
		synchronized (urls) {
			urls.add(url);
		}
		// false tells the MIDlet it need not exit for the request to run.
		return false;
	}

	public DisplayComponent getDisplayComponent() {
		return this;
	}

	public InputMethod getDeviceInputMethod() {
		return inputMethod;
	}

	public DeviceDisplay getDeviceDisplay() {
		return deviceDisplay;
	}

	public FontManager getDeviceFontManager() {
		return fontManager;
	}

	public InputStream getResourceAsStream(String name) {
		return Phone.class.getResourceAsStream(name);
	}

	public void addDisplayRepaintListener(DisplayRepaintListener l) {
	}

	public void removeDisplayRepaintListener(DisplayRepaintListener l) {
	}

	public MutableImage getDisplayImage() {
		return null;
	}
}
