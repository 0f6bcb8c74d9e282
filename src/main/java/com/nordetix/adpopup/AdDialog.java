/*
 * Shows the ad for one registered location in a dialog that has no title and ignores taps outside
 * it. A caller sets the location and then calls show, which opens the dialog only when AdManager
 * reports that location's ad as ready. Attaching the window draws the ad into the layout's
 * container, and detaching releases it.
 */
package com.nordetix.adpopup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.uylkg.R;

public class AdDialog extends Dialog {

    private AdManager adManager = AdManager.getInstance();
    /**
     * -1 means no location is set, and both window callbacks then skip AdManager entirely.
     */
    private int location = -1;
    private int layoutId = R.layout.pop_window_ad;
    CloseListener closeListener;

    public AdDialog(Context context, int theme) {
        super(context, theme);

    }

    public AdDialog(Context context) {
        this(context, R.style.AlphaDialogStyle);
    }

    public AdDialog setLocation(int location) {
        this.location = location;
        updateLocation();
        return this;
    }


    public AdDialog setCloseListener(CloseListener l) {
        this.closeListener = l;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain iv_close, because the lookup result below is used without a null
        // check.
        setContentView(layoutId);
        setOnDismissListener(new DismissListener(this));

        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
    }




    @Override
    public void show() {
        // When the ad is not ready or the location is unregistered, canShow returns false and the
        // dialog stays hidden with no error.
        if (canShow(location))
            super.show();
    }



    private void updateLocation() {
        if (location == -1)
            return;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.location == -1)
            return;
        // Releases the location's ad when the window goes away, pairing with showAd in
        // onAttachedToWindow.
        this.adManager.releaseAd(location);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (location == -1)
            return;
        try {
            adManager.showAd(this.location, (ViewGroup) this.findViewById(R.id.ll_max_container));
        } catch (NotRegistedException e) {
            e.printStackTrace();
        }
    }

    public boolean canShow(int location) {
        boolean result = false;
        try {
            result = adManager.isAdReady(location);
        } catch (NotRegistedException e) {
            // An unregistered location is logged and treated as not ready.
            Log.e("Ad", "location have not registed");
        }
        return result;
    }
}
