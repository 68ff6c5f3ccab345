/**
 * Skeleton: issue 6 writes the ticker.
 */
public final class Ticker {
    public static boolean selectAllPending = false;

    public static void tick() {
    }
}
