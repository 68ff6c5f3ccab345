/*
 * Stands in for the phone's SMS API (JSR-120, javax.wireless.messaging), which no registry
 * serves. Only what Sms calls is here; the phone's own classes replace it.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
