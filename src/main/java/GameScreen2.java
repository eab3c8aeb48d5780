import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen2 extends Screen implements GameScreenListener {
	/**
	 * Digit images 0 to 9 from /level/, used by drawTitle to show the level number.
	 */
	private Image[] levelNumberImages;
	/**
	 * Junction coordinates by path index: [i][0] is the row and [i][1] the column of the i-th
	 * junction passed to addPathCell. There are fifteen slots, so a level can declare at most 15
	 * junctions.
	 */
	private int[][] pathCells;
	/**
	 * Row and column of the selected junction. addPathCell places it on the first junction, and
	 * the movement keys only move it onto cells whose cellStates entry is non-negative, so
	 * drawSelector, centerCamera and the rotate key find a junction there.
	 */
	private int cursorRow;
	private int cursorColumn;
	/**
	 * Tile codes, 29 rows by 40 columns: 0 empty; 1 to 8 belts in pairs sharing a direction (1/2
	 * toward lower columns, 3/4 toward higher rows, 5/6 toward higher columns, 7/8 toward lower
	 * rows); 9 to 12 the way a junction currently sends boxes, in the same four directions; 20 a
	 * closed cell; 21 to 26 a target's colour code. Cell (row, col) is drawn at x = -218 + offsetX
	 * + 10 * (row + col), y = 250 + offsetY + 6 * (row - col).
	 */
	int[][] board;
	/**
	 * Target id of the cell where the last correct box landed, copied from cellIds and switched on
	 * in moveBoxes.
	 */
	private int currentCellType;
	private int cursorColumnShift;
	private int cursorRowShift;
	/**
	 * Per cell: -1 where there is no junction, otherwise the index 0 to 3 of the pathDirections
	 * slot the junction currently uses. pathIndexOf counts the non-negative entries to find a
	 * junction's path index.
	 */
	private int[][] cellStates;
	/**
	 * Four direction slots per junction, indexed by path index. Slot 0 holds 9, slot 1 holds 10,
	 * slot 2 holds 11 and slot 3 holds 12, each only when addPathCell found a belt leaving that
	 * way; otherwise the slot is 0.
	 */
	private int[][] pathDirections;
	/**
	 * Box positions on the same 29 by 40 grid: the colour code of the box in a cell, or 0 when
	 * free. moveBoxes only moves a box into a cell that is 0 here, so boxes queue behind one
	 * another.
	 */
	int[][] boxLayer;
	private Image[] conveyorImages;
	private Image[] arrowImages;
	private Image selectDirectionImage;
	/**
	 * Box sprites indexed by colour code minus 21.
	 */
	Image[] boxImages;
	/**
	 * Maps a target id, as a string, to its colour code, as a string. setCell fills it,
	 * drawBoxCounters, cellColor and cellImage read it, and resetLevel clears it.
	 */
	private Hashtable cellValues = new Hashtable();
	private Image cursorImage;
	/**
	 * Up to 25 box slots per level. A slot is null when unused or once its box has been delivered;
	 * a box that lands on the wrong cell is replaced in the same slot by spawnBox.
	 */
	private Box[] boxes;
	/**
	 * While true, paint redraws a frozen view with a pause banner and skips every time-based step,
	 * and moveBoxes neither moves nor scores boxes.
	 */
	boolean paused;
	/**
	 * Boxes created by spawnBox that paint's 100-frame release step has not yet activated.
	 */
	private int pendingBoxCount;
	/**
	 * Each planeNActive is 0 until a correct box reaches the target whose id is N, and then holds
	 * N. paint and the plane draw methods compare it with N to start that plane's blinking and
	 * departure.
	 */
	private int plane1Active;
	/**
	 * Each plane's X, Y and ShadowY are offsets from its fixed drawing spot. The plane image and
	 * its shadow share X but use separate vertical offsets, so they can move apart as the plane
	 * leaves.
	 */
	private int plane1X;
	private int plane1ShadowY;
	private int plane1Y;
	private int plane2Active;
	private int plane3Active;
	private int plane4Active;
	/**
	 * Set when the player continues to the next level from the stats screen. While it is true,
	 * every paint ends by handing over to the transition screen with this screen as the next one.
	 */
	boolean levelAdvanced;
	private int plane5Active;
	private int plane6Active;
	private int plane5X;
	private int plane6X;
	private int plane5ShadowY;
	private int plane6ShadowY;
	/**
	 * Each planeNSettled turns true once that plane's first leg ends; from then on paint moves the
	 * plane back the other way until it leaves the screen.
	 */
	private boolean plane1Settled= false;
	private boolean plane2Settled = false; 
	private boolean plane3Settled= false;
	private boolean plane5Settled = false;
	private boolean plane6Settled= false;
	private int plane2X;
	private int plane2ShadowY;
	private int plane3X;
	private int plane3ShadowY;
	private int plane4X;
	private int plane4Y;
	private int plane2Y;
	private int plane3Y;
	private int plane5Y;
	private int plane6Y;
	private Image planeImage;
	private Image planeImage2;
	private Image directionImage;
	private Image gameBackgroundImage;
	private Image planeShadowImage2;
	private Image planeShadowImage1;
	/**
	 * Incremented on each unpaused paint and wrapped from 20000 to 0. Time-based steps key off its
	 * remainders: belt animation every 2 frames, box moves every 8, the countdown every 10 and box
	 * release every 100.
	 */
	int frameCounter;
	/**
	 * Each planeNCounter counts the blinking draws after a delivery to target N. The draw methods
	 * add one per even frame until it reaches 5, and paint only moves the plane once it is 5 or
	 * more.
	 */
	private int plane5Counter;
	private int plane6Counter;
	private int plane2Counter;
	private int plane3Counter;
	private int plane4Counter;
	private int plane1Counter;
	/**
	 * Target id of each target cell, written by setCell and read by moveBoxes to know which
	 * counter and plane a delivered box affects.
	 */
	private int[][] cellIds;
	private Image[] scoreDigitImages;
	private Image levelBackgroundImage;
	private Image colorBackgroundImage;
	private Image levelUpImage;
	/**
	 * Graphics of the map buffer. The plane draw methods compare their argument with it and drop
	 * the camera offset when drawing into the buffer.
	 */
	private Graphics offscreenGraphics;
	private Image mapImage;
	/**
	 * Size of the map buffer. paint also draws gameBackgroundImage centred at half these sizes
	 * plus the camera offset.
	 */
	private int bufferWidth=300;
	private int bufferHeight=320;
	private Image blueLightImage;
	private Image greenLightImage;
	private Image redLightImage;
	private Image orangeLightImage;
	private Image yellowLightImage;
	private Image purpleLightImage;
	private Image blackLightImage;
	private Image statsBackgroundImage;
	private Image goLoseImage;
	private Image goWinImage;
	private Image scoreTextImage;
	private Image timeTextImage;
	private Image[] selectArrowImages;
	/**
	 * Camera scroll applied to the background, tiles, boxes and planes. The tour and centerCamera
	 * keep its targets between -172 and 0 horizontally and between -160 and 0 vertically.
	 */
	int offsetX;
	int offsetY;
	/**
	 * Per-frame scroll step toward targetOffsetX and targetOffsetY. centerCamera sets it to 8, and
	 * paint lowers it by 4 on even frames while it is above 4, so it settles at 4.
	 */
	private int scrollSpeedX;
	private int scrollSpeedY;
	/**
	 * Number of junctions added so far, which is also the next free slot in pathCells and
	 * pathDirections.
	 */
	private int pathIndex;
	/**
	 * When false, createMapImage builds no players, so startPlayer receives null and plays
	 * nothing.
	 */
	public boolean soundEnabled;

	/**
	 * Toggled by '#' or -7 on the stats screen and by star elsewhere. The next paint switches to
	 * the game screen and clears it.
	 */
	private boolean menuRequested;
	/**
	 * Returns the path index of the junction at row x, column y by counting non-negative
	 * cellStates entries in row-major order up to it. The count equals the order of addPathCell
	 * calls only because every level adds its junctions sorted by row, then column. Example, level
	 * 1: junctions (9,20), (9,26), (13,26), (13,30) and (18,20) give (13,30) index 3. If (x, y) is
	 * not a junction, the scan runs to the end and returns the last junction's index, or -1 when
	 * there are none.
	 */
	private int pathIndexOf(int x, int y) {
		boolean searching = true;
		int index = -1;
		// The labelled break ends both loops as soon as the cell is reached, so later junctions
		// are not counted.
		search: for (int i = 0; i < 29 && searching; i++) {
			for (int j = 0; j < 40; j++) {
				if (cellStates[i][j] < 0)
					continue;
				index++;
				if (i == x && j == y) {
					searching = false;
					break search;
				}
			}

		}

		return index;
	}

	/**
	 * Draws the selection frame and the highlighted arrow for the junction under the cursor. The
	 * arrow image follows the board code: 11 uses index 0, 12 index 1, 9 index 2, 10 index 3, the
	 * same mapping paint uses for arrowImages.
	 */
	private void drawSelector(Graphics g) {
		 
				// Anchor 3 is HCENTER | VCENTER, so the frame is centred on the junction's
				// isometric position, the same point paint uses for the junction tile.
				g.drawImage(
						selectDirectionImage,
						-218
								+ offsetX
								+ 10
								* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
								+ 10
								* pathCells[pathIndexOf(cursorRow,
										cursorColumn)][1]
								, 250
								+ offsetY
								+ 6
								* pathCells[pathIndexOf(cursorRow,
										cursorColumn)][0]
								- 6
								* pathCells[pathIndexOf(cursorRow,
										cursorColumn)][1]
								, 3);
				// Each test reads the board cell again, so the highlighted arrow follows whatever
				// direction code the junction holds this frame.
				if(board[pathCells[pathIndexOf(cursorRow, cursorColumn)][0]][pathCells[pathIndexOf(cursorRow, cursorColumn)][1]] == 12)
				{
					g.drawImage(
							selectArrowImages[1],
							-218
									+ offsetX
									+ 10
									* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
									+ 10
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									, 250
									+ offsetY
									+ 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][0]
									- 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									 , 3);
					
				}
				if(board[pathCells[pathIndexOf(cursorRow, cursorColumn)][0]][pathCells[pathIndexOf(cursorRow, cursorColumn)][1]] == 10)
				{
					g.drawImage(
							selectArrowImages[3],
							-218
									+ offsetX
									+ 10
									* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
									+ 10
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									, 250
									+ offsetY
									+ 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][0]
									- 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									 , 3);
					
				}
				if(board[pathCells[pathIndexOf(cursorRow, cursorColumn)][0]][pathCells[pathIndexOf(cursorRow, cursorColumn)][1]] == 9)
				{
					g.drawImage(
							selectArrowImages[2],
							-218
									+ offsetX
									+ 10
									* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
									+ 10
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									, 250
									+ offsetY
									+ 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][0]
									- 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									 , 3);
					
				}
				if(board[pathCells[pathIndexOf(cursorRow, cursorColumn)][0]][pathCells[pathIndexOf(cursorRow, cursorColumn)][1]] == 11)
				{
					g.drawImage(
							selectArrowImages[0],
							-218
									+ offsetX
									+ 10
									* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
									+ 10
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									, 250
									+ offsetY
									+ 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][0]
									- 6
									* pathCells[pathIndexOf(cursorRow,
											cursorColumn)][1]
									 , 3);
					
				}
	}

	/**
	 * Creates the music and effect players only when sound is on, closing the last level's first,
	 * then starts the background music. It then builds a 300x320 buffer with the background
	 * centred on it, used as the map preview.
	 */
	private Image createMapImage() {
		// Each old player is closed and set to null first, so a resource that fails to load leaves
		// its player null and startPlayer skips it.
		if(soundEnabled){
			if (bgMusicPlayer != null)
				bgMusicPlayer.close();
			if (correctSoundPlayer != null)
				correctSoundPlayer.close();
			if (angrySoundPlayer != null)
				angrySoundPlayer.close();
			bgMusicPlayer = correctSoundPlayer = angrySoundPlayer = null;
			// The same stream field is reused for all three MIDI resources, each handed to
			// Manager.createPlayer and prefetched before the next is opened.
			midiStream = getClass().getResourceAsStream("/sound/bg.mid");
			if (midiStream != null) {
				try {
					bgMusicPlayer = Manager.createPlayer(midiStream, "audio/midi");
					bgMusicPlayer.prefetch();
					bgMusicPlayer.realize();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			midiStream = getClass().getResourceAsStream("/sound/correct.mid");
			if (midiStream != null) {
				try {
					correctSoundPlayer = Manager.createPlayer(midiStream, "audio/midi");
					correctSoundPlayer.prefetch();
					correctSoundPlayer.realize();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
			midiStream = getClass().getResourceAsStream("/sound/angry0.mid");
			if (midiStream != null) {
				try {
					angrySoundPlayer = Manager.createPlayer(midiStream, "audio/midi");
					angrySoundPlayer.prefetch();
					angrySoundPlayer.realize();
				} catch (IOException e) {
					e.printStackTrace();
					}				catch (MediaException e) {
			e.printStackTrace();
		}
			}
		
            // Background music starts once all three players exist; the effect players are started
            // later from moveBoxes.
            startPlayer(bgMusicPlayer);
		
	}
       System.out.println("mapimage is created");
		// The returned image becomes mapImage, which the paused view draws in the corner once
		// mapPreviewShown is set.
		Image image = Image.createImage(bufferWidth, bufferHeight);
		offscreenGraphics = image.getGraphics();
		offscreenGraphics.drawImage(gameBackgroundImage, bufferWidth/2, bufferHeight/2, 3);
		return image;
	}

	/**
	 * Registers the junction at (rowId, colId) as path index pathIndex and works out which ways it
	 * can send boxes. Each neighbour holding a belt that moves away from the junction fills one
	 * slot of pathDirections, and board takes the last match in the order left, down, right, up.
	 * Example, level 1 (9,20): board[9][19] is 2, so slot 0 is 9; board[10][20] is 3, so slot 1 is
	 * 10; the other neighbours match nothing, leaving slots {9, 10, 0, 0} and board 10. It must
	 * run after the belts are laid, since it reads the neighbours.
	 */
	private void addPathCell(int rowId, int colId) {
		pathCells[pathIndex][0] = rowId;
		pathCells[pathIndex][1] = colId;
		// Marking the cell 0 makes it a junction for pathIndexOf, the cursor keys and the
		// initial-direction loop in resetLevel.
		cellStates[rowId][colId] = 0;
		// The first junction added becomes the cursor's starting cell.
		if (pathIndex == 0) {
			cursorRow = rowId;
			cursorColumn = colId;
		}
		if (colId > 0
				&& (board[rowId][colId - 1] == 1 || board[rowId][colId - 1] == 2)) {
			pathDirections[pathIndex][0] = 9;
			board[rowId][colId] = 9;
		}
		if (rowId < board.length - 1
				&& (board[rowId + 1][colId] == 3 || board[rowId + 1][colId] == 4)) {
			pathDirections[pathIndex][1] = 10;
			board[rowId][colId] = 10;
		}
		// Slot 2 is only tested for columns below 38, since board[0].length - 2 is 38.
		if (colId < board[0].length - 2
				&& (board[rowId][colId + 1] == 5 || board[rowId][colId + 1] == 6)) {
			pathDirections[pathIndex][2] = 11;
			board[rowId][colId] = 11;
		}
		if (rowId >0
				&& (board[rowId-1][colId ] == 7 || board[rowId-1][colId ] == 8)) {
			pathDirections[pathIndex][3] = 12;
			board[rowId][colId] = 12;
		}
		pathIndex++;
	}

	/**
	 * Places a target. code is the colour code, 21 to 26, that a box must carry, and id links the
	 * cell to remainingTypeN, plane N and the counter position in drawBoxCounters. Example:
	 * setCell(9, 13, 21, 1) makes row 9, column 13 a code-21 target with id 1, so cellValues maps
	 * "1" to "21".
	 */
	private void setCell(int rowId, int colId, int code, int id) {
		board[rowId][colId] = code;
		cellIds[rowId][colId] = id;
		cellValues.put(String.valueOf(id), String.valueOf(code));
	}

	/**
	 * For each of the ids 1 to 6 and 8 found in cellValues, draws either a black light once that
	 * target's remainingTypeN is 0 or less, or a colour swatch with the number of boxes still owed
	 * plus the target's coloured light. It then draws the cursor arrow over the selected junction.
	 * Each id has fixed positions shifted by the camera offset, so the Hashtable's enumeration
	 * order does not change the picture; id 1 uses a different light position on level 1.
	 */
	private void drawBoxCounters(Graphics g) {
		String id;
		for(Enumeration enu = cellValues.keys(); enu.hasMoreElements(); ) 
		{	if((id=(String)enu.nextElement()).equals("1"))
			{
				// Zero or less means the target needs no more boxes; moveBoxes closes the target
				// cell to 20 at that moment.
				if(remainingType1 <= 0)
				{
					if(level == 1)
						g.drawImage(blackLightImage, 68+offsetX, 174+offsetY,36);
					else
						g.drawImage(blackLightImage, 1+offsetX, 210+offsetY,36);
				}
				else
				{
					// The swatch is the background image, a 7 by 7 square in the target's colour
					// from cellColor, and the remaining count drawn just to its right.
					g.drawImage(colorBackgroundImage, 46+offsetX-5, 153+offsetY-10, 20);      
					g.setColor(cellColor("1"));
					g.fillRect(48+offsetX-5, 155+offsetY-10,7, 7);
					UraniumIncMIDlet.font.setStyle(1);
					UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType1), 50+offsetX-5, 155+offsetY-10, 20);
					if(level == 1)
						g.drawImage(cellImage("1"), 68+offsetX, 174+offsetY,36);
				else
					g.drawImage(cellImage("1"), 1+offsetX, 210+offsetY,36);
				}
			}
		else if(id.equals("2"))
		{
			if(remainingType2 <= 0)
			{
				if(level == 1)
					g.drawImage(blackLightImage, 202+offsetX, 170+offsetY,36);
				else
					g.drawImage(blackLightImage, 202+offsetX, 170+offsetY,36);
			}
			else
			{
				g.drawImage(colorBackgroundImage, 235+offsetX-5, 160+offsetY-10, 20);
				g.setColor(cellColor("2"));
				g.fillRect(237+offsetX-5,162+offsetY-10,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
			
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType2), 239+offsetX-5, 162+offsetY-10, 20);
				if(level == 1)
					g.drawImage(cellImage("2"), 202+offsetX, 170+offsetY,36);
				else
					g.drawImage(cellImage("2"), 202+offsetX, 170+offsetY,36);
			}
		}else if(id.equals("3"))
		{
			if(remainingType3 <= 0)
			{	
				g.drawImage(blackLightImage, 245+offsetX, 155+offsetY,36);
				}
			else
			{
				g.drawImage(colorBackgroundImage, 258+offsetX-5, 146+offsetY-10, 20);
				g.setColor(cellColor("3"));
				g.fillRect(260+offsetX-5,148+offsetY-10,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
				
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType3), 262+offsetX-5, 148+offsetY-10, 20);
				g.drawImage(cellImage("3"), 245+offsetX, 155+offsetY,36);
			}
		}	else if(id.equals("4"))
		{
			if(remainingType4 <= 0)
			{
				g.drawImage(blackLightImage, 215+offsetX, 80+offsetY,20);
				}
			else
			{
				g.drawImage(colorBackgroundImage, 228+offsetX, 108+offsetY, 20);
				g.setColor(cellColor("4"));
				g.fillRect(230+offsetX,110+offsetY,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
				
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType4), 232+offsetX, 110+offsetY, 20);
				g.drawImage(cellImage("4"), 215+offsetX, 80+offsetY,20);
			}
		}
		else if(id.equals("8"))
			{
				if(remainingType8 <= 0)
				{
					g.drawImage(blackLightImage, 210+offsetX, 178+offsetY,20);
				}
			else
			{
				g.drawImage(colorBackgroundImage, 205+offsetX, 208+offsetY, 20);
				g.setColor(cellColor("8"));
				g.fillRect(207+offsetX,210+offsetY,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
				
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType8), 209+offsetX, 210+offsetY, 20);
				g.drawImage(cellImage("8"), 210+offsetX,178+offsetY,20);
			}
		}else if(id.equals("5"))
		{
			if(remainingType5 <= 0)
			{
				g.drawImage(blackLightImage, 115+offsetX, 262+offsetY,36);
				}
			else
			{
				g.drawImage(colorBackgroundImage, 87+offsetX-5, 286+offsetY-10,20);
				g.setColor(cellColor("5"));
				g.fillRect(89+offsetX-5,288+offsetY-10,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
				
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType5), 91+offsetX-5, 288+offsetY-10, 20);
				g.drawImage(cellImage("5"), 115+offsetX,262+offsetY,36);
			}
		}else if(id.equals("6"))
		{
			if(remainingType6 <= 0)
			{
				g.drawImage(blackLightImage, 178+offsetX, 256+offsetY,36);
				}
			else
			{
				g.drawImage(colorBackgroundImage, 132+offsetX-5, 269+offsetY-10, 20);
				g.setColor(cellColor("6"));
				g.fillRect(134+offsetX-5, 271+offsetY-10,7, 7);
				UraniumIncMIDlet.font.setStyle(1);
				
				UraniumIncMIDlet.font.drawString(g, String.valueOf(remainingType6), 136+offsetX-5, 271+offsetY-10, 20);
				g.drawImage(cellImage("6"), 178+offsetX, 256+offsetY,36);
			}
		}
		
	}
		// After the counters, the cursor arrow is drawn 14 pixels above the junction centre that
		// drawSelector frames.
		g.drawImage(
			cursorImage,
			-218
					+ offsetX
					+ 10
					* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
					+ 10
					* pathCells[pathIndexOf(cursorRow,
							cursorColumn)][1]
					, 250
					+ offsetY
					+ 6
					* pathCells[pathIndexOf(cursorRow,
							cursorColumn)][0]
					- 6
					* pathCells[pathIndexOf(cursorRow,
							cursorColumn)][1]
					- 14 , 3);
			
	}

	/**
	 * Returns the RGB colour for the target with this id. Colour codes 21 to 26 give the same hues
	 * as the light images cellImage picks, and any other code gives black. The id must be a key in
	 * cellValues, since the looked-up value is dereferenced.
	 */
	private int cellColor(String id) {
		String value = (String) cellValues.get(id);
		int hex = 0x000000;
		if (value.equals("21")){
			hex =  0xff0000;
		}
		
		else if (value.equals("22")) {
			hex = 0x66FF00;
			}
		else if (value.equals("23")) {
			hex =  0x0066FF;
		}
		else if (value.equals("26")) {
			hex = 0xFF7700;
		}
		else if (value.equals("24")) {
			
			hex = 0xFFF100;
		} else if (value.equals("25")) {
			hex =  0xBD13FF;
		} 
		return hex & 0xFFFFFF;
		}
/**
 * Returns the light image for the target's colour code, in the same code order as cellColor, or
 * null for a code outside 21 to 26.
 */
private Image cellImage(String id) {
	Image cellImage;
		String value = (String) cellValues.get(id);
		
		cellImage = null;
		if (value.equals("21"))
			cellImage = redLightImage;
		else if (value.equals("22")) {
			cellImage = greenLightImage;
			}
		else if (value.equals("23")) {
			
			cellImage = blueLightImage;
		}
		else if (value.equals("26")) {
			 cellImage = orangeLightImage;
		}
		else if (value.equals("24")) {
			
			cellImage = yellowLightImage;
		} else if (value.equals("25")) {
			cellImage = purpleLightImage;
		} 
		return cellImage;
		
	}
		

	/**
	 * Sets a cell to 20, which matches no box colour, so moveBoxes scores a box stopping there as
	 * a mistake. Level 1 applies it to row 13, column 34, the cell just past the end of the row-13
	 * belt.
	 */
	private void clearCell(int y, int x) {
		board[y][x] = 20;
	}

	
	/**
	 * Starts at level 1 with score 0; resetLevel builds the per-level state and must run before
	 * the first paint.
	 */
	public GameScreen2() {
		offsetX = 0;
		offsetY = 0;
		levelAdvanced = false;
		level = 1;
		score = 0;
		cursorColumnShift = 26;
	}

	Player bgMusicPlayer;						
	Player correctSoundPlayer;	
	Player angrySoundPlayer;
	private InputStream midiStream;

	// time and score digits along the bottom of the screen
	private void drawHud(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 145, 128, 15);
		g.setClip(0, 0, 128, 160);
		g.drawImage(timeTextImage, 0, 150, 20);
		// Time is drawn with one to three digits from x 27, and each digit indexes the ten
		// scoreDigitImages, so timeLeft must stay below 1000. Example: 120 gives 120 / 100 = 1,
		// (120 - 100) / 10 = 2 and 120 - 120 = 0.
		if (timeLeft / 100 > 0) {
			g.drawImage(scoreDigitImages[timeLeft / 100], 27, 150, 20);
			g.drawImage(scoreDigitImages[(timeLeft - timeLeft / 100 * 100) / 10], 35, 150, 20);
			g.drawImage(scoreDigitImages[timeLeft - timeLeft / 10 * 10], 43, 150, 20);
		} else if (timeLeft / 10 > 0) {
			g.drawImage(scoreDigitImages[timeLeft / 10], 27, 150, 20);
			g.drawImage(scoreDigitImages[timeLeft - timeLeft / 10 * 10], 35, 150, 20);
		} else {
			g.drawImage(scoreDigitImages[timeLeft], 27, 150, 20);
		}
		g.drawImage(scoreTextImage, 58, 150, 20);
		// Four-digit scores start at x 84 and shorter ones at x 93, left-aligned. The leading
		// digit must be a valid index, so the score must stay below 10000. Example: 1234 draws 1,
		// (1234 - 1000) / 100 = 2, (1234 - 1200) / 10 = 3 and 4.
		if (score / 1000 > 0) {
			g.drawImage(scoreDigitImages[score / 1000], 84, 150, 20);
			g.drawImage(scoreDigitImages[(score - score / 1000 * 1000) / 100], 92, 150, 20);
			g.drawImage(scoreDigitImages[(score - score / 100 * 100) / 10], 100, 150, 20);
			g.drawImage(scoreDigitImages[score - score / 10 * 10], 108, 150, 20);
			return;
		}
		if (score / 100 > 0) {
			g.drawImage(scoreDigitImages[score / 100], 93, 150, 20);
			g.drawImage(scoreDigitImages[(score - score / 100 * 100) / 10], 101, 150, 20);
			g.drawImage(scoreDigitImages[score - score / 10 * 10], 109, 150, 20);
			return;
		}
		if (score / 10 > 0) {
			g.drawImage(scoreDigitImages[score / 10], 93, 150, 20);
			g.drawImage(scoreDigitImages[score - score / 10 * 10], 101, 150, 20);
			return;
		}
		g.drawImage(scoreDigitImages[score], 93, 150, 20);
	}

	/**
	 * Draws one frame and advances the game by one step. Unpaused, it shows the level title for
	 * the first 50 frames, then runs the timed logic and draws the board while time remains. In
	 * every frame after the title it draws the planes and HUD, handles the level-up, win, lose and
	 * menu outcomes, and eases the camera toward its target. Paused, it redraws the current state
	 * without advancing it and adds the map preview and a pause banner.
	 */
	public final void paint(Graphics g) {
		if (!paused) {
			// The counter wraps after 20000, so 20000 is followed directly by 0, and both values
			// pass every remainder test below.
			if (frameCounter < 20000) {
				frameCounter++;
			} else {
				frameCounter = 0;
			}
			g.drawImage(gameBackgroundImage, bufferWidth / 2 + offsetX,
					bufferHeight / 2 + offsetY, 3);
			// resetLevel sets introTimer to 0, so every level opens with 50 title frames.
			if (introTimer < 50) {
				introTimer++;
				drawTitle(g);
			} else {

				if (timeLeft > 0) {
					// Opening tour: the camera moves 4 pixels a frame around the map's corners,
					// from (0,0) to (-172,0), (-172,-160), (0,-160) and back to (0,0), taking
					// roughly 160 frames. Each rule only fires at the edge where the previous one
					// stopped. boardReady, which unlocks input, the countdown and box release, is
					// set on the return to (0,0).
					if (!boardReady) {
						if (offsetY == 0) {
							offsetX = offsetX > -172 ? offsetX - 4 : -172;
						}
						if (offsetX == -172) {
							offsetY = offsetY > -160 ? offsetY - 4 : -160;
						}
						if (offsetY == -160) {
							offsetX = offsetX < 0 ? offsetX + 4 : 0;
						}
						if (offsetX == 0) {
							offsetY = offsetY < 0 ? offsetY + 4 : 0;
						}
						if (offsetX == 0 && offsetY == 0) {
							boardReady = true;
						}
					}
					// Countdown: one unit per 10 frames, only after the tour and while the stats
					// screen is hidden. Example: level 1 starts at 120, which lasts 1200 frames.
					if (frameCounter % 10 == 0 && !statsShown && boardReady) {
						timeLeft--;    
					}
					// Every second frame each belt tile swaps with its partner (1 and 2, 3 and 4,
					// 5 and 6, 7 and 8). Partners share a direction in moveBoxes, so this animates
					// the belts without changing where boxes go.
					if (frameCounter % 2 == 0) {
						for (int i = 0; i < board.length; i++) {
							for (int j = board[0].length - 1; j > 0; j--) {
								if (board[i][j] >= 1 && board[i][j] <= 8) {
									if (board[i][j] == 1) {
										board[i][j] = 2;
									} else if (board[i][j] == 2) {
										board[i][j] = 1;
									} else if (board[i][j] == 3) {
										board[i][j] = 4;
									} else if (board[i][j] == 4) {
										board[i][j] = 3;
									} else if (board[i][j] == 5) {
										board[i][j] = 6;
									} else if (board[i][j] == 6) {
										board[i][j] = 5;
									} else if (board[i][j] == 7) {
										board[i][j] = 8;
									} else if (board[i][j] == 8) {
										board[i][j] = 7;
									}
								}
							}
						}
					}
					// Rows run forward and columns backward, which moves down the screen because y
					// grows with row and shrinks with column, so nearer tiles cover farther ones.
					// Column 0 is never drawn.
					for (int i = 0; i < board.length; i++) {
						for (int j = board[0].length - 1; j > 0; j--) {
							if (board[i][j] >= 1 && board[i][j] <= 8) {
								g.drawImage(conveyorImages[board[i][j] - 1], -218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
							}
						}
					}
					// Junctions draw a base image plus the arrow for their direction code, using
					// the same code-to-arrow mapping as drawSelector.
					for (int i = 0; i < board.length; i++) {
						for (int j = board[0].length - 1; j > 0; j--) {
							if(board[i][j] == 12){
								g.drawImage(directionImage,-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
								g.drawImage(arrowImages[1],-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
							else if(board[i][j] == 10){
								g.drawImage(directionImage,-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
								g.drawImage(arrowImages[3],-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
							else if(board[i][j] == 9){
								g.drawImage(directionImage,-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
								g.drawImage(arrowImages[2],-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
							else if(board[i][j] == 11){
								g.drawImage(directionImage,-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
								g.drawImage(arrowImages[0],-218 + offsetX + i * 10 +
										j * 10, 250 + offsetY + i * 6 - j * 6, 3);
							}  
							else  
								continue;   
			}			}
							
					// Release: every 100 frames after the tour, the first slot holding an inactive
					// box is activated and flagged so that moveBoxes places it at the entry cell.
					// One box leaves per release, in slot order.
					if (frameCounter % 100 == 0 && boardReady) {
						for (int i = 0; i < boxes.length; i++) {
							if (boxes[i] != null && !boxes[i].active) {
								boxes[i].needsReset = true;
								boxes[i].active = true;
								pendingBoxCount--;
								break;
							}
						}

					}
					if (!statsShown) {
						drawSelector(g);
					}
					// moveBoxes moves, draws and scores the boxes; it runs after drawSelector, so
					// boxes are drawn over the selection frame.
					moveBoxes(g);
					// Plane 1 only leaves once it has blinked 5 times and its target needs no more
					// boxes. It first moves left 4 pixels a frame while its shadow and image sink
					// 1 pixel a frame, until x reaches -100 after 25 frames. It then moves right 4
					// a frame with the shadow rising 1 and the image 2, so the two separate, until
					// x reaches 400.
					if (plane1Active == 1 && plane1Counter >= 5 && remainingType1 == 0) {     
						if (plane1X > -100 && !plane1Settled) {
							plane1X = plane1X - 4;
							plane1ShadowY++;
							plane1Y = plane1ShadowY ;
					} else {
							plane1Settled= true;
						}
						if (plane1Settled &&  plane1X  < 400) {
							plane1X = plane1X + 4;
						plane1ShadowY = plane1ShadowY - 1;
							plane1Y = plane1Y - 2;
						}
						
					} 
					// Plane 5 first drifts down 2 pixels and right 1 a frame until shadowY + 286
					// reaches 320, which takes 17 frames and ends at shadowY 34. It then moves
					// left 2 a frame with the shadow rising 2 and the image 3, until plane5X + 87
					// is -100 or less.
					if (plane5Active == 5 && plane5Counter >= 5 && remainingType5 == 0) {
						if (plane5ShadowY + 286 < 320 && !plane5Settled) {
							plane5ShadowY = plane5ShadowY + 2;
							
							plane5X++;
							plane5Y = plane5ShadowY;

						} else {
								plane5Settled = true;
						}
						if (plane5Settled &&  plane5X + 87 > -100) {
							plane5X = plane5X - 2;
							plane5ShadowY = plane5ShadowY - 2;
							plane5Y = plane5Y - 3;
						}
					}
					// Plane 6 follows plane 5's pattern from a base of 269, so its first leg lasts
					// until shadowY reaches 52, after 26 frames.
					if (plane6Active == 6 && plane6Counter >= 5 && remainingType6 == 0) { 
							if (plane6ShadowY + 269 < 320 && !plane6Settled) {
							plane6ShadowY = plane6ShadowY + 2;
														plane6X++;
						plane6Y = plane6ShadowY ;

					} else {
							plane6Settled = true;
						}
						if (plane6Settled && plane6X + 132 > -100 ) {
							plane6X = plane6X - 2;
							plane6ShadowY = plane6ShadowY - 2;
							plane6Y = plane6Y - 3;
						}
						
					}
					//Right planes
					if (plane2Active == 2 && plane2Counter >= 5 && remainingType2 == 0) {
						// Plane 2 moves right and down 4 a frame until plane2X + 235 reaches 320,
						// which takes 22 frames from x 0 and ends at x 88. It then moves back left
						// 4 a frame with the shadow rising 2 and the image 3, until plane2X + 235
						// is -100 or less.
						if (plane2X + 235< 320 && !plane2Settled) {
							plane2X = plane2X + 4;
					
							plane2ShadowY =  plane2ShadowY + 4;
							
							plane2Y = plane2ShadowY ;

						} else {
		
								plane2Settled = true;
								
								
						}
						
						if (plane2Settled && plane2X + 235 > -100  ) {
							plane2X = plane2X - 4;
						plane2ShadowY = plane2ShadowY - 2;
							plane2Y =plane2Y -3;
							
						}
						
					}
					// Plane 3 follows plane 2's pattern from base 258, so its first leg ends at x
					// 64 after 16 frames.
					if (plane3Active == 3 && plane3Counter >= 5 && remainingType3 == 0) {
						if (plane3X+ 258 < 320 && !plane3Settled) {
							plane3X = plane3X + 4;
							plane3ShadowY = plane3ShadowY + 4;
							
							plane3Y = plane3ShadowY;

						} else {
		
								plane3Settled = true;
								
								
						}
						
						if (plane3Settled && plane3X + 258 > -100  ) {
							plane3X = plane3X - 4;
							plane3ShadowY = plane3ShadowY - 2;
							plane3Y = plane3Y - 3 ;
							
						}
						
					}
					if(!statsShown){
						drawBoxCounters(g);
					}
				}
				// Planes and HUD are drawn in every frame after the title, including after time
				// has run out.
				drawLeftPlane(g);
				drawBottomPlanes(g);
				drawRightPlanes(g);
				drawHud(g);
				// All boxes delivered: the level-up image shows for 50 frames, then the bonus is
				// computed once as the level's starting time minus the time left. Example: level 1
				// ending with 80 left gives 120 - 80 = 40. resultTimer is then parked at 999, so
				// later frames skip the bonus and only redraw the stats.
				if (remainingBoxes <= 0) {
					if(resultTimer < 50){
						++resultTimer;
						g.drawImage(levelUpImage, 64, 80, 3);
					}else{
						if (resultTimer == 50) {
							switch (level) {
							case 10:
								levelBonus = 800 - timeLeft;
								break;
							case 9:
								levelBonus = 650 - timeLeft;
								break;
							case 8:
								levelBonus = (125 * 4) - timeLeft;
								break;
							case 7:
								levelBonus = (100 * 4) - timeLeft;
								break;
							case 6:
								levelBonus = (75 * 4) - timeLeft;
								break;
							case 5:
								levelBonus = 210 - timeLeft;
								break;
							case 4:
								levelBonus = (50 * 4) - timeLeft;
								break;
							case 3:
								levelBonus = (45 * 4) - timeLeft;
								break;
							case 2:
							case 1:
								levelBonus = (30 * 4) - timeLeft;
							}
						}	
						drawResultScreen(g);
						resultTimer = 999;
					}
				}
				// Past level 4 the win image shows for 50 frames before the stats; otherwise, when
				// time has run out, the lose image does. Both share resultTimer with the level-up
				// branch above.
				if (level > 4) {
					if (resultTimer < 50) {
						++resultTimer;
						g.drawImage(goWinImage, 64, 80, 3);
						System.out.println("game win");
					}else{
					drawResultScreen(g);
					
				}
				}
				else if (timeLeft <= 0) { 
					if (resultTimer < 50) {
						++resultTimer; 
						g.drawImage(goLoseImage, 64, 80, 3);  
						System.out.println("game lose");
					}else
					drawResultScreen(g);
				}
				// A menu request switches to the game screen with screenState 4 and is cleared, so
				// it acts once.
				if(menuRequested){   
					UraniumIncMIDlet.game.screenState = 4;
					ScreenManager.show(UraniumIncMIDlet.game,false,true,true);
					menuRequested = false;
					
				}
				if (!boardReady) {
					mapPreviewShown = true;
				}
				// Camera easing: each axis moves by its scroll speed toward the target and snaps
				// to it when another step would pass it. Example, moving from 0 toward -30 with
				// speed 8 on an even frame: the speed drops to 4, offsetX goes -4, -8 and so on to
				// -28, and since -30 > -32 it then snaps to -30.
				if(targetOffsetX < offsetX) 
				{
					if(frameCounter % 2 ==0)   
					scrollSpeedX = scrollSpeedX > 4 ? scrollSpeedX -4 : scrollSpeedX;
					offsetX -= scrollSpeedX;
					if(targetOffsetX > offsetX - scrollSpeedX)  
					offsetX = targetOffsetX;
				}
				if(targetOffsetX > offsetX) 
				{
					if(frameCounter % 2 ==0)   
					scrollSpeedX = scrollSpeedX > 4 ? scrollSpeedX -4 : scrollSpeedX;
					offsetX += scrollSpeedX;
					if(targetOffsetX < offsetX + scrollSpeedX)   
					offsetX = targetOffsetX;
				}

				if(targetOffsetY < offsetY)
				{
					if(frameCounter % 2 ==0) 
					scrollSpeedY = scrollSpeedY > 4 ? scrollSpeedY -4 : scrollSpeedY;
					offsetY -= scrollSpeedY; 
					if(targetOffsetY > offsetY - scrollSpeedY) 
					offsetY = targetOffsetY;
				}
				if(targetOffsetY > offsetY) 
				{
					if(frameCounter % 2 ==0) 
					scrollSpeedY = scrollSpeedY > 4 ? scrollSpeedY -4 : scrollSpeedY;  
					offsetY += scrollSpeedY;
					if(targetOffsetY < offsetY + scrollSpeedY) 
					offsetY = targetOffsetY; 
				} 
			}
		}else
		{
			// Paused: the same scene is redrawn from the current state, but nothing advances.
			// moveBoxes is still called to draw the boxes, and its own paused checks stop movement
			// and scoring.
			g.drawImage(gameBackgroundImage, bufferWidth / 2 + offsetX,
					bufferHeight / 2 + offsetY, 3);
			if(introTimer >= 50)
			{
			for (int i = 0; i < board.length; i++) {
				for (int j = board[0].length - 1; j > 0; j--) {
					if (board[i][j] >= 1 && board[i][j] <= 8) {
						g.drawImage(conveyorImages[board[i][j] - 1], -218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
					}
				}
			}
			for (int i = 0; i < board.length; i++) {
				for (int j = board[0].length - 1; j > 0; j--) {
					if(board[i][j] == 12){
						g.drawImage(directionImage,-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
						g.drawImage(arrowImages[1],-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
					else if(board[i][j] == 10){
						g.drawImage(directionImage,-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
						g.drawImage(arrowImages[3],-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
					else if(board[i][j] == 9){
						g.drawImage(directionImage,-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
						g.drawImage(arrowImages[2],-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);}
					else if(board[i][j] == 11){
						g.drawImage(directionImage,-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
						g.drawImage(arrowImages[0],-218 + offsetX + i * 10 +
								j * 10, 250 + offsetY + i * 6 - j * 6, 3);
			}  
					else  
						continue;   
	}			}
		if (!statsShown) {
			drawSelector(g);
		}
		moveBoxes(g); 
		if (!statsShown) 
			drawBoxCounters(g);
		
		drawLeftPlane(g);
		drawBottomPlanes(g);
	drawRightPlanes(g);
	drawHud(g);
		}else
		{
			drawTitle(g);
		}
		// Anchor 24 is TOP | RIGHT, so the 300-pixel-wide buffer's top-right corner sits at the
		// screen's top-right, and a black frame is drawn over the left part of the view.
		if(mapPreviewShown && introTimer >= 50){
		g.drawImage(mapImage, 128, 0, 24);   
		g.setColor(0);
		g.drawRect(52, 0,75,80);
		
	}  
		g.setColor(0);
		g.fillRect(0, 70, 128, 20);   
		UraniumIncMIDlet.font.setStyle(2);
		UraniumIncMIDlet.font.drawString(g, "=pause=", 64, 80, 3);
	} 
		if(levelAdvanced){
			UraniumIncMIDlet.transition.nextScreen = this;  
			ScreenManager.show(UraniumIncMIDlet.transition, false, true,true);
			}
}

	/**
	 * Draws plane 2, and from level 2 on plane 3, each with its shadow 10 pixels below the image.
	 * Positions are the parking spot plus the plane's offsets, plus the camera offset unless the
	 * target is the map buffer. An active plane that has not finished blinking is drawn only on
	 * even frames, and each such draw adds one to its counter. Once the counter reaches 5 the
	 * plane is drawn every frame, as is any inactive plane.
	 */
	private void drawRightPlanes(Graphics graphics) {

		int scrollX = 0, scrollY = 0;
		
		// if the screen is the game's buffer screen
		if (graphics.equals(offscreenGraphics)) {
			// keep the position unchanged (no need for adjustment)
			scrollX = 0;
			scrollY = 0;
		} else {
			// adjust the position for proper drawing
			scrollX = offsetX;
			scrollY = offsetY;
		
		}	
	
	if (plane2Active == 2) {
		if (plane2Counter < 5) {
				if (frameCounter % 2 == 0) {
					graphics.drawImage(planeShadowImage2,
							235 + this.plane2X + scrollX, 170 + this.plane2ShadowY + scrollY,
							20);
					graphics
							.drawImage(planeImage, 235 + this.plane2X + scrollX, 160 + this.plane2Y + scrollY, 20);
					plane2Counter++;
				}
			
		} else {
			graphics.drawImage(planeShadowImage2, 235 + this.plane2X + scrollX,
					170 + this.plane2ShadowY + scrollY, 20);
			graphics.drawImage(planeImage,
					235 + this.plane2X + scrollX, 160 + this.plane2Y + scrollY, 20);
		}
	} else {
		graphics.drawImage(planeShadowImage2, 235 + this.plane2X + scrollX,
				170 + this.plane2ShadowY + scrollY, 20);
			graphics
				.drawImage(planeImage, 235 + this.plane2X + scrollX, 160 + this.plane2Y + scrollY, 20);
	}



	// The condition is true for every level of 2 or more.
	if ((level >= 2 && level <= 5) || level >= 6) {
		if (plane3Active == 3) {
			if (plane3Counter >= 5) {
					graphics.drawImage(planeShadowImage2, 258 + plane3X + scrollX, 156 + plane3ShadowY + scrollY, 20);
				
					graphics.drawImage(planeImage, 258 + plane3X + scrollX, 146 + plane3Y + scrollY, 20);
			} else {  
				if (this.frameCounter % 2 == 0) {   
					graphics.drawImage(planeShadowImage2, 258 + plane3X + scrollX, 156 + plane3ShadowY + scrollY, 20);
					
					graphics.drawImage(planeImage, 258 + plane3X + scrollX, 146 + plane3Y + scrollY, 20);   
					plane3Counter++;
				}
			}
		} else {
				graphics.drawImage(planeShadowImage2, 258 + plane3X + scrollX, 156 + plane3ShadowY + scrollY, 20);
			
				graphics.drawImage(planeImage, 258 + plane3X + scrollX, 146 + plane3Y + scrollY, 20);
		}
	
	
}
	}

	/**
	 * Draws plane 1 with the same blinking and offset rules as drawRightPlanes, but with the
	 * second plane and shadow images and anchor 24, so x 46 is the right edge of the image.
	 */
	private void drawLeftPlane(Graphics graphics) {
		int scrollX = 0, scrollY = 0;
		 
		// if the screen is the game's buffer screen
		if (graphics.equals(offscreenGraphics)) {
			// keep the position unchanged (no need for adjustment)
			scrollX = 0;
			scrollY = 0;
		} else {
			// adjust the position for proper drawing
			scrollX = offsetX;
			scrollY = offsetY;
			
		}
	if (plane1Active == 1) {
		if (plane1Counter < 5) {
				if (frameCounter % 2 == 0) {
					graphics.drawImage(planeShadowImage1,
							46 + this.plane1X + scrollX, 163 + this.plane1ShadowY + scrollY,
							24);  
					graphics .drawImage(planeImage2, 46 + this.plane1X + scrollX, 153 + this.plane1Y + scrollY, 24);
					plane1Counter++;
				}
			
		} else {
			graphics.drawImage(planeShadowImage1, 46 + this.plane1X + scrollX,
					163 + this.plane1ShadowY + scrollY, 24);
			graphics.drawImage(planeImage2,
					46 + this.plane1X + scrollX, 153 + this.plane1Y + scrollY, 24);
		}
	} else {
		graphics.drawImage(planeShadowImage1, 46 + this.plane1X + scrollX,
				163 + this.plane1ShadowY + scrollY, 24);
			graphics
				.drawImage(planeImage2, 46 + this.plane1X + scrollX, 153 + this.plane1Y + scrollY, 24);
	}
	
	}
	
	/**
	 * Draws plane 5 on every level and plane 6 only when bottomPlaneCount is 2, with the same
	 * blinking and offset rules as drawRightPlanes.
	 */
	private void drawBottomPlanes(Graphics graphics) {
		int scrollX = 0, scrollY = 0;
		// if the screen is the game's buffer screen
		if (graphics.equals(offscreenGraphics)) {
			// keep the position unchanged (no need for adjustment)
			scrollX = 0;
			scrollY = 0;
		} else {
			// adjust the position for proper drawing
			scrollX = offsetX;
			scrollY = offsetY;
		
		}	
	
	if (plane5Active == 5) {
		if (plane5Counter < 5) {
				if (frameCounter % 2 == 0) {
					graphics.drawImage(planeShadowImage2,
							87 + this.plane5X + scrollX, 296 + this.plane5ShadowY + scrollY,
							20);
					graphics
							.drawImage(planeImage, 87 + this.plane5X + scrollX, 286 + this.plane5Y + scrollY, 20);
					plane5Counter++;
				}
			
		} else {
			graphics.drawImage(planeShadowImage2, 87 + this.plane5X + scrollX,
					296 + this.plane5ShadowY + scrollY, 20);
			graphics.drawImage(planeImage,
					87 + this.plane5X + scrollX, 286 + this.plane5Y + scrollY, 20); 
		}
	} else {
		graphics.drawImage(planeShadowImage2, 87 + this.plane5X + scrollX,
				296 + this.plane5ShadowY + scrollY, 20);
			graphics
				.drawImage(planeImage, 87 + this.plane5X + scrollX, 286 + this.plane5Y + scrollY, 20);
	}


// Design 2nd plane from DOwn
	if (bottomPlaneCount == 2) {
		if (plane6Active == 6) {
			if (plane6Counter >= 5) {
				{
					graphics.drawImage(planeShadowImage2, 132 + this.plane6X + scrollX, 279 + this.plane6ShadowY + scrollY, 20);
				
					graphics.drawImage(planeImage, 132 + this.plane6X + scrollX, 269 + this.plane6Y + scrollY, 20);
				}
			} else {  
				if (this.frameCounter % 2 == 0) {
				
					graphics.drawImage(planeShadowImage2, 132 +  this.plane6X + scrollX, 279 + this.plane6ShadowY + scrollY, 20);
					
					graphics.drawImage(planeImage, 132 + this.plane6X + scrollX, 269 + this.plane6Y + scrollY, 20);
					plane6Counter++;   
				}
			}
		} else {
			{
				graphics.drawImage(planeShadowImage2, 132 + this.plane6X + scrollX, 279 + this.plane6ShadowY + scrollY, 20);
				 
				graphics.drawImage(planeImage, 132 + this.plane6X + scrollX, 269 + this.plane6Y + scrollY, 20);
			}
		}
		
	}
}
	/**
	 * Picks the camera target that puts the selected junction at the screen centre (64, 80),
	 * clamped to the map's range, and restarts scrolling at speed 8. Example, level 1 cursor at
	 * (9,20): x = -218 + 90 + 200 = 72, so targetOffsetX is -8; y = 250 + 54 - 120 = 184, so
	 * targetOffsetY is -104. It does nothing while the stats screen is shown.
	 */
	private void centerCamera() {
		if(!statsShown)
		{
			int xCam =(-218 + 10
				* pathCells[pathIndexOf(cursorRow, cursorColumn)][0]
				+ 10
				* pathCells[pathIndexOf(cursorRow,
						cursorColumn)][1]);
		if(xCam >= 64)
		{if(xCam - 64 < 172)
			targetOffsetX = -(xCam - 64);
		else
			targetOffsetX = -172;}
		else
			targetOffsetX = 0;
		int yCam  = (250
				+ 6
				* pathCells[pathIndexOf(cursorRow,
						cursorColumn)][0]
				- 6
				* pathCells[pathIndexOf(cursorRow,
						cursorColumn)][1]);
		if(yCam>= 80)
			if(yCam - 80 < 160)   
			targetOffsetY = -(yCam - 80); 
			else
			targetOffsetY = -160;
		else
			targetOffsetY = 0;
	mapPreviewShown = true;
	scrollSpeedX = 8;
	scrollSpeedY = 8;
	} 
	}
	
	/**
	 * Handles one key. Movement keys jump the cursor to the nearest junction in that direction and
	 * recentre the camera, the select key rotates the selected junction, and star, '#' and -7
	 * drive pause, the menu request, the stats screen and level progression.
	 */
	public final void keyPressed(int eventKeyCode) {
		boolean noneInLine = true; 
		
		int keyCode = 0;
		
		// Until the tour ends, and while paused, only -7 and '#' pass, so pause can always be
		// toggled. Every other key becomes 0, which matches no case.
		if((!paused && boardReady) || eventKeyCode == -7 || eventKeyCode == Canvas.KEY_POUND)
			keyCode = eventKeyCode;
		else
			keyCode = 0;
		
		switch (keyCode) {
		
		case -7:
		case Canvas.KEY_POUND:
			// On the stats screen these keys toggle the menu request instead of pausing. paint
			// acts on menuRequested.
			if (statsShown) {
				menuRequested = !menuRequested;
				return;
			}
			paused = !paused;
			return;

		// Up: the first loop checks the cursor's column from cursorRow - 1 down to row 1 for the
		// nearest junction, so row 0 is never a destination.
		case Canvas.KEY_NUM2:
		case -1: 
			if (cursorRowShift > 0)
				cursorRowShift--;
			for (int next = cursorRow; next > 0; next--) {
				if (cursorRow != next && cellStates[next][cursorColumn] >= 0) {
					cursorRow = next;
					noneInLine = false;
					break;
				}
			}

			// Nothing found in the column: the rows above are scanned nearest first, and in the
			// first row holding any junction the one with the smallest column distance wins, the
			// leftmost on ties. The column is only committed at that row's last cell. Example,
			// level 1 from (13,30): rows 12 to 10 are empty and row 9 has columns 20 and 26, so
			// the cursor moves to (9, 30 - 4) = (9,26).
			if (noneInLine) {
				int distance = 999, done = 0;
				boolean found = false;
				boolean forward = false;
				for (int i = cursorRow - 1; i > 0 && done == 0; i--) {
					for (int j = 0; j < 40; j++) {
						if (cellStates[i][j] >= 0
								&& Math.abs(cursorColumn - j) < distance) {
							distance = Math.abs(cursorColumn - j);
							cursorRow = i;
							if ((cursorColumn - j) > 0)
								forward = false;
							else
								forward = true;
							found = true;
						}
						if (!found || j != cellStates[0].length - 1)
							continue;
						if (forward)
							cursorColumn = cursorColumn + distance;
						else
							cursorColumn = cursorColumn - distance;
						done = 1;
						break;
					}

				}
			}
			centerCamera();
			return;
			
		// Down mirrors up, scanning rows below the cursor up to row 28.
		case Canvas.KEY_NUM8:
		case -2:
			if (cursorRowShift < board.length)
				cursorRowShift++;
			for (int next = cursorRow; next < 29; next++) {
				if (cursorRow != next && cellStates[next][cursorColumn] >= 0) {
					cursorRow = next;
					noneInLine = false;
					break;
				}
			}

			if (noneInLine) {
				int distance = 999, done = 0;
				boolean found = false;
				boolean forward = false;
				for (int i = cursorRow + 1; i < 29 && done == 0; i++) {
					for (int j = 0; j < 40; j++) {
						if (cellStates[i][j] >= 0
								&& Math.abs(cursorColumn - j) < distance) {
							distance = Math.abs(cursorColumn - j);
							cursorRow = i;
							if ((cursorColumn - j) > 0)
								forward = false;
							else
								forward = true;
							found = true;
						}
						if (!found || j != cellStates[0].length - 1)
							continue;
						if (forward)
							cursorColumn = cursorColumn + distance;
						else
							cursorColumn = cursorColumn - distance;
						done = 1;
						break;
					}

				}
			}
			centerCamera();
	
			 

			return;
		// Left mirrors up with rows and columns swapped: the same row first, then the nearest
		// column to the left that holds a junction, choosing the row closest to the cursor and the
		// upper one on ties.
		case Canvas.KEY_NUM4:
		case -3: 
			if (cursorColumnShift > 0)
				cursorColumnShift--;
			for (int next = cursorColumn; next > 0; next--) {
				if (cursorColumn != next && cellStates[cursorRow][next] >= 0) {
					cursorColumn = next;
					noneInLine = false;
					break;
				}
			}

			if (noneInLine) {
				int distance = 999, done = 0;
				boolean found = false;
				boolean forward = false;         
				for (int i = cursorColumn - 1; i > 0 && done == 0; i--) {
					for (int j = 0; j < 29; j++) {
						if (cellStates[j][i] >= 0
								&& Math.abs(cursorRow - j) < distance) {
							distance = Math.abs(cursorRow - j);
							cursorColumn = i; 															
							if ((cursorRow - j) > 0)
								forward = false;
							else
								forward = true;
							found = true;
						}
						if (!found || j != cellStates.length - 1)
							continue;
						if (forward)
							cursorRow = cursorRow + distance;
						else
							cursorRow = cursorRow - distance;
						done = 1;
						break;
					}

				}
			}
			centerCamera();
		
			
			
			return;
			
		// Right mirrors left, scanning columns up to 39.
		case Canvas.KEY_NUM6:
		case -4:
			if (cursorColumnShift < board[0].length)
				cursorColumnShift++;
			for (int next = cursorColumn; next < 40; next++) {
				if (cursorColumn != next && cellStates[cursorRow][next] >= 0) {
					cursorColumn = next;
					noneInLine = false;
					break;
				}
			}

			if (noneInLine) {
				int distance = 999, done = 0;
				boolean found = false;
				boolean forward = false;
				for (int i = cursorColumn + 1; i < 40 && done == 0; i++) {
					for (int j = 0; j < 29; j++) {
						if (cellStates[j][i] >= 0
								&& Math.abs(cursorRow - j) < distance) {
							distance = Math.abs(cursorRow - j);
							cursorColumn = i;
							if ((cursorRow - j) > 0)
								forward = false;    
							else
								forward = true;
							found = true; 
						}
						if (!found || j != cellStates.length - 1)
							continue;
						if (forward)
							cursorRow = cursorRow + distance;
						else
							cursorRow = cursorRow - distance;
						done = 1;
						break;
					}

				}
			}   
			centerCamera();
		
			 
			return;
		// On the stats screen, star adds the bonus to the score, then either ends the game, after
		// level 4 or when time ran out, or raises levelAdvanced, moves to the next level and
		// rebuilds it. Anywhere else it toggles the menu request.
		case Canvas.KEY_STAR:
		case -6:

					if (statsShown) {  
						score += levelBonus;
						if(level == 4){
							finishLevel();
						}
						else{
							// timeLeft is exactly 0 when time has run out, because paint only
							// decrements it while it is positive.
							if(timeLeft == 0)
							{
								finishLevel();
							}
					 else{
							levelAdvanced = true;
							level += 1;
							resetLevel();
						
			             System.out.println("time="+timeLeft);
						}
					} 
						statsShown = false;
											return;
					}else
									menuRequested = !menuRequested;
				return;
		// Select: steps the junction's slot through 1, 2, 3 and 0, skipping empty slots, and
		// writes that direction to the board. Example, level 1 (9,20) with slots {9, 10, 0, 0} at
		// slot 1: one press passes 2 and 3 and stops at 0, so the board shows 9; the next press
		// returns to slot 1 and 10. The loop ends only because each junction has at least one
		// non-zero slot.
		case Canvas.KEY_NUM5:
		case -5:  
			cellStates[cursorRow][cursorColumn] = cellStates[cursorRow][cursorColumn] < 3 ? cellStates[cursorRow][cursorColumn] + 1
					: 0;
			while (pathDirections[pathIndexOf(cursorRow, cursorColumn)][cellStates[cursorRow][cursorColumn]] == 0)
				{
				cellStates[cursorRow][cursorColumn] = cellStates[cursorRow][cursorColumn] < 3 ? cellStates[cursorRow][cursorColumn] + 1
					: 0;
				
				}
			
			board[pathCells[pathIndexOf(cursorRow, cursorColumn)][0]][pathCells[pathIndexOf(cursorRow, cursorColumn)][1]] =
			pathDirections[pathIndexOf(cursorRow, cursorColumn)][cellStates[cursorRow][cursorColumn]];
		 
			return;

		case Canvas.KEY_NUM0:
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM3:
			return;
	}
			
	}
	/**
	 * Draws the stats screen over the frame and sets statsShown, which freezes the countdown,
	 * hides the selector and counters, and makes star, '#' and -7 act on the stats. It shows the
	 * per-colour delivery counts in the order 23, 22, 25, 21, 24, 26, then the bonus, the score,
	 * and the score with the bonus added; star adds the bonus for real in keyPressed.
	 */
	private void drawResultScreen(Graphics g) {  
	
		statsShown=true;
		// stats screen
		g.setColor(0);
		g.fillRect(0, 140, 128, 20);
		g.drawImage(statsBackgroundImage, 64, 80,  3);
		// The menu font is switched to the white glyph sheet, read as 32 characters across and 3
		// rows down.
		GameScreenListener.fontMenu.image = GameScreenListener.fontWhite;
		fontMenu.charHeight = fontWhite.getHeight() / 3;
		fontMenu.charWidth = fontWhite.getWidth() / 32;
		fontMenu.drawString(g, "OK(*)", 0, 145, 20);
		fontMenu.drawString(g, "Menu(#)", 128, 145, 24);
		UraniumIncMIDlet.font.setStyle(2);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor23, 110, 24, 3);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor22, 110, 36, 3);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor25, 110, 48, 3);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor21, 110, 60, 3);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor24, 110, 72, 3);
		UraniumIncMIDlet.font.drawString(g, "X " + collectedColor26, 110, 84, 3);
		UraniumIncMIDlet.font.drawString(g, String.valueOf(levelBonus), 110, 106, 3);
		int total = NumberUtil.toFixed(mistakeCount + successCount);
		int value = NumberUtil.toFixed(successCount);
		int percentage = total != 0 ?
				NumberUtil.divide(value, total) : 0;
		NumberUtil.toInt(NumberUtil.multiply(percentage, NumberUtil.toFixed(100)));
		UraniumIncMIDlet.font.drawString(g, String.valueOf(score), 110, 118, 3);
							
		UraniumIncMIDlet.font.drawString(g, String.valueOf(score + levelBonus), 110, 137,3);
	}

	/**
	 * Ends the game: a non-zero score is saved as a new HighScore, then the game screen is shown
	 * with screenState 2.
	 */
	private void finishLevel() { 
		if(score != 0)
		{
			UraniumIncMIDlet.instance.highScore = new HighScore(); 
			UraniumIncMIDlet.instance.highScore.score = score;
			UraniumIncMIDlet.instance.highScore.save();
		 System.out.println("UraniumIncMIDlet.playScreen.score="+UraniumIncMIDlet.playScreen.score);
		}
		UraniumIncMIDlet.game.screenState = 2;  
		ScreenManager.show(UraniumIncMIDlet.game,false,true,true);
		
	}

	/**
	 * Rebuilds everything for the current level: fresh grids and box slots, the belt layout,
	 * junctions and targets, the boxes and their counts, then initial junction directions, the
	 * time limit, plane positions, counters and camera. load must have run first. Only levels 1 to
	 * 4 get a layout here; levels 5 to 10 only get a time limit.
	 */
	public final void resetLevel() {
		cellValues.clear();       
		pendingBoxCount = 0;  
		pathIndex = 0;
		boxes = new Box[25];    
		board = new int[29][40];  
		pathDirections = new int[15][4];
		pathCells = new int[15][2];
		 boxLayer = new int[29][40];
		 cellIds = new int[29][40];
		 cellStates = new int[29][40];
		 
		// -1 marks every cell as having no junction before addPathCell marks the real ones 0.
		for (int i = 0; i <cellStates.length; i++) {
			for (int j = 0; j < cellStates[i].length; j++)
				cellStates[i][j] = -1;
		}

		switch (level) {
		// Level 1: one box for each of three targets. Belt runs use i % 2 plus a base code, so
		// neighbouring tiles start in opposite animation phases. The downward run in column 26
		// from row 0 is the entry belt that every box starts on.
		case 1: 
			remainingType1 = 1;
			remainingType6 = 1;
			remainingType5 = 1;
			remainingType8 = 1;
			remainingType4 = 1;
			remainingType3 = 1;
			remainingType2 = 1;
			bottomPlaneCount = 1;
			for (int i = 0; i < 18; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 26; i < 34; i++)
				board[13][i] = i % 2 + 5;

			for (int i = 14; i < 27; i++)
				board[9][i] = i % 2 + 1;

			for (int i = 18; i < 27; i++)
				board[18][i] = i % 2 + 1;

			for (int i = 10; i < 18; i++)
				board[i][20] = i % 2 + 3;

			board[14][30] = 3;

			// Junctions are added in row, then column order, which pathIndexOf depends on.
			addPathCell(9, 20);
			addPathCell(9, 26);
			addPathCell(13, 26);
			addPathCell(13, 30);
			addPathCell(18, 20);
			
			
			// Each target's id selects its remainingTypeN counter, plane and counter position, so
			// ids 1, 5 and 2 here pair with remainingType1, remainingType5 and remainingType2.
			setCell(9, 13, 21, 1);
			setCell(18, 17, 22, 5);
			setCell(15, 30, 23, 2);
		
			clearCell(13, 34);
			// The arguments are the slot and the colour code; slots are released in order, so on
			// level 1 the boxes arrive as 21, 22, 23.
			spawnBox(0, 21);
			spawnBox(1, 22);
			spawnBox(2, 23);
			// remainingBoxes must equal the number of boxes spawned, since paint ends the level
			// when it reaches 0 and each box only counts down on a correct delivery.
			remainingBoxes = 3;
			break;
		// Level 2 uses the shared nine-junction layout, with one box for each of five targets and
		// a second bottom plane.
		case 2:
			remainingType1 = 1;
			remainingType6 = 1;  
			remainingType5 = 1; 
			remainingType8 = 1;
			remainingType4 = 1;
			remainingType3 = 1;
			remainingType2 = 1;
			bottomPlaneCount = 2;
			for (int i = 0; i < 7; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 27; i < 38; i++)
				board[6][i] = i % 2 + 5;

			for (int i = 6; i < 9; i++)
				board[i][37] = i % 2 + 3;

			for (int i = 26; i < 38; i++)
				board[8][i] = i % 2 + 1;

			for (int i = 7; i < 27; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 24; i < 27; i++)
				board[25][i] = i % 2 + 1;

			for (int i = 9; i < 15; i++)
				board[i][30] = i % 2 + 3;

			for (int i = 9; i < 15; i++)
				board[i][32] = i % 2 + 3;

			for (int i = 13; i < 26; i++)
				board[i][24] = i % 2 + 7;

			board[13][25] = 1;
			for (int i = 12; i < 24; i++)
				board[13][i] = i % 2 + 1;

			for (int i = 18; i < 24; i++)
				board[18][i] = i % 2 + 1;

			for (int i = 21; i < 24; i++)
				board[21][i] = i % 2 + 1;

			for (int i = 10; i < 14; i++)
				board[i][12] = i % 2 + 7;

			for (int i = 12; i < 25; i++)
				board[10][i] = i % 2 + 5;

			for (int i = 7; i < 13; i++)
				board[i][24] = i % 2 + 7;

			board[9][14] = 7;
			board[6][25] = 5;
			board[6][24] = 5;

			addPathCell(6, 26);
			addPathCell(8, 26);
			addPathCell(8, 30);
			addPathCell(8, 32);
			addPathCell(10, 14);
			addPathCell(13, 24);
			addPathCell(13, 26);
			addPathCell(18, 24);
			addPathCell(21, 24);
			setCell(15, 30, 22, 2);
			setCell(15, 32, 21, 3);
			setCell(21, 20, 24, 6);
			setCell(18, 17, 23, 5);
			setCell(8, 14, 25, 1);
			spawnBox(0, 21);
			spawnBox(1, 22);
			spawnBox(2, 24);
			spawnBox(3, 23);
			spawnBox(4, 25);
			remainingBoxes = 5;
			break;
		// Level 3 repeats level 2's layout with nine boxes. Each remainingTypeN matches the number
		// of boxes of that target's colour; for example id 3, code 21, gets boxes 0 and 6.
		case 3:
			bottomPlaneCount = 2;
			for (int i = 0; i < 7; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 27; i < 38; i++)
				board[6][i] = i % 2 + 5;

			for (int i = 6; i < 9; i++)
				board[i][37] = i % 2 + 3;

			for (int i = 26; i < 38; i++)
				board[8][i] = i % 2 + 1;

			for (int i = 7; i < 27; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 24; i < 27; i++)
				board[25][i] = i % 2 + 1;

			for (int i = 9; i < 15; i++)
				board[i][30] = i % 2 + 3;

			for (int i = 9; i < 15; i++)
				board[i][32] = i % 2 + 3;

			for (int i = 13; i < 26; i++)
				board[i][24] = i % 2 + 7;

			board[13][25] = 1;
			for (int i = 12; i < 24; i++)
				board[13][i] = i % 2 + 1;

			for (int i = 18; i < 24; i++)
				board[18][i] = i % 2 + 1;

			for (int i = 21; i < 24; i++)
				board[21][i] = i % 2 + 1;

			for (int i = 10; i < 14; i++)
				board[i][12] = i % 2 + 7;

			for (int i = 12; i < 25; i++)
				board[10][i] = i % 2 + 5;

			for (int i = 7; i < 13; i++)
				board[i][24] = i % 2 + 7;

			board[9][14] = 7;
			board[6][25] = 5;
			board[6][24] = 5; 
 
			addPathCell(6, 26);
			addPathCell(8, 26);
			addPathCell(8, 30);
			addPathCell(8, 32);
			addPathCell(10, 14);
			addPathCell(13, 24);
			addPathCell(13, 26);
			addPathCell(18, 24);
			addPathCell(21, 24);
			setCell(15, 30, 22, 2);
			setCell(15, 32, 21, 3);
			setCell(21, 20, 24, 6);
			setCell(18, 17, 23, 5);
			setCell(8, 14, 25, 1);
			remainingType2 = 2;
			remainingType3 = 2;
			remainingType5 = 1;
			remainingType6 = 2;
			remainingType1 = 2;
			spawnBox(0, 21);
			spawnBox(1, 24);
			spawnBox(2, 22);
			spawnBox(3, 25);
			spawnBox(4, 24);
			spawnBox(5, 23);
			spawnBox(6, 21);
			spawnBox(7, 25);
			spawnBox(8, 22);
			remainingBoxes = 9;
			break;
			
		// Level 4 extends the layout with belts in column 35, column 19 and row 3, two more
		// junctions, rearranged target colours and a closed cell at (15,35), just past the end of
		// the column-35 belt.
		case 4:
			bottomPlaneCount = 2;
			for (int i = 0; i < 7; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 27; i < 38; i++)
				board[6][i] = i % 2 + 5;

			for (int i = 6; i < 9; i++)
				board[i][37] = i % 2 + 3;

			for (int i = 26; i < 38; i++)
				board[8][i] = i % 2 + 1;

			for (int i = 7; i < 27; i++)
				board[i][26] = i % 2 + 3;

			for (int i = 24; i < 27; i++)
				board[25][i] = i % 2 + 1;

			for (int i = 9; i < 15; i++)
				board[i][30] = i % 2 + 3;

			for (int i = 9; i < 15; i++)
				board[i][32] = i % 2 + 3;

			for (int i = 13; i < 26; i++)
				board[i][24] = i % 2 + 7;

			board[13][25] = 1;
			for (int i = 12; i < 24; i++)
				board[13][i] = i % 2 + 1;

			for (int i = 18; i < 24; i++)
				board[18][i] = i % 2 + 1;

			for (int i = 21; i < 24; i++)
				board[21][i] = i % 2 + 1;

			for (int i = 10; i < 14; i++)
				board[i][12] = i % 2 + 7;

			for (int i = 12; i < 25; i++)
				board[10][i] = i % 2 + 5;

			for (int i = 7; i < 13; i++)
				board[i][24] = i % 2 + 7;
			
			for (int i = 9; i < 15; i++)
				board[i][35] = i % 2 + 3;
			
			for (int i = 4; i < 10; i++)
				board[i][19] = i % 2 + 7;
			
			for (int i = 19; i < 26; i++)
				board[3][i] = i % 2 + 5;

			board[9][14] = 7;
			board[6][25] = 5;
			board[6][24] = 5; 

			addPathCell(6, 26);
			addPathCell(8, 26);
			addPathCell(8, 30);
			addPathCell(8, 32);
			addPathCell(8, 35);
			addPathCell(10, 14);
			addPathCell(10, 19);
			addPathCell(13, 24);
			addPathCell(13, 26);
			addPathCell(18, 24);
			addPathCell(21, 24);
			setCell(15, 30, 22, 2);     
			setCell(15, 32, 21, 3);
			setCell(21, 20, 23, 6);
			setCell(18, 17, 25, 5);
			setCell(8, 14, 24, 1);
			clearCell(15, 35);
			remainingType2 = 3;
			remainingType3 = 3;
			remainingType5 = 1;		
			remainingType6 = 2;
			remainingType1 = 2;
			spawnBox(0, 21);
			spawnBox(1, 23);
			spawnBox(2, 22);
			spawnBox(3, 25);
			spawnBox(4, 22);
			spawnBox(5, 21);
			spawnBox(6, 24);
			spawnBox(7, 22);
			spawnBox(8, 21);
			spawnBox(9, 23);
			spawnBox(10, 24);
			// Summed from the counters, so it equals the eleven boxes spawned above.
			remainingBoxes = remainingType2 + remainingType3 + remainingType5 + remainingType6 + remainingType1;
			break;  
			}
		// Level 1 builds the map buffer in load, and later levels build it here.
		if(gameBackgroundImage != null && level >1)
		mapImage = createMapImage();
		// Every junction still at state 0 is advanced to its first non-zero slot, searching 1, 2,
		// 3, then 0. The board then shows that direction. This must run after all addPathCell
		// calls, because pathIndexOf counts them.
		for (int k = 0; k < cellStates.length; k++) {
			for (int l = 0; l < cellStates[k].length; l++)
				if (cellStates[k][l] == 0) {
					cellStates[k][l] = cellStates[k][l] < 3 ? cellStates[k][l] + 1
							: 0;
					for (; pathDirections[pathIndexOf(k, l)][cellStates[k][l]] == 0; cellStates[k][l] = cellStates[k][l] < 3 ? cellStates[k][l] + 1
							: 0)
						;
					board[pathCells[pathIndexOf(k, l)][0]][pathCells[pathIndexOf(k, l)][1]] = pathDirections[pathIndexOf(
							k, l)][cellStates[k][l]];
				}
		} 
		resultTimer = 0;
		introTimer = 0;
		// Time limit in countdown units, one per 10 frames.
		switch(level)
		{
		case 1:
		case 2:
			timeLeft = 30 * 4;
			break;
		case 3:
			timeLeft = 45 * 4;
			break;
		case 4:
			timeLeft = 50 * 4;
			break;
		case 5:
			timeLeft = 210;
			break;
		case 6:
			timeLeft = 75 * 4;
			break;
		case 7:
			timeLeft = 100 * 4;
			break;
		case 8:
			timeLeft = 125 * 4;
			break;
		case 9:
			timeLeft = 650;
			break;
		case 10:
			timeLeft = 800;
			break;   
		}
		currentCellType = 0;    
		plane1Active = 0;     
		plane2Active = 0;       
		plane3Active = 0;
		plane4Active = 0;     
		plane5Active = 0;    
		plane6Active = 0;
		// Planes 2 to 4 start parked at x 250, and the switch below moves back to 0 only the
		// planes that level shows, so on level 1 plane 3 stays at 250.
		plane2X = 250;
		plane3X = 250;
		plane4X = 250;
		plane2ShadowY = 0;          
		plane3ShadowY = 0;
		plane4Y = 0;  
		plane2Y = 0;   
		plane3Y = 0;
		plane6Y = 0; 
		plane5Y = 0;
		plane1Y = 0;
		switch(level)
		{
		case 1:
			plane2X = 0 ;                      
		break;
		case 2:
			plane2X = 0 ;
			plane3X = 0;
			break;
		case 3:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;
		case 4:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;
		case 5:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;
		case 6:
			plane2X = 0 ;                      
			plane3X = 0;
			break;
		case 7:     
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;
		case 8:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;
		case 9:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0; 
			break;
		case 10:
			plane2X = 0 ;                      
			plane3X = 0;
			plane4X = 0;
			break;    
		}
		plane1Settled = false; 
		
		plane5Settled = false;
		plane6Settled = false;  
		plane2Settled = false;  
		plane3Settled = false;
		
		plane1X = 0;
		plane1ShadowY = 0;   
		
		plane5X = 0;
		plane5ShadowY = 0;
		plane6X = 0;
		plane6ShadowY = 0;
		paused = false;
		statsShown = false;
		cursorColumnShift = 26;
		cursorRowShift = 0;
		frameCounter = 0;
		plane5Counter = 0;
		plane6Counter = 0;
		plane2Counter = 0;
		plane3Counter = 0;
		plane4Counter = 0;
		plane1Counter = 0;	
		collectedColor21 = 0;
		collectedColor22 = 0;
		collectedColor23 = 0;
		collectedColor24 = 0;
		collectedColor25 = 0;
		collectedColor26 = 0;
		mistakeCount = 0;
		successCount = 0;
		levelBonus = 0;
		offsetX = 0;
		offsetY = 0;
		targetOffsetX = 0;
		targetOffsetY = 0;
		scrollSpeedX = 0;
		scrollSpeedY = 0;
		// Clearing boardReady restarts the camera tour and blocks input, the countdown and box
		// release until the tour finishes.
		boardReady = false;    
	}

	/**
	 * Starts a player if one exists; a MediaException is printed and otherwise ignored.
	 */
	private static void startPlayer(Player player) {
		try {
			if (player == null) {
				return;
			}
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}

		}
	/**
	 * Puts a box of the given colour code in the slot, inactive. It counts toward pendingBoxCount
	 * until paint releases it.
	 */
	private void spawnBox(int id, int boxType) {
		boxes[id] = new Box(this, boxType);
		boxes[id].active = false;
		this.pendingBoxCount++;
	}

	/**
	 * Shows the level number over the level background: levels 10 to 19 as two digits at x 39 and
	 * 84, and other levels as one digit at x 64. Example: level 10 draws the digits 1 and 0.
	 */
	private void drawTitle(Graphics g) {
		g.drawImage(levelBackgroundImage, 64, 80, 3);
		if(level /10 == 1){
		g.drawImage(levelNumberImages[level/10], 39, 90, 3);
		g.drawImage(levelNumberImages[level - (level/10)*10], 84, 90, 3);
	} else
		g.drawImage(levelNumberImages[level], 64, 90, 3);
			
	}
         
	/**
	 * Moves, draws and scores the boxes. Active boxes take one step every 8 frames in the
	 * direction of the board code under them, provided the next cell in boxLayer is free; a box on
	 * a code of 20 or more matches no case and stays put. Any box whose recorded cell has a code
	 * of 20 or more is then scored. The right colour earns 50 points and counts toward its target,
	 * and any other code costs 20 points and sends the box back to wait for release.
	 */
	private void moveBoxes(Graphics g) {
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i] != null) {
				Box box = boxes[i];
				if (box.active) {
					// A newly released box is written into the entry cell, row 0, column 26.
					if (box.needsReset) {
						box.owner.boxLayer[0][26] = box.value;
										
						box.needsReset = false; 
	
					}
					// The box's board column is 26 + columnOffset, so columnOffset is relative to
					// the entry column.
					if (box.owner.frameCounter % 8 == 0 && !box.owner.paused) {
						int code = box.owner.board[box.row][26 + box.columnOffset];
						// boardRow and boardColumn keep the cell read at the start of this step,
						// before the move. A box is therefore scored on the step after it reaches
						// a target, when it no longer moves.
						box.boardRow = box.row;
						box.boardColumn = 26 + box.columnOffset;
						switch (code) {
						case 9:
						case 1:
						case 2:
							// Codes 9, 1 and 2 move the box one column lower. The old cell is
							// cleared before the new one is written, so the box occupies exactly
							// one cell.
							if (box.owner.boxLayer[box.boardRow][box.boardColumn - 1] == 0) {
								box.owner.boxLayer[box.row][26 + box.columnOffset] = 0;
								--box.columnOffset;
							
								box.owner.boxLayer[box.row][26 + box.columnOffset] = box.value;
							}
							break;

						case 3:
						case 4:
						case 10:
							if (box.owner.boxLayer[box.boardRow + 1][box.boardColumn] == 0) {
								box.owner.boxLayer[box.row][26 + box.columnOffset] = 0;
								++box.row;
								box.owner.boxLayer[box.row][26 + box.columnOffset] = box.value;
							}
							break;
			
						case 5:
						case 6:
						case 11:
							if (box.owner.boxLayer[box.boardRow][box.boardColumn + 1] == 0) {
								box.owner.boxLayer[box.row][26 + box.columnOffset] = 0;
								++box.columnOffset;
								box.owner.boxLayer[box.row][26 + box.columnOffset] = box.value;
							}
							break;
						
						case 7:
						case 8:
						case 12:
							if (box.owner.boxLayer[box.boardRow - 1][box.boardColumn] == 0) {
								box.owner.boxLayer[box.row][26 + box.columnOffset] = 0;
								--box.row;
								box.owner.boxLayer[box.row][26 + box.columnOffset] = box.value;
							}
							break;
						}
					}
					// Box images are indexed by colour code - 21, so codes 21..26 match the red,
					// green, blue, yellow, purple and orange order in load.
					for (int j = 0; j < box.owner.boxLayer.length; j++) {
						for (int k = box.owner.boxLayer[0].length - 1; k > 0; k--)
							if (box.owner.boxLayer[j][k] >= 21
									&& box.owner.boxLayer[j][k] <= 30) {
								// Boxes are drawn 5 pixels above their tile (245 instead of 250)
								// so they sit on top of the belts.
								g.drawImage(
										box.owner.boxImages[box.owner.boxLayer[j][k] - 21],
										-218 + box.owner.offsetX + j * 10 + k * 10, 245
												+ box.owner.offsetY + j * 6 - k * 6, 3);
							} 
					}

				}
				// Only cells of 20 or more are judged: 20 is a closed cell, and 21 to 26 are
				// targets.
				if (board[boxes[i].boardRow][boxes[i].boardColumn] >= 20 && !paused) {
					if (board[boxes[i].boardRow][boxes[i].boardColumn] == boxes[i].value) {
						startPlayer(correctSoundPlayer);					
						score += 50;
						successCount++;
							switch (boxes[i].value) {
							case 22: 
								this.collectedColor22++;
								break;
							case 23:
								this.collectedColor23++;
								break;
							case 24:
								this.collectedColor24++;
								break;
							case 21:
								this.collectedColor21++;
								break;
							case 25: 
								this.collectedColor25++;
								break;
							case 26:
								this.collectedColor26++;
								break;
							}
						boxLayer[boxes[i].boardRow][boxes[i].boardColumn] = 0;	
						// The target id decides which counter drops and which plane starts
						// blinking. Counters never go below 0, and a target whose counter reaches
						// 0 is closed to 20, so later boxes there count as mistakes.
						currentCellType = cellIds[boxes[i].boardRow][boxes[i].boardColumn];
						switch (currentCellType) {              
						case 1:
							if(remainingType1 > 0)
								  remainingType1 = remainingType1 - 1; 
							plane1Active = currentCellType;
							plane1Counter = 0;
							
							if(remainingType1 == 0)
								board[boxes[i].boardRow][boxes[i].boardColumn] = 20;
							break;
						case 2:
							if(remainingType2 > 0)
									  remainingType2 = remainingType2 - 1; 
								plane2Active = currentCellType;
								plane2Counter = 0;
								
								if(remainingType2 == 0)
									board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
								break;
						case 3:
							if(remainingType3 > 0)
								  remainingType3 = remainingType3 - 1; 
							plane3Active = currentCellType;
							plane3Counter = 0;
							
							if(remainingType3 == 0)
								board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
							break;
						case 4:
							if(remainingType4 > 0)
								  remainingType4 = remainingType4 - 1; 
								plane4Active = currentCellType;plane4Counter = 0;
								
								if(remainingType4 == 0)
									board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
								break;
						case 5:
							if(remainingType5 > 0)
								  remainingType5 = remainingType5 - 1; 
								plane5Active = currentCellType;
								plane5Counter = 0;
								
								if(remainingType5 == 0)
									board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
								break;
						case 6:
							if(remainingType6 > 0)
								  remainingType6 = remainingType6 - 1; 
								plane6Active = currentCellType;
								plane6Counter = 0;
								
								if(remainingType6 == 0)
									board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
								break;
						case 8:
							if(remainingType8 > 0)
								  remainingType8 = remainingType8 - 1; 
								
								
								if(remainingType8 == 0)
									board[boxes[i].boardRow][boxes[i].boardColumn] = 20; 
								break;
					}   
						
						// A delivered box leaves the level: its slot is nulled, so it is never
						// released again.
						remainingBoxes--;
						boxes[i].active = false;
						boxes[i] = null; 
					} 
	                  else {
	                	// Wrong colour or closed cell: the score drops by 20, but not below 0.
	                	startPlayer(angrySoundPlayer);       
						if(score >= 20)
							score = score - 20;  
						else    
							score =0;            
						mistakeCount++;
						boxLayer[boxes[i].boardRow][boxes[i].boardColumn] = 0;
						boxes[i].active = false;
						// spawnBox increments pendingBoxCount again, so the reinserted box waits
						// for the 100-frame release in paint.
						spawnBox(i, boxes[i].value);
					}      
}
}
		} 
	}

	/**
	 * Loads every image the screen draws. The level-1 map buffer is built last because
	 * createMapImage draws gameBackgroundImage into it.
	 */
	public final void load() {
		this.cursorImage = ImageLoader.loadImage("/arr.png");
		arrowImages = new Image[4];
		selectArrowImages = new Image[4];
		boxImages = new Image[6];
		conveyorImages = new Image[8];
		// Arrow files 1 to 4 fill indexes 0 to 3, for both the normal and the selected set.
		for(int i = 0; i < arrowImages.length; i++)
		{
			arrowImages[i] = ImageLoader.loadImage("/arrow" + (i+1) + ".png");
			selectArrowImages[i] = ImageLoader.loadImage("/select/arrow" + (i+1) + ".png");
		}
		for (int i = 0; i < boxImages.length; i++) {
			switch (i) {
			case 0:
				boxImages[i] = ImageLoader.loadImage("/box_red.png");  
				break;	   
			
			case 1: 			
				boxImages[i] = ImageLoader.loadImage("/box_green.png");
				break;
			
			case 2:
			
				boxImages[i] = ImageLoader.loadImage("/box_blue.png");
				break;
			
			case 3:
			 
				boxImages[i] = ImageLoader.loadImage("/box_yellow.png");
				break;
		
			case 4: 		
				boxImages[i] = ImageLoader.loadImage("/box_purple.png");
				break;
			
			case 5:
			 
	
				boxImages[i] = ImageLoader.loadImage("/box_orange.png");
				
			}
				}
		yellowLightImage = ImageLoader.loadImage("/light/yellow.png");
		greenLightImage = ImageLoader.loadImage("/light/green.png");
		redLightImage = ImageLoader.loadImage("/light/red.png");
		blueLightImage = ImageLoader.loadImage("/light/blue.png");
		purpleLightImage = ImageLoader.loadImage("/light/purple.png");
		orangeLightImage = ImageLoader.loadImage("/light/orange.png");  
		blackLightImage = ImageLoader.loadImage("/light/black.png");
		// Indexes 0..7 hold the tiles for conveyor codes 1..8, since paint draws
		// conveyorImages[code - 1].
		for(int i = 0; i < conveyorImages.length; i++)
		{
			// The resulting tiles are: codes 1 and 2 use transL1 and transL2, 3 and 4 use transD1
			// and transD2, 5 uses transR1, 6 uses transL2, 7 uses transU1 and 8 uses transD2.
			if(i>= 6)
			{
				if(i == 6)
					 conveyorImages[i] = ImageLoader.loadImage("/transU1.png"); 
				else
					conveyorImages[i] = ImageLoader.loadImage("/transD" +  2 + ".png");
					
			}else if(i>= 4)
			{
				if(i == 4)
					 conveyorImages[i] = ImageLoader.loadImage("/transR1.png");
				else
					conveyorImages[i] = ImageLoader.loadImage("/transL" +  2 + ".png");
					
			}else if(i >= 2)
				conveyorImages[i] = ImageLoader.loadImage("/transD" + ((i - 2) + 1) + ".png");
			else if(i >= 0)
				conveyorImages[i] = ImageLoader.loadImage("/transL" + (i + 1) + ".png");
				
		}
		
		planeImage = ImageLoader.loadImage("/plane.png");   
		planeImage2 = ImageLoader.loadImage("/plane2.png");
		planeShadowImage2 = ImageLoader.loadImage("/sh2.png");
		planeShadowImage1 = ImageLoader.loadImage("/sh1.png");
		
		directionImage = ImageLoader.loadImage("/dir.png");
		selectDirectionImage = ImageLoader.loadImage("/select/dir.png");
		gameBackgroundImage = ImageLoader.loadImage("/gamebg.png");
		
		levelNumberImages = new Image[10];
		levelBackgroundImage = ImageLoader.loadImage("/level/bg.png");
		scoreDigitImages = new Image[10];	
		// Both digit sets are loaded from files 0 to 9 in one loop, since both arrays have ten
		// entries.
		for (int i = 0; i < levelNumberImages.length; i++) {
			levelNumberImages[i] = ImageLoader.loadImage("/level/" + i + ".png");
			scoreDigitImages[i] = ImageLoader.loadImage("/nos/" + i + ".png");

		}
		colorBackgroundImage = ImageLoader.loadImage("/colorbg.png");
		levelUpImage = ImageLoader.loadImage("/level-up.png");
		goLoseImage = ImageLoader.loadImage("/go_lose.png");
		goWinImage = ImageLoader.loadImage("/go_win.png");
		statsBackgroundImage = ImageLoader.loadImage("/sbg.png");
		ImageLoader.loadImage("/txt_level.png");
		scoreTextImage = ImageLoader.loadImage("/txt_score.png");
		timeTextImage = ImageLoader.loadImage("/txt_time.png");	
		
	
		if(level == 1){
		mapImage = createMapImage();}
	}
	/**
	 * Drops the image references so they can be collected and requests garbage collection. load
	 * must run again before the next paint, which draws these images.
	 */
	public final void release() {
		arrowImages = null;
		selectArrowImages = null;
		boxImages = null;
		conveyorImages = null;
		planeImage = null;
		
	
		directionImage = null;
		selectDirectionImage = null;
		 gameBackgroundImage = null;
		planeImage = null;
		planeImage = null;
		planeShadowImage2 = null;
		planeShadowImage1 = null;
		
		levelNumberImages = null;
		levelBackgroundImage = null;
		scoreDigitImages = null;
		
		redLightImage=null;
		greenLightImage=null;
		yellowLightImage=null;
		blueLightImage=null;
		purpleLightImage=null;
		orangeLightImage=null;
		colorBackgroundImage = null;
		levelUpImage = null;
		goLoseImage = null;
		goWinImage = null;
		statsBackgroundImage = null;
	
		scoreTextImage = null;
		timeTextImage = null;
		System.gc();
		
		
		
	}
	/**
	 * Each remainingTypeN counts the boxes the target with id N still needs. moveBoxes lowers it
	 * on a correct delivery, drawBoxCounters shows it, and the plane for N only departs once it is
	 * 0.
	 */
	private int remainingType5;
	private int remainingType6;
	private int remainingType2;
	
	private int remainingType1;
	private int remainingType4;
	private int remainingType3;
	private int remainingType8;
	/**
	 * True while the stats screen is up; drawResultScreen sets it, and the star key and resetLevel
	 * clear it.
	 */
	private boolean statsShown;
	/**
	 * Set to 1 on level 1 and 2 on levels 2 to 4; drawBottomPlanes only draws plane 6 when it is
	 * 2.
	 */
	private int bottomPlaneCount;
	/**
	 * Boxes still to be delivered correctly; the level-up sequence starts when this reaches 0.
	 */
	private int remainingBoxes;
	/**
	 * Title frames shown so far; gameplay drawing starts at 50.
	 */
	private int introTimer;    
	/**
	 * Time left in countdown units, one per 10 frames after the tour.
	 */
	private int timeLeft;
	/**
	 * Frames of the level-up, win or lose image shown so far, up to 50; it is 999 once the bonus
	 * has been computed.
	 */
	private int resultTimer;
	/**
	 * Correct deliveries per colour code 21 to 26, shown on the stats screen.
	 */
	private int collectedColor21;
	private int collectedColor22;
	private int collectedColor23;
	private int collectedColor24;
	private int collectedColor25;
	private int collectedColor26;
	/**
	 * Wrong and correct deliveries this level.
	 */
	private int mistakeCount;
	private int successCount;
	/**
	 * Starting time minus time left, computed once when all boxes are delivered and added to the
	 * score by the star key.
	 */
	private int levelBonus;
	int score;
	
	int level;
	private boolean boardReady;
	/**
	 * Camera position paint eases toward, set by centerCamera.
	 */
	private int targetOffsetX;
	private int targetOffsetY;
	/**
	 * When set, the paused view also shows the map buffer in the corner.
	 */
	private boolean mapPreviewShown;
	
}
