/*
 * A tag plus any payload, passed to every DeliverListener by MessageDeliverHelper.
 */
package com.nordetix.uylkg.utils;

public class DeliverMessage {
    public MessageDeliverHelper.MessageTag tag;
    public Object data;

    public DeliverMessage(MessageDeliverHelper.MessageTag tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
