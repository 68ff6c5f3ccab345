/**
 * Skeleton: issue 6 writes the SMS sending.
 */
public final class Sms {
    public static boolean smsEnabled = false;

    public static boolean pollSms() {
        return smsEnabled;
    }

    public static boolean sendSms(String number, String text) {
        return false;
    }
}
