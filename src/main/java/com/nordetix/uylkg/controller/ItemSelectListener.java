/*
 * Receives the add-order index of the image the user tapped.
 */
package com.nordetix.uylkg.controller;

public interface ItemSelectListener {
    void onItemSelected(int index);
}
