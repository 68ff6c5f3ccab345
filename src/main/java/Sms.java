import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The score SMS and the world purchase go out through the phone's SMS API. MicroEmulator has no
 * sms: protocol, so here every send fails: the purchase answers unpaid.
 */
public final class Sms {
    /** SmsJava on and the CMCC country check passed (set by loadConfig). */
    public static boolean smsEnabled = false;

    /** True when the score SMS is to be offered after name entry. */
    public static boolean pollSms() {
        return smsEnabled;
    }

    /** Sends text to number as one text message; true when it was sent. */
    public static boolean sendSms(String number, String text) {
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            connection.send(message);
            connection.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
