package org.microemu.cldc.sms;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Test only. MicroEmulator's Connector opens "sms://..." through org.microemu.cldc.sms.Connection
 * when such a class is on the classpath. It refuses, as the emulator does, until a test sets
 * accepting; then it keeps each message sent as "address text" in sent.
 */
public class Connection implements ClosedConnection, MessageConnection, TextMessage {
    public static boolean accepting;
    public static String sent;
    private String address;
    private String text;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!accepting) {
            throw new ConnectionNotFoundException(name);
        }
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return MessageConnection.TEXT_MESSAGE.equals(type) ? this : null;
    }

    public void setPayloadText(String text) {
        this.text = text;
    }

    public void send(Message message) {
        sent = address + " " + ((Connection) message).text;
    }

    public void close() {
    }
}
