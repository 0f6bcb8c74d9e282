/*
 * Lists the user's filter bundles in a single-column grid and redraws the list when another screen
 * sends a relevant message. The listener is registered in onCreate and unregistered in onDestroy,
 * so refreshes arrive for the whole life of the screen. Ad slot 7 is preloaded when the screen is
 * created, shown in ad_layout from onStart and released in onStop.
 */
package com.nordetix.uylkg.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.bean.FilterBundle;
import com.nordetix.uylkg.utils.DeliverListener;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;
import com.nordetix.uylkg.utils.MessageDeliverHelper.MessageTag;
import com.umeng.analytics.MobclickAgent;

public class FilterManageActivity extends BaseActivity {
	FilterManageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_manage);
		setupActionBar();
		RecyclerView view = (RecyclerView) findViewById(R.id.filter_list_view);
		view.setLayoutManager(new GridLayoutManager(this, 1));
		adapter = new FilterManageAdapter(this);
		view.setAdapter(adapter);
		// Matched by the unregister call in onDestroy. Without it, the helper would keep calling
		// into a destroyed screen.
		MessageDeliverHelper.getInstance().register(deliverListener);
		AdManager.getInstance().preloadAds(new int[]{7});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// An unregistered ad slot only prints the exception, and the screen continues without the
		// ad.
		try {
			AdManager.getInstance().showAd(7, (ViewGroup) findViewById(R.id.ad_layout));
		} catch (NotRegistedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releases the ad shown in onStart, so each start and stop pair shows it afresh.
		AdManager.getInstance().releaseAd(7);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MessageDeliverHelper.getInstance().unregister(deliverListener);
	}

	private DeliverListener deliverListener = new DeliverListener() {

		@Override
		public boolean ding_dong(DeliverMessage deliverMessage) {
			// Saving an edited filter or a FILTER_NET_RISK message both reload every row.
			if (deliverMessage.tag == MessageTag.FILTER_EDIT_SAVE 
					|| deliverMessage.tag == MessageTag.FILTER_NET_RISK) {
				adapter.notifyDataSetChanged();
			}
			return false;
		}
	};

	/**
	 * Asks before deleting: only the confirm button passes the bundle to adapter.delete, and
	 * cancel closes the dialog without changes.
	 */
	final void showConfirmDialog(Context context, final FilterBundle filterBundle) {
		new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.dialog_title_delete_filter_bundle)
				.setMessage(R.string.dialog_message_delete_filter_bundle)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.delete(filterBundle);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	protected ActionBar setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
		return actionBar;
	}
	
	
}
