/*
 * Shows one downloadable filter and lets the user unlock it by buying it or by watching a rewarded
 * video. It then downloads and unzips the filter's package and applies it. The item comes from a
 * push JSON extra, or from a pending item held in AppState, which takes precedence. Its zip URL is
 * hashed into a path under AppPaths.FILTER_DIR, and an existing folder at that path means the
 * filter is already on disk. The flags downloading and downloaded decide what a tap on the
 * download button does. Billing setup, purchase results and reward-video events all lead into
 * refreshUi, which redraws the two unlock tiles.
 */
package com.nordetix.uylkg.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.adlibrary.AdManager;
import com.nordetix.moreapp.util.PackageUtils;
import com.nordetix.uylkg.AppPaths;
import com.nordetix.uylkg.FilterPreference;
import com.nordetix.uylkg.PriceCache;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.StateSync;
import com.nordetix.uylkg.AndroidPay.BillingSetupListener;
import com.nordetix.uylkg.AndroidPay.PayHelper;
import com.nordetix.uylkg.AndroidPay.ProductInfo;
import com.nordetix.uylkg.AndroidPay.PurchaseListener;
import com.nordetix.uylkg.Debug.DebugTool;
import com.nordetix.uylkg.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.uylkg.bean.FilterHolder;
import com.nordetix.uylkg.controller.RatingUsController;
import com.nordetix.uylkg.controller.RewardCallback;
import com.nordetix.uylkg.controller.RewardVideoController;
import com.nordetix.uylkg.dialog.AdDownloadDialog;
import com.nordetix.uylkg.stats.DownloadStats;
import com.nordetix.uylkg.stats.FilterStats;
import com.nordetix.uylkg.stats.PushStats;
import com.nordetix.uylkg.stats.RewardStats;
import com.nordetix.uylkg.stats.StoreStats;
import com.nordetix.uylkg.stats.UnlockStats;
import com.nordetix.uylkg.utils.AppState;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;
import com.nordetix.uylkg.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDownloadActivity extends BaseActivity implements View.OnClickListener {
	ProgressBar progressBar;
	TextView downloadButton;
	FilterItem filterItem;
	/**
	 * True from the moment a download starts until it succeeds or fails. While it is true, taps on
	 * the download button are ignored and Back asks for confirmation.
	 */
	boolean downloading;
	/**
	 * True once the extracted folder exists. It switches the download button from starting a
	 * download to applying the filter.
	 */
	boolean downloaded;
	HttpHandler<File> downloadTask;
	/**
	 * Rebuilt on each download tap. Removing ".zip" from this path gives the extraction folder.
	 */
	String localZipPath;
	private DisplayImageOptions displayOptions;
	private boolean restartAfterUse = false;
	private boolean isCompatible = false;
	private PayHelper payHelper = new PayHelper();
	/**
	 * Static, so it is shared by every instance. One index selects both the price label and the
	 * product id, and cyclePriceIndex sets it for each filter name.
	 */
	static int priceIndex = 0;
	/**
	 * Kept parallel to productIds, so the label shown matches the product bought.
	 */
	final String[] prices = new String[] { "$0.99", "$1.99" };
	private final String[] productIds = new String[] { "bestme_material_099", "bestme_material_199" };
	/**
	 * Set by payCallback. It gates both the purchase tap and refreshUi.
	 */
	boolean billingReady;
	boolean adShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unzip);
		setupActionBar();
		progressBar = (ProgressBar) findViewById(R.id.unzip_progressBar);
		downloadButton = (TextView) findViewById(R.id.download_btn);
		downloadButton.setOnClickListener(this);
		ImageView previewImage = (ImageView) findViewById(R.id.preview_image);
		filterItem = new FilterItem();
		// A push launch carries the item as JSON. getJsonString yields null for a missing key,
		// while optInt and optString fall back to 0 and the empty string.
		String pushData = getIntent().getStringExtra("push_data");
		if (pushData != null) {
			try {
				JSONObject jsonObject = new JSONObject(pushData);
				filterItem.zipPackage = getJsonString(jsonObject, "zipUrl");
				filterItem.image3 = getJsonString(jsonObject, "preUrl");
				filterItem.version = getJsonString(jsonObject, "version");
				// Spaces are removed from both URLs before they are hashed into a path or loaded
				// as an image.
				filterItem.zipPackage = stripSpaces(filterItem.zipPackage);
				filterItem.image3 = stripSpaces(filterItem.image3);
				String resourceName = getJsonString(jsonObject, "resourceName");
				if (resourceName != null)
					PushStats.logResource(resourceName);
				filterItem.id = jsonObject.optInt("id");
				filterItem.hot = jsonObject.optInt("hot");
				filterItem.name = jsonObject.optString("name");
				filterItem.platform = jsonObject.optInt("platform");
			} catch (JSONException e) {
				e.printStackTrace();
				MobclickAgent.reportError(this, e);
			}
		}
		// A pending item set by the caller replaces the push data. It is then cleared so that a
		// later launch does not reuse it.
		if (AppState.getInstance().getPendingItem() != null) {
			filterItem = (FilterItem) AppState.getInstance().getPendingItem();
			AppState.getInstance().setPendingItem(null);
		}
		if (filterItem != null) {
			getSupportActionBar().setTitle(filterItem.name);
			// Must run before any refreshUi call, because refreshUi reads priceIndex to label the
			// purchase tile.
			cyclePriceIndex();
			// Without both a zip URL and a version the item cannot be fetched, so the button is
			// made unclickable.
			isCompatible = hasDownloadInfo(filterItem);
			if (!isCompatible) {
				downloadButton.setClickable(false);
			}
			displayOptions = ShareUtils.newImageOptions().showImageOnLoading(R.drawable.image_loading_default)
					.build();
			ImageLoader.getInstance().displayImage(filterItem.image3, previewImage, displayOptions);
			// Checks for the extracted folder rather than the zip. A package unpacked earlier
			// therefore opens straight in the apply state with a full progress bar.
			if (isZipDownloaded(filterItem.zipPackage)) {
				downloaded = true;
				progressBar.setProgress(100);
				showDownloadedState();
			}
			bindFilterView(filterItem);
			loadAd();
			// Routes rewarded-ad events to this screen. onDestroy clears the callback again.
			RewardVideoController.getInstance().setCallback(filterCallback);
			findViewById(R.id.video_container).setOnClickListener(this);
			findViewById(R.id.purchase_container).setOnClickListener(this);
			// Billing connects asynchronously: payCallback sets billingReady and redraws the tiles
			// when the connection is made.
			payHelper.setup(this, payCallback);
			if (RewardVideoController.getInstance().getRewardedVideoAd() != null
					&& !RewardVideoController.getInstance().getRewardedVideoAd().isLoaded()) {
				RewardVideoController.getInstance().resetRetry();
			}
			StateSync.sync(AppState.getInstance().getSharedData());
			new DebugTool().attach(previewImage);
		}

	}

	/**
	 * Gives each filter name a fixed price slot. A known name reuses its stored index. A new name
	 * takes the next slot in a 0,1 cycle, and that slot is saved. Example: with priceIndex at 0,
	 * new name A gets 1 and new name B then gets 0; reopening A restores 1.
	 */
	final void cyclePriceIndex() {
		HashMap<String, Integer> priceMap = PriceCache.getPriceMap();
		if (priceMap.containsKey(filterItem.name)) {
			priceIndex = priceMap.get(filterItem.name);
		} else {
			priceIndex++;
			priceIndex = priceIndex % 2;
			priceMap.put(filterItem.name, priceIndex);
			PriceCache.save();
		}

	}

	/**
	 * Purchase outcomes. Both an already-owned product and a successful purchase redraw the tiles
	 * and give the button its apply look. A failure shows the error code.
	 */
	private PurchaseListener purchaseCallback = new PurchaseListener() {

		@Override
		public void onAlreadyPurchase(ProductInfo info) {
			Toast.makeText(FilterDownloadActivity.this, getString(R.string.already_purchased),
					Toast.LENGTH_SHORT).show();
			refreshUi();
			showDownloadedState();
		}

		@Override
		public void onSuccess(ProductInfo info) {
			Toast.makeText(FilterDownloadActivity.this, getString(R.string.purchase_success),
					Toast.LENGTH_SHORT).show();
			refreshUi();
			showDownloadedState();
		}

		@Override
		public void onFail(ProductInfo info, int errorCode) {
			Toast.makeText(FilterDownloadActivity.this,
					getString(R.string.purchase_failed) + ":" + errorCode, Toast.LENGTH_SHORT)
					.show();
			refreshUi();
		}
	};

	/**
	 * Only a successful connection triggers a redraw. A failed setup leaves billingReady false, so
	 * the purchase tile keeps its default look.
	 */
	private BillingSetupListener payCallback = new BillingSetupListener() {

		@Override
		public void onHandlerFail() {
			billingReady = false;
		}

		@Override
		public void onHandlerConnected() {
			billingReady = true;
			refreshUi();
		}
	};

	/**
	 * Loading or closing an ad redraws the tiles, so that the video tile's selected state follows
	 * whether an ad is ready. Earning the reward counts as unlocking the filter.
	 */
	private RewardCallback filterCallback = new RewardCallback() {

		@Override
		public void onAdLoaded() {
			refreshUi();
		}

		@Override
		public void onAdClosed() {
			refreshUi();
		}

		@Override
		public void onRewarded() {
			onDownloadFinished();
		}
	};

	/**
	 * Shared end point for a finished download and an earned reward. It logs the unlock, then
	 * replays a tap on the download button on the UI thread. callOnClick runs the listener even
	 * while the button is unclickable, so the tap takes whichever branch the flags select: apply
	 * when downloaded, otherwise start the download.
	 */
	final void onDownloadFinished() {
		RewardStats.logUnlocked(filterItem.name);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				downloadButton.callOnClick();

			}
		});
	}

	private void bindFilterView(final FilterItem filterItem) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}
		});
		refreshUi();
	}

	/**
	 * Redraws the two unlock tiles on the UI thread. It does nothing once the filter is downloaded
	 * or before billing has connected. The selected state it sets is what onClick reads to decide
	 * whether the video tile may play.
	 */
	final void refreshUi() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (downloaded) {
					return;
				}
				if (!billingReady) {
					return;
				}
				LinearLayout container = (LinearLayout) findViewById(R.id.purchase_container);
				container.setSelected(true);
				((ImageView) container.findViewById(R.id.lock_image))
						.setImageResource(R.drawable.btn_unlocked);
				((TextView) container.findViewById(R.id.price)).setText(prices[priceIndex]);
				container = (LinearLayout) findViewById(R.id.video_container);
				// The video tile is selected only when a rewarded ad exists and has finished
				// loading. Otherwise it shows the locked icon and no text.
				if (RewardVideoController.getInstance().getRewardedVideoAd() != null
						&& RewardVideoController.getInstance().getRewardedVideoAd().isLoaded()) {
					container.setSelected(true);
					((ImageView) container.findViewById(R.id.lock_image))
							.setImageResource(R.drawable.btn_unlocked);
					((TextView) container.findViewById(R.id.price)).setText(R.string.video_ad);
				} else {
					((ImageView) container.findViewById(R.id.lock_image))
							.setImageResource(R.drawable.btn_locked);
					((TextView) container.findViewById(R.id.price)).setText("");
					container.setSelected(false);
				}
			}
		});
	}

	private boolean hasDownloadInfo(FilterItem filterItem) {
		// Both the zip URL and the version are needed: the URL locates the package and the version
		// is checked by isUpToDate.
		return filterItem.zipPackage != null && filterItem.version != null;
	}

	/**
	 * Returns null for a missing or unconvertible key instead of throwing, so one absent field
	 * does not stop the rest of the parsing.
	 */
	private String getJsonString(JSONObject jsonObject, String key) {
		String value = null;
		try {
			value = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	private void loadAd() {
		if (!adShown) {
			// Preloads ad slot 4. The same number is later passed to AdDownloadDialog.setLocation.
			AdManager.getInstance().preloadAds(new int[] { 4 });
		}
	}

	/**
	 * Removes only the space character, not other whitespace; null passes through. Example: "a b
	 * c" becomes "abc".
	 */
	private String stripSpaces(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll(" ", "");
	}

	/**
	 * Every menu item, including the up arrow, goes through onBackPressed. A running download
	 * therefore still asks for confirmation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.video_container) {
			// The tile's selected state, set by refreshUi, serves as the flag that a rewarded ad
			// is loaded.
			if (v.isSelected()) {
				UnlockStats.logVideoClick(filterItem.name);
				RewardVideoController.getInstance().getRewardedVideoAd().show();
			} else {
				UnlockStats.logVideoUnavailable(filterItem.name);
				Toast.makeText(FilterDownloadActivity.this, getString(R.string.video_not_ready),
						Toast.LENGTH_SHORT).show();
			}
		}
		if (id == R.id.purchase_container) {
			if (billingReady) {
				try {
					UnlockStats.logPurchaseClick(filterItem.name, prices[priceIndex]);
					// Uses the same priceIndex as the label shown on the tile, so the product
					// matches the displayed price.
					ProductInfo product = new ProductInfo(productIds[priceIndex]);
					payHelper.purchase(this, product, true, purchaseCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (IntentSender.SendIntentException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(FilterDownloadActivity.this,
						getString(R.string.billing_service_unavailable), Toast.LENGTH_SHORT).show();
			}
		}
		if (id == R.id.download_btn && !downloading) {
			// An app too old for this item gets the update dialog instead of a download.
			if (!isUpToDate(filterItem)) {
				showUpdateDialog(this);
			} else {
				// Example: a URL whose hash is h gives FILTER_DIR/h.zip, and the extraction folder
				// FILTER_DIR/h, which isZipDownloaded checks.
				localZipPath = AppPaths.FILTER_DIR + "/"
						+ ShareUtils.hashName(filterItem.zipPackage) + ".zip";
				if (downloaded) {
					FilterStats.logApply();
					final String unzippedPath = localZipPath.replace(".zip", "");
					if (restartAfterUse) {
						FilterPreference.saveFilter(unzippedPath);
						Intent i = getPackageManager().getLaunchIntentForPackage(
								getPackageName());
						startActivity(i);
						finish();
					}
					// Opened from ImagePostProductionActivity, the path is sent back as a
					// USE_FILTER message. Otherwise it becomes the current filter and MainActivity
					// is started. In both cases this screen then finishes.
					if (AppState.getInstance().getCallerName().equals(ImagePostProductionActivity.class.getSimpleName())) {
						DeliverMessage message = new DeliverMessage(
								MessageDeliverHelper.MessageTag.USE_FILTER, unzippedPath);
						MessageDeliverHelper.getInstance().deliver(message);
					} else {
						FilterHolder.getInstance().setCurrentFilter(unzippedPath);
						MainActivity.start(this);
					}
					finish();
				} else {
					downloadButton.setText("0%");
					StoreStats.logDownload();
					FilterStats.logDownloadStart();
					DownloadStats.logFilterDownload(filterItem.name);
					downloading = true;
					// The button stays disabled until onFailure enables it again. On success, the
					// replayed click reaches the listener anyway through callOnClick.
					v.setClickable(false);
					downloadTask = new FinalHttp().download(filterItem.zipPackage,
							localZipPath, downloadCallback);
					if (!adShown) {
						new AdDownloadDialog(this).setLocation(4).show();
					}

				}

			}

		}
	}

	private AjaxCallBack<File> downloadCallback = new AjaxCallBack<File>() {
		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
			// Example: 500,000 of 2,000,000 bytes gives 0.25, which is shown as 25% and also
			// broadcast as a DOWNLOAD_PROCESS message.
			float progress = (float) current / count;
			int percent = (int) (progress * 100);
			downloadButton.setText(percent + "%");
			progressBar.setProgress(percent);
			MessageDeliverHelper.getInstance().deliver(
					new DeliverMessage(MessageDeliverHelper.MessageTag.DOWNLOAD_PROCESS, percent));
		}

		@Override
		public void onSuccess(File t) {
			super.onSuccess(t);
			// Extracts into the folder named like the zip without ".zip", which is the folder
			// isZipDownloaded looks for. An IOException is handled as a failed download: the zip
			// is deleted and the state is reset.
			try {
				ShareUtils.unzip(t, new File(localZipPath.replace(".zip", "")));
			} catch (IOException e) {
				onFailure(e, 0, e.getMessage());
				return;
			}
			// Runs on a separate thread; the UI update below does not wait for it.
			setCurrentFilter(filterItem);
			showDownloadedState();
			downloading = false;
			// downloaded must be true before onDownloadFinished replays the click, so that the
			// click applies the filter instead of downloading again.
			downloaded = true;
			RatingUsController.getInstance().getControlStruct().downloadFilterTime++;
			onDownloadFinished();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Toast.makeText(FilterDownloadActivity.this, R.string.failed_to_download, Toast.LENGTH_SHORT).show();
			File zipFile = new File(localZipPath);
			if (zipFile.exists()) {
				zipFile.delete();
			}
			downloaded = false;
			downloading = false;
			downloadButton.setClickable(true);
			progressBar.setProgress(0);
			// The label comes from R.string.apply with its "X" placeholder replaced by "0%".
			downloadButton.setText(getString(R.string.apply).replace("X", "0%"));
		}

		@Override
		public void onStart() {
			downloading = true;
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The billing flow returns its result through this activity, so the result is handed to
		// payHelper.
		payHelper.handleActivityResult(requestCode, resultCode, data);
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
		// Releases billing and detaches the reward callback, so the shared controller stops
		// calling into this screen. Any running download is stopped as well.
		payHelper.dispose(this);
		RewardVideoController.getInstance().setCallback(null);
		if (downloadTask != null) {
			downloadTask.stop();
		}
	}

	@Override
	public void onBackPressed() {
		if (downloading) {
			showExitDialog(this);
		} else {
			// A screen opened from a push while the main screen has not been launched first opens
			// this app's own package, so that leaving does not drop the user out of the app.
			boolean push = getIntent().getStringExtra("push_data") != null;
			boolean toMain = AppState.getInstance().isMainLaunched();
			if (push && !toMain) {
				PackageUtils.openPackage(this, getPackageName());
			}
			super.onBackPressed();
		}

	}

	private void showExitDialog(Context context) {
		new android.support.v7.app.AlertDialog.Builder(context).setTitle(R.string.dialog_title_exit_filter_download)
				.setMessage(R.string.dialog_message_exit_filter_download).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Calls the superclass directly, skipping this class's downloading check
						// that would show the dialog again. The running download is then stopped
						// in onDestroy.
						FilterDownloadActivity.super.onBackPressed();
					}
				}).show();
	}

	/**
	 * True only when the item has a version and ShareUtils.compareVersions of that version against
	 * the installed versionName is at most zero. A missing version or a failed package lookup both
	 * give false, which leads to the update dialog.
	 */
	private boolean isUpToDate(FilterItem filterItem) {
		try {
			String curVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (filterItem.version != null && ShareUtils.compareVersions(filterItem.version, curVer) <= 0) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;

	}

	private void showUpdateDialog(Context context) {
		new android.support.v7.app.AlertDialog.Builder(context).setMessage(R.string.dialog_message_need_update_new)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On confirm, passes the app's own package name to
						// PackageUtils.openPackage.
						PackageUtils.openPackage(FilterDownloadActivity.this,
								getApplicationContext().getPackageName());

					}
				}).show();
	}

	protected ActionBar setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setHomeAsUpIndicator(R.drawable.ic_back_arrow);
		return actionBar;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void showDownloadedState() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.progressLayout).setVisibility(View.GONE);
				findViewById(R.id.cover_layout).setVisibility(View.GONE);
				downloadButton.setText(R.string.apply_with_placeholder);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					downloadButton.setBackgroundResource(R.drawable.apply_background);
				}
			}
		});
	}

	/**
	 * A null URL counts as not downloaded. Example: URL with hash h checks whether FILTER_DIR/h
	 * exists.
	 */
	private boolean isZipDownloaded(String url) {
		if (url == null) {
			return false;
		}
		String path = AppPaths.FILTER_DIR + "/" + ShareUtils.hashName(url);
		File extractedFolder = new File(path);
		return extractedFolder.exists();
	}

	/**
	 * Records the extraction folder as the current filter on a background thread. Here the ".zip"
	 * removal applies only to the hash name.
	 */
	private void setCurrentFilter(final FilterItem item) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FilterHolder.getInstance().setCurrentFilter(
						AppPaths.FILTER_DIR + "/" + ShareUtils.hashName(item.zipPackage)
								.replace(".zip", ""));
			}
		}).start();
	}
}
