package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * TextMenu handles displaying a scrollable, selectable text menu.
 * It manages item rendering, selection, scrolling, and navigation.
 */
public final class TextMenu {

    // Menu options to display
    public String[] options;

    // Currently selected index in the menu
    public int selectedIndex;

    // Title of the menu
    private String title;

    // Number of visible rows in the menu
    private int visibleCount;

    // Vertical scroll position
    private int scrollY;

    // Dimensions of the menu area
    private int viewHeight, viewWidth;

    // Layout parameters
    private int itemHeight, scrollIndex, minScrollY;

    /**
     * Constructor initializes the menu with default values.
     */
    public TextMenu() {
        selectedIndex = 0;
        title = " ";
        visibleCount = 0;
        scrollY = 0;
        itemHeight = 0;
        scrollIndex = 0;
        minScrollY = 0;
    }

    /**
     * Sets up the menu with a title, options, and screen size.
     * @param menuTitle the title to display at the top of the menu
     * @param menuOptions the array of menu options
     * @param width the width of the screen area
     * @param height the height of the screen area
     */
    public final void setup(String menuTitle, String[] menuOptions, int width, int height) {
        title = menuTitle;
        options = menuOptions;
        viewWidth = width;
        viewHeight = height;

        // Calculate item height based on selected image
        itemHeight = ButtonImages.selectedImage.getHeight();
        // Sets aside one and a half title-font lines when counting visible rows. minScrollY is
        // then zeroed below, so drawing and scrolling clamp at 0.
        minScrollY = AppConfig.boldFontAlt.getHeight() + AppConfig.boldFontAlt.getHeight() / 2;
        itemHeight += 3; // Add padding

        // Calculate how many items can be visible at once
        visibleCount = (viewHeight - minScrollY) / itemHeight;

        // Reset selection and scroll state
        selectedIndex = 0;
        minScrollY = 0;

        // Center the menu vertically based on number of options
        if (options.length % 2 == 0) {
            // Centres the block of items. Example: 6 items at 30 px on a 320 px view gives 160-90,
            // so scrollY is 70. An odd count is shifted up by one more item height.
            scrollY = (viewHeight / 2) - (itemHeight * (options.length / 2));
        } else {
            scrollY = (viewHeight / 2) - (((itemHeight) * (options.length / 2)) + itemHeight);
        }
        // Lists taller than the view would start above the top, so the start is clamped to
        // minScrollY.
        if (scrollY < minScrollY) {
            scrollY = minScrollY;
        }
        scrollIndex = 0;
    }

    /**
     * Draws the menu, including the title bar and selectable options.
     * @param graphicsContext the Graphics object to draw on
     */
    public final void draw(Graphics graphicsContext) {
        try {
            graphicsContext.setFont(AppConfig.plainFont);

            // Draw title bar if title is not empty
            if (title.length() > 0) {
                graphicsContext.setFont(AppConfig.boldFont);
                graphicsContext.setColor(0xA00327);
                graphicsContext.fillRect(0, 0, viewWidth,
                        AppConfig.boldFontAlt.getHeight() + 2);
                graphicsContext.setColor(255, 255, 255);
                graphicsContext.setFont(AppConfig.boldFontAlt);
                graphicsContext.setColor(0xffffff);
                graphicsContext.drawString(title,
                        (viewWidth / 2)
                        - (AppConfig.boldFontAlt.stringWidth(title) / 2),
                        0, Graphics.TOP | Graphics.LEFT);
                graphicsContext.setFont(AppConfig.plainFont);
            }

            // Clip to menu area for drawing options
            graphicsContext.setClip(0, minScrollY, viewWidth, viewHeight);

            // Draw each menu option
            for (int i = 0; i < options.length; i++) {
                if (selectedIndex == i) {
                    // Draw selected item with highlight
                    if (ButtonImages.selectedImage != null) {
                        graphicsContext.drawImage(
                                ButtonImages.selectedImage,
                                viewWidth / 2,
                                scrollY + (itemHeight * i),
                                Graphics.TOP | Graphics.HCENTER
                        );
                    }
                    graphicsContext.setColor(255, 255, 255);
                    graphicsContext.setFont(AppConfig.boldFontAlt);
                    graphicsContext.drawString(
                            options[i],
                            viewWidth / 2,
                            scrollY + (itemHeight * i)
                            + ((ButtonImages.selectedImage.getHeight()
                            / 2)
                            - (AppConfig.boldFontAlt.getHeight() / 2)),
                            Graphics.TOP | Graphics.HCENTER
                    );
                    graphicsContext.setFont(AppConfig.plainFont);
                } else {
                    // Draw normal item
                    if (ButtonImages.normalImage != null) {
                        graphicsContext.drawImage(
                                ButtonImages.normalImage,
                                viewWidth / 2,
                                scrollY + (itemHeight * i),
                                Graphics.TOP | Graphics.HCENTER
                        );
                    }
                    graphicsContext.setFont(AppConfig.plainFontAlt);
                    graphicsContext.setColor(255, 255, 255);
                    graphicsContext.drawString(
                            options[i],
                            viewWidth / 2,
                            scrollY + (itemHeight * i)
                            + ((ButtonImages.normalImage.getHeight()
                            / 2)
                            - (AppConfig.plainFontAlt.getHeight() / 2)),
                            Graphics.TOP | Graphics.HCENTER
                    );
                }
            }

            // Reset clipping
            graphicsContext.setClip(0, 0, viewWidth, viewHeight);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Handles key input for menu navigation.
     * @param key the key code received from the device
     */
    public final void handleKey(int key) {
        switch (key) {
            // Up
            case Canvas.KEY_NUM2:
            case -1:
                selectedIndex--;
                // Wrapping to the last item scrolls the list so that its final visibleCount rows
                // are shown. scrollIndex tracks the first visible row.
                if (selectedIndex < 0) {
                    // Wrap to last item
                    selectedIndex = options.length - 1;
                    if (selectedIndex >= visibleCount - 1) {
                        scrollY -= (options.length - visibleCount) * itemHeight;
                        scrollIndex = options.length - visibleCount;
                        break;
                    }
                } else if (selectedIndex < scrollIndex && scrollY < minScrollY) {
                    // Scroll up if needed
                    scrollY += itemHeight;
                    scrollIndex--;
                    break;
                }
                break;
            // Down
            case Canvas.KEY_NUM8:
            case -2:
                selectedIndex++;
                if (selectedIndex > options.length - 1) {
                    // Wrap to first item
                    selectedIndex = 0;
                    // Wrapping to the first item restores the same centred start position that
                    // setup() computes.
                    if (options.length % 2 == 0) {
                        scrollY = (viewHeight / 2) - (itemHeight * (options.length / 2));
                    } else {
                        scrollY = ((viewHeight / 2) - (((itemHeight) * (options.length / 2)) + itemHeight));
                    }
                    if (scrollY < minScrollY) {
                        scrollY = minScrollY;
                    }
                    scrollIndex = 0;
                    break;
                } else if (selectedIndex >= visibleCount + scrollIndex) {
                    // Scroll down if needed
                    scrollY -= itemHeight;
                    scrollIndex++;
                    break;
                }
                break;
            default:
                break;
        }
    }
}
