package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * ImageAssets holds the game's tiles, loaded once from resources: the pattern
 * tiles (boardCell), the right picks (playerCell), the mines (playerMine), and
 * the centre image behind the options menu.
 */
final class ImageAssets {

	public static Image centerImage;
	public static Image boardCellA, boardCellB, boardCellC;
	public static Image playerCellA, playerCellB;
	public static Image playerMineA, playerMineB;

	static {
		// Loaded once, when the class is first used. A failed load is only printed, and every
		// image after it in this order stays null.
		try {
			centerImage = Image.createImage("/game/center.png");
			boardCellA = Image.createImage("/game/tiles/boardA.png");
			boardCellB = Image.createImage("/game/tiles/boardB.png");
			boardCellC = Image.createImage("/game/tiles/boardC.png");
			playerCellA = Image.createImage("/game/tiles/playerA.png");
			playerCellB = Image.createImage("/game/tiles/playerB.png");
			playerMineA = Image.createImage("/game/tiles/mineA.png");
			playerMineB = Image.createImage("/game/tiles/mineB.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
