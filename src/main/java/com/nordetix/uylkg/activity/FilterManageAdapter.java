/*
 * Lists each downloaded filter folder by name in a RecyclerView. The list is read from
 * FilterBundle.listDownloaded when the adapter is built. A row's delete control hands its bundle
 * to the activity's confirm dialog, and delete then removes the files, reads the folder list again
 * and redraws every row.
 */
package com.nordetix.uylkg.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetix.uylkg.R;
import com.nordetix.uylkg.bean.FilterBundle;

import java.util.List;

/**
 * Rows of the downloaded filters, each with a delete control that asks first.
 */
class FilterManageAdapter extends RecyclerView.Adapter<FilterManageAdapter.BundleHolder> {
    private final FilterManageActivity activity;
    /**
     * Read once at construction, so folders changed on disk show up only after delete reads the
     * list again.
     */
    private List<FilterBundle> bundles = FilterBundle.listDownloaded();

    FilterManageAdapter(FilterManageActivity activity) {
        this.activity = activity;
    }

    final void delete(FilterBundle bundle) {
        bundle.delete();
        // Read again from disk, so the rows match the folders left after the removal.
        bundles = FilterBundle.listDownloaded();
        notifyDataSetChanged();
    }

    @Override
    public BundleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BundleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_manage, parent, false));
    }

    @Override
    public void onBindViewHolder(BundleHolder holder, int position) {
        // Final so the click listener captures this row's bundle. The listener is replaced on
        // every bind, so a recycled row acts on the bundle it now shows.
        final FilterBundle bundle = bundles.get(position);
        holder.name.setText(bundle.getName());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showConfirmDialog(activity, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bundles.size();
    }

    /**
     * Finds the name text and delete view once per inflated row.
     */
    static class BundleHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        BundleHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.filter_bundle_name);
            delete = itemView.findViewById(R.id.filter_bundle_delete);
        }
    }
}
