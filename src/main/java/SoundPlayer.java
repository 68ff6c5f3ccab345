/**
 * Skeleton: issue 5 writes the sound player.
 */
public final class SoundPlayer {
    public static boolean enabled = false;

    public SoundPlayer(String[] paths) {
    }

    public void setPriority(String priority) {
    }

    public void play(int index, int loopCount) {
    }

    public void stopAll() {
    }

    public void release() {
    }
}
