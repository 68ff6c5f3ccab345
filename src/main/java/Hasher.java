/**
 * Skeleton: issue 6 writes the checksum.
 */
public final class Hasher {
    public static String hash(String text) {
        return "";
    }
}
