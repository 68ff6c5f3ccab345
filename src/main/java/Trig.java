/**
 * Provides integer trigonometry and 16.16 fixed-point arithmetic, where 65536 stands for 1.0. The
 * table holds the sine of each whole degree from 0 to 90, scaled by 65536. sin() and cos() fold
 * any angle in 0 to 359 onto it by quadrant symmetry. mul() and div() combine 16.16 values, and
 * toInt() and toFixed() convert between fixed-point and whole numbers. Ball scales its step by
 * these results through mul().
 */
public final class Trig {

    /**
     * The table has 91 entries so index 90 can be read directly, as by cos(0) and sin(90).
     */
    private static final int[] sineTable = new int[91];
    static {
            sineTable[0] = 0;
            sineTable[1] = 1143;
            sineTable[2] = 2287;
            sineTable[3] = 3429;
            sineTable[4] = 4571;
            sineTable[5] = 5711;
            sineTable[6] = 6850;
            sineTable[7] = 7986;
            sineTable[8] = 9120;
            sineTable[9] = 10252;
            sineTable[10] = 11380;
            sineTable[11] = 12504;
            sineTable[12] = 13625;
            sineTable[13] = 14742;
            sineTable[14] = 15854;
            sineTable[15] = 16961;
            sineTable[16] = 18064;
            sineTable[17] = 19160;
            sineTable[18] = 20251;
            sineTable[19] = 21336;
            sineTable[20] = 22414;
            sineTable[21] = 23485;
            sineTable[22] = 24550;
            sineTable[23] = 25606;
            sineTable[24] = 26655;
            sineTable[25] = 27696;
            sineTable[26] = 28729;
            sineTable[27] = 29752;
            sineTable[28] = 30767;
            sineTable[29] = 31772;
            sineTable[30] = 32767;
            sineTable[31] = 33753;
            sineTable[32] = 34728;
            sineTable[33] = 35693;
            sineTable[34] = 36647;
            sineTable[35] = 37589;
            sineTable[36] = 38521;
            sineTable[37] = 39440;
            sineTable[38] = 40347;
            sineTable[39] = 41243;
            sineTable[40] = 42125;
            sineTable[41] = 42995;
            sineTable[42] = 43852;
            sineTable[43] = 44695;
            sineTable[44] = 45525;
            sineTable[45] = 46340;
            sineTable[46] = 47142;
            sineTable[47] = 47929;
            sineTable[48] = 48702;
            sineTable[49] = 49460;
            sineTable[50] = 50203;
            sineTable[51] = 50931;
            sineTable[52] = 51643;
            sineTable[53] = 52339;
            sineTable[54] = 53019;
            sineTable[55] = 53683;
            sineTable[56] = 54331;
            sineTable[57] = 54963;
            sineTable[58] = 55577;
            sineTable[59] = 56175;
            sineTable[60] = 56755;
            sineTable[61] = 57319;
            sineTable[62] = 57864;
            sineTable[63] = 58392;
            sineTable[64] = 58903;
            sineTable[65] = 59395;
            sineTable[66] = 59870;
            sineTable[67] = 60326;
            sineTable[68] = 60763;
            sineTable[69] = 61183;
            sineTable[70] = 61583;
            sineTable[71] = 61965;
            sineTable[72] = 62328;
            sineTable[73] = 62672;
            sineTable[74] = 62997;
            sineTable[75] = 63302;
            sineTable[76] = 63589;
            sineTable[77] = 63856;
            sineTable[78] = 64103;
            sineTable[79] = 64331;
            sineTable[80] = 64540;
            sineTable[81] = 64729;
            sineTable[82] = 64898;
            sineTable[83] = 65047;
            sineTable[84] = 65176;
            sineTable[85] = 65286;
            sineTable[86] = 65376;
            sineTable[87] = 65446;
            sineTable[88] = 65496;
            sineTable[89] = 65526;
            sineTable[90] = 65536;
    }

    /**
     * Angles outside 0 to 359, including negatives and 360, return 0, so callers must normalise
     * first. For example, sin(200) is -sineTable[20], which is -22414, about -0.342.
     */
    public static int sin(int angle) {
        if ((angle >= 0) & (angle < 90))
                return sineTable[angle];
        if ((angle >= 90) & (angle < 180))
                return sineTable[180 - angle];
        if ((angle >= 180) & (angle < 270))
                return -sineTable[angle - 180];
        if ((angle >= 270) & (angle < 360))
                return -sineTable[360 - angle];
        return 0;
    }

    /**
     * cos(angle) reads sin(90 - angle) with the sign set by quadrant; cos(120) is -sineTable[30],
     * which is -32767, about -0.5, and cos(300) is +sineTable[30].
     */
    public static int cos(int angle) {
        if ((angle >= 0) & (angle < 90))
                return sineTable[90 - angle];
        if ((angle >= 90) & (angle < 180))
                return -sineTable[angle - 90];
        if ((angle >= 180) & (angle < 270))
                return -sineTable[270 - angle];
        if ((angle >= 270) & (angle < 360))
                return sineTable[angle - 270];
        return 0;
    }

    /**
     * The 64-bit product keeps all 32 fraction bits of two 16.16 values before the shift drops 16
     * of them. For example, mul(32767, 10 << 16) gives 327670, just under 5.0. A result wider than
     * 32 bits keeps only its low bits after the cast.
     */
    public static int mul(int a, int b) {
        // Умножение чисел 16.16 → сдвиг вправо на 16
        long res = (long)a * (long)b;
        return (int)(res >> 16);
    }
    /**
     * Shifting the dividend left by 32 and the quotient right by 16 leaves 16 fraction bits. For
     * example, div(1 << 16, 2 << 16) is (1 << 48) / (1 << 17), which is 1 << 31 and shifts down to
     * 32768, i.e. 0.5. A b of 0 throws ArithmeticException.
     */
    public static int div(int a, int b) {
        // Деление чисел 16.16: делимое сдвигается влево на 32, результат вправо на 16
        long res = ((long)a << 32) / b;
        return (int)(res >> 16);
    }

    // Конвертация fixed-point в int
    public static int toInt(int fixed) {
        // The arithmetic shift rounds toward negative infinity, so toInt(-32768), i.e. -0.5, gives
        // -1.
        return fixed >> 16;
    }

    // Конвертация int в fixed-point
    public static int toFixed(int i) {
        // Inputs beyond the range -32768 to 32767 overflow the int.
        return i << 16;
    }
}
