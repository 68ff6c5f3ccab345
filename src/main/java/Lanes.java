import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Play: a paddle at the bottom sends the ball up into the field; every cell the ball hits is
 * cleared and scores, special cells start the ball's effects. The ball falling past the bottom
 * costs a life; the last one ends the round lost, the last cell ends it won.
 */
public final class Lanes {
    /** 7 (set by the menu when it drops a paused game) makes the next start a fresh one. */
    public static int phase = 0;
    public static boolean laneActive = false;
    /** Set while no round is under way, so the next start is a fresh one. */
    public static boolean restartFlag = true;
    public static int score = 0;
    public static int lives = 0;
    /** The world played; a fresh start moves it on by one from the value world select left. */
    public static int levelIndex = 0;
    /** Shows the aiming guide while the ball waits on the paddle. */
    public static boolean hintsOn = true;
    public static boolean unlockNext = false;
    /** The longest a ball waits on the paddle: then it launches by itself. */
    public static int maxTicks = 0;

    public static final int LEFT = 4;
    public static final int RIGHT = 172;
    public static final int TOP = 20;
    public static final int PADDLE_Y = 204;
    public static final int PADDLE_W = 40;
    public static final int R = 3;

    public static Ball ball;
    public static int paddleX;
    /** The launch angle, 210 (up-left) to 330 (up-right). */
    public static int aim;
    public static int waitTicks;
    /** Running animations: kind 0 a cleared cell's pop, kinds 5 and 6 a bomb's sweep of a lane. */
    public static Vector animations = new Vector();

    /** Pack names: 0 pop, 1..7 the cell kinds, 8 ball, 9 paddle. */
    private static final String[] ART = { "pop", "cell1", "cell2", "cell3", "cell4", "cell5", "cell6", "cell7",
            "ball", "paddle" };
    /** Fill colours used when the pack art is missing, same order as ART. */
    private static final int[] COLOURS = { 0xFFFFFF, 0x3C8CDC, 0xF0A030, 0xC8F0FF, 0xF0E040, 0x50B050,
            0xE03030, 0xB050E0, 0xFFFFFF, 0xE0E0E0 };
    /** Sound by cell kind (GameCanvas.soundPaths numbers). */
    private static final int[] SOUNDS = { 0, 4, 8, 9, 10, 4, 5, 6 };
    /** Ball effect by cell kind: fast, slow, double score, net hold; 0 is none. */
    private static final int[] EFFECTS = { 0, 0, 1, 2, 3, 5, 0, 4 };
    private static Sprite[] art;

    public static void startLanes() {
        startLanes(true);
    }

    /**
     * A fresh start (or one after the menu dropped the paused game) plays the world after
     * levelIndex with 3 lives; otherwise the paused round goes on as it was.
     */
    public static void startLanes(boolean fresh) {
        if (fresh || phase == 7) {
            phase = 0;
            restartFlag = false;
            unlockNext = false;
            levelIndex++;
            lives = 3;
            GameArea.load(GameCanvas.instance.config.getString("FIELD" + levelIndex));
            animations.removeAllElements();
            paddleX = (LEFT + RIGHT - PADDLE_W) / 2;
            aim = 300;
            serve();
            GameCanvas.playSound(1);
        }
        // Art missing from the pack stays null and is drawn as a fill.
        art = new Sprite[ART.length];
        try {
            PackLoader pack = new PackLoader("/res/game.pack", GameCanvas.splashTick, GameCanvas.splashTick);
            for (int i = 0; i < ART.length; i++) {
                art[i] = pack.loadSprites(ART[i])[0];
            }
        } catch (Exception e) {
        }
        Settings.paused = false;
        laneActive = true;
    }

    /** Lets the art go for the menu's; startLanes(false) takes the round up again. */
    public static void pauseLanes() {
        Settings.paused = true;
        laneActive = false;
        art = null;
    }

    /** A new ball waits on the paddle, marked fresh until it is launched. */
    private static void serve() {
        ball = new Ball(Trig.toFixed(paddleX + PADDLE_W / 2), Trig.toFixed(PADDLE_Y - R), aim);
        ball.setEffect(6);
        waitTicks = 0;
    }

    public static void tickLanes() {
        // Until update has started the lanes (after paint asked for it), there is nothing to tick.
        if (!laneActive) {
            return;
        }
        // A soft key (left: OK without Fire, right: Back) opens the in-game menu.
        if ((Keys.keyOk && !Keys.keyFire) || Keys.keyBack) {
            GameCanvas.instance.pauseGame();
            return;
        }
        if (GameArea.cellsLeft == 0) {
            endRound(true);
            return;
        }
        if (Keys.keyLeft) {
            paddleX = Math.max(LEFT, paddleX - PADDLE_W / 2);
        }
        if (Keys.keyRight) {
            paddleX = Math.min(RIGHT - PADDLE_W, paddleX + PADDLE_W / 2);
        }
        for (int i = animations.size() - 1; i >= 0; i--) {
            Animation a = (Animation) animations.elementAt(i);
            if (a.kind != 0) {
                int[] slots = a.getLaneSlots();
                for (int j = 0; j < slots.length; j++) {
                    if (slots[j] >= 0) {
                        clearCell(slots[j], a.row);
                    }
                }
            }
            if (a.advance()) {
                animations.removeElementAt(i);
            }
        }
        if (ball.fresh) {
            ball.x = Trig.toFixed(paddleX + PADDLE_W / 2);
            if (Keys.keyUp) {
                aim = Math.max(210, aim - 15);
            }
            if (Keys.keyDown) {
                aim = Math.min(330, aim + 15);
            }
            if (!Keys.keyFire && ++waitTicks < maxTicks) {
                return;
            }
            // Launch: the trail starts at the paddle, and the first step clears fresh.
            ball.angle = aim;
            for (int i = 0; i < 3; i++) {
                ball.xHistory[i] = ball.x;
                ball.yHistory[i] = ball.y;
            }
        }
        ball.step(Trig.toFixed(ball.fast ? 5 : ball.slow ? 2 : 3));
        int x = Trig.toInt(ball.x);
        int y = Trig.toInt(ball.y);
        int dx = Trig.cos(ball.angle);
        int dy = Trig.sin(ball.angle);
        if ((x < LEFT + R && dx < 0) || (x > RIGHT - R && dx > 0)) {
            ball.mirrorAngle();
        }
        if (y < TOP + R && dy < 0) {
            ball.negateAngle();
        }
        // The paddle sends the ball back at 270 +- 60 degrees by where it hit.
        if (dy > 0 && y + R >= PADDLE_Y && y < PADDLE_Y + 6 && x >= paddleX - R && x <= paddleX + PADDLE_W + R) {
            ball.angle = Math.max(210, Math.min(330, 270 + (x - paddleX - PADDLE_W / 2) * 60 / (PADDLE_W / 2)));
            GameCanvas.playSound(8);
        }
        int c = GameArea.column(x);
        int r = GameArea.row(y);
        if (c >= 0 && r >= 0 && GameArea.spaceGrid[c][r] != 0) {
            // Entering from above or below turns y back, from the side x; the ball goes back to
            // where it was.
            if (GameArea.row(Trig.toInt(ball.yHistory[0])) != r) {
                ball.negateAngle();
            } else {
                ball.mirrorAngle();
            }
            ball.x = ball.xHistory[0];
            ball.y = ball.yHistory[0];
            hitCell(c, r);
        }
        if (y > Screen.height) {
            if (--lives == 0) {
                endRound(false);
                return;
            }
            GameCanvas.playSound(7);
            serve();
        }
    }

    /**
     * Clears the cell with its sound and starts what it holds: 2 fast, 3 slow, 4 double score,
     * 5 a 5 s hold, 6 a sweep of its lane the way the ball moves, 7 the ball jumps to the mirrored
     * place and holds 1 s.
     */
    public static void hitCell(int c, int r) {
        int kind = GameArea.spaceGrid[c][r];
        GameCanvas.playSound(SOUNDS[kind]);
        clearCell(c, r);
        if (EFFECTS[kind] != 0) {
            ball.setEffect(EFFECTS[kind]);
        }
        if (kind == 6) {
            Animation sweep = new Animation(Trig.cos(ball.angle) >= 0 ? 5 : 6, 0, r, GameArea.spaceGrid.length, 2);
            sweep.reset();
            animations.addElement(sweep);
        }
        if (kind == 7) {
            ball.x = Trig.toFixed(LEFT + RIGHT) - ball.x;
        }
    }

    /** Scores a cell (double while the ball's doubleScore effect runs), marks it with bubbles and a pop. */
    private static void clearCell(int c, int r) {
        if (GameArea.spaceGrid[c][r] == 0) {
            return;
        }
        GameArea.spaceGrid[c][r] = 0;
        GameArea.cellsLeft--;
        score += ball.doubleScore ? 20 : 10;
        int x = GameArea.limits[0] + c * GameArea.limits[2];
        int y = GameArea.limits[1] + r * GameArea.limits[3];
        BackgroundScene.spawnBubbles(x + GameArea.limits[2] / 2, y);
        Animation pop = new Animation(0, c, r, 3, 2);
        pop.reset();
        animations.addElement(pop);
    }

    /** Ends play on the game-over page, which leads on to name entry (nextState 10). */
    private static void endRound(boolean won) {
        unlockNext = won;
        restartFlag = true;
        laneActive = false;
        GameCanvas.playSound(won ? 2 : 3);
        GameCanvas.nextState = 10;
        GameCanvas.state = 11;
    }

    public static void drawLanes(Graphics g) {
        g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        Sprite[] borders = GameCanvas.borderImages;
        if (borders[2] != null) {
            borders[0].draw(g, 0, 0);
            borders[2].draw(g, RIGHT, 0);
            borders[1].draw(g, 0, TOP - 4);
        }
        int w = GameArea.limits[2];
        int h = GameArea.limits[3];
        for (int c = 0; c < GameArea.spaceGrid.length; c++) {
            for (int r = 0; r < GameArea.spaceGrid[c].length; r++) {
                if (GameArea.spaceGrid[c][r] != 0) {
                    draw(g, GameArea.spaceGrid[c][r], GameArea.limits[0] + c * w, GameArea.limits[1] + r * h, w - 1, h - 1);
                }
            }
        }
        for (int i = 0; i < animations.size(); i++) {
            Animation a = (Animation) animations.elementAt(i);
            if (a.kind == 0) {
                draw(g, 0, GameArea.limits[0] + a.column * w, GameArea.limits[1] + a.row * h, w - 1, h - 1);
            }
        }
        draw(g, 9, paddleX, PADDLE_Y, PADDLE_W, 6);
        int x = Trig.toInt(ball.x);
        int y = Trig.toInt(ball.y);
        g.setColor(0xFFFFFF);
        if (ball.fresh) {
            if (hintsOn) {
                for (int i = 1; i <= 5; i++) {
                    g.fillRect(x + Trig.toInt(Trig.cos(aim) * 12 * i) - 1, y + Trig.toInt(Trig.sin(aim) * 12 * i) - 1, 2, 2);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                g.fillRect(Trig.toInt(ball.xHistory[i]) - 1, Trig.toInt(ball.yHistory[i]) - 1, 2, 2);
            }
        }
        draw(g, 8, x - R, y - R, 2 * R, 2 * R);
    }

    /** Draws art i, or a fill of its colour while the art is missing. */
    private static void draw(Graphics g, int i, int x, int y, int w, int h) {
        if (art != null && art[i] != null) {
            art[i].draw(g, x, y);
        } else {
            g.setColor(COLOURS[i]);
            g.fillRect(x, y, w, h);
        }
    }
}
