/*
 * Receives delivered messages for AdDownloadDialog. For the download-progress tag it writes the
 * integer percent into the bar and the text. At 100 it hides the bar and shows the completion
 * string in black.
 */
package com.nordetix.uylkg.dialog;

import android.graphics.Color;
import android.view.View;

import com.nordetix.uylkg.R;
import com.nordetix.uylkg.utils.DeliverListener;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;

class DownloadProgressListener implements DeliverListener {
    final AdDownloadDialog dialog;

    DownloadProgressListener(AdDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean ding_dong(DeliverMessage deliverMessage) {
        if (deliverMessage.tag == MessageDeliverHelper.MessageTag.DOWNLOAD_PROCESS) {
            // The payload must be an Integer for this tag, or the cast throws ClassCastException.
            int percent = (Integer) deliverMessage.data;
            dialog.progressBar.setProgress(percent);
            dialog.progressText.setText(percent + "%");
            if (percent == 100) {
                dialog.progressBar.setVisibility(View.INVISIBLE);
                dialog.progressText.setTextColor(Color.BLACK);
                dialog.progressText.setText(R.string.complete);
                dialog.findViewById(R.id.percent_text).setVisibility(View.GONE);
            }
        }
        // Returns false whatever the tag.
        return false;
    }
}
