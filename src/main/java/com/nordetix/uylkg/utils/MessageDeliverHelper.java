/*
 * A process-wide registry of DeliverListeners: screens register and unregister themselves, and
 * deliver walks the list on the caller's thread until one listener consumes the message.
 */
package com.nordetix.uylkg.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands messages to every registered listener, in register order, on the sender's thread.
 */
public class MessageDeliverHelper {
    public enum MessageTag {
        DOWNLOAD_PROCESS, USE_FILTER, FILTER_EDIT_SAVE, FILTER_NET_RISK, GALLERY_SELECTED,
        UPDATE_PHOTO_SET, SELECTED_PIC_CLEAR
    }

    private static MessageDeliverHelper instance = new MessageDeliverHelper();
    /**
     * Copy-on-write, so a listener may register or unregister during deliver; the loop in progress
     * keeps the list as it was when it began.
     */
    private final List<DeliverListener> listeners = new CopyOnWriteArrayList<>();

    public static MessageDeliverHelper getInstance() {
        return instance;
    }

    public void register(DeliverListener listener) {
        // A repeated register is ignored, so a listener hears each message once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void unregister(DeliverListener listener) {
        listeners.remove(listener);
    }

    public void deliver(DeliverMessage message) {
        for (DeliverListener listener : listeners) {
            // True ends delivery here; later listeners never see the message.
            if (listener.ding_dong(message))
                return;
        }
    }
}
