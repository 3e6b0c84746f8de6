package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameEngine;

/**
 * MenuCanvas is the main menu screen of the application.
 * It handles user interaction, displays menu options, manages navigation
 * to other screens (game, settings, info, high scores), and handles ad updates.
 */
public final class MenuCanvas extends Canvas {

    // Fonts for normal and bold text
    public static Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Shared with LoadingCanvas, which uses plainFont for its unsupported-mode message.
     */
    public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    // Reference to the loading screen
    public LoadingCanvas loadingCanvas;

    // Other screens accessible from the menu
    public GameCanvas gameScreen;
    public TextMenu textMenu;
    private ScoreScreen scoreScreen;
    public SettingsScreen levelScreen;
    public InfoScreen infoScreen;
    private HighScoreScreen highScoreScreen;
    private HelpCanvas helpScreen;

    // Screen dimensions
    private static int width, height;

    // Last selected menu item index
    private static int lastSelected = 0;

    // Flag for unsupported screen size
    private boolean suspended;
    
    private Timer adTimer;
    private int tickCount;

    // Constructor: sets up menu, screens, and initial state
    public MenuCanvas(LoadingCanvas loadingCanvas) {
        suspended = false;
        tickCount=0;
        // Set full screen mode and store reference to loading screen
        this.setFullScreenMode(true);
        this.loadingCanvas = loadingCanvas;

        // Get current screen dimensions
        width = this.getWidth();
        // Stored statically here and again on each size change. Background fills use these
        // values, while layout calls use getWidth() and getHeight() live.
        height = this.getHeight();

        // Initialize all menu and game screens
        textMenu = new TextMenu();
        levelScreen = new SettingsScreen(this);
        infoScreen = new InfoScreen(this);
        scoreScreen = new ScoreScreen(this);
        gameScreen = new GameCanvas(this);
        highScoreScreen = new HighScoreScreen(this);
        helpScreen = new HelpCanvas(this);
    }

    // Shows the menu screen, sets up menu items, and resets the game
    public final void show() {
        // Prepare the main menu with title and options
        textMenu.setup(
                AppConfig.title,
                AppConfig.mainMenuItems,
                this.getWidth(),
                this.getHeight()
        );
        // This must come after setup(), because setup() always resets selectedIndex to 0.
        textMenu.selectedIndex = lastSelected;

        // Stop any running game timer
        gameScreen.stopTimer();

        // Start ad update timer
        startAdTimer();

        // Display this menu screen
        loadingCanvas.midlet.showScreen(this);
    }

    // Draws the menu, background, and engine overlay
    public final void paint(Graphics graphicsContext) {
        if (!suspended) {
            // Fill background with white
            graphicsContext.setColor(255, 255, 255);
            graphicsContext.fillRect(0, 0, width, height);

            graphicsContext.setFont(plainFont);

            // Draw the background image in the center
            graphicsContext.drawImage(
                    LoadingCanvas.background,
                    this.getWidth() / 2,
                    this.getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);

            // Draw the main menu (title and options)
            textMenu.draw(graphicsContext);
            // TextMenu.draw leaves a clip of viewWidth by viewHeight. The clip is reset to the
            // full canvas before the engine overlay draws.
            graphicsContext.setClip(0, 0, this.getWidth(), this.getHeight());

            // Set up and draw the engine overlay
            GameEngine.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight() - 2);
            GameEngine.setColor(0xA00327);
            GameEngine.drawHud(graphicsContext);

            // Draw the footer
            GameEngine.drawFooter(graphicsContext);
        } else {
            // If in unsupported mode, display a message and exit
            graphicsContext.setFont(plainFont);
            graphicsContext.setColor(0);
            graphicsContext.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphicsContext.setColor(255, 255, 255);

            graphicsContext.drawString(
                    "Not supported in this mode",
                    this.getWidth() / 2,
                    (this.getHeight() / 2) - plainFont.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);

            graphicsContext.drawString(
                    "Please turn into Normal mode",
                    this.getWidth() / 2,
                    this.getHeight() / 2,
                    Graphics.TOP | Graphics.HCENTER);
            return;
        }
    }

    // Checks screen size and sets suspended flag if unsupported
    protected final void sizeChanged(int w, int h) {
        width = w;
        height = h;
        // Uses the same rule as LoadingCanvas: the size is supported if the width is 240 or the
        // height is 320.
        if (!(w == 240 || h == 320)) {
            suspended = true;
            return;
        }
        suspended = false;
    }

    // Handles key presses for menu navigation and selection
    public final void keyPressed(int keyCode) {
        if (suspended) {
            // Ignore keys while the screen size is unsupported
            this.repaint();
            return;
        }

        switch (keyCode) {
            // Down key
            case Canvas.KEY_NUM8:
            case -2:
                // selectedIndex can go past the item range. A value of -1 stands for the engine's
                // top area and mainMenuItems.length for its bottom area. The engine focus flags
                // decide whether navigation enters these slots or stays within the menu.
                if (textMenu.selectedIndex == AppConfig.mainMenuItems.length - 1) {
                    // On last menu item, handle bottom/top focus
                    if (GameEngine.isBottomFocused()) {
                        GameEngine.setBottomFocused(true);
                        GameEngine.setTopFocused(false);
                        // Moves focus to the bottom slot, one past the last item. The select
                        // handler routes this value to GameEngine.onBottomAction.
                        textMenu.selectedIndex = AppConfig.mainMenuItems.length;
                        break;
                    } else if (GameEngine.isTopFocused()) {
                        GameEngine.setTopFocused(true);
                        GameEngine.setBottomFocused(false);
                        textMenu.selectedIndex = -1;
                        break;
                    }
                    GameEngine.setTopFocused(false);
                    GameEngine.setBottomFocused(false);
                    textMenu.handleKey(keyCode);
                    break;
                } else if (textMenu.selectedIndex == AppConfig.mainMenuItems.length) {
                    // On bottom, handle top/bottom focus
                    if (GameEngine.isTopFocused()) {
                        GameEngine.setTopFocused(true);
                        GameEngine.setBottomFocused(false);
                        textMenu.selectedIndex = -1;
                        break;
                    }
                    GameEngine.setTopFocused(false);
                    GameEngine.setBottomFocused(false);
                    // Moving down from the bottom slot wraps to the first item. scrollY is not
                    // recomputed here, unlike TextMenu's own wrap.
                    textMenu.selectedIndex = 0;
                    break;
                } else {
                    GameEngine.setBottomFocused(false);
                    GameEngine.setTopFocused(false);
                    textMenu.handleKey(keyCode);
                    break;
                }

            // Up key
            case Canvas.KEY_NUM2:
            case -1:
                // Mirrors the down-key logic. From the first item, the engine focus flags can move
                // the selection to the top slot (-1) or the bottom slot.
                if (textMenu.selectedIndex == 0) {
                    // On first menu item, handle top/bottom focus
                    if (GameEngine.isTopFocused()) {
                        GameEngine.setTopFocused(true);
                        GameEngine.setBottomFocused(false);
                        textMenu.selectedIndex = -1;
                        break;
                    } else if (GameEngine.isBottomFocused()) {
                        GameEngine.setBottomFocused(true);
                        GameEngine.setTopFocused(false);
                        textMenu.selectedIndex = AppConfig.mainMenuItems.length;
                        break;
                    } else {
                        GameEngine.setBottomFocused(false);
                        GameEngine.setTopFocused(false);
                        textMenu.handleKey(keyCode);
                        break;
                    }
                } else if (textMenu.selectedIndex == -1) {
                    // On top, handle bottom focus
                    if (GameEngine.isBottomFocused()) {
                        GameEngine.setBottomFocused(true);
                        GameEngine.setTopFocused(false);
                        textMenu.selectedIndex = AppConfig.mainMenuItems.length;
                        break;
                    } else {
                        GameEngine.setBottomFocused(false);
                        GameEngine.setTopFocused(false);
                        textMenu.handleKey(keyCode);
                        break;
                    }
                } else {
                    GameEngine.setBottomFocused(false);
                    GameEngine.setTopFocused(false);
                    textMenu.handleKey(keyCode);
                    break;
                }

            // Center/fire key or action keys
            case -5:    // Soft key or select key
            case -6:
            case Canvas.KEY_NUM5:
                // The current choice is saved before dispatch, so returning to the menu re-selects
                // it. Index 0 is new game, 1 high scores, 2 the engine link, 3 credits, 4 help and
                // 5 exit.
                lastSelected = textMenu.selectedIndex;
                if (lastSelected == -1) {
                    GameEngine.onTopAction();
                } else if (lastSelected == AppConfig.mainMenuItems.length) {
                    GameEngine.onBottomAction();
                } else if (lastSelected == 0) {
                    // Start new game
                    this.stopAdTimer();

                    // Reserves two bold-font lines in addition to the engine's top and bottom
                    // offsets. These values are static and shared with every GameCanvas.
                    GameCanvas.offsetTop =
                            GameEngine.getTopOffset() + (boldFont.getHeight() << 1);

                    GameCanvas.offsetBottom =
                            GameEngine.getBottomOffset()
                            + (boldFont.getHeight() << 1);

                    // Load level settings
                    levelScreen.load();

                    if (SettingsScreen.enabled) {
                        // Show score screen first if enabled
                        textMenu.setup(
                                AppConfig.title,
                                AppConfig.pauseMenuItems,
                                this.getWidth(),
                                this.getHeight()
                        );
                        loadingCanvas.midlet.showScreen(scoreScreen);
                    } else if (!SettingsScreen.enabled) {
                        // Start game immediately
                        gameScreen.startLevel(1);
                        // The level is started before GameState is reset, and the timer is started
                        // only after both.
                        GameState.reset();

                        gameScreen.startTimer();
                        loadingCanvas.midlet.showScreen(gameScreen);
                    }
                } else if (lastSelected == 1) {
                    // High scores
                    infoScreen.load();


                    gameScreen.stopTimer();
                    this.stopAdTimer();

                    
                    highScoreScreen.load();

                    // Reset request flags
                    HighScoreScreen.busy = false;

                    
                    highScoreScreen.selectedIndex = 0;
                    loadingCanvas.midlet.showScreen(
                            highScoreScreen
                    );
                    

                } else if (lastSelected == 2) {
                    // Open the link
                    loadingCanvas.midlet.openUrl(GameEngine.url);
                } else if (lastSelected == 3) {
                    // Show credits
                    ScrollableText.thumbY = 0;

                    ScrollableText.scrollOffset = 0;
                    helpScreen.showHelp(
                            AppConfig.creditsText
                    );
                    loadingCanvas.midlet.showScreen(
                            helpScreen
                    );
                } else if (lastSelected == 4) {
                    // Show help instructions
                    ScrollableText.thumbY = 0;
                    ScrollableText.scrollOffset = 0;
                    // In this text, ">" surrounded by spaces marks a manual line break, which
                    // ScrollableText.wrapText handles.
                    helpScreen.showHelp(
                            "  >      Have fun with Heart and Lovely images. In this game a heart will appear on screen for some seconds at different places and disappear. You have to find out the correct heart places. There are ten levels and different Lovely images for each level.  >          >        Rules:  >        - Correct selection will move you in next Level and incorrect selection will move you in previous Level.  >        - To move in boxes press Up, Down, Left and Right keys.  >        - The faster you finish the game, the higher your score.  >          >        Features:  >        -There are Ten levels and different Beautiful Images for each level.  >        -As Level increased, the numbers of boxes and images will also increased.  >          >          >        "
                    );
                    loadingCanvas.midlet.showScreen(
                            helpScreen
                    );
                } else if (lastSelected == 5) {
                    // Exit app
                    GameEngine.shutdown();
                    // The engine is shut down first, so its work stops before the MIDlet is
                    // destroyed.
                    loadingCanvas.midlet.destroyApp(true);
                }
                break;
            default:
                break;
        }
        // Every key repaints, including keys that have no mapping.
        this.repaint();
    }

    // Starts the ad update timer for periodic ad requests
    private void startAdTimer() {
        // The null check stops show() and showNotify(), which both call this, from creating two
        // timers.
        if (adTimer == null) {
            adTimer = new Timer();
            // The first tick fires after 5 s, then one tick per second drives onTick.
            adTimer.schedule(
                    new AdTask(this),
                    5000,
                    1000 // once per second
            );
        }
    }

    // Stops ad timer when leaving menu
    protected final void hideNotify() {
        // Cancelling on hide means ticks, and therefore ad requests, only happen while the menu is
        // visible.
        stopAdTimer();
        super.hideNotify();
    }

    // Starts ad timer when returning to menu
    protected final void showNotify() {
        startAdTimer();
        super.showNotify();
    }

    // Handles tick from timer and requests updated ad
    public final void onTick() {
        tickCount++;
        // tickCount counts ticks and is never reset. With the 5 s start delay, the first request
        // is at tick 90, about 95 s after show, and then one every 45 ticks. The count carries on
        // across hide and show.
        if (tickCount > 50 // after 50 seconds
                && tickCount % 45 == 0) { // made request in every 45s
            System.out.println(
                    "---In Mainmenu Requesting for updated Ads----"
            );
            GameEngine.requestAds();
        }
        this.repaint();
    }

    // Stops the ad update timer
    private void stopAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    // Refreshes the menu screen by repainting
    protected final void refreshScreen() {
        repaint();
    }
}
