/*
 * Shows one downloadable filter, downloads and unzips its package, and then applies it as the
 * current filter. The item comes from a push JSON extra, or from a pending item in AppState, which
 * takes precedence. Its zip URL is hashed into a path under AppPaths.FILTER_DIR, and an existing
 * folder at that path marks it as downloaded. The flags downloading and downloaded decide whether
 * a tap on the download button starts a FinalHttp download or applies the filter. The download
 * callback updates progress, extracts the zip and switches the button to its apply state.
 */
package com.nordetix.uylkg.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.uylkg.AppPaths;
import com.nordetix.uylkg.FilterPreference;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.FilterStorePage.FilterStoreActivity;
import com.nordetix.uylkg.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.uylkg.bean.FilterHolder;
import com.nordetix.uylkg.dialog.AdDownloadDialog;
import com.nordetix.uylkg.stats.DownloadStats;
import com.nordetix.uylkg.stats.FilterStats;
import com.nordetix.uylkg.stats.PushStats;
import com.nordetix.uylkg.stats.StoreStats;
import com.nordetix.uylkg.utils.AppState;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;
import com.nordetix.uylkg.utils.ShareUtils;
import com.nordetix.moreapp.util.PackageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterDownloadActivity_bak extends ActionBarActivity implements View.OnClickListener {
	ProgressBar progressBar;
	TextView downloadButton;
	FilterItem filterItem;
	/**
	 * True from the start of a download until it succeeds or fails. While it is true, taps are
	 * ignored and Back asks for confirmation.
	 */
	boolean downloading;
	/**
	 * True once the extracted folder exists. The next tap then applies the filter instead of
	 * downloading it.
	 */
	boolean downloaded;
	HttpHandler<File> downloadTask;
	String localZipPath;
	private DisplayImageOptions displayOptions;
	private boolean restartAfterUse = false;
	private boolean isCompatible = false;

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
		// A push launch carries the item as JSON; getJsonString gives null for any missing string
		// key.
		String pushData = getIntent().getStringExtra("push_data");
		if (pushData != null) {
			try {
				JSONObject jsonObject = new JSONObject(pushData);
				filterItem.zipPackage = getJsonString(jsonObject, "zipUrl");
				filterItem.image3 = getJsonString(jsonObject, "downloadImage");
				filterItem.version = getJsonString(jsonObject, "version");
				// Spaces are removed from both URLs before they are hashed into a path or loaded
				// as an image.
				filterItem.zipPackage = stripSpaces(filterItem.zipPackage);
				filterItem.image3 = stripSpaces(filterItem.image3);
				String resourceName = getJsonString(jsonObject, "resourceName");
				if (resourceName != null)
					PushStats.logResource(resourceName);
				// getInt and getString throw on a missing key. The catch below then skips every
				// field after the failing one, and those fields keep their defaults.
				filterItem.id = jsonObject.getInt("id");
				filterItem.hot = jsonObject.getInt("hot");
				filterItem.name = jsonObject.getString("name");
				filterItem.platform = jsonObject.getInt("platform");
			} catch (JSONException e) {
				e.printStackTrace();
				MobclickAgent.reportError(this, e);
			}
		}
		// A pending item from the caller replaces the push data. It is cleared so that a later
		// launch does not reuse it.
		if (AppState.getInstance().getPendingItem() != null) {
			filterItem = (FilterItem) AppState.getInstance().getPendingItem();
			AppState.getInstance().setPendingItem(null);
		}
		if (filterItem != null) {
			getSupportActionBar().setTitle(filterItem.name);
			// Without both a zip URL and a version the button is made unclickable.
			isCompatible = hasDownloadInfo(filterItem);
			if (!isCompatible) {
				downloadButton.setClickable(false);
			}
			displayOptions = ShareUtils.newImageOptions().showImageOnLoading(R.drawable.image_loading_default)
					.build();
			ImageLoader.getInstance().displayImage(filterItem.image3, previewImage, displayOptions);
			// Checks for the extracted folder, so an item unpacked earlier opens straight in the
			// apply state.
			if (isZipDownloaded(filterItem.zipPackage)) {
				downloaded = true;
				progressBar.setProgress(100);
				showDownloadedState();

			}
			loadAd();
			previewImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});
			// Returning true consumes long presses on the preview image.
			previewImage.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					return true;
				}
			});
		}

	}

	private boolean hasDownloadInfo(FilterItem filterItem) {
		// The zip URL locates the package and the version is checked by isUpToDate.
		return filterItem.zipPackage != null && filterItem.version != null;
	}

	/**
	 * Returns null for a missing key instead of throwing, so the remaining string fields are still
	 * read.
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
	}

	/**
	 * Removes only the space character; null passes through. Example: "a b" becomes "ab".
	 */
	private String stripSpaces(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll(" ", "");
	}

	/**
	 * Every menu item, including the up arrow, goes through onBackPressed, so a running download
	 * still asks for confirmation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.download_btn && !downloading) {
			// An app too old for this item gets the update dialog instead of a download.
			if (!isUpToDate(filterItem)) {
				showUpdateDialog(this);
			} else {
				// Example: a URL hashing to h gives FILTER_DIR/h.zip, and the extraction folder
				// FILTER_DIR/h.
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
					// starts. In both cases this screen finishes.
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
					// The button stays unclickable until the callback finishes, with either
					// success or failure.
					v.setClickable(false);
					downloadTask = new FinalHttp().download(filterItem.zipPackage,
							localZipPath, downloadCallback);

					// Shows the ad dialog at location 4 each time a download starts.
					new AdDownloadDialog(this).setLocation(4).show();
				}

			}

		}
	}

	private AjaxCallBack<File> downloadCallback = new AjaxCallBack<File>() {
		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
			// Example: 500,000 of 2,000,000 bytes gives 0.25, shown as 25% and broadcast as
			// DOWNLOAD_PROCESS.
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
			try {
				// Extracts into the zip path without ".zip", which is the folder isZipDownloaded
				// checks. An IOException is handled as a failed download.
				ShareUtils.unzip(t, new File(localZipPath.replace(".zip", "")));
			} catch (IOException e) {
				onFailure(e, 0, e.getMessage());
				return;
			}
			// Sets the current filter on a background thread. The user then taps the re-enabled
			// button to apply it.
			setCurrentFilter(filterItem);
			showDownloadedState();
			downloading = false;
			downloaded = true;
			downloadButton.setClickable(true);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			Toast.makeText(FilterDownloadActivity_bak.this, R.string.failed_to_download, Toast.LENGTH_SHORT).show();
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
		// Stops any download still running when the screen goes away.
		if (downloadTask != null) {
			downloadTask.stop();
		}
	}

	@Override
	public void onBackPressed() {
		if (downloading) {
			showExitDialog(this);
		} else {
			// A screen opened from a push opens FilterStoreActivity before closing.
			if (getIntent().getStringExtra("push_data") != null) {
				startActivity(new Intent(this, FilterStoreActivity.class));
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
						// that would show the dialog again.
						FilterDownloadActivity_bak.super.onBackPressed();
					}
				}).show();
	}

	/**
	 * True only when the item has a version and ShareUtils.compareVersions of that version against
	 * the installed versionName is at most zero. A missing version or a failed lookup gives false.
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
						PackageUtils.openPackage(FilterDownloadActivity_bak.this,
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
	 * A null URL counts as not downloaded. Otherwise it checks whether FILTER_DIR/hash(url)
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
	 * Records the extraction folder as the current filter off the UI thread. The ".zip" removal
	 * applies only to the hash name.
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
