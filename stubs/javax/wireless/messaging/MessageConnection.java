/*
 * Stands in for the phone's SMS API (JSR-120, javax.wireless.messaging), which no registry
 * serves. Only what Sms calls is here; the phone's own classes replace it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
