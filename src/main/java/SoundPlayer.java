import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's sounds by number. setPriority opens each sound in the first format of the
 * ';'-separated list (file extensions, e.g. "mid;wav") whose file exists. A sound that cannot be
 * opened or played is skipped.
 */
public final class SoundPlayer {
    // With this off nothing plays
    public static boolean enabled = false;
    private final String[] paths;
    // One player per path, null for a sound that could not be opened
    public Player[] players;

    public SoundPlayer(String[] paths) {
        this.paths = paths;
        this.players = new Player[paths.length];
    }

    public void setPriority(String priority) {
        String[] formats = Settings.split(priority, ';');
        for (int i = 0; i < paths.length; ++i) {
            for (int j = 0; j < formats.length; ++j) {
                InputStream in = SoundPlayer.class.getResourceAsStream(paths[i] + "." + formats[j]);
                if (in != null) {
                    players[i] = open(in, formats[j]);
                    break;
                }
            }
        }
    }

    private static Player open(InputStream in, String format) {
        String type = format.equals("mid") ? "audio/midi" : format.equals("wav") ? "audio/x-wav" : "audio/" + format;
        try {
            Player player = Manager.createPlayer(in, type);
            player.realize();
            player.prefetch();
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plays sound index loopCount times (-1: until stopped), from the start.
     */
    public void play(int index, int loopCount) {
        if (!enabled || players[index] == null) {
            return;
        }
        try {
            players[index].stop();
            players[index].setMediaTime(0);
            players[index].setLoopCount(loopCount);
            players[index].start();
        } catch (Exception e) {
        }
    }

    public void stopAll() {
        for (int i = 0; i < players.length; ++i) {
            if (players[i] != null) {
                try {
                    players[i].stop();
                } catch (Exception e) {
                }
            }
        }
    }

    public void release() {
        stopAll();
        for (int i = 0; i < players.length; ++i) {
            if (players[i] != null) {
                players[i].close();
                players[i] = null;
            }
        }
    }
}
