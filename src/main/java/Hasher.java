/**
 * The checksum C32 turns on: CRC-32 of the text's bytes, as 8 upper-case hex digits. CLDC has no
 * java.util.zip, so it is computed bit by bit.
 */
public final class Hasher {
    public static String hash(String text) {
        byte[] bytes = text.getBytes();
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < bytes.length; ++i) {
            crc ^= bytes[i] & 0xFF;
            for (int k = 0; k < 8; ++k) {
                if ((crc & 1) != 0) {
                    crc = (crc >>> 1) ^ 0xEDB88320;
                } else {
                    crc >>>= 1;
                }
            }
        }
        String hex = Integer.toHexString(~crc).toUpperCase();
        while (hex.length() < 8) {
            hex = "0" + hex;
        }
        return hex;
    }
}
