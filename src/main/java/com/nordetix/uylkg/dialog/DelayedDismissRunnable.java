/*
 * Posted by RatingResultListener to close the rating dialog just after the follow-up dialog opens.
 */
package com.nordetix.uylkg.dialog;

class DelayedDismissRunnable implements Runnable {
    final RatingResultListener listener;

    DelayedDismissRunnable(RatingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.dismiss();
    }
}
