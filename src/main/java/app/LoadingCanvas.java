package app;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The LoadingCanvas class displays the application logo or loading animation
 * and handles screen size changes and transitions to the main menu.
 *
 */
public final class LoadingCanvas extends Canvas {
    // Reference to the main MIDlet
    public StartMidlet midlet;

    // Timer for triggering repaints during loading
    private Timer timer;

    // Screen dimensions
    private static int screenWidth, screenHeight;

    // Images for logo and background
    private static Image logo;
    public static Image background;

    // Loading progress and settings
    private int progress;
    private static int backgroundColor;

    // Flag for unsupported mode
    private boolean unsupportedMode;

    // Reference to main menu canvas
    private MenuCanvas menu;

    // Number of steps for the progress bar
    private int progressSteps;

    /**
     * Constructor initializes the loading screen, loads images, sets up the
     * progress bar,creates the MenuCanvas, and starts the repaint timer.
     * @param midlet the owning MIDlet
     */
    public LoadingCanvas(StartMidlet midlet) { 

        progress = 0;
        unsupportedMode = false;
        progressSteps = 4;
        // Packs red, green and blue as 0xRRGGBB, giving 0xFFFFFF (white) as the fill colour for
        // every paint.
        backgroundColor = (255 << 16) | (255 << 8) | 255;

        // Set full screen mode and store MIDlet reference
        this.setFullScreenMode(true);
        this.midlet = midlet;

        //Initialize button images for menus
        new ButtonImages();

        // Get current screen dimensions
        screenWidth = this.getWidth();
        // Width and height are static, so every LoadingCanvas shares the size read here. The size
        // is captured once and is not updated by sizeChanged.
        screenHeight = this.getHeight();

        // Load logo and background images from resources
        try {
            logo = Image.createImage("/logo.png");
            background = Image.createImage("/background.png");
        } catch (IOException e) {
            // A missing image is only logged, leaving logo or background null. The later drawImage
            // calls would then fail.
            e.printStackTrace();
        }

        // Create the main menu screen
        menu = new MenuCanvas(this);

        // Start timer if not already running
        if (timer == null) {
            timer = new Timer();
            // The first repaint comes after 100 ms, then one per second. With progressSteps of 4,
            // the logo shows for about four seconds before the menu takes over.
            timer.schedule(new RepaintTask(this), 100, 1000);
        }
    }

    /**
     * Draws the loading screen, progress bar,or unsupported mode message.
     * Transitions to the main menu when loading completes.
     * @param graphicsContext the Graphics object to draw on
     */
    public final void paint(Graphics graphicsContext) {

        // Fill background with the specified color
        graphicsContext.setColor(backgroundColor);
        graphicsContext.fillRect(0, 0, screenWidth, screenHeight);

        // sizeChanged can set this flag while the timer keeps running. Progress is then frozen,
        // because only the supported branch increments it.
        if (!unsupportedMode) {
            // If loading is in progress, show logo and progress bar
            if (progress >= 0 && progress < progressSteps) {
                graphicsContext.drawImage(
                        logo,
                        screenWidth / 2,
                        screenHeight / 2,
                        Graphics.VCENTER | Graphics.HCENTER
                );
            } else {
                // If loading is complete, stop timer and show menu
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Once progress reaches progressSteps this runs, but paint continues to draw the
                // bar and increment progress. Any later paint of this canvas calls show() again.
                menu.show();
            }

            // Calculate progress bar width and step size
            int barWidth = this.getWidth() - 20;
            // The bar spans from x=20 to getWidth()-20. On a 240-wide screen barWidth is 220, the
            // outline is 200 wide, and each step fills (200)/4 = 50 pixels.
            int stepSize = (barWidth - 20) / progressSteps;

            // Draw the progress bar outline and filled portion
            graphicsContext.setColor(0x3090C7);
            graphicsContext.drawRect(20,
                    this.getHeight() - 20,
                    barWidth - 20,
                    15);

            graphicsContext.setColor(0xCC9900);
            graphicsContext.fillRect(21,
                    this.getHeight() - 19,
                    progress * stepSize,
                    14);
            // Progress advances once per paint, not once per timer tick. Extra system repaints
            // therefore shorten the loading phase.
            progress++;
        } else {
            // If in unsupported mode, show message and return
            graphicsContext.setFont(
                    MenuCanvas.plainFont);
            graphicsContext.setColor(0);
            graphicsContext.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphicsContext.setColor(255, 255, 255);
            graphicsContext.drawString(
                    "Not supported in this mode",
                    this.getWidth() / 2,
                    (this.getHeight() / 2)
                    - MenuCanvas.plainFont.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);

            graphicsContext.drawString(
                    "Please turn into Normal mode",
                    this.getWidth() / 2,
                    this.getHeight() / 2,
                    Graphics.TOP | Graphics.HCENTER);
            return;
        }
    }

    /**
     * Called when the size of the canvas changes.
     * Checks if the screen size is supported and sets flag accordingly.
     *
     * @param width the new width
     * @param height the new height
     */
    protected final void sizeChanged(int width, int height) {
        // If screen size is not supported, flag unsupported mode
        if (!(width == 240 || height == 320)) {
            unsupportedMode = true;
            return;
        }

        // If returning to supported mode, clear flag
        unsupportedMode = false;
    }

    /**
     * Called by the timer to request a repaint of the loading screen.
     */
    public final void requestRepaint() {
        // Called from the Timer thread. repaint() only queues the paint, so paint itself still
        // runs on the UI thread.
        repaint();
    }
    
}
