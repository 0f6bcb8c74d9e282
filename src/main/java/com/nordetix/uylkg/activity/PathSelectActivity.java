package com.nordetix.uylkg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses folders from the current save path. Choosing returns RESULT_OK with the folder as a file
 * Uri; back returns RESULT_CANCELED.
 */
public class PathSelectActivity extends BaseActionbarActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * The folder shown now; the choose button returns it.
     */
    private File folder;
    /**
     * Kept parallel to the adapter's rows: entry i is the folder for row i.
     */
    private final List<File> folders = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path_select);
        setActionbarTitle(R.string.path_select_title);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.path_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.path_choose).setOnClickListener(this);
        File start = new File(ApplicationPreference.getSavePath());
        // Made first so a save path that does not exist yet can still be listed. If that fails,
        // listFiles returns null and only the parent row, if any, shows.
        start.mkdirs();
        showFolder(start);
    }

    private void showFolder(File folder) {
        this.folder = folder;
        // Both lists are cleared together so their indexes stay aligned.
        folders.clear();
        adapter.clear();
        // The first entry goes up a level.
        if (folder.getParentFile() != null) {
            // Skipped at the file system root, where getParentFile is null.
            folders.add(folder.getParentFile());
            adapter.add("..");
        }
        // Null when the folder cannot be read or is not a directory, which leaves only the up row.
        File[] children = folder.listFiles();
        if (children != null) {
            // Sorted in File's natural order, which compares full paths, so siblings come out in
            // name order.
            Arrays.sort(children);
            for (File child : children) {
                // Plain files are left out, so only folders can be opened or chosen.
                if (child.isDirectory()) {
                    folders.add(child);
                    adapter.add(child.getName());
                }
            }
        }
        ((TextView) findViewById(R.id.path_current)).setText(folder.getPath());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes folders directly because both lists were filled in the same order.
        showFolder(folders.get(position));
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        finish();
    }
}
