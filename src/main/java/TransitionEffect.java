/*
 * Animates the reveal of a snapshot image over a fixed 128 by 160 area using one of fifteen
 * patterns picked at random. start stores the snapshot, picks the pattern and sets a 16-step
 * countdown. Each draw call sets clip rectangles sized from the elapsed fraction (16 - remaining)
 * / 16 and draws the image through them. Every pattern ends with step, which counts down and, on
 * the frame drawn at zero, drops the snapshot so hasSnapshot turns false. A transition therefore
 * takes 17 draw calls, and draw must stop once hasSnapshot is false, since every pattern reads the
 * snapshot's image.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one transition at a time; calling start again replaces the snapshot, pattern and countdown
 * of any transition still running.
 */
public final class TransitionEffect {
    
    /**
     * Shared by start, which picks the pattern, and fillShuffled, which picks cells for the chaos
     * pattern.
     */
    private Random random = new Random();

    /** The current effect type. */
    private int type;
    
    /**
     * The screen snapshot used as the source of drawing operations.
     */
    private Screen snapshot;

    /** The number of steps left before the transition ends. */
    private int remaining;
    
    /**
     * Vector of pieces of image; cleared when the transition ends.
     */
    private Vector pieces;
    
    /** Returns whether a screen snapshot is being transitioned. */
    public final boolean hasSnapshot() {
	return snapshot != null;
    }

    /**
     * Draws the current transition frame to the specified graphics
     * context.
     *
     * @param g the graphics context the frame is drawn to.
     */
    public final void draw(Graphics g) {
	// type is always 0 to 14 after start, so exactly one case runs; each case ends with step,
	// directly or through a helper.
	switch (type) {
	case 0:
	    // Half width.
	{
	    int width = 128;
	    int height = 160;
	    // With TOP|LEFT the offset helpers return 0, so every clip rectangle is measured from the
	    // origin.
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    // Each side strip grows to half the width; at remaining 8, w = 128 * 8 >> 5 = 32, and at 0
	    // it is 64, so the two strips meet in the middle.
	    int w = (width * (16 - remaining)) >> 5;

	    Image image = snapshot.getImage();

	    g.setClip(x, y, w, height);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    // Mirror of the left strip, anchored to the right edge.
	    g.setClip(x + width - w, y, w, height);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
        }
	    return;

	case 1:
	    // Width from center.
	{
	    int width = 128;
	    int height = 160;
	    // Shifting by 4 instead of 5 lets the single centred strip reach the full 128 at remaining
	    // 0.
	    int w = (width * (16 - remaining)) >> 4;
	    
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(x + (width >> 1) - (w >> 1), y, w, height);
	    Image image = snapshot.getImage();
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
	}
	    return;

	case 2:
	    // Height to center.
	{
	    int width = 128;
	    int height = 160;
	    // Top and bottom strips each grow to 80 rows, half of 160, so they meet at the centre on
	    // the last frame.
	    int h = (height * (16 - remaining)) >> 5;
	    
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    Image image = snapshot.getImage();
	    g.setClip(x, y, width, h);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    g.setClip(x, y + height - h, width, h);                
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
	}
	    return;

	case 3:
	    // Height from center.
	{
	    int width = 128;
	    int height = 160;
	    int h = (height * (16 - remaining)) >> 4;

	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);

	    // The strip stays centred by starting half its height above the middle row.
	    g.setClip(x, y + (height >> 1) - (h >> 1), width, h);
	    Image image = snapshot.getImage();
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
	}
	    return;

	case 4:
	    // Cross from center.
	{
	    int width = 128;
	    int height = 160;
	    // ceilHalve by 4 divides by 16 rounding up; at remaining 15, w = 128 / 16 = 8.
	    int w = ceilHalve(width * (16 - remaining), 4);
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    // The vertical bar reaches the full width at the end, covering the whole area, while the
	    // horizontal bar, sized from the same w, only reaches 128 of the 160 rows.
	    Image image = snapshot.getImage();
	    // Vertical bar
	    g.setClip(x + (width >> 1) - (w >> 1), y, w, height);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    // Horizontal bar
	    g.setClip(x, y + (height >> 1) - (w >> 1), width, w);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
	}
	    return;

	case 5:
	{
	    int width = 128;
	    int height = 160;
	    
	    // Each corner grows to a quarter of the area, 64 by 80 at remaining 0, so the four corners
	    // together fill it.
	    int w = width * (16 - remaining) >> 5;
	    int h = height * (16 - remaining) >> 5;
	    
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    Image image = snapshot.getImage();
	    // Top left
	    g.setClip(x, y, w, h);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    // Bottom left
	    g.setClip(x, y + height - h, w, h);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    // Top right
	    g.setClip(x + width - w, y, w, h);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    // Bottom right
	    g.setClip(x + width - w, y + height - h, w, h);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

	    step();
	}
	    return;

	case 6:
	{
	    int width = 128;
	    int height = 160;
	    
	    int w = ceilHalve(width * (16 - remaining), 5);
	    int h = ceilHalve(height * (16 - remaining), 5);
	    // h2 uses remaining instead of elapsed steps, so the vertical segments shrink from 80 rows
	    // to 0 while the bars grow.
	    int h2 = ceilHalve(height * remaining, 5);
	    
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    Image image = snapshot.getImage();
	    // Horizontal bars
	    for (int i = 1; i < 5; i++) {
		// The four bars have bottom edges at rows 40, 80, 120 and 160 and grow upward; at the end
		// h = 80, so neighbouring bars overlap.
		g.setClip(x, y + (i * height >> 2) - h, width, h);
		g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	    }

	    // Vertical bar segments
	    for (int i = 0; i < 16; i++) {
		// Segment i sits in column (i >> 2) + 1, whose right edge is at 32, 64, 96 or 128, and in
		// row band i & 3, starting at 0, 40, 80 or 120.
		g.setClip(x + (width * ((i >> 2) + 1) >> 2) - w, y + (i & 3) * (height >> 2),
			  w, h2);
		g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	    }

	    step();
	}
	    return;

	case 7:
	{
	    int width = 128;
	    int height = 160;
	    int w = ceilHalve(width * (16 - remaining), 6);
	    int h = ceilHalve(height * (16 - remaining), 6);
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    Image image = snapshot.getImage();
	    for (int i = 0; i < 16; i++) {
		// Cell i has its top-left corner at column (i >> 2) * 32 and row (i & 3) * 40, and grows
		// to 32 by 40, filling its cell at remaining 0.
		g.setClip(x + (width * (i >> 2) >> 2),
			  y + (height * (i & 3) >> 2),
			  w, h);
		g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	    }

	    step();
	}
	    return;

	case 8:
	    drawDiagonalWipe(g);
	    return;

	case 9:
	{
		int width = 128;
		int height = 160;
		// The four edge strips close in at 5 rows and 4 columns per step, reaching 80 and 64 at
		// the end, which together cover the area.
		int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
		int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
		Image image = snapshot.getImage();

		// Top
	            g.setClip(x, y, width, (height >> 5) * (16 - remaining));                
	            g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);

		// Bottom
	            int bottomY = y + height - (height >> 5) * (16 - remaining);
	            g.setClip(x, bottomY, width, (height >> 5) * (16 - remaining));                   
	            g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	            
		// Left
	            g.setClip(x, y, (width >> 5) * (16 - remaining), height);                
	            g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	
		// Right
	            int rightX = x + width - (width >> 5) * (16 - remaining);
	            g.setClip(rightX, y, (width >> 5) * (16 - remaining), height);                
	            g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	            
	            step();
	}
	    return;

	case 10:
	{
		int width = 128;
		int height = 160;
		int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
		int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
		Image image = snapshot.getImage();

		// Top half slides in from the right, bottom half from the left.
            g.setClip(x, y, width, (height >> 1));
            // The shift by 7 then 4 multiplies the elapsed steps by 8; at remaining 8 the top half
            // is drawn at x = 64 and the bottom half at -64.
            g.drawImage(image, width - ((16 - remaining) << 7 >> 4), 0, Graphics.TOP|Graphics.LEFT);

            g.setClip(x, y + (height >> 1), width, (height >> 1));
            g.drawImage(image, ((16 - remaining) << 7 >> 4) - width, 0, Graphics.TOP|Graphics.LEFT);

            step();
	}
	    return;

	case 11:
	    // Three strips sliding in from alternate sides.
	{
	    int width = 128;
	    int height = 160;
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    Image image = snapshot.getImage();
	    // Integer division gives strips of 53, 54 and 53 rows, the middle one taking the remainder
	    // so the three add up to 160.
	    g.setClip(x, y, width, height / 3);
	    g.drawImage(image, width - ((16 - remaining) << 7 >> 4), 0,
			Graphics.TOP|Graphics.LEFT);
	    
	    g.setClip(x, y + height / 3, width, height - (height / 3 << 1));
	    g.drawImage(image, ((16 - remaining) << 7 >> 4) - width, 0,
			Graphics.TOP|Graphics.LEFT);

	    g.setClip(x, y + height - height / 3, width, height / 3);
	    g.drawImage(image, width - ((16 - remaining) << 7 >> 4), 0,
			Graphics.TOP|Graphics.LEFT);
	    step();
	}
	    return;

	case 12:
	    // Chaos effect ;-)
	{
	    int width = 128;
	    int height = 160;
	    // Cells of 8 by 10 pixels make a 16 by 16 grid, matching the 256 indices put in the pool.
	    int gridWidth = ceilHalve(width, 4);
	    int gridHeight = ceilHalve(height, 4);
	    int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	    int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	    
	    Image image = snapshot.getImage();

	    int[] square = new int[16];

	    // The pool is rebuilt on every frame, so the 16 cells chosen in one frame are distinct but
	    // may repeat cells from earlier frames.
	    Vector grid = new Vector();
	    for (int i = 0; i < 256; i++) {
		grid.addElement(new Integer(i));
	    }
	    
	    fillShuffled(square, grid);
	    
	    for (int i = 0; i < square.length; i++) {
		// The high four bits of a cell index give its column and the low four bits its row.
		g.setClip(x + (square[i] >> 4) * gridWidth,
			  y + (square[i] & 0xf) * gridHeight, gridWidth, gridHeight);
		g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	    }
	    step();
	}
	    return;

	case 13:
	    drawHorizontalBars(g);
	    return;

	case 14:
	    drawVerticalBars(g);
	    return;
	}
    }

    /**
     * Begins a new transition effect of a random type, using the
     * specified screen snapshot as the source of drawing operations.
     *
     * @param screen the snapshot used as the source of drawing operations.
     */
    public final void start(Screen screen) {
	snapshot = screen;

	// Pick a random transition effect.
	type = (random.nextInt() & Integer.MAX_VALUE) % 15;
	remaining = 16;
    }

    private void drawHorizontalBars(Graphics g) {
	int width = 128;
	int height = 160;
	// Each of the 8 bars grows to 20 rows, an eighth of the height; at remaining 8, barHeight =
	// 160 * 8 >> 7 = 10.
	int barHeight = height * (16 - remaining) >> 7;
	int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);

	Image image = snapshot.getImage();
	for (int i = 1; i < 9; i++) {
	    // Bar i has its bottom edge at row i * 20 and grows upward from it.
	    g.setClip(x, y + (i * height >> 3) - barHeight, width, barHeight);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	}

	step();
    }

    private void drawVerticalBars(Graphics g) {
	int width = 128;
	int height = 160;
	// Each of the 8 bars grows to 16 columns; bar i has its right edge at column i * 16.
	int barWidth = width * (16 - remaining) >> 7;
	int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);

	Image image = snapshot.getImage();
	for (int i = 1; i < 9; i++) {
	    g.setClip(x + (i * width >> 3) - barWidth, y, barWidth, height);
	    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
	}

	step();
    }

    private void drawDiagonalWipe(Graphics g) {
	int width = 128;
	int height = 160;
	int x = startOffsetX(width, Graphics.TOP|Graphics.LEFT);
	int y = startOffsetY(height, Graphics.TOP|Graphics.LEFT);
	Image image = snapshot.getImage();

	// With the fixed 128 by 160 size this condition holds, so the band is drawn as one-pixel
	// columns 20 rows tall.
	if (height >= width) {
	    int wipeHeight = height >> 3;
	    // The band's top left starts at row 160 when remaining is 16, reaches row 0 at 8 and row
	    // -160 at 0, moving up 20 rows per step.
	    int yStart = y + (remaining - 8) * wipeHeight;
	    if (remaining >= 8) {
		for(int xStart = x; xStart <= x + width; xStart++) {
		    // Columns step down one row per pixel across, so the loop stops once the band's top
		    // passes the bottom edge.
		    if (yStart + xStart - x >= y + height)
			break;
		    g.setClip(xStart, yStart + xStart - x, 1, wipeHeight);
		    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
	    } else {
		for(int xStart = x + width; xStart >= x; xStart--) {
		    // Walking right to left, the band rises until it is wholly above the top; at remaining
		    // 4 the top is row -80, and the loop stops at column 60, where the band's top reaches
		    // -20.
		    if (yStart + xStart - x <= -y - wipeHeight)
			break;
		    g.setClip(xStart, yStart + xStart - x, 1, wipeHeight);
		    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
	    }
	} else {
	    int wipeWidth = width >> 3;
	    int xStart = x + (remaining - 8) * wipeWidth;
	    if (remaining >= 8) {
		for(int yStart = y; yStart <= y + height; yStart++) {
		    if (xStart + yStart - y >= x + width)
			break;
		    g.setClip(xStart + yStart - y, yStart, wipeWidth, 1);
		    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
	    } else {
		for(int yStart = y + height; yStart >= y; yStart--) {
		    if (xStart + yStart - y <= -x - wipeWidth)
			break;
		    g.setClip(xStart + yStart - y, yStart, wipeWidth, 1);
		    g.drawImage(image, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
	    }
	}

	step();
    }
    
    /**
     * Halves n pow2 times, rounding up at each odd value, which gives n / 2^pow2 rounded up for
     * non-negative n; for example 7 with pow2 2 gives 4, then 2.
     */
    private static int ceilHalve(int n, int pow2) {
	for (int i = 0; i < pow2; i++) {
	    if ((n & 1) != 0) {
		n = (n >> 1) + 1;
	    } else {
		n = n >> 1;
	    }
	}
	return n;
    }
    
    /**
     * Counts down to 0; the call made with remaining already at 0 is the last frame, and it
     * releases the snapshot so hasSnapshot returns false.
     */
    private void step() {
	if (remaining > 0) {
	    remaining--;
	} else {
	    pieces = null;
	    snapshot = null;
	}
    }

    /**
     * Each slot takes a random element from pool and removes it, so the slots hold distinct values
     * and pool shrinks by cells.length; pool must hold at least that many elements, or the modulo
     * divides by zero.
     */
    private Vector fillShuffled(int cells[], Vector pool) {
	int rand;
	for (int i = 0; i < cells.length; i++) {
	    rand = (random.nextInt() & Integer.MAX_VALUE) %
		pool.size();
	    cells[i] = ((Integer)pool.elementAt(rand)).intValue();
	    pool.removeElementAt(rand);
	}
	return pool;
    }

    /**
     * Returns the x shift needed to place a box of this width at the anchor: 0 for LEFT, -width
     * for RIGHT, -width / 2 for HCENTER.
     */
    private static int startOffsetX(int width, int anchor) {
	int offset = 0;
	if ((anchor & Graphics.RIGHT) != 0) {
	    offset = -width;
	} else if ((anchor & Graphics.HCENTER) != 0) {
	    offset = -(width >> 1);
	}
	return offset;
    }

    /**
     * Same rule as startOffsetX for the vertical anchors: 0 for TOP, -height for BOTTOM, -height /
     * 2 for VCENTER.
     */
    private static int startOffsetY(int height, int anchor) {
	int offset = 0;
	if ((anchor & Graphics.BOTTOM) != 0) {
	    offset = -height;
	} else if ((anchor & Graphics.VCENTER) != 0) {
	    offset = -(height >> 1);
	}
	return offset;
    }
}
