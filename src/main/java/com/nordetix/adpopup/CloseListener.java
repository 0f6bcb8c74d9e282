/*
 * Callback told after the user taps an AdDialog's close button.
 */
package com.nordetix.adpopup;

public interface CloseListener {
    void onClose();
}
