/*
 * Runs the MIDlet's screens as one state machine kept in static fields. loadConfig reads
 * /res/cfg.dat, sets texts, keys, sound and SMS options, builds the three menus and restores saved
 * settings from the CFG record store. update holds the logic and paint the drawing, and both
 * switch on the integer state: -1 is the sound prompt, -2 the intro, 7 the main menu, 6 play, and
 * the others are dialogs and screens. paint does no slow loading itself; it sets menuImagesPending
 * or startLanesPending, and the next update does that work before anything else. The intro
 * advances once per paint and ends in finishLoading, which opens the main menu; pauseGame and
 * state 24 handle interruption, and saveState and loadState persist options, unlocked worlds and
 * the player name.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// 游戏主画布类，负责所有画面绘制和游戏状态管理
public final class GameCanvas {
    /**
     * Set to the newest GameCanvas by the constructor; almost all other state lives in static
     * fields shared by every instance.
     */
    public static GameCanvas instance;
    /**
     * Both ticks start from Main.tickMs when the class loads, and loadConfig replaces them with
     * GAME_DRAW_TICK and GAME_PROCESS_TICK (default 30).
     */
    public static int drawTick = Main.tickMs;
    /**
     * loadConfig also derives Lanes.maxTicks from this value as 30000 divided by it.
     */
    public static int processTick = Main.tickMs;
    /**
     * Holds a start timestamp while update runs and, once update ends normally, the milliseconds
     * that tick took.
     */
    public static long frameTimeMs = 0L;
    /**
     * Given to SoundPlayer by initSounds, so every rebuild of the player gets the same list in the
     * same order.
     */
    private static final String[] soundPaths = { "/res/intro", "/res/game_start", "/res/in_the_end", "/res/game_over",
            "/res/snd_hit_01", "/res/snd_bomb", "/res/snd_tel", "/res/snd_no", "/res/snd_hit_02", "/res/snd_hit_ice",
            "/res/snd_hit_db" };
    public static SoundPlayer soundPlayer;
    /**
     * Replaced by SOUND_PRIORITY in loadConfig before initSounds reads it.
     */
    public static String soundPriority = "";
    /**
     * When set, pauseGame stops sounds at once; when cleared, the stop is deferred to the next
     * update through stopSoundPending.
     */
    public static boolean stopSoundInPause = true;
    /**
     * Consumed by update, which stops all sounds once and clears the flag.
     */
    public static boolean stopSoundPending = false;
    /**
     * Together with soundTimerStart, delays restarting sound 0 by more than 1000 ms after the flag
     * is raised.
     */
    public static boolean soundTimerArmed = false;
    /**
     * Makes leaving state 24 also set reloadSound.
     */
    public static boolean reinitSoundInPause = false;
    /**
     * Makes update release the player, collect garbage, wait 100 ms and create a new player
     * through initSounds.
     */
    public static boolean reloadSound = false;
    /**
     * From bStopSnd; when set, playSound stops everything before playing.
     */
    public static boolean stopSoundOnPlay = false;
    /**
     * -1 means the music timer has not stamped its start yet.
     */
    public static long soundTimerStart = -1L;
    /**
     * Selects the screen for both paint and update; negative values are the start-up sound prompt
     * (-1) and the intro (-2).
     */
    public static int state = 0;
    /**
     * Destination used by states 9 and 11; state 9 resets it to 7 after use, and a value of 6
     * makes world selection start a game.
     */
    public static int nextState = 0;
    /**
     * Default unlock SMS text and number, replaced in loadConfig when SBLNum is configured and a
     * number is chosen.
     */
    private static String sblText = "life++";
    private static String sblNumber = "0000";
    /**
     * Both images are dropped in loadConfig; drawSplash and states 1 and 2 draw them only when
     * they are not null.
     */
    private static Image splashImage;
    private static Image logoImage;

    // 加载界面进度条图片
    private static Image[] progressImages;

    // 游戏标题图片
    public static Image gameTitleImage;
    /**
     * Fill colour for state 2, taken from ProvColor.
     */
    private static int backgroundColor = 0;
    /**
     * Besides its items, mainMenu.itemChecked[1] acts as the flag for a game waiting to be
     * resumed: pauseGame sets it when leaving play, and resuming or starting over clears it.
     */
    public static MenuScreen mainMenu;
    /**
     * Entry 0 is a plain toggle, entry 1 mirrors SoundPlayer.enabled and entry 2 mirrors
     * Lanes.hintsOn; saveState and loadState keep them in that order.
     */
    public static MenuScreen optionMenu;
    /**
     * itemChecked marks unlocked worlds; entries from index 1 are persisted, and choosing entry i
     * for play sets Lanes.levelIndex to i - 1.
     */
    public static MenuScreen worldMenu;
    /**
     * Text of the options menu's last entry, taken right after setItems.
     */
    public static String optionsBackText;
    public static String noText;
    public static String yesText;
    public static String versionText;
    public static String okText;
    public static String cancelText;
    public static String deleteText;
    public static String enterNameText;
    /**
     * From WORLD_NAME split at ';'; the same key also fills worldMenu.
     */
    public static String[] worldNames;
    public static String[] resultsTexts;
    public static String helpText;
    public static String aboutText;
    public static String resultText;
    public static String scoreText;
    /**
     * Each of these arrays is a configured text wrapped in loadConfig to the width
     * MenuScreen.textRect[2], one line per element, for the dialog state that shows it.
     */
    public static String[] wapOpenItems;
    public static String[] quitGameItems;
    public static String[] sendSmsItems;
    public static String[] sblBuyItems;
    public static String buyText;
    public static String[] sblFailItems;
    public static String[] smsOkItems;
    public static String[] smsFailItems;
    /**
     * Destination of the score SMS sent in state 16, from SmsNumb.
     */
    public static String smsNumber;
    /**
     * Starts each score and unlock SMS; loadConfig may narrow a '|' list to the entry whose index
     * matches the System.MCC value.
     */
    public static String smsPrefix;
    public static String[] helpLines;
    public static String[] gameNames;
    public static String[] quitMenuItems;

    // 是否启用Hash
    public boolean hashEnabled = true;

    // 加载界面进度计时
    public static int splashTick = 0;

    // 是否在加载
    public static boolean splashActive = false;

    // 是否需要恢复游戏
    public static boolean startLanesPending = false;

    // 是否需要重新加载菜单图片
    public static boolean menuImagesPending = false;

    // 是否启用延迟补偿
    public static boolean lagCompensation = false;
    /**
     * Three border sprites from game.pack, loaded in finishLoading; entries stay null if loading
     * fails.
     */
    public static Sprite[] borderImages;
    /**
     * -1 after pauseGame, 0 after the quit-game dialog was declined, 1 after it was accepted; main
     * menu item 0 skips that dialog only when this is 1.
     */
    public int pendingChoice = -1;
    /**
     * True unless ASP_NORM holds a non-zero value.
     */
    public static boolean aspectNormal = true;

    // 是否需要重绘
    public static boolean redrawNeeded = false;

    // 子状态
    public static int subState = 0;

    // WAP链接
    public static String wapLink;

    // HURL链接
    public static String hurlLink;

    // 是否启用HURL
    public static boolean hasHurl = false;

    // SBL是否可用
    public static boolean sblAvailable = false;

    /**
     * Cleared when DFHS is 0.
     */
    public static boolean helpEnabled = true;

    // 是否显示关于
    public static boolean showAbout = false;

    // 是否无高分
    public static boolean noHighscores = false;
    /**
     * Value of IFSFV; 1 switches the score and unlock SMS to the forms that carry the UA property.
     */
    private int ifsfvFlag = 0; // 是否使用IFSFV

    // 是否初始化完成
    public static boolean initialized = false;
    /**
     * Kept after loading because update re-reads MENU_MAIN and MENU_GAME from it whenever the main
     * menu changes its items.
     */
    public Settings config; // 配置文件
    /**
     * Loaded lazily by drawLogoScreen and dropped with the intro images by releaseIntroImages.
     */
    public Image soundAskImage = null; // 声音询问图片
    public Image gameLogoImage = null; // 游戏标志
    public Image logo51Image = null;
    public Image logo52Image = null;
    /**
     * The intro images are loaded by loadIntroImages when state -1 is left and released when the
     * intro ends.
     */
    public Image introBgImage = null; // 开场动画背景图
    /**
     * Six frames, logo0 to logo5; drawIntro indexes it with a column's frame code, so code 5
     * selects the last frame.
     */
    public Image[] logoFrames; // 开场动画帧
    /**
     * Copied into the rows of introScript when the constructor runs, so a later change does not
     * reach an existing script.
     */
    public static int frameDelay = 40; // 开场动画帧时间
    /**
     * Row of introScript being drawn; paint advances it once per call and holds it at 33, the last
     * row.
     */
    public static int introFrame = 0; // 开场动画当前帧
    /**
     * Counts paints spent on the last row; once it passes 30 the intro ends.
     */
    public static int introHold = 0; // 开场动画最后一帧停留计时
    /**
     * drawIntro adds 32 to these, so the column centres are at x 67, 120 and 172.
     */
    public int[] introXs = { 35, 88, 140 }; // 三列的X坐标
    /**
     * Added to 156 to give an image's vertical centre; index 6 (value 2) is the resting position,
     * and 16 puts the centre at 172.
     */
    public int[] introYs = { 16, 14, 5, 1, -3, -2, 2 }; // 三列的Y偏移
    /**
     * The values 18, 15, -2 and 0 serve as selectors for columns whose frame code is 5: logo51,
     * logo frame 5, logo52, or nothing.
     */
    public int[] introOffsets; // 三列的偏移
    /**
     * One row per intro step: a frame code and a vertical value for each of the three columns,
     * then a time value. Code -1 hides a column, 3 and 4 draw at the first or third column's x,
     * and 5 treats the vertical value as a selector.
     */
    public int[][] introScript;
    /**
     * Loaded on the first paint of the second exit step and then kept.
     */
    public static Image exitImage = null; // 退出界面背景
    /**
     * 0 while the exit question is shown, 1 once it is confirmed and the exit screen is up; the
     * state 15 handler reads it to choose between going back, opening wapLink and quitting.
     */
    public int exitChoice;
    /**
     * State restored when state 24 is left with '*'.
     */
    private int savedState;
    /**
     * True while a game waits behind the main menu, which then uses MENU_GAME and a different item
     * layout.
     */
    public static boolean inGame = false;
    /**
     * Read by pauseGame to decide whether to switch to the resume prompt of state 24.
     */
    public static boolean pauseRequested = false;

    /**
     * Builds the intro script from the field arrays and starts at the sound prompt. introYs is
     * already filled because field initialisers run before this body, but introOffsets must be
     * assigned first or the rows would read a null array.
     */
    public GameCanvas() {
        this.introOffsets = new int[] { 18, 15, -2, 0 };
        // The first row's time value is 500 and the last row's is 1000; in between, the columns
        // pass through frame codes 2, 0 and 1, then -1 (hidden), then 5 cycling through
        // introOffsets, and they end on codes 4, 2 and 3.
        this.introScript = new int[][] {
                { 2, this.introYs[6], 0, this.introYs[6], 1, this.introYs[6], 500 },
                { 2, this.introYs[2], 0, this.introYs[2], 1, this.introYs[2], frameDelay },
                { 2, this.introYs[1], 0, this.introYs[1], 1, this.introYs[1], frameDelay },
                { 2, this.introYs[0], 0, this.introYs[0], 1, this.introYs[0], frameDelay, 2 },
                { -1, this.introOffsets[0], -1, this.introOffsets[0], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[0], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[1], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[2], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[3], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[0], -1, this.introOffsets[0], frameDelay },
                { -1, this.introOffsets[0], 5, this.introOffsets[1], 5, this.introOffsets[0], frameDelay, 1 },
                { -1, this.introOffsets[0], 5, this.introOffsets[2], 5, this.introOffsets[1], frameDelay },
                { 5, this.introOffsets[0], 5, this.introOffsets[3], 5, this.introOffsets[2], frameDelay },
                { 5, this.introOffsets[1], 5, this.introOffsets[0], 5, this.introOffsets[3], frameDelay },
                { 5, this.introOffsets[2], 5, this.introOffsets[1], 5, this.introOffsets[0], frameDelay },
                { 5, this.introOffsets[3], 5, this.introOffsets[2], 5, this.introOffsets[1], frameDelay },
                { 5, this.introOffsets[0], 5, this.introOffsets[3], 5, this.introOffsets[2], frameDelay },
                { 5, this.introOffsets[1], 5, this.introOffsets[0], 5, this.introOffsets[3], frameDelay },
                { 5, this.introOffsets[2], 2, this.introYs[0], 5, this.introOffsets[0], frameDelay },
                { 5, this.introOffsets[3], 2, this.introYs[1], 5, this.introOffsets[1], frameDelay },
                { 5, this.introOffsets[0], 2, this.introYs[2], 5, this.introOffsets[2], frameDelay },
                { 5, this.introOffsets[1], 2, this.introYs[3], 5, this.introOffsets[3], frameDelay },
                { 5, this.introOffsets[2], 2, this.introYs[4], 5, this.introOffsets[0], frameDelay },
                { 5, this.introOffsets[3], 2, this.introYs[5], 5, this.introOffsets[1], frameDelay },
                { 3, this.introYs[0], 2, this.introYs[6], 5, this.introOffsets[2], frameDelay },
                { 3, this.introYs[1], 2, this.introYs[6], 5, this.introOffsets[3], frameDelay },
                { 3, this.introYs[2], 2, this.introYs[6], 5, this.introOffsets[0], frameDelay },
                { 3, this.introYs[3], 2, this.introYs[6], 5, this.introOffsets[1], frameDelay },
                { 3, this.introYs[4], 2, this.introYs[6], 5, this.introOffsets[2], frameDelay },
                { 3, this.introYs[5], 2, this.introYs[6], 5, this.introOffsets[3], frameDelay },
                { 4, this.introYs[0], 2, this.introYs[6], 3, this.introYs[6], frameDelay },
                { 4, this.introYs[1], 2, this.introYs[6], 3, this.introYs[6], frameDelay },
                { 4, this.introYs[2], 2, this.introYs[6], 3, this.introYs[6], frameDelay },
                { 4, this.introYs[6], 2, this.introYs[6], 3, this.introYs[6], 1000 } };
        this.exitChoice = 0;
        GameCanvas.instance = this;
        // Start-up begins at the sound prompt; loadConfig also ends by setting -1.
        GameCanvas.state = -1;
    }

    // 初始化声音播放器
    private static void initSounds() {
        // The only place a player is built; loadConfig calls this once, and update calls it again
        // when reloadSound is set.
        GameCanvas.soundPlayer = new SoundPlayer(GameCanvas.soundPaths);
        GameCanvas.soundPlayer.setPriority(GameCanvas.soundPriority);
        System.out.println("initSnd");
    }

    // 加载配置
    public final void loadConfig() throws IOException {
        // Every later step reads from this Settings object, so it must be created first.
        this.config = new Settings("/res/cfg.dat", true); // 加载配置文件
        // The default 0xFFFFFF is white. State 2 fills the screen with this colour.
        GameCanvas.backgroundColor = this.config.getInt("ProvColor", 0xFFFFFF); // 加载背景颜色
        BitmapFont.useSystemFont = (this.config.getInt("DFVAL", 0) == 1); // 是否使用系统字体
        BitmapFont.loadFonts(Main.midlet, "/res/"); // 加载字体
        GameCanvas.aspectNormal = (this.config.getInt("ASP_NORM", 0) == 0); // 是否使用标准视口
        GameCanvas.progressImages = new Image[3]; // 进度条图片数组
        GameCanvas.soundPriority = this.config.getString("SOUND_PRIORITY"); // 加载声音优先级
        GameCanvas.stopSoundOnPlay = (this.config.getInt("bStopSnd", 0) == 1); // 播放前是否停止声音
        // Runs only after SOUND_PRIORITY is read, because it passes soundPriority to the new
        // player.
        initSounds(); // 初始化声音播放器
        Main.splashTimeMs = this.config.getInt("SLP_TIME", 3000); // 加载加载界面时间
        drawTick = this.config.getInt("GAME_DRAW_TICK", 30); // 加载绘制帧率
        processTick = this.config.getInt("GAME_PROCESS_TICK", 30); // 加载处理帧率
        // Gives the number of process ticks that fit in 30000 ms: the default 30 gives 1000. A
        // GAME_PROCESS_TICK of 0 throws ArithmeticException and aborts loadConfig.
        Lanes.maxTicks = 30000 / GameCanvas.processTick; // 加载最大帧数
        GameCanvas.showAbout = (this.config.getInt("CH_ABOUT", 0) == 1); // 加载是否显示关于
        // Game names are read only when CH_ABOUT is 1; otherwise gameNames stays null.
        if (GameCanvas.showAbout) {
            GameCanvas.gameNames = new String[2];
            GameCanvas.gameNames[0] = this.config.getString("STR_GAMENAME1");
            GameCanvas.gameNames[1] = this.config.getString("STR_GAMENAME2");
        }
        GameCanvas.noHighscores = (this.config.getInt("NO_HIGHSCORES", 0) == 1); // 加载是否无高分
        GameCanvas.stopSoundInPause = (this.config.getInt("stopSndInPause", 1) == 1); // 加载是否停止声音在暂停时
        GameCanvas.reinitSoundInPause = (this.config.getInt("reinitSndInPause", 0) == 1); // 加载是否重新初始化声音在暂停时
        Main.tickMs = this.config.getInt("TICK", 70); // 加载帧率
        Keys.softLeft1 = this.config.getInt("LSK1", -6); // 加载左软键1
        Keys.softLeft2 = this.config.getInt("LSK2", 0); // 加载左软键2
        Keys.softRight1 = this.config.getInt("RSK1", -7); // 加载右软键1
        Keys.softRight2 = this.config.getInt("RSK2", 0); // 加载右软键2
        // STR_RESULTS holds several texts separated by ';'.
        GameCanvas.resultsTexts = Settings.split(this.config.getString("STR_RESULTS"), ';'); // 加载结果文本
        GameCanvas.helpText = this.config.getString("STR_HELP"); // 加载帮助文本
        GameCanvas.aboutText = this.config.getString("STR_ABOUT"); // 加载关于文本
        GameCanvas.resultText = this.config.getString("STR_RESULT"); // 加载结果文本
        GameCanvas.scoreText = this.config.getString("STR_SCORE"); // 加载分数文本
        GameCanvas.noText = this.config.getString("STR_NO"); // 加载否文本
        GameCanvas.yesText = this.config.getString("STR_YES"); // 加载是文本
        GameCanvas.versionText = this.config.getString("STR_VERSION"); // 加载版本文本
        GameCanvas.okText = this.config.getString("STR_OK"); // 加载确定文本
        this.config.getString("STR_LOADING");
        GameCanvas.cancelText = this.config.getString("STR_CANCEL"); // 加载取消文本
        GameCanvas.deleteText = this.config.getString("STR_DELETE"); // 加载删除文本
        GameCanvas.enterNameText = this.config.getString("STR_ENTER_NAME"); // 加载输入名字文本
        this.config.getString("STR_TASK_0");
        this.config.getString("STR_TASK_1");
        GameCanvas.worldNames = Settings.split(this.config.getString("WORLD_NAME"), ';'); // 加载世界名字
        MenuScreen.redrawAlways = (this.config.getInt("REDRAW_INFO", 1) == 1); // 加载是否重绘信息
        GameCanvas.lagCompensation = (this.config.getInt("LAG", 0) != 0); // 加载是否启用延迟补偿
        Screen.wapJava = (this.config.getInt("WapJava", 0) == 1);// 加载是否启用WAP
        Sms.smsEnabled = (this.config.getInt("SmsJava", 0) == 1);
        GameCanvas.smsPrefix = this.config.getString("SMS_PREFIX");
        // '#' in STR_SEND_SMS marks a line break; the text may also hold '|'-separated variants,
        // one per CMCC entry, chosen below.
        String sendSms = this.config.getString("STR_SEND_SMS").replace('#', '\n');
        // A device without System.MCC yields null here and matches no CMCC entry.
        final String property = System.getProperty("System.MCC");
        final String[] mccCodes;
        // When CMCC lists '|'-separated values, SMS stays enabled only if System.MCC equals one of
        // them. For example, CMCC "111|222" with SMS_PREFIX "A|B" and System.MCC "222" matches
        // index 1 and selects prefix "B".
        if ((mccCodes = Settings.split(this.config.getString("CMCC"), '|')) != null) {
            String[] prefixes = null;
            if (GameCanvas.smsPrefix.indexOf("|") != -1) {
                prefixes = Settings.split(GameCanvas.smsPrefix, '|');
            }
            String[] smsTexts = null;
            if (sendSms.indexOf("|") != -1) {
                smsTexts = Settings.split(sendSms, '|');
            }
            boolean hasCodes = true;
            // A list with one empty entry counts as no list and leaves SMS as configured.
            if (mccCodes.length == 1 && mccCodes[0].equals("")) {
                hasCodes = false;
            }
            if (hasCodes) {
                boolean matched = false;
                int i = 0;
                while (i < mccCodes.length) {
                    if (!mccCodes[i].equals(property)) {
                        ++i;
                        continue;
                    }
                    if (prefixes != null) {
                        // The prefix is replaced only when both lists have the same length;
                        // otherwise the whole '|' string stays as the prefix.
                        if (mccCodes.length == prefixes.length) {
                            GameCanvas.smsPrefix = prefixes[i];
                        }
                        // Text selection sits inside the prefix check, so per-entry texts apply
                        // only when SMS_PREFIX also holds '|'. With fewer texts than codes, the
                        // first text is used.
                        if (smsTexts != null) {
                            if (i < smsTexts.length) {
                                sendSms = smsTexts[i];
                            } else {
                                sendSms = smsTexts[0];
                            }
                        }
                    }
                    matched = true;
                    break;
                }
                if (!matched) {
                    Sms.smsEnabled = false;
                }
            }
        }
        // WapLink is the target of the main menu's WAP item, of state 13 and of the final exit
        // step.
        GameCanvas.wapLink = this.config.getString("WapLink");
        String ujadKey;
        String appProperty;
        // Unless WAP_UJAD is FALSE or missing, when the application descriptor has a property under
        // the name read from WAP_UJAD, that property's value replaces WapLink.
        if ((!(ujadKey = this.config.getString("WAP_UJAD")).equals("FALSE") && !ujadKey.equals("WAP_UJAD"))
                && (appProperty = Main.midlet.getAppProperty(ujadKey)) != null) {
            GameCanvas.wapLink = appProperty;
        }
        GameCanvas.hurlLink = this.config.getString("HURL");
        // HURL counts as set only when its value differs from the literal text HURL.
        if (!GameCanvas.hurlLink.equals("HURL")) {
            GameCanvas.hasHurl = true;
        }
        if (this.config.getInt("DFHS", 1) == 0) {
            GameCanvas.helpEnabled = false;
        }
        this.config.getInt("MB", Tables.entries.length);
        // Tries .png then .jpg; if neither loads the title stays null and drawSplash skips it.
        GameCanvas.gameTitleImage = loadImageWithFallback("/res/gametitle");
        GameCanvas.borderImages = new Sprite[3];
        // Text areas must be laid out before the wrapLine calls below use MenuScreen.textRect[2]
        // as the wrap width.
        MenuScreen.layoutItems(false);
        GameCanvas.quitGameItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_QUIT_GAME"));
        GameCanvas.wapOpenItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_WAP_OPEN"));
        MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_QUIT_APP"));
        GameCanvas.quitMenuItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_QUIT_MENU"));
        GameCanvas.sendSmsItems = MenuScreen.wrapLine(MenuScreen.textRect[2], sendSms);
        // SBL settings exist only when SBLNum is in the raw value map; otherwise sblAvailable
        // stays false and locked worlds cannot be bought from state 9.
        if (this.config.values.get("SBLNum") != null) {
            String sblSmsc;
            // An SBL_SMSC of "n/a" is handled like a missing value.
            if ((sblSmsc = (String) this.config.values.get("SBL_SMSC")) != null && sblSmsc.equals("n/a")) {
                sblSmsc = null;
            }
            if (sblSmsc != null) {
                final String[] smscPrefixes = Settings.split(sblSmsc, '|');
                String deviceSmsc;
                // The device SMSC is compared without its leading '+', so "+12345" matches the
                // prefix "123". A device without the property matches no prefix.
                if ((deviceSmsc = System.getProperty("wireless.messaging.sms.smsc")) != null && deviceSmsc.startsWith("+")) {
                    deviceSmsc = deviceSmsc.substring(1);
                }
                // Each prefix that the device SMSC starts with selects the number, text and cost
                // at the same index; if several match, the last one wins. With no match,
                // sblAvailable stays false.
                for (int j = 0; j < smscPrefixes.length; ++j) {
                    if (deviceSmsc != null && deviceSmsc.startsWith(smscPrefixes[j])) {
                        final String[] numbers = Settings.split(this.config.getString("SBLNum"), '|');
                        final String[] texts = Settings.split(this.config.getString("SBLText"), '|');
                        final String[] costs = Settings.split(this.config.getString("SBLCost"), '|');
                        final String[] buyTextParts = Settings.split(this.config.getString("STR_SBL_Text"), '{');
                        // Drops the two characters after the '{' so the cost takes the
                        // placeholder's place: if the split cuts "Pay {0} now" at '{', the parts
                        // become "Pay " and " now" around the cost.
                        buyTextParts[1] = buyTextParts[1].substring(2);
                        GameCanvas.sblBuyItems = MenuScreen.wrapLine(MenuScreen.textRect[2],
                                buyTextParts[0] + costs[j] + buyTextParts[1]);
                        GameCanvas.sblNumber = numbers[j];
                        GameCanvas.sblText = texts[j];
                        GameCanvas.buyText = this.config.getString("STR_BUY");
                        GameCanvas.sblAvailable = true;
                    }
                }
            } else {
                // Without SBL_SMSC a single number, text and cost apply to every device.
                final String cost = this.config.getString("SBLCost");
                final String[] buyTextParts = Settings.split(this.config.getString("STR_SBL_Text"), '{');
                buyTextParts[1] = buyTextParts[1].substring(2);
                GameCanvas.sblBuyItems = MenuScreen.wrapLine(MenuScreen.textRect[2], buyTextParts[0] + cost + buyTextParts[1]);
                GameCanvas.sblNumber = this.config.getString("SBLNum");
                GameCanvas.sblText = this.config.getString("SBLText");
                GameCanvas.buyText = this.config.getString("STR_BUY");
                GameCanvas.sblAvailable = true;
            }
        }
        GameCanvas.smsOkItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_SMS_OK"));
        GameCanvas.smsFailItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_SMS_FL"));
        GameCanvas.sblFailItems = MenuScreen.wrapLine(MenuScreen.textRect[2], this.config.getString("STR_SBL_FAIL"));
        GameCanvas.smsNumber = this.config.getString("SmsNumb");
        // A C32 of 0 turns off the hash appended to the score SMS.
        if (this.config.getInt("C32", 1) == 0) {
            this.hashEnabled = false;
        }
        // The help text depends on whether WAP links are on, matching the buttons that state 17
        // draws.
        GameCanvas.helpLines = MenuScreen.wrapLine(MenuScreen.textRect[2],
                this.config.getString(Screen.wapJava ? "STR_HTXT" : "STR_HTXT1"));
        // Splash and logo images are released and memory is collected before BackgroundScene.load
        // runs.
        GameCanvas.splashImage = null;
        GameCanvas.logoImage = null;
        System.gc();
        BackgroundScene.load();
        if (this.config.getString("SPRESENT").equals("FALSE")) {
            MenuScreen.soundPresent = false;
        }
        // mainMenu item 1 starts unchecked, meaning no game is waiting to be resumed.
        GameCanvas.mainMenu = new MenuScreen();
        GameCanvas.mainMenu.parseItems(this.config.getString("MENU_MAIN"));
        GameCanvas.mainMenu.itemChecked[1] = false;
        GameCanvas.optionMenu = new MenuScreen();
        // Option defaults are entries 0, 2 and 3 checked and sound off; loadState may overwrite
        // the first three.
        GameCanvas.optionMenu.setItems(this.config.getString("MENU_OPTION"), new boolean[] { true, false, true, true });
        // The back label is the first text of the last option entry.
        GameCanvas.optionsBackText = GameCanvas.optionMenu.itemTexts[GameCanvas.optionMenu.itemTexts.length - 1][0];
        GameCanvas.worldMenu = new MenuScreen();
        // The world list is built from the same WORLD_NAME string that filled worldNames above.
        GameCanvas.worldMenu.parseItems(this.config.getString("WORLD_NAME"));
        this.ifsfvFlag = this.config.getInt("IFSFV", 0);
        // loadState must run after the menus exist because it writes into their itemChecked
        // arrays; its failures are swallowed and leave the defaults in place.
        loadState();
        // Whatever loadState did, start-up continues at the sound prompt.
        GameCanvas.state = -1;
    }

    /**
     * Called by paint once the intro has held its last row long enough. It rebuilds the main menu
     * from MENU_MAIN, copies the sound answer into the option menu, arms the music timer when
     * sound is on and switches to the main menu (state 7). Progress and border images are loaded
     * here; any load failure is ignored and leaves that slot null. initialized is set last, so
     * until this runs pauseGame only clears keys.
     */
    private void finishLoading() {
        GameCanvas.mainMenu.selectItem(0);
        GameCanvas.mainMenu.parseItems(this.config.getString("MENU_MAIN"));
        // This overrides the sound flag that loadState restored: the answer given at the sound
        // prompt wins.
        GameCanvas.optionMenu.itemChecked[1] = SoundPlayer.enabled;
        if (SoundPlayer.enabled) {
            GameCanvas.soundTimerArmed = true;
        }
        GameCanvas.state = 7;
        GameCanvas.subState = 0;
        try {
            GameCanvas.progressImages[0] = PackLoader.loadImage("progressBar", "/res/progress.pack");
            GameCanvas.progressImages[1] = PackLoader.loadImage("progressBarOff", "/res/progress.pack");
            GameCanvas.progressImages[2] = PackLoader.loadImage("progressBarOn", "/res/progress.pack");
        } catch (Exception ex) {
        }
        try {
            GameCanvas.borderImages[0] = new Sprite(PackLoader.loadImage("border-v", "/res/game.pack"));
            GameCanvas.borderImages[1] = new Sprite(PackLoader.loadImage("border-h", "/res/game.pack"));
            GameCanvas.borderImages[2] = new Sprite(PackLoader.loadImage("borderV", "/res/game.pack"));
        } catch (Exception ex2) {
        }
        GameCanvas.initialized = true;
    }

    /**
     * Saves settings first, while the menus still exist for saveState to read, then releases the
     * sound player, the three menus and the background scene. soundPlayer is left null afterwards.
     */
    public static void releaseAll() {
        saveState();
        GameCanvas.soundPlayer.release();
        GameCanvas.soundPlayer = null;
        GameCanvas.mainMenu.release();
        GameCanvas.optionMenu.release();
        GameCanvas.worldMenu.release();
        BackgroundScene.unload();
    }

    /**
     * Draws the splash image top-centred, or the background scene when only the title is present,
     * then the title at the top and the logo on the bottom edge. On screens under 160 px tall with
     * a logo, centring is skipped: the title sits at x 0 and the logo's right edge at the screen's
     * right edge.
     */
    private static void drawSplash(final Graphics graphics) {
        if (GameCanvas.splashImage != null) {
            graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
            graphics.drawImage(GameCanvas.splashImage, Screen.screenWidth >> 1, 0, Graphics.TOP | Graphics.HCENTER);
        } else if (GameCanvas.gameTitleImage != null && GameCanvas.logoImage == null) {
            BackgroundScene.render(graphics);
        }
        int titleX = 0;
        int logoX = Screen.screenWidth;
        if (Screen.screenHeight >= 160 || GameCanvas.logoImage == null) {
            if (GameCanvas.gameTitleImage != null) {
                // (width - titleWidth) >> 1 centres the title: 176 and 120 give 28.
                titleX = Screen.screenWidth - GameCanvas.gameTitleImage.getWidth() >> 1;
            }
            if (GameCanvas.logoImage != null) {
                // With BOTTOM | RIGHT, a right edge at (w + logoW) / 2 centres the
                // logo: 176 and 60 give 118, so the logo spans 58 to 118.
                logoX = Screen.screenWidth + GameCanvas.logoImage.getWidth() >> 1;
            }
        }
        if (GameCanvas.logoImage != null) {
            graphics.drawImage(GameCanvas.logoImage, logoX, Screen.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
        if (GameCanvas.gameTitleImage != null) {
            graphics.drawImage(GameCanvas.gameTitleImage, titleX, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Adds a leading '/' and '.png', so "logo/gameLogo" loads /logo/gameLogo.png; any failure
     * gives null.
     */
    private static Image loadPngImage(final String name) {
        Image image = null;
        try {
            image = Image.createImage("/" + name + ".png");
        } catch (Exception ex) {
        }
        return image;
    }

    /**
     * Each image is loaded on the first paint that finds it null and is drawn only from the next
     * paint, so the first frame of state -1 is plain black. A missing file keeps its slot null,
     * and the load is tried again on every paint.
     */
    private void drawLogoScreen(final Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        if (this.soundAskImage == null) {
            this.soundAskImage = loadPngImage("logo/soundAsk");
        } else {
            // The sound question image sits in the bottom-left corner.
            graphics.drawImage(this.soundAskImage, 0, Screen.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (this.gameLogoImage == null) {
            this.gameLogoImage = loadPngImage("logo/gameLogo");
        } else {
            // The logo is centred 10 px above the middle of the screen.
            graphics.drawImage(this.gameLogoImage, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) - 10,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Loads the background, six logo frames and the two extra logos. A failure prints a message
     * and stops loading, leaving later images null and logoFrames possibly part filled.
     */
    private void loadIntroImages() {
        try {
            this.introBgImage = Image.createImage("/logo/bg.png");
            this.logoFrames = new Image[6];
            for (int i = 0; i < this.logoFrames.length; ++i) {
                this.logoFrames[i] = Image.createImage("/logo/logo" + i + ".png");
            }
            this.logo51Image = Image.createImage("/logo/logo51.png");
            this.logo52Image = Image.createImage("/logo/logo52.png");
        } catch (Exception ex) {
            System.out.println("there is a error when init");
        }
    }

    /**
     * Draws the current row of introScript over the centred background. For each of the three
     * columns, the frame code picks the image and its x, and the vertical value moves the image
     * centre away from y 156.
     */
    private void drawIntro(final Graphics graphics) {
        graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        graphics.drawImage(this.introBgImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1,
                Graphics.HCENTER | Graphics.VCENTER);
        for (int i = 0; i < 3; ++i) {
            if (this.introScript[GameCanvas.introFrame][i * 2] != -1) {
                int x = this.introXs[i] + 32;
                if (this.introScript[GameCanvas.introFrame][i * 2] == 3) {
                    x = this.introXs[0] + 32;
                } else if (this.introScript[GameCanvas.introFrame][i * 2] == 4) {
                    x = this.introXs[2] + 32;
                }
                // Code 5 treats the vertical value as a selector: introOffsets[0] draws logo51
                // with its top at 129, [1] draws frame 5 centred at 156, [2] draws logo52 with its
                // top at 128, and [3] draws nothing.
                if (this.introScript[GameCanvas.introFrame][i * 2] == 5) {
                    // 第二、三列的图片向左偏移一个像素
                    final int[] shifts = new int[3];
                    shifts[1] = -1;
                    shifts[2] = -1;
                    if (this.introScript[GameCanvas.introFrame][i * 2 + 1] == this.introOffsets[0]) {
                        graphics.drawImage(this.logo51Image, x + shifts[i], 129, Graphics.TOP | Graphics.HCENTER);
                    } else if (this.introScript[GameCanvas.introFrame][i * 2 + 1] == this.introOffsets[1]) {
                        graphics.drawImage(this.logoFrames[this.introScript[GameCanvas.introFrame][i * 2]], x, 156,
                                Graphics.HCENTER | Graphics.VCENTER);
                    } else if (this.introScript[GameCanvas.introFrame][i * 2 + 1] == this.introOffsets[2]) {
                        graphics.drawImage(this.logo52Image, x + shifts[i], 128, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    // Otherwise the image centre is the column's x and 156 plus the row's value;
                    // introYs[0] of 16 gives 172.
                    graphics.drawImage(this.logoFrames[this.introScript[GameCanvas.introFrame][i * 2]], x,
                            this.introScript[GameCanvas.introFrame][i * 2 + 1] + 156, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    /**
     * Drops every intro and logo-screen image so their memory can be collected before the menus
     * load; drawLogoScreen would reload its two images if state -1 were shown again.
     */
    private void releaseIntroImages() {
        this.gameLogoImage = (this.soundAskImage = (this.introBgImage = null));
        this.logoFrames = null;
        this.logo51Image = (this.logo52Image = null);
    }

    /**
     * Two-step exit screen chosen by exitChoice. At 0 it centres a question and puts one label at
     * the bottom left and one at the bottom right, each 5 px from the edges; at 1 it shows the
     * exit image, loaded on first use, with two labels placed the same way. An anchor of 0 is
     * taken by MIDP as TOP | LEFT.
     */
    private void drawExitConfirm(final Graphics graphics) {
        final Font defaultFont = Font.getDefaultFont();
        graphics.setFont(defaultFont);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        if (this.exitChoice == 1) {
            if (GameCanvas.exitImage == null) {
                try {
                    GameCanvas.exitImage = Image.createImage("/logo/exit.png");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            graphics.drawImage(GameCanvas.exitImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1,
                    Graphics.HCENTER | Graphics.VCENTER);
            graphics.setColor(255, 255, 255);
            graphics.drawString("\u786e\u5b9a", 5, Screen.screenHeight - defaultFont.getHeight() - 5, 0);
            graphics.drawString("\u9000\u51fa", Screen.screenWidth - defaultFont.stringWidth("\u9000\u51fa") - 5,
                    Screen.screenHeight - defaultFont.getHeight() - 5, 0);
        } else {
            graphics.setColor(0xFFFFFF);
            // (width - textWidth) >> 1 centres the question: 176 and 60 give 58.
            graphics.drawString("\u786e\u5b9a\u9000\u51fa\uff1f",
                    Screen.screenWidth - Font.getDefaultFont().stringWidth("\u786e\u5b9a\u9000\u51fa\uff1f") >> 1,
                    Screen.screenHeight >> 1, 0);
            graphics.drawString("\u662f", 5, Screen.screenHeight - defaultFont.getHeight() - 5, 0);
            graphics.drawString("\u5426", Screen.screenWidth - defaultFont.stringWidth("\u5426") - 5,
                    Screen.screenHeight - defaultFont.getHeight() - 5, 0);
        }
    }

    /**
     * States 4, 5, 7, 8, 9, 10, 11, 12 and 16 need the menu images. While MenuScreen.loaded is
     * false, paint draws nothing for them and sets menuImagesPending so update does the loading.
     */
    public final void paint(final Graphics graphics) {
        if ((GameCanvas.state == 7 || GameCanvas.state == 8 || GameCanvas.state == 9 || GameCanvas.state == 4
                || GameCanvas.state == 11 || GameCanvas.state == 12 || GameCanvas.state == 5
                || GameCanvas.state == 10 || GameCanvas.state == 16) && !MenuScreen.loaded) {
            GameCanvas.menuImagesPending = true;
            return;
        }
        // In the same way, play (state 6) with lanes not active and phase not 9 draws nothing and
        // leaves starting the lanes to update through startLanesPending.
        if (GameCanvas.state == 6 && !Lanes.laneActive && Lanes.phase != 9) {
            GameCanvas.startLanesPending = true;
            return;
        }
        // States above 3 draw over the background scene; full-screen states such as 15 and 24
        // paint over it again.
        if (GameCanvas.state > 3) {
            BackgroundScene.render(graphics);
        }
        switch (GameCanvas.state) {
            // The intro advances one row per paint and does not use the row's time value here.
            // After row 33 it stays on that row and counts introHold; on the 31st paint past the
            // end it frees the intro images and calls finishLoading, which sets state 7.
            case -2: {
                this.drawIntro(graphics);
                GameCanvas.introFrame++;
                if (GameCanvas.introFrame > 33) {
                    GameCanvas.introFrame = 33;
                    GameCanvas.introHold++;
                    if (GameCanvas.introHold > 30) {
                        GameCanvas.introHold = 0;
                        this.releaseIntroImages();
                        this.finishLoading();
                    }
                }
                break;
            }
            case -1: {
                this.drawLogoScreen(graphics);
                break;
            }
            // Splash loading screen: the picture is redrawn only when redrawNeeded is set, while
            // the progress bar is drawn on every paint as long as splashActive holds.
            case 0: {
                if (GameCanvas.splashActive) {
                    if (GameCanvas.redrawNeeded) {
                        if (GameCanvas.subState == 3) {
                            drawSplash(graphics);
                        } else if (GameCanvas.subState == 6) {
                            BackgroundScene.render(graphics);
                            GameCanvas.mainMenu.paint(graphics);
                        } else if (GameCanvas.subState == 4) {
                            BackgroundScene.render(graphics);
                        }
                        GameCanvas.redrawNeeded = false;
                    }
                    if (GameCanvas.progressImages[0] != null) {
                        // One more segment lights every 14 ticks of splashTick, with segment 0 lit
                        // from the start: at 30 ticks filled is 2, so segments 0 to 2 use image 2
                        // and segments 3 to 6 use image 1. Segments start 24 px inside the bar and
                        // step 16 px.
                        final int filled = GameCanvas.splashTick / 14;
                        // The bar is centred horizontally and rests on the bottom edge.
                        final int barX = Screen.screenWidth - GameCanvas.progressImages[0].getWidth() >> 1;
                        final int barY = Screen.screenHeight - GameCanvas.progressImages[0].getHeight();
                        graphics.drawImage(GameCanvas.progressImages[0], barX, barY, Graphics.TOP | Graphics.LEFT);
                        int segment = 0;
                        int segmentX = barX + 24;
                        while (segment < 7) {
                            final int frame = segment <= filled ? 2 : 1;
                            // Each segment image gets its own vertical offset from
                            // Tables.progressYOffsets, indexed by the image index.
                            graphics.drawImage(GameCanvas.progressImages[frame], segmentX,
                                    barY + Tables.progressYOffsets[frame], Graphics.TOP | Graphics.LEFT);
                            ++segment;
                            segmentX += 16;
                        }
                    }
                }
                break;
            }
            // States 1 and 2 both centre the splash picture; 1 always fills with white, while 2
            // fills with ProvColor.
            case 1: {
                graphics.setColor(0xFFFFFF);
                graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
                graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                if (GameCanvas.splashImage != null) {
                    graphics.drawImage(GameCanvas.splashImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            }
            case 2: {
                graphics.setColor(GameCanvas.backgroundColor);
                graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
                graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                if (GameCanvas.splashImage != null) {
                    graphics.drawImage(GameCanvas.splashImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1,
                            Graphics.HCENTER | Graphics.VCENTER);
                }
                break;
            }
            case 3: {
                drawSplash(graphics);
                break;
            }
            case 4:
            case 5:
            case 11:
            case 12: {
                MenuScreen.drawPage(graphics);
                break;
            }
            // Phase 9 draws nothing here; other phases draw the lanes and then the overlay.
            case 6: {
                if (Lanes.phase != 9) {
                    Lanes.drawLanes(graphics);
                    Overlay.drawOverlay(graphics);
                }
                break;
            }
            case 7: {
                GameCanvas.mainMenu.paint(graphics);
                break;
            }
            case 8: {
                GameCanvas.optionMenu.paint(graphics);
                break;
            }
            case 9: {
                GameCanvas.worldMenu.paint(graphics);
                break;
            }
            case 10: {
                // Name entry is drawn only when the score beats the last entry of
                // MenuScreen.scoreValues; otherwise state 10 shows only the background until
                // update moves on.
                if (MenuScreen.scoreValues != null
                        && MenuScreen.scoreValues[MenuScreen.scoreValues.length - 1] < Lanes.score) {
                    MenuScreen.drawNameEntry(graphics);
                }
                break;
            }
            // Each dialog state clears MenuScreen.title first so no menu title is carried into it.
            case 13: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.wapOpenItems);
                break;
            }
            case 14: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.quitGameItems);
                break;
            }
            case 15: {
                MenuScreen.title = "";
                drawExitConfirm(graphics);
                break;
            }
            case 16: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.sendSmsItems);
                break;
            }
            case 17: {
                MenuScreen.title = "";
                // With WAP links on, the help screen offers yes and no; otherwise it shows one OK
                // label and no right label.
                String leftLabel = GameCanvas.yesText;
                String rightLabel = GameCanvas.noText;
                if (!Screen.wapJava) {
                    leftLabel = GameCanvas.okText;
                    rightLabel = null;
                }
                MenuScreen.drawList(graphics, GameCanvas.helpLines, leftLabel, rightLabel);
                break;
            }
            case 18: {
                MenuScreen.title = "";
                MenuScreen.drawList(graphics, GameCanvas.smsOkItems, GameCanvas.okText, null);
                break;
            }
            case 19: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.smsFailItems);
                break;
            }
            case 20: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.sblBuyItems);
                break;
            }
            case 21: {
                MenuScreen.title = "";
                MenuScreen.drawList(graphics, GameCanvas.sblFailItems, GameCanvas.okText, null);
                break;
            }
            case 23: {
                MenuScreen.title = "";
                MenuScreen.drawQuestion(graphics, GameCanvas.quitMenuItems);
                break;
            }
            case 24: {
                MenuScreen.title = "";
                drawResumeHint(graphics);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Runs one logic tick. Work flagged by paint comes first and takes the whole tick: either the
     * menu images are loaded or the lanes are started, and nothing else runs. Otherwise at most
     * one sound task runs, the background scene advances and the current state's handler runs.
     * Several handlers call clearKeyFlags when they act, so one key press is handled once.
     */
    public final void update() {
        GameCanvas.frameTimeMs = System.currentTimeMillis();
        if (GameCanvas.menuImagesPending) {
            // Without lag compensation, the lanes are paused and garbage is collected before the
            // menu images load.
            if (!GameCanvas.lagCompensation) {
                Lanes.pauseLanes();
                runGc();
            }
            MenuScreen.loadImages();
            Main.lastFrameTime = System.currentTimeMillis();
            GameCanvas.menuImagesPending = false;
            runGc();
        } else if (GameCanvas.startLanesPending) {
            // Without lag compensation, menu images are unloaded and garbage collected before the
            // lanes start.
            if (!GameCanvas.lagCompensation) {
                MenuScreen.unloadImages();
                runGc();
            }
            if (Lanes.restartFlag) {
                Lanes.startLanes();
            } else {
                Lanes.startLanes(false);
            }
            Main.lastFrameTime = System.currentTimeMillis();
            GameCanvas.startLanesPending = false;
            runGc();
        } else {
            // At most one of these three sound tasks runs per tick. reloadSound rebuilds the
            // player from scratch, with a 100 ms wait after the release. stopSoundPending only
            // stops what is playing.
            if (GameCanvas.reloadSound) {
                if (GameCanvas.soundPlayer != null) {
                    GameCanvas.soundPlayer.stopAll();
                }
                GameCanvas.soundPlayer.release();
                GameCanvas.soundPlayer = null;
                System.gc();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                }
                initSounds();
                GameCanvas.reloadSound = false;
            } else if (GameCanvas.stopSoundPending) {
                if (GameCanvas.soundPlayer != null) {
                    GameCanvas.soundPlayer.stopAll();
                }
                GameCanvas.stopSoundPending = false;
            } else if (GameCanvas.soundTimerArmed) {
                // Example: armed at 5000 ms, the first tick stores 5000 and the first tick after
                // 6000 stops all sounds and plays sound 0 with -1 as the second argument, then
                // disarms the timer.
                if (GameCanvas.soundTimerStart == -1L) {
                    GameCanvas.soundTimerStart = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - GameCanvas.soundTimerStart > 1000L) {
                    GameCanvas.soundPlayer.stopAll();
                    GameCanvas.soundPlayer.play(0, -1);
                    GameCanvas.soundTimerArmed = false;
                    GameCanvas.soundTimerStart = -1L;
                }
            }
            BackgroundScene.update();
            switch (GameCanvas.state) {
                case -1: {
                    // OK turns sound on and Back turns it off; either loads the intro images and
                    // starts the intro. Keys are not cleared here.
                    if (Keys.keyOk) {
                        this.loadIntroImages();
                        GameCanvas.state = -2;
                        SoundPlayer.enabled = true;
                        break;
                    }
                    if (Keys.keyBack) {
                        this.loadIntroImages();
                        GameCanvas.state = -2;
                        SoundPlayer.enabled = false;
                    }
                    break;
                }
                case 4: {
                    // Help, scores and about return to the main menu when their update reports
                    // that they are done; scores signals this with 0.
                    if (MenuScreen.updateHelp()) {
                        GameCanvas.state = 7;
                    }
                    break;
                }
                case 5: {
                    if (MenuScreen.updateScores() == 0) {
                        GameCanvas.state = 7;
                    }
                    break;
                }
                case 6: {
                    Lanes.tickLanes();
                    break;
                }
                case 7: {
                    // While a game waits to be resumed, the ticker keeps running on the main menu.
                    if (GameCanvas.mainMenu.itemChecked[1]) {
                        Ticker.tick();
                    }
                    // Item numbers depend on two flags. Outside a game the list begins with a
                    // new-game item and a resume item; inGame drops the new-game item.
                    // noHighscores removes the scores item and moves every later item up by one.
                    if (GameCanvas.mainMenu.handleInput()) {
                        if (!GameCanvas.inGame) {
                            if (GameCanvas.noHighscores) {
                                // No scores, outside a game: 0 world selection for a new game, 1
                                // resume, 2 options, 3 help, 4 about, 5 WAP link or exit dialog, 6
                                // exit dialog.
                                switch (GameCanvas.mainMenu.selectedItem) {
                                    default: {
                                        break;
                                    }
                                    case 0: {
                                        // With no game waiting, go straight to world selection. A
                                        // waiting game first needs the quit-game dialog (state 14)
                                        // unless it was already accepted (pendingChoice 1); then
                                        // the waiting game is dropped and phase 7 is set before
                                        // world selection.
                                        if (!GameCanvas.mainMenu.itemChecked[1]) {
                                            GameCanvas.state = 9;
                                            GameCanvas.nextState = 6;
                                            break;
                                        }
                                        if (this.pendingChoice != 1 && GameCanvas.mainMenu.itemChecked[1]) {
                                            GameCanvas.state = 14;
                                            break;
                                        }
                                        GameCanvas.mainMenu.itemChecked[1] = false;
                                        Lanes.phase = 7;
                                        GameCanvas.state = 9;
                                        GameCanvas.nextState = 6;
                                        break;
                                    }
                                    case 1: {
                                        if (GameCanvas.mainMenu.itemChecked[1]) {
                                            // Resuming stops sounds now, disarms the music timer
                                            // and asks the next tick to stop sounds again.
                                            GameCanvas.mainMenu.itemChecked[1] = false;
                                            GameCanvas.state = 6;
                                            GameCanvas.soundPlayer.stopAll();
                                            GameCanvas.soundTimerArmed = false;
                                            GameCanvas.soundTimerStart = -1L;
                                            GameCanvas.stopSoundPending = true;
                                            break;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        GameCanvas.state = 8;
                                        break;
                                    }
                                    case 3: {
                                        MenuScreen.lines = null;
                                        GameCanvas.state = 4;
                                        break;
                                    }
                                    case 4: {
                                        GameCanvas.state = 12;
                                        break;
                                    }
                                    case 5: {
                                        if (Screen.wapJava && GameCanvas.wapLink.length() > 0) {
                                            Screen.openUrl(GameCanvas.wapLink);
                                            Main.running = false;
                                            break;
                                        }
                                        GameCanvas.state = 15;
                                        break;
                                    }
                                    case 6: {
                                        GameCanvas.state = 15;
                                        break;
                                    }
                                }
                            } else {
                                // With scores, outside a game: the same first three items, then
                                // scores at 3 (HURL dialog 17 or table 5), with help, about, the
                                // WAP item and exit each one further down.
                                switch (GameCanvas.mainMenu.selectedItem) {
                                    default: {
                                        break;
                                    }
                                    case 0: {
                                        if (!GameCanvas.mainMenu.itemChecked[1]) {
                                            GameCanvas.state = 9;
                                            GameCanvas.nextState = 6;
                                            break;
                                        }
                                        if (this.pendingChoice != 1 && GameCanvas.mainMenu.itemChecked[1]) {
                                            GameCanvas.state = 14;
                                            break;
                                        }
                                        GameCanvas.mainMenu.itemChecked[1] = false;
                                        Lanes.phase = 7;
                                        GameCanvas.state = 9;
                                        GameCanvas.nextState = 6;
                                        break;
                                    }
                                    case 1: {
                                        if (GameCanvas.mainMenu.itemChecked[1]) {
                                            GameCanvas.mainMenu.itemChecked[1] = false;
                                            GameCanvas.state = 6;
                                            GameCanvas.soundPlayer.stopAll();
                                            GameCanvas.soundTimerArmed = false;
                                            GameCanvas.soundTimerStart = -1L;
                                            GameCanvas.stopSoundPending = true;
                                            break;
                                        }
                                        break;
                                    }
                                    case 2: {
                                        GameCanvas.state = 8;
                                        break;
                                    }
                                    case 3: {
                                        GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                                        break;
                                    }
                                    case 4: {
                                        MenuScreen.lines = null;
                                        GameCanvas.state = 4;
                                        break;
                                    }
                                    case 5: {
                                        GameCanvas.state = 12;
                                        break;
                                    }
                                    case 6: {
                                        if (Screen.wapJava && GameCanvas.wapLink.length() > 0) {
                                            Screen.openUrl(GameCanvas.wapLink);
                                            Main.running = false;
                                            break;
                                        }
                                        GameCanvas.state = 15;
                                        break;
                                    }
                                    case 7: {
                                        GameCanvas.state = 15;
                                        break;
                                    }
                                }
                            }
                        } else if (GameCanvas.noHighscores) {
                            // In a game, no scores: 0 resume, 1 options, 2 help, 3 about, 4 WAP
                            // link or the leave-game question 23, 5 state 23, 6 exit dialog.
                            switch (GameCanvas.mainMenu.selectedItem) {
                                default: {
                                    break;
                                }
                                case 0: {
                                    if (GameCanvas.mainMenu.itemChecked[1]) {
                                        GameCanvas.mainMenu.itemChecked[1] = false;
                                        GameCanvas.state = 6;
                                        GameCanvas.soundPlayer.stopAll();
                                        GameCanvas.soundTimerArmed = false;
                                        GameCanvas.soundTimerStart = -1L;
                                        GameCanvas.stopSoundPending = true;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    GameCanvas.state = 8;
                                    break;
                                }
                                case 2: {
                                    MenuScreen.lines = null;
                                    GameCanvas.state = 4;
                                    break;
                                }
                                case 3: {
                                    GameCanvas.state = 12;
                                    break;
                                }
                                case 4: {
                                    if (Screen.wapJava && GameCanvas.wapLink.length() > 0) {
                                        Screen.openUrl(GameCanvas.wapLink);
                                        Main.running = false;
                                        break;
                                    }
                                    GameCanvas.state = 23;
                                    break;
                                }
                                case 5: {
                                    GameCanvas.state = 23;
                                    break;
                                }
                                case 6: {
                                    GameCanvas.state = 15;
                                    break;
                                }
                            }
                        } else {
                            // In a game, with scores: 0 resume, 1 options, 2 scores, 3 help, 4
                            // about, 5 WAP link or state 23, 6 state 23, 7 exit dialog.
                            switch (GameCanvas.mainMenu.selectedItem) {
                                default: {
                                    break;
                                }
                                case 0: {
                                    if (GameCanvas.mainMenu.itemChecked[1]) {
                                        GameCanvas.mainMenu.itemChecked[1] = false;
                                        GameCanvas.state = 6;
                                        GameCanvas.soundPlayer.stopAll();
                                        GameCanvas.soundTimerArmed = false;
                                        GameCanvas.soundTimerStart = -1L;
                                        GameCanvas.stopSoundPending = true;
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    GameCanvas.state = 8;
                                    break;
                                }
                                case 2: {
                                    GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                                    break;
                                }
                                case 3: {
                                    MenuScreen.lines = null;
                                    GameCanvas.state = 4;
                                    break;
                                }
                                case 4: {
                                    GameCanvas.state = 12;
                                    break;
                                }
                                case 5: {
                                    if (Screen.wapJava && GameCanvas.wapLink.length() > 0) {
                                        Screen.openUrl(GameCanvas.wapLink);
                                        Main.running = false;
                                        break;
                                    }
                                    GameCanvas.state = 23;
                                    break;
                                }
                                case 6: {
                                    GameCanvas.state = 23;
                                    break;
                                }
                                case 7: {
                                    GameCanvas.state = 15;
                                    break;
                                }
                            }
                        }
                    }
                    // Back first moves the selection to the last item; a second Back there opens
                    // the exit dialog.
                    if (Keys.keyBack) {
                        if (GameCanvas.mainMenu.selectedItem != GameCanvas.mainMenu.itemChecked.length - 1) {
                            GameCanvas.mainMenu.selectItem(GameCanvas.mainMenu.itemChecked.length - 1);
                        } else {
                            GameCanvas.state = 15;
                        }
                    }
                    clearKeyFlags();
                    break;
                }
                case 8: {
                    if (GameCanvas.optionMenu.handleInput()) {
                        // Item 0 only flips its checkbox, and saveState stores it later.
                        if (GameCanvas.optionMenu.selectedItem == 0) {
                            GameCanvas.optionMenu.itemChecked[0] = !GameCanvas.optionMenu.itemChecked[0];
                        } else if (GameCanvas.optionMenu.selectedItem == 1 && MenuScreen.soundPresent) {
                            // Sound toggles only when MenuScreen.soundPresent is set, which loadConfig
                            // clears when SPRESENT is "FALSE". The checkbox and
                            // SoundPlayer.enabled both take the new value. Turning sound on arms
                            // the music timer.
                            SoundPlayer.enabled = (GameCanvas.optionMenu.itemChecked[GameCanvas.optionMenu.selectedItem] = !SoundPlayer.enabled);
                            if (SoundPlayer.enabled) {
                                GameCanvas.soundTimerArmed = true;
                            } else {
                                GameCanvas.soundPlayer.stopAll();
                            }
                        }
                        // With four option entries this is index 2, the hints toggle; the last
                        // entry saves and returns to the main menu.
                        if (GameCanvas.optionMenu.selectedItem == GameCanvas.optionMenu.itemTexts.length - 2) {
                            Lanes.hintsOn = (GameCanvas.optionMenu.itemChecked[GameCanvas.optionMenu.selectedItem] = !GameCanvas.optionMenu.itemChecked[GameCanvas.optionMenu.selectedItem]);
                        } else if (GameCanvas.optionMenu.selectedItem == GameCanvas.optionMenu.itemTexts.length - 1) {
                            saveState();
                            GameCanvas.state = 7;
                        }
                    }
                    // Back saves as well, so option changes persist either way.
                    if (Keys.keyBack) {
                        saveState();
                        GameCanvas.state = 7;
                    }
                    clearKeyFlags();
                    break;
                }
                case 9: {
                    Ticker.tick();
                    // Ticker can ask for every world to be unlocked; the request is applied once
                    // and then cleared.
                    if (Ticker.selectAllPending) {
                        for (int i = 0; i < GameCanvas.worldMenu.itemChecked.length; ++i) {
                            GameCanvas.worldMenu.itemChecked[i] = true;
                        }
                        Ticker.selectAllPending = false;
                    }
                    if (GameCanvas.worldMenu.handleInput()) {
                        // An unlocked world moves on to nextState, and when that is play (6) it
                        // starts level selectedItem - 1 with score and lives reset. A locked world
                        // opens the purchase dialog only when SBL is configured.
                        if (GameCanvas.worldMenu.itemChecked[GameCanvas.worldMenu.selectedItem]) {
                            if (GameCanvas.nextState == 6) {
                                Lanes.levelIndex = GameCanvas.worldMenu.selectedItem - 1;
                                Lanes.score = 0;
                                Lanes.lives = 0;
                                GameCanvas.soundPlayer.stopAll();
                            }
                            GameCanvas.state = GameCanvas.nextState;
                            GameCanvas.nextState = 7;
                        } else if (GameCanvas.sblAvailable) {
                            GameCanvas.state = 20;
                        }
                    }
                    if (Keys.keyBack) {
                        GameCanvas.state = 7;
                    }
                    clearKeyFlags();
                    break;
                }
                case 10: {
                    // Only a score above the last stored entry asks for a name. After the name is
                    // stored, or at once when none is needed, the flow goes to HURL or scores; if
                    // Sms.pollSms answers true it goes to the SMS dialog 16 instead and returns
                    // immediately.
                    if (MenuScreen.scoreValues[MenuScreen.scoreValues.length - 1] < Lanes.score) {
                        if (MenuScreen.updateNameEntry()) {
                            MenuScreen.insertScore(MenuScreen.playerName, Lanes.score);
                            GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                            if (Sms.pollSms()) {
                                GameCanvas.state = 16;
                                return;
                            }
                        }
                        break;
                    }
                    GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                    if (Sms.pollSms()) {
                        GameCanvas.state = 16;
                        return;
                    }
                    break;
                }
                case 11: {
                    if (MenuScreen.updateGameOver()) {
                        // Unlocks worldMenu entry levelIndex + 1, which undoes the minus one
                        // applied when the world was chosen in state 9; the length check keeps the
                        // index inside the array.
                        if (Lanes.unlockNext & GameCanvas.worldMenu.itemChecked.length > Lanes.levelIndex + 1) {
                            GameCanvas.worldMenu.itemChecked[Lanes.levelIndex + 1] = true;
                        }
                        // The unlock is saved at once, and the main menu returns to its
                        // out-of-game items with no game waiting.
                        saveState();
                        GameCanvas.state = GameCanvas.nextState;
                        GameCanvas.inGame = false;
                        GameCanvas.mainMenu.parseItems(this.config.getString("MENU_MAIN"));
                        GameCanvas.mainMenu.itemChecked[1] = false;
                        clearKeyFlags();
                    }
                    break;
                }
                case 12: {
                    if (MenuScreen.updateAbout()) {
                        MenuScreen.aboutLines = null;
                        System.gc();
                        GameCanvas.state = 7;
                        clearKeyFlags();
                    }
                    break;
                }
                case 13: {
                    int choice;
                    // dialogChoice returns 0 while the dialog is still open. Once it is answered it
                    // returns a positive value, and 1 means the first choice.
                    if ((choice = MenuScreen.dialogChoice()) > 0) {
                        GameCanvas.state = 7;
                        clearKeyFlags();
                        if (choice == 1 && Screen.openUrl(GameCanvas.wapLink)) {
                            Main.running = false;
                        }
                    }
                    break;
                }
                case 14: {
                    int choice = MenuScreen.dialogChoice();
                    if (choice > 0) {
                        // Any answer first resets pendingChoice to 0 and returns to the menu.
                        // Choice 1 then drops the waiting game, goes to world selection and sets
                        // pendingChoice to 1 so item 0 later skips this dialog.
                        this.pendingChoice = 0;
                        GameCanvas.state = 7;
                        clearKeyFlags();
                        if (choice == 1) {
                            this.pendingChoice = 1;
                            GameCanvas.mainMenu.itemChecked[1] = false;
                            Lanes.phase = 7;
                            GameCanvas.state = 9;
                            GameCanvas.nextState = 6;
                            break;
                        }
                        // Declining keeps the waiting game and puts the selection on the resume
                        // item.
                        GameCanvas.mainMenu.itemChecked[1] = true;
                        GameCanvas.mainMenu.handleInput();
                        GameCanvas.mainMenu.selectItem(1);
                    }
                    break;
                }
                case 15: {
                    final int choice = MenuScreen.dialogChoice();
                    if (choice > 0) {
                        // The first confirmation moves to the exit screen, and confirming there
                        // opens wapLink and stops the app. Declining the question returns to the
                        // menu with in-game or normal items, while declining on the exit screen
                        // stops the app without opening the link.
                        clearKeyFlags();
                        if (choice == 1) {
                            if (this.exitChoice == 0) {
                                this.exitChoice = 1;
                            } else if (this.exitChoice == 1) {
                                Screen.openUrl(GameCanvas.wapLink);
                                Main.running = false;
                            }
                        } else if (this.exitChoice == 0) {
                            GameCanvas.state = 7;
                            if (!GameCanvas.inGame) {
                                GameCanvas.mainMenu.parseItems(this.config.getString("MENU_MAIN"));
                            } else if (GameCanvas.subState == 22) {
                                GameCanvas.mainMenu.parseItems(this.config.getString("MENU_GAME"));
                            }
                        } else if (this.exitChoice == 1) {
                            Main.running = false;
                        }
                    }
                    break;
                }
                case 16: {
                    // The SMS text is left-aligned when its lines are taller than a third of
                    // dialogRect[0] + dialogRect[2]: 6 lines of 14 px give 84, which is more than
                    // (10 + 200) / 3 = 70.
                    if (GameCanvas.sendSmsItems.length * BitmapFont.getHeight() > (MenuScreen.dialogRect[0] + MenuScreen.dialogRect[2]) / 3) {
                        MenuScreen.setCentered(false);
                    }
                    int choice;
                    if ((choice = MenuScreen.dialogChoice()) > 0) {
                        clearKeyFlags();
                        if (choice == 1) {
                            String message;
                            String partnerId;
                            // With a PartnerID property the message is prefix, id, " HBR2 ", score
                            // and a space. Without one it is prefix and score, followed when
                            // hashing is on by "+S name UA+" if IFSFV is 1 or by "++". When
                            // hashing is on, the hash of the whole text is appended in both forms;
                            // prefix "P " and score 120 with IFSFV 0 give "P 120++" plus its hash.
                            if ((partnerId = Main.midlet.getAppProperty("PartnerID")) != null) {
                                message = GameCanvas.smsPrefix + partnerId + " HBR2 " + Lanes.score + " ";
                            } else {
                                message = GameCanvas.smsPrefix + Lanes.score;
                                if (this.hashEnabled) {
                                    if (this.ifsfvFlag == 1) {
                                        String userAgent;
                                        if ((userAgent = Main.midlet.getAppProperty("UA")) == null) {
                                            userAgent = "NULL";
                                        }
                                        message = message + "+S " + MenuScreen.playerName + " " + userAgent + "+";
                                    } else {
                                        message += "++";
                                    }
                                }
                            }
                            if (this.hashEnabled) {
                                message += Hasher.hash(message);
                            }
                            // A sent message leads to the confirmation screen 18 and a failure to
                            // state 19, which offers a retry.
                            if (Sms.sendSms(GameCanvas.smsNumber, message)) {
                                GameCanvas.state = 18;
                                break;
                            }
                            GameCanvas.state = 19;
                            break;
                        }
                        // Declining skips sending; without HURL the score table is loaded for
                        // state 5.
                        GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                        if (!GameCanvas.hasHurl) {
                            MenuScreen.loadScoreTable();
                        }
                    }
                    break;
                }
                case 17: {
                    final int choice = MenuScreen.dialogChoice();
                    // With WAP links, choice 1 opens hurlLink and stops the app if openUrl reports
                    // success, and choice 2 returns to the menu; otherwise the single button
                    // returns to the menu.
                    if (Screen.wapJava) {
                        if (choice == 1) {
                            if (Screen.openUrl(GameCanvas.hurlLink)) {
                                Main.running = false;
                            }
                            break;
                        }
                        if (choice == 2) {
                            GameCanvas.state = 7;
                        }
                        break;
                    }
                    if (choice == 1) {
                        GameCanvas.state = 7;
                    }
                    break;
                }
                case 18: {
                    if (MenuScreen.dialogChoice() > 0) {
                        GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                        if (!GameCanvas.hasHurl) {
                            MenuScreen.loadScoreTable();
                        }
                    }
                    break;
                }
                case 19: {
                    int choice;
                    if ((choice = MenuScreen.dialogChoice()) > 0) {
                        // Choice 1 retries the SMS; any other answer goes on to HURL or scores.
                        if (choice == 1) {
                            GameCanvas.state = 16;
                            break;
                        }
                        GameCanvas.state = (GameCanvas.hasHurl ? 17 : 5);
                        if (!GameCanvas.hasHurl) {
                            MenuScreen.loadScoreTable();
                        }
                    }
                    break;
                }
                case 20: {
                    if (GameCanvas.sblBuyItems.length * BitmapFont.getHeight() > (MenuScreen.dialogRect[0] + MenuScreen.dialogRect[2]) / 3) {
                        MenuScreen.setCentered(false);
                    }
                    int choice;
                    if ((choice = MenuScreen.dialogChoice()) > 0) {
                        clearKeyFlags();
                        if (choice == 1) {
                            String message;
                            // IFSFV 1 sends prefix + "0+UNLOCK " + UA + "+" followed by its hash;
                            // otherwise it sends sblText, with a space and the HC-MP-suffix
                            // property appended when present.
                            if (this.ifsfvFlag == 1) {
                                String userAgent;
                                if ((userAgent = Main.midlet.getAppProperty("UA")) == null) {
                                    userAgent = "NULL";
                                }
                                final String unlockText = GameCanvas.smsPrefix + "0+UNLOCK " + userAgent + "+";
                                message = unlockText + Hasher.hash(unlockText);
                            } else {
                                message = GameCanvas.sblText;
                                if (Main.midlet.getAppProperty("HC-MP-suffix") != null) {
                                    message = message + " " + Main.midlet.getAppProperty("HC-MP-suffix");
                                }
                            }
                            // On success the selected world is unlocked in memory, and it reaches
                            // the record store only at the next saveState; a failure shows state
                            // 21.
                            if (Sms.sendSms(GameCanvas.sblNumber, message)) {
                                GameCanvas.worldMenu.itemChecked[GameCanvas.worldMenu.selectedItem] = true;
                                GameCanvas.state = 9;
                                break;
                            }
                            GameCanvas.state = 21;
                            break;
                        }
                        GameCanvas.state = 9;
                    }
                    break;
                }
                case 21: {
                    // Only choice 1 closes the failure notice.
                    if (MenuScreen.dialogChoice() == 1) {
                        GameCanvas.state = 9;
                    }
                    break;
                }
                case 23: {
                    // OK leaves the game, and the main menu goes back to its normal items; Back
                    // returns to the menu with the game still waiting.
                    if (Keys.keyOk) {
                        GameCanvas.state = 7;
                        GameCanvas.inGame = false;
                        GameCanvas.mainMenu.parseItems(this.config.getString("MENU_MAIN"));
                        break;
                    }
                    if (Keys.keyBack) {
                        GameCanvas.state = 7;
                    }
                    break;
                }
                case 24: {
                    // Resumes only on '*'. It restores the saved state, stops
                    // sounds on the next tick, restarts sound 0 after the timer and forces a full
                    // redraw. With reinitSndInPause it also rebuilds the sound player.
                    if (Keys.starCode == Canvas.KEY_STAR) {
                        GameCanvas.state = this.savedState;
                        GameCanvas.stopSoundPending = true;
                        GameCanvas.soundTimerArmed = true;
                        MenuScreen.needsRedraw = true;
                        GameCanvas.redrawNeeded = true;
                        if (GameCanvas.reinitSoundInPause) {
                            GameCanvas.reloadSound = true;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // Turns the start stamp into the duration of this tick.
        GameCanvas.frameTimeMs = System.currentTimeMillis() - GameCanvas.frameTimeMs;
    }

    // 暂停处理
    public final void pauseGame() {
        // Before finishLoading has run, this only clears keys. Sounds stop now or on the next
        // tick, depending on stopSndInPause. Leaving play turns the main menu into the in-game
        // menu, with the game waiting and the resume item selected. With pauseRequested the
        // current state is saved and the resume prompt 24 is shown; after leaving play the saved
        // state is already 7, so '*' returns to the menu, not straight to play.
        if (GameCanvas.initialized) {
            if (GameCanvas.stopSoundInPause) {
                if (GameCanvas.soundPlayer != null) {
                    GameCanvas.soundPlayer.stopAll();
                }
            } else {
                GameCanvas.stopSoundPending = true;
            }
            // Reset so the quit-game dialog is asked again after every pause.
            this.pendingChoice = -1;
            if (GameCanvas.state == 6) {
                GameCanvas.mainMenu.itemChecked[1] = true;
                GameCanvas.mainMenu.handleInput();
                GameCanvas.mainMenu.selectItem(1);
                GameCanvas.state = 7;
                GameCanvas.inGame = true;
                GameCanvas.mainMenu.parseItems(this.config.getString("MENU_GAME"));
            }
            if (GameCanvas.pauseRequested && GameCanvas.state != 24) {
                this.savedState = GameCanvas.state;
                GameCanvas.state = 24;
            }
        }
        clearKeyFlags();
    }

    /**
     * Fills the screen black and draws one white line, centred horizontally and starting at mid
     * height; state 24 is left with the '*' key.
     */
    private static void drawResumeHint(Graphics graphics) {
        graphics.setFont(Font.getDefaultFont());
        graphics.setColor(0);
        graphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("按*健继续游戏",
                Screen.screenWidth - Font.getDefaultFont().stringWidth("按*健继续游戏") >> 1, Screen.screenHeight >> 1,
                0);
    }

    /**
     * Tries name + ".png" and then name + ".jpg", giving null when both fail. Unlike loadPngImage
     * it adds no '/', so callers pass a full path.
     */
    public static Image loadImageWithFallback(final String name) {
        Image image = null;
        try {
            image = Image.createImage(name + ".png");
        } catch (Exception ex) {
            try {
                image = Image.createImage(name + ".jpg");
            } catch (Exception ex2) {
            }
        }
        return image;
    }

    /**
     * Plays a sound with 1 as the second argument; with bStopSnd on, other sounds stop first. It
     * needs soundPlayer, which releaseAll sets to null.
     */
    public static void playSound(final int sound) {
        if (GameCanvas.stopSoundOnPlay) {
            GameCanvas.soundPlayer.stopAll();
        }
        GameCanvas.soundPlayer.play(sound, 1);
    }

    /**
     * Forgets every key flag and the last star code, so a press that caused a state change is not
     * seen again by the next state.
     */
    public static void clearKeyFlags() {
        Keys.anyKey = false;
        Keys.keyBack = false;
        Keys.keyOk = false;
        Keys.keyLeft = false;
        Keys.keyFire = false;
        Keys.keyDown = false;
        Keys.keyUp = false;
        Keys.keyRight = false;
        Keys.starCode = 0;
    }

    /**
     * Reads record 1 of the CFG store in the layout saveState writes: option 0, sound, hints, one
     * boolean per world from index 1, a length byte, then that many chars of the player name.
     * Without a record, sound is off and every world but the first is locked. Any exception is
     * swallowed and keeps what was read so far; the store is closed whenever it was opened.
     */
    private static void loadState() {
        RecordStore recordStore = null;
        try {
            if ((recordStore = RecordStore.openRecordStore("CFG", true)).getNumRecords() != 0) {
                final byte[] record = recordStore.getRecord(1);
                final DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));
                GameCanvas.optionMenu.itemChecked[0] = input.readBoolean();
                GameCanvas.optionMenu.itemChecked[1] = (SoundPlayer.enabled = input.readBoolean());
                GameCanvas.optionMenu.itemChecked[2] = (Lanes.hintsOn = input.readBoolean());
                // World 0 is never stored and keeps the value it had when worldMenu was built. The
                // count comes from the current world list, so changing WORLD_NAME shifts where the
                // name is read.
                for (int i = 1; i < GameCanvas.worldMenu.itemChecked.length; ++i) {
                    GameCanvas.worldMenu.itemChecked[i] = input.readBoolean();
                }
                // The length is a signed byte: a stored value for a 200-char name reads back as
                // -56, so the loop runs zero times and the name comes back empty.
                final byte nameLength = input.readByte();
                MenuScreen.playerName = "";
                for (int k = 0; k < nameLength; ++k) {
                    MenuScreen.playerName += input.readChar();
                }
            } else {
                SoundPlayer.enabled = false;
                GameCanvas.optionMenu.itemChecked[1] = false;
                for (int i = 1; i < GameCanvas.worldMenu.itemChecked.length; ++i) {
                    GameCanvas.worldMenu.itemChecked[i] = false;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * Writes the layout loadState reads, adding a record when the store is empty and replacing
     * record 1 otherwise. The sound entry comes from SoundPlayer.enabled rather than the checkbox.
     * Errors are ignored, so a failed save leaves the previous record as it was.
     */
    public static void saveState() {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore("CFG", true);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeBoolean(GameCanvas.optionMenu.itemChecked[0]);
            dataOutputStream.writeBoolean(SoundPlayer.enabled);
            dataOutputStream.writeBoolean(GameCanvas.optionMenu.itemChecked[2]);
            for (int i = 1; i < GameCanvas.worldMenu.itemChecked.length; ++i) {
                dataOutputStream.writeBoolean(GameCanvas.worldMenu.itemChecked[i]);
            }
            // Only the low 8 bits of the length are kept: a 300-char name stores 44, while all 300
            // chars are still written.
            dataOutputStream.writeByte(MenuScreen.playerName.length());
            for (int j = 0; j < MenuScreen.playerName.length(); ++j) {
                dataOutputStream.writeChar(MenuScreen.playerName.charAt(j));
            }
            // The bytes are taken before close; DataOutputStream writes straight through to the
            // byte array stream, so nothing is left buffered.
            final byte[] data = byteArrayOutputStream.toByteArray();
            dataOutputStream.close();
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
        } catch (Exception ex) {
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * Asks the VM to collect garbage; update calls it around loading and unloading images.
     */
    public static void runGc() {
        System.gc();
    }
}
