/**
 * Ticks with world select, and with the main menu while a paused game exists. Nothing in the game
 * says what it should count, so tick does nothing. selectAllPending makes world select unlock
 * every world; nothing sets it, on purpose: any key, setting or sequence that did would open the
 * paid worlds without a purchase.
 */
public final class Ticker {
    public static boolean selectAllPending = false;

    public static void tick() {
    }
}
