/*
 * Shows one album's photos in a three-column grid and keeps the set of marked photo paths. From
 * onCreate to onDestroy it listens on MessageDeliverHelper: GALLERY_SELECTED switches the shown
 * album, and SELECTED_PIC_CLEAR drops all marks. Marks are kept by path, so they survive album
 * switches, and each tap is reported to the host activity. updateData re-reads LocalPhotoManager
 * and finds the current album again by name.
 */
package com.nordetix.uylkg.PhotoGridPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.uylkg.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.utils.DeliverListener;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the shown album's photos (all photos at first). A tap marks or unmarks a photo and
 * tells the activity, which must be a PhotoSelectListener.
 */
public class PhotoSelectFragment extends Fragment {
    private static final int SPAN_COUNT = 3;
    /**
     * Thumbnails are cached in memory, so scrolling back to a photo does not decode it again.
     */
    private static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true).build();
    private RecyclerView recyclerView;
    private final PhotoAdapter adapter = new PhotoAdapter();
    private List<Photo> photos = new ArrayList<>();
    /**
     * Name of the album shown, or null for all photos.
     */
    private String albumName;
    /**
     * Paths are kept instead of Photo objects because LocalPhotoManager builds new Photo objects
     * on each reload. A marked path stays marked across reloads and album switches.
     */
    private final Set<String> selectedPaths = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered in onCreate and removed in onDestroy, so it lives as long as
        // the fragment, not just its view.
        MessageDeliverHelper.getInstance().register(messageListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        recyclerView.setAdapter(adapter);
        // albumName is null on first show, so this loads all photos.
        updateData();
        // Runs after the first layout, when the title's height is known.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                setRecyclerViewPadding();
            }
        });
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        MessageDeliverHelper.getInstance().unregister(messageListener);
        super.onDestroy();
    }

    /**
     * Keeps the grid below the activity's title while the title is visible.
     */
    public void setRecyclerViewPadding() {
        View title = getActivity().findViewById(R.id.collage_select_title);
        // The top padding equals the title's height only while the title is VISIBLE. For example,
        // a 120-pixel title gives 120 pixels of padding, and a hidden or gone title gives 0.
        recyclerView.setPadding(0, title.getVisibility() == View.VISIBLE ? title.getHeight() : 0, 0, 0);
    }

    /**
     * Reloads the shown album, or all photos when it is gone.
     */
    public void updateData() {
        LocalPhotoManager manager = LocalPhotoManager.getInstance(getActivity());
        // Starts from all photos and switches to the album whose name matches albumName. If that
        // album has disappeared since the last load, the grid falls back to all photos.
        photos = manager.getAllPhotos();
        for (Album album : manager.getAlbums()) {
            if (albumName != null && albumName.equals(album.getName())) {
                photos = album.getPhotos();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private static void showMark(ImageView mark, boolean selected) {
        mark.setImageResource(selected ? R.mipmap.icon_select_yes : R.mipmap.icon_select_no);
    }

    private final DeliverListener messageListener = new DeliverListener() {
        @Override
        public boolean ding_dong(DeliverMessage deliverMessage) {
            if (deliverMessage.tag == MessageDeliverHelper.MessageTag.GALLERY_SELECTED) {
                Album album = (Album) deliverMessage.data;
                // The album is remembered by name so that updateData can find it again after
                // LocalPhotoManager reloads.
                albumName = album.getName();
                photos = album.getPhotos();
                adapter.notifyDataSetChanged();
                // The new album's positions have nothing to do with the old scroll position, so
                // the grid jumps back to the top.
                recyclerView.scrollToPosition(0);
            } else if (deliverMessage.tag == MessageDeliverHelper.MessageTag.SELECTED_PIC_CLEAR) {
                selectedPaths.clear();
                adapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell's height is a third of the grid's width: a 1080-pixel-wide grid gives
            // 360-pixel cells.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_photo, parent, false);
            // Square cells, one column wide.
            view.getLayoutParams().height = parent.getWidth() / SPAN_COUNT;
            return new PhotoHolder(view);
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            final Photo photo = photos.get(position);
            ImageLoader.getInstance().displayImage("file://" + photo.getPath(), holder.image, IMAGE_OPTIONS);
            // Holders are reused, so the mark is set again on every bind from the selected set.
            showMark(holder.mark, selectedPaths.contains(photo.getPath()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is taken from the set, not from the mark's image, so the set
                    // stays the only record of what is marked.
                    boolean selected = !selectedPaths.contains(photo.getPath());
                    if (selected) {
                        selectedPaths.add(photo.getPath());
                    } else {
                        selectedPaths.remove(photo.getPath());
                    }
                    // Only this cell's mark is redrawn, without notifying the adapter. The host
                    // activity is then cast and told, and the cast throws ClassCastException if
                    // the activity is not a PhotoSelectListener.
                    showMark(holder.mark, selected);
                    ((PhotoSelectListener) getActivity()).onPhotoSelected(photo, selected);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class PhotoHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView mark;

            public PhotoHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.photo_item_image);
                mark = (ImageView) itemView.findViewById(R.id.photo_item_mark);
            }
        }
    }
}
