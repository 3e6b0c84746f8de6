/*
 * Checks the main menu's items from start-up through to Exit, on the emulated Phone running
 * StartMidlet. Keys and pointer events go through MicroEmulator's display access, and results are
 * read from the strings each paint drew, from the current screen and from static state such as
 * ScrollableText.scrollOffset. Screen size changes use Phone.resize, which repaints and settles
 * before the checks.
 */
package app;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import unnamed.GameEngine;

/**
 * The main menu's own jobs, run from StartMidlet in MicroEmulator.
 */
public class MenuTest {

	private Phone phone = new Phone();

	@After
	public void close() throws InterruptedException {
		phone.close();
	}

	@Test
	public void startShowsTheLoadingScreenThenTheMenuWhichWrapsRound() throws InterruptedException {
		// The loading screen is shown first and holds the menu back for more than 2.5 seconds.
		assertTrue(phone.current() instanceof LoadingCanvas);
		long start = System.currentTimeMillis();
		MenuCanvas menu = phone.menu();
		assertTrue(System.currentTimeMillis() - start > 2500);
		assertTrue(phone.drawn().containsAll(java.util.Arrays.asList(AppConfig.mainMenuItems)));

		// With six items, up from the first item wraps to index 5 and down from there wraps back
		// to 0.
		while (menu.textMenu.selectedIndex != 0)
			phone.press(-2);
		phone.press(-1);
		assertEquals(5, menu.textMenu.selectedIndex);
		phone.press(-2);
		assertEquals(0, menu.textMenu.selectedIndex);
	}

	@Test
	public void moreAppsHandsTheEngineLinkToThePhoneAndKeepsRunning() throws InterruptedException {
		// More Apps passes the engine's URL to platformRequest while the same MIDlet stays current
		// and the menu stays shown.
		phone.choose(2);
		assertEquals(java.util.Collections.singletonList(GameEngine.url), phone.urls);
		assertTrue(phone.current() instanceof MenuCanvas);
		assertSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void aboutShowsTheCreditsAndBackReturnsToTheMenu() throws InterruptedException {
		phone.choose(3);
		assertTrue(phone.current() instanceof HelpCanvas);
		assertTrue(drew("Licence Version 3.0.0"));
		assertTrue(phone.drawn().contains("Back"));
		phone.press(-7);
		assertTrue(phone.current() instanceof MenuCanvas);
	}

	@Test
	public void helpScrollsWithUpAndDownAndBackReturnsToTheMenu() throws InterruptedException {
		phone.choose(4);
		assertTrue(phone.current() instanceof HelpCanvas);
		assertTrue(drew("Rules:"));
		// Each key step scrolls by 25, so two downs give 50 and one up gives 25.
		phone.press(-2, -2);
		assertEquals(50, ScrollableText.scrollOffset);
		phone.press(-1);
		assertEquals(25, ScrollableText.scrollOffset);

		// A drag scrolls down, and back up before the finger lifts, up again
		DisplayAccess screen = MIDletBridge.getMIDletAccess().getDisplayAccess();
		// Dragging 50 pixels down scrolls to 50; dragging back to 120 before lifting scrolls back
		// to 25.
		screen.pointerPressed(120, 100);
		screen.pointerDragged(120, 150);
		phone.settle();
		assertEquals(50, ScrollableText.scrollOffset);
		screen.pointerDragged(120, 120);
		phone.settle();
		assertEquals(25, ScrollableText.scrollOffset);
		phone.press(-7);
		assertTrue(phone.current() instanceof MenuCanvas);
	}

	@Test
	public void exitEndsTheMidlet() throws InterruptedException {
		// Exit ends the MIDlet, so the emulator's current MIDlet is no longer this one.
		phone.choose(5);
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void anUnsupportedSizeIsRefusedOnTheLoadingScreenMenuAndGame() throws InterruptedException {
		phone.resize(176, 220);
		assertTrue(phone.waitFor("Not supported in this mode", 2));
		// After 4.5 seconds at an unsupported size the loading screen has still not handed on to
		// the menu.
		Thread.sleep(4500);
		assertTrue(phone.current() instanceof LoadingCanvas);

		phone.resize(240, 320);
		MenuCanvas menu = phone.menu();
		phone.resize(320, 240);
		assertTrue(phone.waitFor("Not supported in this mode", 2));
		int selected = menu.textMenu.selectedIndex;
		// While refused, down and fire change neither the menu's mark nor the screen on show.
		phone.press(-2, -5);
		assertEquals(selected, menu.textMenu.selectedIndex);
		assertSame(menu, phone.current());

		phone.resize(240, 320);
		phone.choose(0);
		assertTrue(phone.current() instanceof GameCanvas);
		// The game screen, too, shows the refusal when the size is changed during play.
		phone.resize(176, 220);
		assertTrue(phone.waitFor("Not supported in this mode", 2));
	}

	private boolean drew(String text) throws InterruptedException {
		List<String> drawn = phone.drawn();
		// Drawn strings are trimmed, so text drawn with surrounding spaces still matches.
		for (String line : drawn)
			if (line.trim().equals(text))
				return true;
		return false;
	}
}
