/**
 * Holds a frame counter for a timed effect at a grid cell with a pixel offset. advance() turns
 * ticks into frames and flags completion, reset() restarts the count, and getLaneSlots() derives
 * three indices into GameArea.spaceGrid, spaced half the grid length apart, from the current
 * frame. A new instance reports done until reset() is called, because neither constructor clears
 * the flag.
 */
public final class Animation
{
    public int  kind;
    public int  column;
    public int  row;
    public int  offsetX;
    public int  offsetY;
    public int  repeatCount;
    public int  frame;
    public int  frameTicks;
    public int  tick;
    public boolean done = true;

    public Animation(int kind, int col, int row, int repeatCount, int frameTicks)
    {
        this.kind        = kind;
        this.column      = col;
        this.row         = row;
        this.repeatCount = repeatCount;
        this.offsetX     = 0;
        this.offsetY     = 0;
        this.frame       = 0;
        this.frameTicks  = frameTicks;
        this.tick        = 0;
    }

    public Animation(int kind, int startX, int startY, int col, int row, int repeatCount, int frameTicks)
    {
        this.kind        = kind;
        this.column      = col;
        this.row         = row;
        this.repeatCount = repeatCount;
        this.offsetX     = startX;
        this.offsetY     = startY;
        this.frame       = 0;
        this.frameTicks  = frameTicks;
        this.tick        = 0;
    }

    public final void reset()
    {
        this.frame = 0;
        this.tick  = 0;
        this.done  = false;
    }

    /**
     * The frame advances once every frameTicks calls, and the method returns true once frame
     * reaches repeatCount; for example, frameTicks 3 and repeatCount 2 give true on the sixth
     * call. It does not check done, so later calls keep counting and return true again every
     * frameTicks calls.
     */
    public final boolean advance()
    {
        this.tick++;
        if (this.tick >= this.frameTicks)
        {
            this.tick = 0;
            this.frame++;
            if (this.frame >= this.repeatCount)
            {
                this.done = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Only kinds 5 and 6 assign slots; any other kind reaches the loop with null. For kind 5 with
     * a 10-long grid, h is 5 and frame 3 gives {3, -2, -7}; out-of-range entries become -1,
     * leaving {3, -1, -1}. Kind 6 counts down from limits[5] - 1 instead.
     */
    public final int[] getLaneSlots()
    {
        int[] slots = null;
        if (this.kind == 5)
        {
            int h = (GameArea.spaceGrid.length >> 1);
            slots = new int[] { frame, frame - h, frame - (h << 1) };
        }
        if (this.kind == 6)
        {
            int end = (GameArea.limits[5] - 1);
            int h = (GameArea.spaceGrid.length >> 1);
            slots = new int[] { end - frame, end - frame - h, end - frame - (h << 1) };
        }
        for (int i = 0; i < slots.length; i++)
        {
            if ((slots[i] < 0) | (slots[i] >= GameArea.spaceGrid.length)) slots[i] = -1;
        }
        return slots;
    }
}
