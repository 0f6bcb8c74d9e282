package com.nordetix.uylkg.utils;

/**
 * Receives the messages sent through MessageDeliverHelper. Returning true stops the message from
 * reaching the listeners registered after this one.
 */
public interface DeliverListener {
    boolean ding_dong(DeliverMessage deliverMessage);
}
