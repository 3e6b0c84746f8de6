package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * ButtonImages loads the two button images that TextMenu draws behind its
 * selected and normal items.
 */
final class ButtonImages {

	public static Image selectedImage;
	public static Image normalImage;

	/**
	 * Every instance reloads the shared static images. An IOException is only printed, and an
	 * image not yet loaded keeps its earlier value.
	 */
	public ButtonImages() {
		try {
			selectedImage = Image.createImage("/buttons/selected.png");
			normalImage = Image.createImage("/buttons/normal.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
