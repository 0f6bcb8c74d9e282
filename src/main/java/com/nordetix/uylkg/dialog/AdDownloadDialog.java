/*
 * Shows an ad in an untitled dialog and reports a download's progress. The caller sets location
 * first. show displays the dialog only if AdManager reports that slot loaded. onStart registers
 * deliverListener so progress messages reach the views, then places the ad in the wrapper view.
 * The close button and the back key end it, and AdDismissListener then releases the ad and
 * unregisters the listener.
 */
package com.nordetix.uylkg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.utils.DeliverListener;
import com.nordetix.uylkg.utils.MessageDeliverHelper;

public class AdDownloadDialog extends Dialog {

	/**
	 * Shared singleton; AdDismissListener reaches through this package-private field to release
	 * the slot.
	 */
	AdManager adManager = AdManager.getInstance();
	ProgressBar progressBar;
	TextView progressText;
	/**
	 * -1 means no slot chosen; onStart and AdDismissListener skip every ad call in that case.
	 */
	int location = -1;
	/**
	 * One instance per dialog, so the same listener is registered in onStart and unregistered on
	 * dismiss.
	 */
	DeliverListener deliverListener=new DownloadProgressListener(this);
	public AdDownloadDialog(Context context) {
        this(context, R.style.no_title_dialog_theme);
    }

	public AdDownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the dialog, but the back key does because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
		setCancelable(true);
		setContentView(R.layout.activity_ad_download);
		// These views exist before onStart registers the listener that writes progress into them.
		progressBar = ((ProgressBar) findViewById(R.id.loading_progress));
        progressText = ((TextView) findViewById(R.id.download_text));
        setOnDismissListener(new AdDismissListener(this));
        findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * 配置location
     * @param location 广告位的location
     * @return 当前对话框
     */
    public AdDownloadDialog setLocation(int location){
    	this.location=location;
		prepareLocation();
    	return this;
    }

    @Override
    public void show() {
        //需要判断广告位location, 保证该广告已经预加载
        if(canShowAd(location)){
            super.show();
        }
    }

	private void prepareLocation() {
		if(location!=-1) {
		}
    }

	@Override
    protected void onStart() {
        super.onStart();
		// Registered on each start; the dismiss listener removes this same instance.
		MessageDeliverHelper.getInstance().register(deliverListener);
		if(location!=-1) {
	        try {
                adManager.showAd(location, (ViewGroup) findViewById(R.id.ad_install_wrapper));
            } catch (NotRegistedException e) {
                e.printStackTrace();
            }
        }
    }
	/**
	 * An unregistered slot is logged and reported as false instead of throwing.
	 */
	public boolean canShowAd(int adLocation) {
        try {
            return adManager.isAdLoaded(adLocation);
        } catch (NotRegistedException e) {
            Log.e("Ad", "location have not registed");
        }
        return false;
	}
}
