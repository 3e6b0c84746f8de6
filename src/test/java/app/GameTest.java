/*
 * Plays the game through StartMidlet on the emulated Phone, pressing keys and reading the strings
 * each paint drew. GameCanvas's private board, playerBoard and selected fields are read by
 * reflection through the current game field, so each helper needs game set first. In board, 1
 * marks a pattern cell; in playerBoard, 1 is a right pick, 999 a mine and 0 an empty cell.
 * GameState is static, so the tests see and set its values directly.
 */
package app;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.j2se.J2SEDisplayGraphics;

import com.sun.net.httpserver.HttpServer;

import scoreserver.ScoreServer;

/**
 * Play, from StartMidlet in MicroEmulator: levels, retry, options, the saved game, the score.
 */
public class GameTest {

	/**
	 * Each test builds a fresh emulated phone, which starts the MIDlet in its constructor.
	 */
	private Phone phone = new Phone();
	private GameCanvas game;

	/**
	 * Hiding the screens after each test stops their timers before the next phone starts.
	 */
	@After
	public void close() throws InterruptedException {
		phone.close();
	}

	@Test
	public void newGameShowsTheTwoByTwoPatternThenArrowsMoveAndFirePicks() throws InterruptedException {
		play();
		assertFalse(SettingsScreen.enabled);
		assertEquals(1, GameState.level);
		assertEquals(2, board().length);
		assertEquals(2, board()[0].length);
		assertTrue(phone.drawn().containsAll(Arrays.asList("Level 1", "0:00:00")));
		// Options is not drawn while the pattern is first shown, and the test expects it within 4
		// seconds.
		assertFalse(phone.drawn().contains("Options"));
		assertTrue(phone.waitFor("Options", 4));

		// On the two-column level 1 board, cell / 2 is the row and cell % 2 the column, so cell 3
		// is row 1, column 1.
		int cell = cells(1)[0];
		moveTo(cell);
		assertEquals(cell, field("selected"));
		phone.press(-5);
		assertEquals(1, player()[cell / 2][cell % 2]);
		assertEquals(1, GameState.level);
		assertTrue(phone.drawn().contains("Options"));
	}

	@Test
	public void aWrongPickShowsAMineAndFireOrTheRightSoftKeyRetries() throws InterruptedException {
		play();
		// The loop is run twice, retrying once with fire (-5) and once with -7, each after the
		// board is playable again.
		int[] keys = { -5, -7 };
		for (int i = 0; i < keys.length; i++) {
			assertTrue(phone.waitFor("Options", 4));
			// cells(0) lists the cells outside the pattern, so picking the first of them must
			// leave a mine.
			int cell = cells(0)[0];
			moveTo(cell);
			phone.press(-5);
			assertEquals(999, player()[cell / 2][cell % 2]);
			assertTrue(phone.drawn().contains("Please try again."));

			phone.press(keys[i]);
			assertEquals(1, GameState.level);
			assertEquals(0, player()[cell / 2][cell % 2]);
			assertFalse(phone.drawn().contains("Please try again."));
		}
	}

	@Test
	public void aFinishedBoardGoesToTheNextLargerLevel() throws InterruptedException {
		play();
		finishLevel();
		assertEquals(2, GameState.level);
		assertEquals(2, board().length);
		assertEquals(3, board()[0].length);
		assertTrue(phone.waitFor("Level 2", 2));
	}

	@Test
	public void eachLevelHasItsGridAndPatternSize() throws InterruptedException {
		game = phone.menu().gameScreen;
		// Each row gives a level's rows and columns: the grid grows by one column, then one row,
		// from 2 by 2 up to 6 by 7.
		int[][] grids = { { 2, 2 }, { 2, 3 }, { 3, 3 }, { 3, 4 }, { 4, 4 }, { 4, 5 }, { 5, 5 }, { 5, 6 },
				{ 6, 6 }, { 6, 7 } };
		for (int level = 1; level <= 10; level++) {
			// startLevel is called directly on the menu's game screen, without playing, to build
			// each board.
			game.startLevel(level);
			assertEquals(grids[level - 1][0], board().length);
			assertEquals(grids[level - 1][1], board()[0].length);
			assertEquals(AppConfig.levelSizes[level - 1], cells(1).length);
		}
	}

	@Test
	public void theClockCarriesSecondsAtSixtyAndMinutesAtSixty() throws InterruptedException {
		game = phone.menu().gameScreen;
		// Each step is hours, minutes and seconds before one tick, then the values expected after
		// it; for example 0:59:59 becomes 1:00:00.
		int[][] steps = { { 0, 0, 58, 0, 0, 59 }, { 0, 0, 59, 0, 1, 0 }, { 0, 59, 59, 1, 0, 0 } };
		for (int[] step : steps) {
			GameState.hours = step[0];
			GameState.minutes = step[1];
			GameState.seconds = step[2];
			game.tick();
			assertEquals(step[3], GameState.hours);
			assertEquals(step[4], GameState.minutes);
			assertEquals(step[5], GameState.seconds);
		}
	}

	@Test
	public void optionsContinueOpenFreeAppsAndSaveTheGameOnMainMenu() throws InterruptedException {
		play();
		finishLevel();
		assertTrue(phone.waitFor("Options", 4));
		// -7 opens the options menu; firing its first item returns to the board, where Options is
		// drawn again.
		phone.press(-7);
		assertTrue(phone.drawn().containsAll(Arrays.asList(AppConfig.endMenuItems)));
		phone.press(-5);
		assertTrue(phone.drawn().contains("Options"));

		// The second options item hands the portal URL to the phone's platformRequest.
		phone.press(-7, -2, -5);
		assertEquals(Arrays.asList(AppConfig.portalUrl), phone.urls);

		// Moving to the next item and firing saves the game and shows the main menu.
		phone.press(-2, -5);
		assertTrue(phone.current() instanceof MenuCanvas);
		int hours = GameState.hours, minutes = GameState.minutes, seconds = GameState.seconds;
		// Setting the level to 0 first makes sure the 2 checked next comes from the stored record.
		GameState.level = 0;
		phone.menu().levelScreen.load();
		assertTrue(SettingsScreen.enabled);
		assertEquals(2, GameState.level);
		assertEquals(hours * 3600 + minutes * 60 + seconds,
				GameState.hours * 3600 + GameState.minutes * 60 + GameState.seconds);
	}

	@Test
	public void aSavedGameOutlastsARestartAndOffersResumeNewGameAndMainMenu() throws InterruptedException {
		// A saved game at level 3, 0:01:02 is written, then Exit and a restart keep it because the
		// phone's record stores are kept across start.
		phone.menu().levelScreen.submit(true, 3, 0, 1, 2);
		phone.choose(5);
		phone.start();

		phone.choose(0);
		assertTrue(phone.current() instanceof ScoreScreen);
		assertTrue(phone.drawn().containsAll(Arrays.asList(AppConfig.pauseMenuItems)));
		// From the resume menu, two steps down and fire pick Main Menu.
		phone.press(-2, -2, -5);
		assertTrue(phone.current() instanceof MenuCanvas);

		phone.choose(0);
		phone.press(-5);
		assertTrue(phone.current() instanceof GameCanvas);
		assertTrue(phone.drawn().containsAll(Arrays.asList("Level 3", "0:01:02")));
		assertTrue(phone.waitFor("Options", 5));
		// Opens the options and picks the third item, which saves and returns to the main menu
		// before New Game is checked.
		phone.press(-7, -2, -2, -5);

		phone.choose(0);
		phone.press(-2, -5);
		assertTrue(phone.current() instanceof GameCanvas);
		assertTrue(phone.drawn().containsAll(Arrays.asList("Level 1", "0:00:00")));
	}

	@Test
	public void finishingLevelTenKeepsUploadsTheScoreAndShowsTheMenu() throws Exception {
		// Port 0 lets the score server take any free port, which is then read back for the table
		// URL.
		HttpServer server = ScoreServer.start(0);
		try {
			String tableUrl = "http://localhost:" + server.getAddress().getPort() + "/score?Appid=138&Cid=10002";
			AppConfig.scoreUrl = tableUrl;
			// Resuming a saved game at level 10, 0:02:03 lets one finished board end the whole
			// game.
			phone.menu().levelScreen.submit(true, 10, 0, 2, 3);
			phone.choose(0);
			phone.press(-5);
			game = (GameCanvas) phone.current();
			toLastCell();
			// The last pick, and a second fire that comes before the pick's paint ends the game
			final DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
			// Both fires run inside one serial call, so the second key is queued before the first
			// pick's repaint runs.
			phone.midlet.display.callSerially(new Runnable() {
				public void run() {
					game.keyPressed(-5);
					keys.keyPressed(-5);
				}
			});
			phone.settle();
			phone.settle();

			assertTrue(phone.current() instanceof MenuCanvas);
			// A paint still asked of the game canvas draws no cleared board
			game.paint(new J2SEDisplayGraphics(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB)
					.createGraphics(), null));
			// With a final time of 0:02:03 the score would be 98765 - (0 + 1308 + 39) = 97418.
			int score = 98765 - (GameState.hours * 6543 + GameState.minutes * 654 + GameState.seconds * 13);
			// The clock started at 0:02:03 and only moves forward, so at least two minutes have
			// passed.
			assertTrue(GameState.minutes >= 2);
			assertEquals(score, GameState.score);
			phone.menu().infoScreen.load();
			assertEquals(score, phone.menu().infoScreen.best);
			String table = "";
			// The upload runs on its own thread, so the table is fetched up to 50 times, 100 ms
			// apart, until it lists the score.
			for (int i = 0; i < 50 && !table.contains("<value>" + score + "</value>"); i++) {
				Thread.sleep(100);
				InputStream in = new URL(tableUrl).openStream();
				// The \A delimiter makes Scanner return the whole reply as one token.
				table = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				in.close();
			}
			assertTrue(table, table.contains("<value>" + score + "</value>"));
		} finally {
			server.stop(0);
		}
	}

	/** Play from the main menu, with no saved game. */
	private void play() throws InterruptedException {
		phone.choose(0);
		game = (GameCanvas) phone.current();
	}

	/** Waits for the pattern to go, then picks every cell of it. */
	private void finishLevel() throws InterruptedException {
		// The level before the last pick is kept to check that finishing the board moved to
		// another level.
		int level = GameState.level;
		toLastCell();
		phone.press(-5);
		phone.settle();
		assertNotEquals(level, GameState.level);
	}

	/** Waits for the pattern to go, picks every cell of it but the last, and moves to that one. */
	private void toLastCell() throws InterruptedException {
		// Ten seconds is enough for the largest pattern preview to end before the board takes
		// picks.
		assertTrue(phone.waitFor("Options", 10));
		int[] cells = cells(1);
		for (int i = 0; i < cells.length; i++) {
			moveTo(cells[i]);
			// The last cell is only marked, not picked, so callers choose how the final fire is
			// sent.
			if (i < cells.length - 1)
				phone.press(-5);
		}
	}

	/** Moves the mark to the cell with the right key. */
	private void moveTo(int cell) throws InterruptedException {
		// Presses -4 until the mark reaches the cell, so the loop only ends if that key reaches
		// every cell.
		while (field("selected") != cell)
			phone.press(-4);
	}

	/** The cells, in row-major order, that hold the value on the level's board. */
	private int[] cells(int value) throws InterruptedException {
		int[][] board = board();
		int[] found = new int[0];
		// Scans the board in row-major order; on a 2 by 3 board, i = 4 is row 4 / 3 = 1, column 4
		// % 3 = 1.
		for (int i = 0; i < board.length * board[0].length; i++)
			if (board[i / board[0].length][i % board[0].length] == value) {
				// found grows by one slot for each match, so its length is the number of matching
				// cells.
				found = Arrays.copyOf(found, found.length + 1);
				found[found.length - 1] = i;
			}
		return found;
	}

	private int[][] board() {
		return (int[][]) read("board");
	}

	private int[][] player() {
		return (int[][]) read("playerBoard");
	}

	private int field(String name) {
		return ((Integer) read(name)).intValue();
	}

	/**
	 * Reflection errors become an AssertionError, so a renamed or missing field fails the test
	 * instead of returning null.
	 */
	private Object read(String name) {
		try {
			Field field = GameCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
