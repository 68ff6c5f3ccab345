/**
 * Moves a ball along an angle in whole degrees and tracks timed effects. step() records recent
 * positions, moves the ball by scale times the angle's cosine and sine unless it is paused, and
 * counts down each active effect while Settings.paused is false. setEffect() starts effects, and
 * mirrorAngle() and negateAngle() reflect the angle. Both reflections bring the angle back into 0
 * to 359, the only range where Trig returns nonzero values.
 */
public final class Ball 
{
    public int      x            = 0;
    public int      y            = 0;
    public int      angle        = 0;
    public int[]    xHistory     = new int[3];
    public int[]    yHistory     = new int[3];
    public boolean  fast         = false;
    public boolean  slow         = false;
    public boolean  doubleScore  = false;
    public boolean  paused       = false;
    public boolean  fresh        = false;
    public int      fastTicks    = 0;
    public int      slowTicks    = 0;
    public int      doubleScoreTicks = 0;
    public int      pauseTicks   = 0;

    public Ball(int x, int y, int angle)
    {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }

    public final void step(int scale)
    {
        // The shift leaves index 0 holding the position before this step and index 2 the oldest of
        // the three.
        xHistory[2] = xHistory[1];
        xHistory[1] = xHistory[0];
        xHistory[0] = x;
        yHistory[2] = yHistory[1];
        yHistory[1] = yHistory[0];
        yHistory[0] = y;
        // fresh, set by setEffect(6), stays true only until the next step() call.
        if (fresh)
        {
            fresh = false;
        }
        if (!paused)
        {
            x += Trig.mul(Trig.cos(angle), scale);
            y += Trig.mul(Trig.sin(angle), scale);
        }
        else
        {
            // The pause ends on the step that brings pauseTicks to exactly 0, so setEffect(4) with
            // processTick 50 pauses for 20 steps.
            pauseTicks--;
            if (pauseTicks == 0)
            {
                paused = false;
            }
        }
        if (!Settings.paused)
        {
            // Effect timers stop only while Settings.paused is set; the position history and the
            // ball's own pause keep running.
            if ((fast) && (--fastTicks == 0)) fast = false;
            if ((slow) && (--slowTicks == 0)) slow = false;
            if ((doubleScore) && (--doubleScoreTicks == 0)) doubleScore = false;
        }
    }

    public final void mirrorAngle()
    {
        // For example, 30 becomes 150, and 200 becomes -20 and then 340.
        angle = 180 - angle;
        while (angle < 0) angle += 360; 
    }

    public final void negateAngle()
    {
        angle = -angle;
        while (angle < 0) angle += 360; 
    }

    /**
     * Effects 1 to 3 exclude each other; starting one clears the others. Durations are
     * milliseconds turned into ticks: with processTick 50, effect 1 lasts 100 ticks. 0 clears the
     * timers but not pause or fresh; 4 and 5 restart the pause.
     */
    public final void setEffect(int what)
    {
        // Any value outside 0 to 6 changes nothing.
        switch (what)
        {
            case 0:
            fast = slow = doubleScore = false;
            break;
            case 1:
            if (slow) slow = false;
            if (doubleScore) doubleScore = false;
            fast = true;
            fastTicks = 5000 / GameCanvas.processTick;
            break;
            case 2:
            if (fast) fast = false;
            if (doubleScore) doubleScore = false;
            slow = true;
            slowTicks = 30000 / GameCanvas.processTick;
            break;
            case 3:
            if (fast) fast = false;
            if (slow) slow = false;
            doubleScore = true;
            doubleScoreTicks = 60000 / GameCanvas.processTick;
            break;
            case 4:
            paused = true;
            // This is integer division, so processTick 50 gives 20 ticks here and 100 for case 5.
            pauseTicks = 1000 / GameCanvas.processTick;
            break;
            case 5:
            paused = true;
            pauseTicks = 5000 / GameCanvas.processTick;
            break;
            case 6:
            fresh = true;
            break;
        }
    }

}
