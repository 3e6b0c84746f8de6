/*
 * Checks the score screen end to end: scores go through ScoreSender to a ScoreServer started on a
 * free port, and the phone then draws the high score screen from the table it fetches.
 * AppConfig.scoreUrl is static, and each test sets it before the phone reads it. A second case
 * points the URL at a closed port to show the unreachable message with the phone's own best. A
 * third feeds StatusParser XML directly.
 */
package app;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import scoreserver.ScoreServer;

/**
 * Score: the phone's best and the score server's table, from StartMidlet in MicroEmulator.
 */
public class ScoreTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh Phone, closed after it.
	 */
	private Phone phone = new Phone();

	@After
	public void close() throws InterruptedException {
		phone.close();
	}

	@Test
	public void uploadedScoresShowInTheTableBestFirst() throws Exception {
		HttpServer server = ScoreServer.start(0);
		try {
			AppConfig.scoreUrl = "http://localhost:" + server.getAddress().getPort() + "/score?Appid=138&Cid=10002";
			MenuCanvas menu = phone.menu();
			ScoreSender sender = new ScoreSender(menu.gameScreen);
			sender.sendScore(5000);
			sender.sendScore(7000);
			// Gives both uploads time to reach the server before the table is requested.
			Thread.sleep(1000);

			phone.choose(1);
			assertTrue(phone.current() instanceof HighScoreScreen);
			List<String> drawn = phone.drawn();
			assertTrue(drawn.toString(), drawn.contains("Your best: 7000"));
			int first = drawn.indexOf("7000"), second = drawn.indexOf("5000");
			// Best first means 7000 is drawn before 5000; the text just before 7000 is its rank
			// label.
			assertTrue(drawn.toString(), first >= 0 && second > first);
			assertTrue(drawn.get(first - 1).startsWith("1. Player "));

			HighScoreScreen screen = (HighScoreScreen) phone.current();
			phone.press(-2, -2);
			assertEquals(1, screen.selectedIndex);
			phone.press(-1);
			assertEquals(0, screen.selectedIndex);
			phone.press(-7);
			assertSame(menu, phone.current());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withNoServerTheScreenSaysSoAndShowsThePhonesBest() throws Exception {
		// Binding port 0 gets a free port, and closing it leaves nothing listening there.
		ServerSocket closed = new ServerSocket(0);
		AppConfig.scoreUrl = "http://localhost:" + closed.getLocalPort() + "/score?Appid=138&Cid=10002";
		closed.close();
		phone.menu().infoScreen.keepBest(1234);

		phone.choose(1);
		List<String> drawn = phone.drawn();
		assertTrue(drawn.toString(), drawn.containsAll(Arrays.asList("Your best: 1234", "Score server not reachable", "Back")));
	}

	@Test
	public void theParserKeepsEachEntryWholeAndInOrder() {
		new StatusParser(null).parse("<scores><entry><name>Tom &amp; Jerry</name><value>10</value>"
				+ "<status>new</status></entry><entry><name>Ann</name><value>9</value><status/></entry></scores>");
		// The parser's results are read from static lists on the class, not from the instance.
		assertEquals(Arrays.asList("Tom & Jerry", "Ann"), StatusParser.titles);
		assertEquals(Arrays.asList("10", "9"), StatusParser.values);
		assertEquals(Arrays.asList("new", ""), StatusParser.links);
	}
}
