/*
 * Lets the user pick photos, offers collage templates in a horizontal list, and renders the chosen
 * one into a bitmap before opening the post-production screen. Each selection callback decodes or
 * drops a bitmap keyed by file path, rebuilds collageImageList from that map, passes the photo
 * count to the template manager whose list the adapter reads, and refreshes the adapter. The next
 * button renders on a worker thread, stores the result in SharedBitmapHolder, then runs a
 * UI-thread callback that closes the waiting dialog and starts the next activity. Listener
 * registration pairs onCreate with onDestroy, and banner attachment pairs onStart with onStop.
 */
package com.nordetix.uylkg.PhotoGridPage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.adlibrary.NotRegistedException;
import com.nordetix.uylkg.AdPauseHelper;
import com.nordetix.uylkg.GalleryTipState;
import com.nordetix.uylkg.PhotoGridPage.Listeners.PhotoSelectListener;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Album;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.Photo;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.CustomView.CollageCombineView;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageImage;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;
import com.nordetix.uylkg.PhotoGridPage.newCollageView.RCImageUtils;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.activity.BaseActivity;
import com.nordetix.uylkg.activity.ImagePostProductionActivity;
import com.nordetix.adpopup.AdDialog;
import com.nordetix.adpopup.CloseListener;
import com.nordetix.uylkg.analytics.CollageEventLogger;
import com.nordetix.uylkg.bean.SharedBitmapHolder;
import com.nordetix.uylkg.utils.DeliverListener;
import com.nordetix.uylkg.utils.DeliverMessage;
import com.nordetix.uylkg.utils.MessageDeliverHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewCollagePhotoSelectActivity extends BaseActivity implements View.OnClickListener,PhotoSelectListener {
    /**
     * Intent extra key read in onCreate as a boolean, defaulting to false when absent.
     */
    public static final String OPEN_FROM_GALLERY = "open_from_gallery";
    TextView buttonGallerySelet;
    TemplateDataManager templateDataManager;
    TemplateAdapter templateAdapter;
    /**
     * Rebuilt from photoBMPMap after every selection change, so its order follows HashMap
     * iteration rather than the order the user picked photos.
     */
    List<CollageImage> collageImageList = new ArrayList<>();
    /**
     * Keyed by photo path, so selecting the same path twice replaces its bitmap instead of adding
     * a second entry.
     */
    HashMap<String,Bitmap> photoBMPMap =new HashMap<>();
    PhotoSelectFragment photoSelectFragment = new PhotoSelectFragment();
    GallerySelectFragment gallerySelectFragment = new GallerySelectFragment();
    private Dialog mWaitingDialog;
    /**
     * The initial true is always overwritten in onCreate from the intent extra.
     */
    boolean isComeFromGallery = true;
    /**
     * Keeps onStart from opening a second ad dialog while one is open; cleared only by
     * onCloseListener.
     */
    boolean isShowingAD = false;
    int defaultFrameBorderWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_collage_photo_select);
        isComeFromGallery = getIntent().getBooleanExtra(OPEN_FROM_GALLERY,false);
        initView();
        templateDataManager = TemplateDataManager.getInstance();
        templateDataManager.setSpecifiedTemplatesReference(-1);
        defaultFrameBorderWidth = getResources().getDimensionPixelSize(R.dimen.collage_frame_border_width);
        MessageDeliverHelper.getInstance().register(onMessageListener);
        // Next stays disabled until at least one photo is selected.
        setNextButtonEnable(false);
        // Preloads the banner for location 8, the same location attached in onStart and detached
        // in onStop.
        AdManager.getInstance().preloadAds(new int[]{8});
    }
    @Override
    public void onPhotoSelected(Photo photo, boolean selected) {
        String key = photo.getPath();
        // Closes the album panel first, so picking a photo always dismisses it.
        hideGallerySeletionIfShow();
      if(selected){
            // The bitmap is decoded synchronously on the calling thread before the map changes.
            photoBMPMap.put(key, loadBitmap(photo));
        }else {
            photoBMPMap.remove(key);
      }
        collageImageList = createCollageImageList(photoBMPMap);
        templateDataManager.setSpecifiedTemplatesReference(collageImageList.size());
        // From the gallery, the header appears at exactly two photos and hides at one; other
        // counts leave it as it was.
        if(isComeFromGallery){
            if(collageImageList.size()==2){
                CollageEventLogger.logTwoPhotosSelected();
                    setHeaderAreaVisibel(true);
            }
            if(collageImageList.size()==1){
                setHeaderAreaVisibel(false);
                // The tip toast is shown once, after which the flag is cleared.
                if(GalleryTipState.shouldShowTip()){
                    Toast.makeText(NewCollagePhotoSelectActivity.this, R.string.activity_collage_photo_select_gallery_tip, Toast.LENGTH_SHORT).show();
                    GalleryTipState.setShowTip(false);
                }
            }
        }
        setTemplateAreaVisibel(! collageImageList.isEmpty());
        setNextButtonEnable(! collageImageList.isEmpty());
        // Resets the selection to the first template, since the old index may exceed the new
        // template list; this relies on the runnable posted from initView having already created
        // templateAdapter.
        templateAdapter.setCurrSelectedIndex(0);
        templateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.setting_gallery_button){
            CollageEventLogger.logGalleryButtonClick();
        // The button's selected state is the only record of whether the album panel is open, and
        // hideGallerySeletionIfShow reads it too.
        if(v.isSelected()){
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_out_down).hide(gallerySelectFragment).commit();
        }else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_up, 0).show(gallerySelectFragment).commit();
        }
        v.setSelected(!v.isSelected());
        } else if (id == R.id.collage_select_back) {
            onBackPressed();
        } else if (id == R.id.collage_select_next) {
            // Only the logged event differs between the two entry paths.
            if (isComeFromGallery) {
                CollageEventLogger.logNextFromGallery();
            } else {
                CollageEventLogger.logNextFromCollage();
            }
            templateAdapter.borrowViewBody();
            genCollageImage(new Runnable() {
                @Override
                public void run() {
                    dismissWaitingDialog();
                    ImagePostProductionActivity.start(NewCollagePhotoSelectActivity.this,0);
                }
            });
            // The waiting dialog is dismissed by the callback, or on a failed render, on the UI
            // thread after this handler returns.
            showWaitingDialog();
        }
    }
    /**
     * Configures the full-size collage view with the current images, the template at the adapter's
     * selected index and the border width, then posts to the view and starts a worker thread for
     * the render. The runnable runs only after a non-null bitmap has been stored.
     */
    private void genCollageImage(final Runnable runnable){
        final CollageCombineView view = (CollageCombineView) findViewById(R.id.collage_view);
        int index = templateAdapter.getCurrSelectedIndex();
        List<CollageViewDataSet> templates = templateDataManager.getSpecifiedTemplatesReference();
        // When the template list is not longer than the selected index, nothing is rendered and
        // the runnable is never called.
        if (templates.size() > index) {
            CollageViewDataSet collageViewDataSet = templates.get(index);
            view.getViewController().setCollageImageList(collageImageList);
            view.getViewController().setCollageViewDataSet(collageViewDataSet);
            view.getViewController().setScale(defaultFrameBorderWidth);
            view.post(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap photo;
                            // A single photo from the gallery skips the collage render and decodes
                            // the original file, sampled toward 1080 by 1080.
                            if (isComeFromGallery && collageImageList.size() == 1) {
                                String path = collageImageList.get(0).getImagePath();
                                photo = RCImageUtils.decodeSampledBitmapFromFile(
                                        path,
                                        1080,
                                        1080);
                            }else {
                                photo = view.getViewController().getSavePhoto();
                            }
                            // A failed render or decode only closes the waiting dialog.
                            if (photo == null) {
                                NewCollagePhotoSelectActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissWaitingDialog();
                                    }
                                });
                                return;
                            }
                            // Resets the shared holder, then stores the same bitmap object as both
                            // the current and original image.
                            SharedBitmapHolder.reset(null, 2);
                            SharedBitmapHolder.setBitmap(photo);
                            SharedBitmapHolder.setOriginalBitmap(photo);
                            // The callback is handed to the UI thread because it touches the
                            // dialog and starts an activity.
                            NewCollagePhotoSelectActivity.this.runOnUiThread(runnable);
                        }
                    }).start();
                }
            });

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ad dialog for location 3 opens only when that ad is loaded and no dialog is already
        // showing.
        if(!isShowingAD){
            if(isLoadedAD(3)){
                isShowingAD = true;
                new AdDialog(this).setLocation(3).setCloseListener(onCloseListener).show();
                AdPauseHelper.setEnabled(false);
            }
        }
        // A NotRegistedException is printed and ignored, so the screen works without the banner.
        try {
            AdManager.getInstance().attachAd(8, (ViewGroup) findViewById(R.id.collage_sel_ad_banner));
        } catch (NotRegistedException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        AdManager.getInstance().detachAd(8);
    }
    /**
     * On close, clears the showing flag and preloads location 3 again so a later onStart can show
     * it.
     */
    private CloseListener onCloseListener = new CloseListener() {
        @Override
        public void onClose() {
            isShowingAD = false;
            AdManager.getInstance().preloadAds(new int[]{3});
        }
    };
    /**
     * Returns false when the ad manager throws NotRegistedException, as well as when the ad is not
     * loaded.
     */
    public boolean isLoadedAD(int location){
        boolean isLoaded = false;
        try {
            isLoaded = AdManager.getInstance().isAdLoaded(location);
        } catch (NotRegistedException e) {
        }
        return isLoaded;
    }
    /**
     * Pairs each path with its bitmap; an empty map gives an empty list.
     */
    private List<CollageImage> createCollageImageList(HashMap<String,Bitmap> photoMap){
        List<CollageImage> list = new ArrayList<>();
        for (String key : photoMap.keySet()) {
            list.add(new CollageImage(key,photoMap.get(key)));
        }
        return list;
    }
    private Bitmap loadBitmap(Photo photo){
        // Uses screen width for both target dimensions; on a 1080-pixel-wide screen the decode
        // aims at 1080 by 1080.
        int desSize = CommonUtil.getDisplayMetrics(this).widthPixels;
        return RCImageUtils.decodeSampledBitmapFromFile(photo, desSize , desSize);
    }
    /**
     * Hides the album panel without animation when it is open and returns true; otherwise returns
     * false and changes nothing.
     */
    final boolean hideGallerySeletionIfShow(){
        if(buttonGallerySelet.isSelected()){
            getSupportFragmentManager().beginTransaction().hide(gallerySelectFragment).commit();
            buttonGallerySelet.setSelected(false);
            return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // Back closes the open album panel first; with it closed, a non-empty selection is cleared
        // and SELECTED_PIC_CLEAR is delivered to registered listeners; only with nothing selected
        // does the activity handle back normally.
        if(! hideGallerySeletionIfShow()){
            if(collageImageList.size()>0){
                clearSelectionInfo();
                setTemplateAreaVisibel(false);
                setNextButtonEnable(false);
                if(isComeFromGallery){
                    setHeaderAreaVisibel(false);
                }
                MessageDeliverHelper.getInstance().deliver(new DeliverMessage(MessageDeliverHelper.MessageTag.SELECTED_PIC_CLEAR,null));
            }else{
                super.onBackPressed();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        MessageDeliverHelper.getInstance().unregister(onMessageListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls pair onResume with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collage_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built in a posted runnable so the RecyclerView already has a measured
        // height, which becomes the side of each square template item.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                templateAdapter = new TemplateAdapter(recyclerView.getHeight());
                recyclerView.setAdapter(templateAdapter);
            }
        });
        buttonGallerySelet = (TextView) findViewById(R.id.setting_gallery_button);
        buttonGallerySelet.setText(R.string.activity_collage_photo_select_gallery_default_hint);
        findViewById(R.id.collage_select_back).setOnClickListener(this);
        buttonGallerySelet.setOnClickListener(this);
        findViewById(R.id.collage_select_next).setOnClickListener(this);

        // Both fragments are added in one transaction with the album panel hidden, matching the
        // gallery button's initial unselected state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.photo_select_fragment, photoSelectFragment);
        transaction.add(R.id.photo_gallery_fragment, gallerySelectFragment);
        transaction.hide(gallerySelectFragment);
        transaction.commit();
       // Coming from the gallery, the title starts hidden and shows once two photos are selected.
       if(isComeFromGallery){
           findViewById(R.id.collage_select_title).setVisibility(View.INVISIBLE);
       }
    }
    private void clearSelectionInfo(){
        collageImageList.clear();
        photoBMPMap.clear();
    }

    private void setHeaderAreaVisibel(boolean visibel){
        findViewById(R.id.collage_select_title).setVisibility(visibel?View.VISIBLE:View.INVISIBLE);
        // Fragment padding is updated after every header visibility change.
        photoSelectFragment.setRecyclerViewPadding();
    }
    private void setTemplateAreaVisibel(boolean visibel){
        findViewById(R.id.collage_list).setVisibility(visibel ? View.VISIBLE : View.INVISIBLE);
        // The template list and the tips view are always shown opposite each other.
        findViewById(R.id.collage_tips).setVisibility(!visibel ? View.VISIBLE : View.INVISIBLE);
    }
    private void setNextButtonEnable(boolean enable){
        ImageButton button = (ImageButton) findViewById(R.id.collage_select_next);
        // Enabling swaps both the drawable and clickability; setEnabled is not used.
        if(enable){
            button.setBackgroundResource(R.drawable.selector_btn_next);
            button.setClickable(true);
        }else {
            button.setBackgroundResource(R.drawable.btn_next_disable);
            button.setClickable(false);
        }
    }
    @Override
    public void showWaitingDialog() {
        // Built once and reused; setCancelable(false) keeps back from dismissing it, and
        // setContentView comes after the first show because the dialog installs its own layout
        // when first shown.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this, R.style.Dialog_Fullscreen);
            mWaitingDialog.setCancelable(false);
            mWaitingDialog.show();
            mWaitingDialog.setContentView(getLayoutInflater().inflate(R.layout.waiting_progressbar, null));
        }
        mWaitingDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
    /**
     * GALLERY_SELECTED closes the album panel and shows the album name on the calling thread,
     * while UPDATE_PHOTO_SET refreshes both fragments on the UI thread; every message returns
     * false.
     */
    DeliverListener onMessageListener = new DeliverListener() {
        @Override
        public boolean ding_dong(DeliverMessage deliverMessage) {
            if(deliverMessage.tag== MessageDeliverHelper.MessageTag.GALLERY_SELECTED){
                hideGallerySeletionIfShow();
                final Album album = (Album) deliverMessage.data;
                buttonGallerySelet.setText(album.getName());
            }else if(deliverMessage.tag == MessageDeliverHelper.MessageTag.UPDATE_PHOTO_SET){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoSelectFragment.updateData();
                        gallerySelectFragment.updateData();
                    }
                });
            }
            return false;
        }
    };
    private void startPostProductionActivity(Uri uri){
        Intent intent = new Intent(this,ImagePostProductionActivity.class);
        // Passes the URI as EXTRA_STREAM to the post-production activity.
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(intent);
    }

    /**
     * Shows one item per template in the manager's current list, reading the templates and
     * collageImageList from the activity on every bind.
     */
    class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {
        int currSelectedIndex = 0;
        private RelativeLayout.LayoutParams layoutParams;

        public TemplateAdapter(int size) {
            // Builds square layout params whose side is the given size.
            layoutParams = new RelativeLayout.LayoutParams(size, size);
        }

        public int getCurrSelectedIndex() {
            return currSelectedIndex;
        }

        public void setCurrSelectedIndex(int currSelectedIndex) {
            this.currSelectedIndex = currSelectedIndex;
        }

        /**
         * Holds the view of the most recently bound item, which need not be the selected template.
         */
        private CollageCombineView visibleView;

        public CollageCombineView borrowViewBody() {
            return visibleView;
        }

        @Override
        public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_collage_select_item, parent, false);
            return new TemplateHolder(view);
        }

        @Override
        public void onBindViewHolder(TemplateHolder holder, final int position) {
            CollageViewDataSet collageViewDataSet = templateDataManager.getSpecifiedTemplatesReference().get(position);
            holder.collageCombineView.getViewController().setCollageImageList(collageImageList);
            holder.collageCombineView.getViewController().setCollageViewDataSet(collageViewDataSet);
            holder.collageCombineView.getViewController().setScale(defaultFrameBorderWidth);
            // Only the item at currSelectedIndex gets the blue frame; all others are transparent.
            if (position == currSelectedIndex) {
                holder.collageCombineView.setBackgroundResource(R.drawable.blue_frame);
            } else {
                holder.collageCombineView.setBackgroundColor(Color.TRANSPARENT);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rebinding only the old and new positions moves the frame; the logged
                    // template number is one-based, so the first template logs as 1.
                    notifyItemChanged(currSelectedIndex);
                    currSelectedIndex = position;
                    notifyItemChanged(position);
                    CollageEventLogger.logTemplateSelected(collageImageList.size(),position+1);
                }
            });
            visibleView = holder.collageCombineView;
        }

        @Override
        public int getItemCount() {
            return templateDataManager.getSpecifiedTemplatesReference().size();
        }

        class TemplateHolder extends RecyclerView.ViewHolder {
            /**
             * Typed as NoClickView so taps reach this root's click listener instead of the collage
             * view inside it.
             */
            NoClickView rootView;
            CollageCombineView collageCombineView;

            public TemplateHolder(View itemView) {
                super(itemView);
                rootView = (NoClickView) itemView.findViewById(R.id.collage_item_root);
                collageCombineView = (CollageCombineView) itemView.findViewById(R.id.collage_item_view);
            }
        }
    }
}
