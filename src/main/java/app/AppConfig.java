/*
 * Holds the app's shared static settings: the title, app and client identifiers, the portal and
 * score addresses built from them, small monospace fonts, per-level sizes, menu labels and credits
 * text. Other classes read these fields directly.
 */
package app;

import javax.microedition.lcdui.Font;

public final class AppConfig {

	public static String title = "Heart Mania";
	protected static String appId = "138";
	private static String clientId = "10002";
	/**
	 * The identifiers become the Appid and Cid query parameters, so changing appId or clientId
	 * changes both addresses. The strings are joined once, when the class initialises.
	 */
	public static String portalUrl = "http://www.acmegames.example/wap/index.aspx?Appid="
			+ appId + "&Cid=" + clientId;
	/**
	 * The score server, built like portalUrl. It points at this machine, where the score server
	 * stand-in listens.
	 */
	public static String scoreUrl = "http://localhost:8765/score?Appid="
			+ appId + "&Cid=" + clientId;

	public static Font plainFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font boldFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Uses the same face, style and size as plainFont, as boldFontAlt does with boldFont.
	 */
	public static Font plainFontAlt = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static Font boldFontAlt = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	/**
	 * Stays in ascending order: the pattern sizes of levels 1..10.
	 */
	public static int levelSizes[] = { 2, 3, 4, 5, 6, 7, 8, 10, 12, 14, 16, 18 };

	public static final String mainMenuItems[] = { "Play", "Score",
			"More Apps", "About", "Help", "Exit" };

	public static final String pauseMenuItems[] = { "Resume", "New Game",
			"Main Menu" };

	public static final String endMenuItems[] = { "Continue", "Free Apps",
			"Main Menu" };
	/**
	 * Each segment starts with a " >" marker, and the title is read when the class initialises.
	 */
	public static final String creditsText = " >    "
			+ title
			+ " >    Licence Version 3.0.0"
			+ " >    Powered by Acme Games Pvt. Ltd."
			+ " >    "
			+ " >    Email: info@acmegames.example  "
			+ " >    Support: support@acmegames.example "
			+ " >    Sales: sales@acmegames.example "
			+ " >    "
			+ " >    All Rights Reserved "
			+ " >    www.acmegames.example"
			+ " >    "
			+ " >    "
			+ " >    ";

}
