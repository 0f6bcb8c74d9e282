/*
 * Lists the device's albums as plain text rows, each showing the album name and its photo count.
 * updateData builds the list from LocalPhotoManager, with an extra first entry that holds every
 * photo. Tapping a row sends GALLERY_SELECTED with that Album through MessageDeliverHelper, which
 * the photo grid listens for to switch what it shows.
 */
package com.nordetix.uylkg.PhotoGridPage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List of albums with their photo counts. A tap delivers GALLERY_SELECTED with the album.
 */
public class GallerySelectFragment extends Fragment {
    /**
     * updateData replaces this list rather than clearing it. The adapter reads the field on every
     * bind, so it picks up the new list after notifyDataSetChanged.
     */
    private List<Album> albums = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list overlays the photo grid, so it needs a solid background.
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);
        // The adapter field is set when the fragment is constructed, so it already exists here.
        // Loading now fills the list on first show.
        updateData();
        return recyclerView;
    }

    /**
     * Reloads the albums. The first entry holds all photos.
     */
    public void updateData() {
        LocalPhotoManager manager = LocalPhotoManager.getInstance(getActivity());
        albums = new ArrayList<>();
        // The all photos entry is a made-up album named by the default hint string. It wraps the
        // same list that getAllPhotos returns.
        albums.add(new Album(getString(R.string.activity_collage_photo_select_gallery_default_hint), manager.getAllPhotos()));
        albums.addAll(manager.getAlbums());
        adapter.notifyDataSetChanged();
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Album album = albums.get(position);
            ((TextView) holder.itemView).setText(album.getName() + " (" + album.getPhotos().size() + ")");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album captured at bind time is sent, so the message carries that album's
                    // name and its photo list.
                    MessageDeliverHelper.getInstance().deliver(new DeliverMessage(MessageDeliverHelper.MessageTag.GALLERY_SELECTED, album));
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    };
}
