/*
 * Runs a memory-pattern game on a full-screen canvas. startLevel sizes the grid for the level,
 * scatters a level-specific number of distinct random pattern cells into board, and gives the
 * player an empty playerBoard. paint shows the pattern for a number of timer ticks, then hides it
 * and draws the grid, the cursor and the player's picks. When every cell of playerBoard equals
 * board, paint advances the level; past level 10 it stops the timer and sends a score derived from
 * elapsed time. keyPressed moves the cursor, opens cells and drives an options menu, while the
 * flags intro, menuActive and inOptions decide which of these paths paint and keyPressed take.
 */
package app;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameEngine;

/**
 * rows, cols and board are static, so every instance shares them; playerBoard, the cursor and the
 * flags belong to each instance.
 */
public final class GameCanvas extends Canvas implements Controller {

	//Game State Parameter
	public GameState state;
	//Current selected cell index
	private int selected = 0;
	//Column and Row of the Board
	private static int rows = 0, cols = 0;
	//Top & Bottom Height
	public static int offsetTop = 0, offsetBottom = 0; 
	//Array of Filled Board
	private static int board[][];
	//Current Player board
	private int playerBoard[][];
	//icon Width
	private int cellWidth;
	//icon Height
	private int cellHeight;
	//Timer
	private Timer timer;
	//Timer Task Parameter
	private int ticks = 0;
    //Random instance variable for generating random cell
	private Random random;
   //Random pattern
	private int[] randomCells;
	//level size
	private int levelCount = 0;
	//placed
	private int placed = 0;
	//Refresh Counter
	private int frameCount = 0;
	//MenuCanvas Variable
	public MenuCanvas menu;
	//Show or hide  the level pattern
	private boolean intro = false;
	//Menu Show & Hide flag
	private boolean menuActive = false;
	//Game sccreenshot at end of level
	private Image background;
	//Option Menu active flag
	private boolean inOptions = false;
	//Score upload
	private ScoreSender sender;
	//Set when the screen size is not supported
	private boolean wrongSize = false;

	/**
	 * Offsets start at three bold-font lines, but paint recomputes them from the GameEngine panel
	 * heights on every frame. board stays null until startLevel runs, and while it is null paint
	 * draws only the background.
	 */
	public GameCanvas(MenuCanvas menu) {
		//set the MenuCanvas
		this.menu = menu;
		//Set UI LookNFeel 
		setFullScreenMode(true);
		//get Offset 
		offsetTop =  offsetBottom = MenuCanvas.boldFont.getHeight() * 3;
		//Random Class
		random = new Random();
		//Game State class
		state = new GameState(this);
		//Score submit
		sender = new ScoreSender(this);
	}

	/**
	 * Painting also advances the game: a winning comparison here resets the board and starts the
	 * next level, and the end of the intro loads the level picture. Each of these transitions
	 * happens only when a repaint occurs.
	 */
	public final void paint(Graphics g) {

		// wrongSize comes from sizeChanged; when it is set, only a notice is drawn and no game
		// logic runs.
		if(!wrongSize) {
			//Set Font
			g.setFont(MenuCanvas.plainFont);
			//Panel Height
			offsetTop = GameEngine.topHeight() + (MenuCanvas.boldFont.getHeight() << 1);
			//Bottom offset
			offsetBottom = GameEngine.bottomHeight() + (MenuCanvas.boldFont.getHeight() << 1);
			
			//background color
			g.setColor(0xa00327);
			//fill with background color
			g.fillRect(0, 0, getWidth(), getHeight());
			//draw the level image, if loaded
			if (background != null)
				//draw in centre
				g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(ImageAssets.centerImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(ImageAssets.centerImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			//No board from the finished game until startLevel sets the next one
			if (board == null)
				return;
			
			// win stays true only if every cell matches. The break leaves only the inner loop, but
			// once win is false it cannot turn true again. Example: a 2x2 board with its pattern
			// at (0,1) is won once playerBoard[0][1] is 1 and the other three cells are 0.
			boolean win = true;
			/* The level is won when the player board matches the board */
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					if (board[i][j] != playerBoard[i][j]) {
						win = false;
						break;
					}
				}
			}

			// The finished grid is drawn once before resetBoard nulls both boards, so nothing
			// after this may read them until startLevel allocates new ones. Score example: 0 h 2
			// min 30 s gives 98765 - (1308 + 390) = 97067.
			if (win) {
				/*Draw completed board grid*/
				drawGridLines(g);
				/*Draw completed board tiles*/				
				drawTiles(g);
				/*Clear the finished board*/
				resetBoard();
				//Increment level
				state.level++;
				//Level greter than 10
				if (state.level > 10) {
					//Stop timer
					stopTimer();
					//calculate the score
					state.score = 98765 - ((state.hours * 6543) + (state.minutes * 654 ) + (state.seconds * 13));
					//submit the score
					sender.sendScore(state.score);
					
				} else {
					//Lavel is less than 10
					if (state.level <= 10) {
						if (state.level > 10) {
							state.level = 10;
						} 
						//start the next lavel
						startLevel(state.level);
					}
					
				}
				
			} else {
				//Draw Game status 
				state.draw(g);
				
				// Draw grid
				drawGridLines(g);
				
				//Tile show
				int time = 6;
				//Level > 6
				if (state.level > 6) {
					// The pattern shows for as many ticks as the level number, capped at 6: level
					// 3 shows it for 3 ticks and level 9 for 6.
					time = 6;
				}
				else {
					//Level < 6
					time = state.level;
				}
				// Draw pattern
				if (intro && ticks < time) {
					//Set grid	
					int minCellSize = MenuCanvas.boldFont.getHeight() + 2,
					paddingY = (getHeight() - (offsetTop + offsetBottom)) / rows,
					paddingX = getWidth() / (cols + 1);
					//Center on X direction
					int offsetX = paddingX / 2;

					// Each cell is at least one bold-font line plus 2 pixels in each direction, so
					// tall boards can run past the bottom offset. paddingX divides the width by
					// cols + 1 to leave half a cell of margin on each side: a 240 px width with 4
					// cols gives 48 px cells starting at x = 24.
					if (minCellSize > paddingY) {
						paddingY = minCellSize;
					}
					if (minCellSize > paddingX) {
						paddingX = minCellSize;
					}
					/* Show the pattern tiles */
					for (int j = 0; j < rows; j++) {
						for (int i = 0; i < cols; i++) {
							// Tiles are centred with cellWidth and cellHeight, which drawGridLines
							// sets earlier in the same paint.
							if (board[j][i] == 1) {

								// The tile image depends on the level band: 1-4, 5-7 or 8-10.
								if(state.level > 0 && state.level < 5)
									g.drawImage(ImageAssets.boardCellA, offsetX + paddingX *i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
								else if(state.level >= 5 && state.level < 8)
									g.drawImage(ImageAssets.boardCellB, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
								else if(state.level >= 8 && state.level <= 10)
									g.drawImage(ImageAssets.boardCellC, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
							}
						}
					}
				} else {
					
					// Draw grid
					if(!GameEngine.leftPanel && !GameEngine.rightPanel) {
						
						// This block runs only when neither GameEngine side panel is open. It
						// repeats the drawGridLines sizing so the highlight lands on the same
						// cells.
						int minCellSize = MenuCanvas.boldFont.getHeight() + 2,
						paddingY = (getHeight() - (offsetTop + offsetBottom)) / rows,
						paddingX = getWidth() / (cols + 1);
						//Center on X direction
						int offsetX = paddingX / 2;

						if (minCellSize > paddingY) {
							paddingY = minCellSize;
						}
						if (minCellSize > paddingX) {
							paddingX = minCellSize;
						}
						for (int j = 0; j < rows; j++) {
							for (int i = 0; i < cols; i++) {
								// Square boards match the cursor as i + j*rows, and other boards
								// as i + j*cols; startLevel sets cols >= rows for levels 1-10.
								// Example: on a board with 3 rows and 4 cols, selected 5 is i = 1,
								// j = 1 (1 + 1*4).
								if(rows == cols) {
									if(selected == (i+(j*rows))) {
										//Draw Selected Icon
										g.setColor(200,250,250);
										g.fillRect(offsetX + paddingX*i, offsetTop + paddingY*j, paddingX - 1, paddingY - 1);
									} else {
										g.setColor(0xa00327);
										//Set Stroke
										g.drawRect(offsetX + paddingX*i, offsetTop + paddingY*j, paddingX, paddingY);
										// On square boards, unselected cells get their outline
										// here and skip the shared outline below.
										continue;
									} 

								}else {
									if(rows > cols) {
										if(selected == (i+(j * rows))) {
											g.setColor(200,250,250);
											g.fillRect(offsetX + paddingX*i, offsetTop + paddingY*j, paddingX - 1, paddingY - 1);
										}
									} else {
										if(selected == (i + (j * cols))) {
											g.setColor(200,250,250);
											g.fillRect(offsetX + paddingX*i, offsetTop + paddingY*j, paddingX - 1, paddingY - 1);
										}
									}

								}
								// The outline is drawn after the highlight so the highlighted cell
								// keeps its border.
								g.setColor(0xa00327);
								//Set Stroke
								g.drawRect(offsetX + paddingX*i, offsetTop + paddingY*j, paddingX, paddingY);
							}

						}
					}
					
					// Picks are hidden during the intro so that only the pattern shows.
					if(!intro)
						//Draw Player Selection
						drawTiles(g);

					// menuActive is false after a wrong pick, which sends paint to the retry
					// banner in the else branch; inOptions overlays the options menu.
					if (inOptions || menuActive) {
					
						if(!inOptions && menuActive) {
							//Draw Soft Menu Key
							drawSoftKeys(g, "Ok", "Options");
						} 
						
						if(inOptions) {
							g.drawImage(ImageAssets.centerImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
							//Draw Option Menu
							menu.textMenu.draw(g);
							//Draw Soft Menu Key
							drawSoftKeys(g, "Ok", "Cancel");
						} 
					} else {
						// This banner shows after a wrong pick; the next -7, -6, -5 or 5 key
						// restarts the timer and calls retryLevel.
						String text = "Please try again.";
						g.setColor(0xa00327);
						g.fillRoundRect(0, (getHeight()/2 - AppConfig.boldFont.getHeight()), getWidth(),  AppConfig.boldFont.getHeight() * 3, 20, 20);
						g.setColor(0x00CCFF);
						g.drawRoundRect(0, (getHeight()/2 - AppConfig.boldFont.getHeight()), getWidth(),  AppConfig.boldFont.getHeight() * 3, 20, 20);
						g.setColor(0xFFFFFF);
						g.setFont(AppConfig.boldFont);
						g.drawString(text, getWidth() / 2 - AppConfig.boldFont.stringWidth(text) / 2, ((getHeight()/2)), Graphics.TOP | Graphics.LEFT);
						g.setColor(255, 0, 0);
						g.setColor(0xFFFFFF);
						//Draw Soft Menu Key
						drawSoftKeys(g, "Ok", "Cancel");
						
					}
					
					//Reset the clip and draw the side panels
					g.setClip(0, 0, getWidth(), getHeight());
					// The side panels and overlay are drawn last, after the clip is reset, so they
					// sit above the grid and menus.
					GameEngine.setPanelColor(0xa00327);
					GameEngine.drawFrame(getWidth(), getHeight(), 2, getHeight() - MenuCanvas.boldFont.getHeight());
					GameEngine.drawPanels(g);
					
					//Draw Panel Open and Close functioning Icon
					GameEngine.drawOverlay(g);
				}
				// intro is still true only on the first frame after the time runs out, so the
				// level picture loads once; clearing intro then lets keys act.
				if (ticks >= time) {
					if (intro) {
						try {
							//Remove Any Old Background
							if(background != null)
								background = null;

							// The picture index is the level minus one, so level 1 loads 0.jpg. On
							// an IOException, background stays null because it was cleared first.
							background = Image.createImage("/game/images/" + (state.level - 1) + ".jpg");
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						if (background != null)
							//draw the level image
							g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
					}
					intro = false;
				}
			}

		} else {
			//Flush screen
			g.setFont(MenuCanvas.plainFont);
			// The whole screen is blanked before the two notice lines are drawn.
			g.setColor(0x0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
            g.drawString("Not supported in this mode", getWidth() / 2, getHeight() / 2 - MenuCanvas.plainFont.getHeight(), Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please turn into Normal mode", getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	/**
	 * wrongSize is cleared when the width is 240 or the height is 320: 240x300 passes, while
	 * 320x240 blocks play and input.
	 */
	protected final void sizeChanged(int w, int h) {
		if(w == 240 || h == 320)
			wrongSize = false;
		else 
			wrongSize = true;
	}
	
	/**
	 * Draws a bar one bold line plus 2 px high at the bottom with a 2 px stripe on top, skips an
	 * empty label, and restores the plain font afterwards.
	 */
	private void drawSoftKeys(Graphics g, String left, String right) {
		g.setColor(0xa00327);
		g.setFont(MenuCanvas.boldFont);
		
		g.fillRect(0, (getHeight() - MenuCanvas.boldFont.getHeight() - 2), getWidth(), MenuCanvas.boldFont.getHeight() + 2);
		g.setColor(0x00CCFF);
       	g.fillRect(0, (getHeight() - MenuCanvas.boldFont.getHeight() - 2), getWidth(), 2);
       	g.setColor(0xFFFFFF);
       	if (left.length() > 0)
       		g.drawString(left, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
       	if (right.length() > 0)
       		g.drawString(right, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
       	g.setFont(MenuCanvas.plainFont);
	}

	/**
	 * Uses the same cell sizing as drawGridLines: 1 draws a found tile and 999 a wrong pick. It
	 * reads playerBoard, so it may run only while a board exists.
	 */
	private void drawTiles(Graphics g) {
		int minCellSize = MenuCanvas.boldFont.getHeight() + 2,
		paddingY = (getHeight() - (offsetTop + offsetBottom)) / rows,
		paddingX = getWidth() / (cols + 1);
		//Center on X direction
		int offsetX = paddingX / 2;
        
		if (minCellSize > paddingY) {
			paddingY = minCellSize;
		}
		if (minCellSize > paddingX) {
			paddingX = minCellSize;
		}
		
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				if (playerBoard[j][i] == 1) {
					if(state.level > 0 && state.level < 5)
						g.drawImage(ImageAssets.playerCellA, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					else if(state.level >= 5 && state.level < 8)
						g.drawImage(ImageAssets.playerCellB, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					else if(state.level >= 8 && state.level <= 10)
						g.drawImage(ImageAssets.playerCellB, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					
				} else if (playerBoard[j][i] == 999) {
					if(state.level > 0 && state.level < 5)
						g.drawImage(ImageAssets.playerMineA, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					else if(state.level >= 5 && state.level < 8) 
						g.drawImage(ImageAssets.playerMineB, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
					else if(state.level >= 8 && state.level <= 10)
						g.drawImage(ImageAssets.playerMineB, offsetX + paddingX*i+cellWidth/2, offsetTop + paddingY*j+cellHeight/2, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}

	/**
	 * Must run before paint or a pick reads the boards. The grid grows one dimension per level,
	 * from 2x2 at level 1 to 6 rows by 7 cols at level 10, and the tile count comes from
	 * levelSizes at index level - 1.
	 */
	public final void startLevel(int level) {
		state.level = level;
		// intro with ticks at 0 starts the pattern display, and menuActive re-enables the cursor
		// and picks.
		intro = true;
		selected = 0;
		ticks = 0;
		menuActive = true;
		inOptions = false;
		if (state.level == 1) {
			cols = 2;
			rows = 2;
		} else if (level == 2) {
			rows = 2;
			cols = 3;
		} else if (state.level == 3) {
			cols = 3;
			rows = 3;
		} else if (state.level == 4) {
			rows = 3;
			cols = 4;
		} else if (state.level == 5) {
			cols = 4;
			rows = 4;
		} else if (state.level == 6) {
			rows = 4;
			cols = 5;
		} else if (state.level == 7) {
			cols = 5;
			rows = 5;
		} else if (state.level == 8) {
			rows = 5;
			cols = 6;
		} else if (state.level == 9) {
			cols = 6;
			rows = 6;
		} else if (state.level == 10) {
			rows = 6;
			cols = 7;
		}

		placed = 0;
		//Column*Row
		int length = rows * cols;
		/* Initialize the board grid and the player board grid */
		board = new int[rows][cols];
		playerBoard = new int[rows][cols];
		/* No of tiles to fill according to level */
		levelCount = AppConfig.levelSizes[state.level - 1];
		/* Positions of the pattern tiles */
		randomCells = new int[levelCount];
		//Draw cells until the level's tiles are placed
		while (placed < levelCount) {
			//Random cell index
			int ran = random.nextInt(length);
			
			/* Checking for previous generated random number */
			boolean exists = false;
			{
				// The scan covers the slots placed so far
				for (int j = 0; j < placed; j++) {
					// Draws are rejected until an unseen index comes up, so levelCount must not
					// exceed rows*cols or the loop never ends.
					if (randomCells[j] == ran) {
						exists = true;
						break;
					}
				}
			}
			
			// Only unseen indices are stored, so randomCells ends up holding levelCount distinct
			// cells.
			if (!exists) {
				/* Store the new position */
				randomCells[placed] = ran;
				placed++;
			} 
		}
		// Each index maps to row = index / cols and col = index % cols: with 3 rows and 4 cols,
		// index 7 becomes row 1, col 3.
		for (int i = 0, l = randomCells.length; i < l; i++) {
            /* Row and col of the position */
            int row = randomCells[i] / cols;
            int col = randomCells[i] % cols;
            /* Need boundary check */
            if (row > rows - 1) {
            	row = rows - 1;
            }
            if (col > cols - 1) {
            	col = cols - 1;
            }
            /* Marking the pattern tile */
            board[row][col] = 1;
        }
        
        // Prints the chosen indices to standard output on one line.
        System.out.println();
        /* print the chosen positions */
        for(int j = 0; j < levelCount; j++) {
        	System.out.print(" , " + randomCells[j]);
        }
	}

	/**
	 * Besides outlining cells, this sets the cellWidth and cellHeight fields used to centre tile
	 * images, which is why paint calls it before drawTiles and before the pattern loop.
	 */
	private void drawGridLines(Graphics g) {
		int minCellSize = MenuCanvas.boldFont.getHeight() + 2;
		cellHeight = (getHeight() - (offsetTop + offsetBottom)) / rows;
		cellWidth = getWidth() / (cols + 1);
		//Center on X direction
		int offsetX = cellWidth / 2;

		if (minCellSize > cellHeight) {
			cellHeight = minCellSize;
		}
		if (minCellSize > cellWidth) {
			cellWidth = minCellSize;
		}
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				g.setColor(0xa00327);

				/* Grid cell */
				g.drawRect(offsetX + cellWidth*i, offsetTop + cellHeight*j, cellWidth, cellHeight);
			}

		}
	}

	/**
	 * Advances the clock with carry, so 59 s becomes 1 min 0 s. ticks sets the intro length in
	 * paint, and frameCount calls GameEngine.refreshAds on every 30th call.
	 */
	public final void tick() {
		// Update the elapsed time
		state.seconds++;
		if(state.seconds >= 60) {
			state.minutes++;
			state.seconds = 0;
		}
		if(state.minutes >= 60) {
			state.hours++;
			state.minutes = 0;
		}
		ticks++;
		frameCount++;
		if(frameCount % 30 == 0) {
			System.out.println("-------Requestinf for updated Ads-------------");
			GameEngine.refreshAds();
		}
		// Repaint
		repaint();
	}

	/**
	 * Level 1 results are not submitted; for later levels the level and elapsed time go to the
	 * level screen.
	 */
	private void saveScore() {
		//Do not save Level 1
		if(state.level > 1)
			menu.levelScreen.submit(true, state.level, state.hours, state.minutes, state.seconds);
	}
	
	/**
	 * selected holds a cell index from 0 to rows*cols - 1, -1 for the GameEngine top slot, or
	 * rows*cols for the bottom slot, and each slot keeps its matching GameEngine flag set. Keys
	 * act only when no wrong-size notice is shown.
	 */
	public final void keyPressed(int keyCode) {
		
		if(!wrongSize) {
			switch (keyCode) {
			// Left from cell 0 moves to the top or bottom slot if GameEngine has one selected, and
			// otherwise stays. Slots return to the last cell, and other cells step back one.
			case -3:
			case Canvas.KEY_NUM4:
				if(!intro) {
					if(!inOptions && menuActive) {

						if(selected == 0) {
							//Top Force
							if(GameEngine.isTopSelected()) {
								//Adjust
								selected = -1;
								GameEngine.setTopSelected(true);
								GameEngine.setBottomSelected(false);
							} else if(GameEngine.isBottomSelected()) {
								//Adjust
								selected = rows*cols;
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(true);
							}
						} else if(selected == -1) {
							if(GameEngine.isBottomSelected()) {
								//Adjust
								selected = rows*cols;
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(true);
							} else {
								//Adjust
								selected = rows*cols-1;
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
							}
						} else if(selected == rows*cols) {
							//Adjust
							selected = rows*cols-1;
							GameEngine.setTopSelected(false);
							GameEngine.setBottomSelected(false);
						} else {
							GameEngine.setTopSelected(false);
							GameEngine.setBottomSelected(false);
							selected--;
							//Adjustment
							if(selected < 0) {
								selected = rows*cols-1;
							}
						}
					}
				}
				break;
			case -2:
			case Canvas.KEY_NUM8:
				// At the last option, down goes to a selected slot, or else the text menu handles
				// it. From the bottom slot it goes to the top slot or back to option 0.
				if(inOptions) {
					if(menu.textMenu.selectedIndex == menu.textMenu.options.length - 1) {
						if(GameEngine.isBottomSelected()) {
							GameEngine.setBottomSelected(true);
							GameEngine.setTopSelected(false);
							menu.textMenu.selectedIndex = menu.textMenu.options.length;
						} else if(GameEngine.isTopSelected()) { 
							GameEngine.setTopSelected(true);
							GameEngine.setBottomSelected(false);
							menu.textMenu.selectedIndex = -1;
						} else{
							GameEngine.setTopSelected(false);
							GameEngine.setBottomSelected(false);
							menu.textMenu.handleKey(keyCode);
						} 
					} else if(menu.textMenu.selectedIndex == menu.textMenu.options.length) {
						if(GameEngine.isTopSelected()) {
							GameEngine.setTopSelected(true);
							GameEngine.setBottomSelected(false);
							menu.textMenu.selectedIndex = -1;
						} else {
							GameEngine.setTopSelected(false);
							GameEngine.setBottomSelected(false);
							menu.textMenu.selectedIndex = 0;
						}
					} else {
						GameEngine.setBottomSelected(false);
						GameEngine.setTopSelected(false);
						menu.textMenu.handleKey(keyCode);
					}
				} else {
					// Down adds cols only when no side panel is open. Falling past the last row
					// goes to a selected slot or wraps to cell 0: on a board with 3 rows and 4
					// cols, 9 + 4 = 13 wraps to 0.
					if(!intro) {
						//Not Panel Open
						if(!inOptions && menuActive) {
							if(!GameEngine.leftPanel && !GameEngine.rightPanel) {
								selected = selected + cols;
							}
							if(selected >= rows*cols) {
								//Botton Force
								if(GameEngine.isBottomSelected()) {
									//Adjust 
									selected = rows*cols;
									GameEngine.setTopSelected(false);
									GameEngine.setBottomSelected(true);
								} else if(GameEngine.isTopSelected()) {
									//Adjust
									selected = -1;
									GameEngine.setTopSelected(true);
									GameEngine.setBottomSelected(false);
								} else {
									GameEngine.setTopSelected(false);
									GameEngine.setBottomSelected(false);
									selected = 0;
								}
							}
							else if(selected < 0) {
								//Make Approraite adjustment
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
								selected = 0;
							}
						}
					}
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				// At option 0, up goes to a selected slot, or else the text menu handles it. From
				// the top slot it goes to the bottom slot or to the menu.
				if(inOptions) {
					if(menu.textMenu.selectedIndex == 0) {
						if(GameEngine.isTopSelected()) {
							menu.textMenu.selectedIndex = -1;
							GameEngine.setTopSelected(true);
							GameEngine.setBottomSelected(false);
						} else if(GameEngine.isBottomSelected()) { 
							GameEngine.setBottomSelected(true);
							GameEngine.setTopSelected(false);
							menu.textMenu.selectedIndex = menu.textMenu.options.length;
						} else{
							GameEngine.setBottomSelected(false);
							GameEngine.setTopSelected(false);
							menu.textMenu.handleKey(keyCode);
						}
					} else if(menu.textMenu.selectedIndex == -1) {
						if(GameEngine.isBottomSelected()) {
							GameEngine.setBottomSelected(true);
							GameEngine.setTopSelected(false);
							menu.textMenu.selectedIndex = menu.textMenu.options.length;
						} else {
							GameEngine.setBottomSelected(false);
							GameEngine.setTopSelected(false);
							menu.textMenu.handleKey(keyCode);
						}
					} else {
						GameEngine.setBottomSelected(false);
						GameEngine.setTopSelected(false);
						menu.textMenu.handleKey(keyCode);
					}
				} else {
					// Up subtracts cols; rising above the first row goes to a selected slot or to
					// the last cell.
					if(!intro) {
						//Not Panel Open						
						if(!inOptions && menuActive) {
							if(!GameEngine.leftPanel && !GameEngine.rightPanel) {
								selected = selected - cols;
							}
							if(selected < 0) {
								//Top Force
								if(GameEngine.isTopSelected()) {
									//Adjust 
									selected = -1;
									GameEngine.setTopSelected(true);
									GameEngine.setBottomSelected(false);
								} else if(GameEngine.isBottomSelected()) {
									//Adjust
									selected = rows*cols;
									GameEngine.setTopSelected(false);
									GameEngine.setBottomSelected(true);
								} else {
									GameEngine.setTopSelected(false);
									GameEngine.setBottomSelected(false);
									selected = rows*cols-1;
								}
							} else if(selected == rows*cols) {
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
								selected = (rows*cols)-1;
							}
						}
					}
				}
				break;
			case -4:
			case Canvas.KEY_NUM6:
				// Right from the last cell goes to a selected slot, and otherwise stays. Other
				// cells step forward and wrap past the last cell to 0.
				if(!intro) {
					if(!inOptions && menuActive) {
						
						if(selected == (rows*cols-1)) {
							//Bottom Force
							if(GameEngine.isBottomSelected()) {
								//Adjust 
								selected = rows*cols;
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(true);
							} else if(GameEngine.isTopSelected()) {
								//Adjust
								selected = -1;
								GameEngine.setTopSelected(true);
								GameEngine.setBottomSelected(false);
							}
						}
						else {
							if(selected == -1) {
								//Adjust
								selected = 0;
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
							} else if(selected == rows*cols) {
								if(GameEngine.isTopSelected()) {
									//Adjust
									selected = -1;
									GameEngine.setTopSelected(true);
									GameEngine.setBottomSelected(false);
								} else {
									//Adjust
									selected = 0;
									GameEngine.setTopSelected(false);
									GameEngine.setBottomSelected(false);
								}
							} else {
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
								// Move +1 - rowise
								selected++;
								//Adjustment
								if(selected > rows*cols-1) {
									selected = 0;
								}
							}
						}
					}
				}
				break;
			// Opening options stops the timer and fills the text menu with the end-menu items, and
			// closing options restarts it. After a wrong pick, this key retries instead.
			case -7 :
				if(!intro) {
					if(!inOptions && menuActive) {
						inOptions = true;
						stopTimer();
						menu.textMenu.setup("", AppConfig.endMenuItems, getWidth(), getHeight());
					} else if(!inOptions && !menuActive) {
						startTimer();
						retryLevel();
					} else if(inOptions) {
						inOptions = false;
						startTimer();
					}
				}
				break;
			case -6 :
			case -5 :
			case Canvas.KEY_NUM5:
				if(!intro) {
					if(!inOptions && menuActive) {
						// The score is saved before either side panel opens.
						if(GameEngine.leftPanel) {
							saveScore();
							GameEngine.openLeftPanel();
						} else if(GameEngine.rightPanel) {
							saveScore();
							GameEngine.openRightPanel();
						} else if (board != null) {
							//Tile open
							int row = selected / cols;
							int col = selected % cols;
							/* A pattern tile is marked 1, a wrong pick is marked 999 and ends the try */
							if(board[row][col] == 1) {
								playerBoard[row][col] = 1;
							}  
							else { 
								// 999 marks a wrong pick, which keeps the win check in paint from
								// passing. Clearing menuActive makes paint show the retry banner.
								playerBoard[row][col] = 999;
								//Game Over
								menuActive = false;
								//Stop Timer
								stopTimer();
							}
						} 
					} else if(!inOptions && !menuActive) {
						startTimer();
						retryLevel();
					} else if(inOptions) {
						// -1 and options.length are the top and bottom slots. Option 0 resumes, 1
						// opens the portal URL through the midlet, and 2 saves the score, stops
						// the timer, clears the board and shows the main menu.
						int selectedIndex = menu.textMenu.selectedIndex;
						if(selectedIndex == -1) {
							GameEngine.openLeftPanel();
						} else if(selectedIndex == menu.textMenu.options.length) {
							GameEngine.openRightPanel();
						} else {
							if(selectedIndex == 0) {
								//continue the game
								inOptions = false;
								startTimer();
							} else if(selectedIndex == 1) { 
								menu.loadingCanvas.midlet.openUrl(AppConfig.portalUrl.trim());
								/*launch portall url*/				
							} else if(selectedIndex == 2) {
								/*submit score and time*/
								/*return to main menu*/
								saveScore();
								stopTimer();
								resetBoard();
								GameEngine.setTopSelected(false);
								GameEngine.setBottomSelected(false);
								menu.show();
							}
						}
					}
				}
				break;
			default :
				break;
			}
			
			repaint();
		}
		// A repaint is requested even when wrongSize blocks input.
		repaint();
	}
	
	
    
	/**
	 * Level is lowered first because startLevel sets it again: a wrong pick goes back one level,
	 * as the help's rules say, but never below 1.
	 */
	private void retryLevel() {
		resetBoard();
		state.level--;
		if(state.level <= 0) {
			state.level = 1;
		}
		startLevel(state.level);
	}

	/**
	 * Boards are set to null; paint and a pick skip the board until startLevel allocates new ones.
	 */
	private void resetBoard() {
		board = null;
		playerBoard = null;
		ticks = 0;
		selected = 0;
		menuActive = true;
		inOptions = false;
	}

	/**
	 * Only one timer runs, so a call while one exists does nothing. Its ClockTask first runs 500
	 * ms after scheduling, then every 1000 ms.
	 */
	public final void startTimer() {
		if (timer == null) {
            timer = new Timer();
            // Schedule task every second
            timer.schedule(new ClockTask(this), 500, 1000);
        }
	}
	
	/**
	 * The timer stops when the canvas is hidden and restarts on show, so elapsed time counts only
	 * while the canvas is visible.
	 */
	protected final void hideNotify() {
		stopTimer();
		super.hideNotify();
	}
	
	protected final void showNotify() {
		startTimer();
		super.showNotify();
	}
	
	/**
	 * A cancelled Timer cannot be reused, so the field is cleared for startTimer to create a new
	 * one.
	 */
	public final void stopTimer() {
		if (timer != null) {
            timer.cancel();
            timer = null;
        }
	}

	public final void refresh() {
		repaint();
	}
	
	
}
