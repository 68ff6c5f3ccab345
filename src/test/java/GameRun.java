import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the phone would, and presses keys on
 * its canvas. Each test class runs in a JVM of its own (see the pom), so one start a class.
 */
public abstract class GameRun {
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    /** Starts the MIDlet and waits for the sound question (state -1). */
    public static void start() {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Main" });
        waitFor("the sound question", () -> GameCanvas.state == -1 && GameCanvas.mainMenu != null);
    }

    /**
     * Puts the shipped cfg.dat, but for the given KEY=VALUE lines (KEY=null drops the key), first
     * on the classpath, where the game reads it; delete the file once it is read.
     */
    public static File writeConfig(String... lines) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("src/main/resources/res/cfg.dat")), "UTF-8");
        for (String line : lines) {
            String key = line.substring(0, line.indexOf('='));
            text = text.replaceAll("(?m)^" + key + "=.*\\n", "");
            if (!line.endsWith("=null")) {
                text += line + "\n";
            }
        }
        File file = new File(new File(GameRun.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "res/cfg.dat");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Starts the MIDlet on a changed config (see writeConfig). */
    public static void startWith(String... lines) throws Exception {
        File file = writeConfig(lines);
        try {
            start();
        } finally {
            file.delete();
        }
    }

    /** Answers the sound question and waits for the main menu (state 7). */
    public static void startToMenu(boolean sound) {
        start();
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor("the main menu", () -> GameCanvas.state == 7 && GameCanvas.initialized);
        ticks(3);
    }

    /** Presses a key as the phone's keypad does, then lets a few ticks pass. */
    public static void press(int keyCode) {
        Main.screen.keyPressed(keyCode);
        ticks(3);
    }

    /** Presses a key from the number pad or '*' / '#'. */
    public static void pressChar(char c) {
        press(c == '*' ? Canvas.KEY_STAR : c == '#' ? Canvas.KEY_POUND : c);
    }

    public static void ticks(int count) {
        sleep((long) count * GameCanvas.processTick + 20);
    }

    /** Waits until condition holds, then two ticks more. */
    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (state " + GameCanvas.state + ")");
            }
            sleep(10);
        }
        // The tick that got there may still be loading; keys pressed in it are cleared after it.
        ticks(2);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public interface Condition {
        boolean holds();
    }
}
