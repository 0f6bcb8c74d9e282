/*
 * Shows the store's filter list. onCreate builds an adapter whose rows show each filter's name and
 * preview image, then loadFeed downloads the feed JSON into the cache folder and adds the parsed
 * items to that adapter. A tapped row's item is handed over through AppState's pending item before
 * the download screen starts, and the manage button opens the filter manager. A failed download or
 * a failed parse shows a short toast.
 */
package com.nordetix.uylkg.FilterStorePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.uylkg.FilterStorePage.net.FilterDataStruct;
import com.nordetix.uylkg.FilterStorePage.net.FilterDataStruct.FilterItem;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.activity.BaseActionbarActivity;
import com.nordetix.uylkg.activity.FilterDownloadActivity;
import com.nordetix.uylkg.activity.FilterManageActivity;
import com.nordetix.uylkg.utils.AppState;
import com.nordetix.uylkg.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

/**
 * Lists the filters of the store feed. A tap opens the filter's download screen.
 */
public class FilterStoreActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private ArrayAdapter<FilterItem> adapter;
    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_store);
        setActionbarTitle(R.string.filter_store_title);
        // Rows show a placeholder drawable while their preview image is still loading.
        displayOptions = ShareUtils.newImageOptions().showImageOnLoading(R.drawable.image_loading_default).build();
        adapter = new ArrayAdapter<FilterItem>(this, R.layout.item_filter_store) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so getView sets every field a row shows each time; otherwise
                // a reused row could keep the previous filter's name or image.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_filter_store, parent, false);
                FilterItem item = getItem(position);
                ((TextView) view.findViewById(R.id.filter_item_name)).setText(item.name);
                ImageLoader.getInstance().displayImage(item.image3,
                        (ImageView) view.findViewById(R.id.filter_item_image), displayOptions);
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.filter_store_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.filter_store_manage).setOnClickListener(this);
        loadFeed();
    }

    private void loadFeed() {
        File feedFile = new File(getCacheDir(), "filter_feed.json");
        // The feed always goes to the same cache file, so each load overwrites the previous one.
        new FinalHttp().download(getString(R.string.filter_store_url), feedFile.getPath(), new AjaxCallBack<File>() {
            @Override
            public void onSuccess(File file) {
                try {
                    // The \A delimiter makes next() return the whole file as one string, which is
                    // then parsed as a JSON array.
                    Scanner scanner = new Scanner(file, "UTF-8").useDelimiter("\\A");
                    adapter.addAll(FilterDataStruct.parse(scanner.next()));
                    scanner.close();
                } catch (IOException | JSONException e) {
                    // Read and parse errors take the same path as a network failure, so the user
                    // sees the same toast for all three.
                    onFailure(e, 0, e.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Toast.makeText(FilterStoreActivity.this, R.string.failed_to_download, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item travels through AppState's pending slot rather than the intent, so it has to be
        // set before startActivity.
        AppState.getInstance().setPendingItem(adapter.getItem(position));
        startActivity(new Intent(this, FilterDownloadActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Only the manage button is registered for clicks, so any click here opens the manager.
        startActivity(new Intent(this, FilterManageActivity.class));
    }
}
