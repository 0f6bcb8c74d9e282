/*
 * Shows the finished photo after capture, editing or collage, writes it to a temp file in the
 * background, then lets the user save a copy, share it, reopen the editor or cancel a collage
 * pane. onCreate reads the intent and SharedBitmapHolder in initData, builds the views, then
 * initPhoto starts either BitmapSaveTask or PhotoLoadTask. Both report through handler, which
 * decodes the written file back into SharedBitmapHolder. Saving is a second background step:
 * insetPhoto copies that file to outputFile, and a 3000 reply locks the save button and turns on
 * share mode. The flags saveEnabled, saveLocked, imageReady and resultReceived tie these callbacks
 * to the click handlers, which check them before acting.
 */
package com.nordetix.uylkg.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.adlibrary.AdManager;
import com.nordetix.moreapp.util.AppUtils;
import com.nordetix.moreapp.util.TaskExecutor;
import com.nordetix.uylkg.ApplicationPreference;
import com.nordetix.uylkg.DisplayInfo;
import com.nordetix.uylkg.PhotoGridPage.LocalPhoto.LocalPhotoManager;
import com.nordetix.uylkg.PhotoGridPage.NewCollagePhotoSelectActivity;
import com.nordetix.uylkg.R;
import com.nordetix.uylkg.analytics.PreviewActionAnalytics;
import com.nordetix.uylkg.analytics.PreviewAnalytics;
import com.nordetix.uylkg.analytics.ShareAnalytics;
import com.nordetix.uylkg.bean.BitmapHolderState;
import com.nordetix.uylkg.bean.PhotoPane;
import com.nordetix.uylkg.bean.PhotoTemplate;
import com.nordetix.uylkg.bean.ShareTarget;
import com.nordetix.uylkg.bean.SharedBitmapHolder;
import com.nordetix.adpopup.AdDialog;
import com.nordetix.uylkg.utils.BitmapSaveTask;
import com.nordetix.uylkg.utils.BitmapSizeUtils;
import com.nordetix.uylkg.utils.MarketUtils;
import com.nordetix.uylkg.utils.MatrixUtils;
import com.nordetix.uylkg.utils.OrientationListener;
import com.nordetix.uylkg.utils.OrientationManager;
import com.nordetix.uylkg.utils.PhotoCopyTask;
import com.nordetix.uylkg.utils.PhotoFileUtils;
import com.nordetix.uylkg.utils.PhotoLoadTask;
import com.nordetix.uylkg.utils.ShareUtils;
import com.nordetix.uylkg.utils.ToastUtils;
import com.nordetix.uylkg.widget.OnPaneSelectedListener;
import com.nordetix.uylkg.widget.PaneSelectView;

import java.io.File;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, OrientationListener,
        OnPaneSelectedListener {

    private View contentView;
    private ImageView previewImage;
    private PaneSelectView paneSelectView;
    private PhotoTemplate paneData;
    private boolean resultReceived = false;

    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created instance finishes at once and builds no views, so the rest of onCreate only
        // ever runs on a fresh launch.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        Log.e("alex", "enter previewActivity");
        setContentView(R.layout.activity_preview);
        // Read before initData, because initData derives fromMain from this flag.
        fromPostProduction = getIntent().getBooleanExtra(ImagePostProductionActivity.EXTRA_FROM_POST_PRODUCTION, false);
        // initData must run before findViews: findViews reads saveEnabled, and isWaiting depends
        // on the sourceType set there.
        initData();
        findViews();
        // Registered here and removed in onDestroy.
        OrientationManager.addListener(this);

        initPhoto();
        PreviewAnalytics.onEnter();
        loadAd();
    }

    private void loadAd() {
        // Requests ads for slot 5, the same location that onStart passes to AdDialog.
        AdManager.getInstance().loadAds(new int[]{5});
    }

    /**
     * Target of the copy made by insetPhoto. handleSaveResultMessage accepts a success reply only
     * for this file, and the ins button uses it only if it exists.
     */
    File outputFile = PhotoFileUtils.getSaveFile();

    /**
     * The temp file becomes photoUri, and handleLoadMessage drops replies for any other path. If a
     * result bitmap already exists or the caller is not the main screen, that bitmap is written
     * directly. Saving is then allowed unless the caller is the collage screen. Otherwise
     * PhotoLoadTask produces the file from sourceType, and it also gets outputFile and autoSave.
     */
    private void initPhoto() {
        File file = PhotoFileUtils.getTempFile();
        photoUri = Uri.fromFile(file);
        // The waiting dialog appears only when sourceType is not 2. With sourceType 2, findViews
        // has already put the original bitmap on screen instead.
        if (!isWaiting()) {
            showWaitingDialog();
        }
        if (SharedBitmapHolder.getResultBitmap() != null || !fromMain()) {
            saveEnabled = !fromCollage();
            savePhoto(file, SharedBitmapHolder.getResultBitmap());
            return;
        }
        // This only changes the flag that handleLoadMessage reads later. findViews has already
        // styled the save button from the value set in initData.
        if (!ApplicationPreference.isAutoSave()) {
            saveEnabled = false;
        }
        TaskExecutor.getInstance().execute(new PhotoLoadTask(handler, sourceType, file, outputFile, autoSave));
    }

    /**
     * The listener runs off the UI thread, so it posts 1001 or 1002 with the target file through
     * handler. handleLoadMessage then runs on the thread that created the activity.
     */
    private void savePhoto(final File file, Bitmap b) {
        final BitmapSaveTask.OnSaveListener callback = new BitmapSaveTask.OnSaveListener() {
            @Override
            public void onSaveFinished(boolean success) {
                handler.sendMessage(handler.obtainMessage(success ? 1001 : 1002, file));
            }
        };
        BitmapSaveTask task = new BitmapSaveTask(this, b, file);
        task.setOnSaveListener(callback);
        TaskExecutor.getInstance().execute(task);
    }


    // 1001/1002: result of writing the photo file, 3000/3001: result of copying it to the save file
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes other than the four listed are ignored.
            switch (msg.what) {
                case 1001:
                case 1002:
                    handleLoadMessage(msg);
                    break;
                case 3000:
                case 3001:
                    handleSaveResultMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean adShown;

    /**
     * Shows the slot-5 ad dialog once per instance, and only when the editor opened this screen.
     * adShown stops it from showing again when onStart runs after returning from other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (fromEditor() && !adShown) {
            new AdDialog(this).setLocation(5).show();
            adShown = true;
        }
    }

    /**
     * resultReceived is set for every reply, even one for another file, and it lets onSaveClicked
     * start the copy at once. A 1001 reply replaces the shared result bitmap with the decoded file
     * and marks the image ready for editing and sharing.
     */
    private void handleLoadMessage(Message msg) {
        resultReceived = true;
        File resultFile = (File) msg.obj;
        // Stale replies for an earlier temp file are discarded here, so they never overwrite the
        // current state.
        if (!resultFile.getPath().equals(photoUri.getPath())) {
            return;
        }
        int resId = 0;
        switch (msg.what) {
            case 1001:
                SharedBitmapHolder.setResultBitmap(BitmapFactory.decodeFile(resultFile.getPath()));
                // The pane selector is added and the dialog closed only when sourceType is not 2,
                // which matches the case where initPhoto showed the dialog.
                if (!isWaiting()) {
                    showPaneSelector();
                    dismissWaitingDialog();
                }
                imageReady = true;
                savedFile = resultFile;
                resId = R.string.save_success;
                break;
            case 1002:
                imageReady = false;
                resId = R.string.save_failed;
                break;
        }
        // When saveEnabled is set, the copy to outputFile starts as soon as the write finishes.
        // onSaveClicked sets the flag when save is pressed before any reply has arrived. If
        // savedFile was never set, insetPhoto only shows the not-ready toast.
        if (saveEnabled) {
            insetPhoto();
        }
    }

    /**
     * The waiting dialog is closed for both replies. A 3000 reply counts only when its file equals
     * outputFile; it then locks save, enables confirm and activates sharing. A 3001 reply shows
     * the failure prompt. A prompt of 0 shows nothing.
     */
    private void handleSaveResultMessage(Message msg) {
        dismissWaitingDialog();
        int prompt = 0;
        switch (msg.what) {
            case 3000:
                File saveFile = (File) msg.obj;
                if (saveFile.equals(outputFile)) {
                    lockSave();
                    prompt = R.string.photo_save_success;
                    enableConfirm();
                    setShareMode(true);
                }
                break;
            case 3001:
                prompt = R.string.photo_save_failed;
                break;
        }
        if (prompt != 0) showAttention(prompt);
    }

    private View attentionView;
    private TextView attentionText;

    private Animator attentionAnimator;

    /**
     * Any running attention animation is cancelled before a new one starts, so two animators never
     * drive attentionView at the same time.
     */
    private void showAttention(int prompt) {
        Log.e("preview", "show attention");
        attentionText.setText(prompt);
        if (attentionAnimator != null) {
            attentionAnimator.cancel();
        }
        attentionAnimator = AnimatorInflater.loadAnimator(this, R.animator.attention_show);
        attentionAnimator.setTarget(attentionView);
        attentionAnimator.start();
    }

    /**
     * Hides the share overlay only after the scale-out ends, so it stays visible while it shrinks.
     */
    private Animator.AnimatorListener hideAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            shareView.setVisibility(View.INVISIBLE);
        }
    };

    private View.OnClickListener showClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showShareOverlay();
        }
    };

    /**
     * Installed on the share button by setShareMode(false), while no saved copy exists.
     */
    private View.OnClickListener notReadyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.show(getApplicationContext(), R.string.image_not_ready,
                    Toast.LENGTH_SHORT);
        }
    };

    /**
     * Confirm starts disabled and is enabled only by a successful copy reply.
     */
    private void findViews() {
        attentionView = findViewById(R.id.chatbox_attention);
        attentionText = (TextView) findViewById(R.id.chatbox_attention_text);
        contentView = findViewById(R.id.content);
        container = (ViewGroup) findViewById(R.id.container);
        confirmView = findViewById(R.id.confirm);
        confirmView.setEnabled(false);
        findViewById(R.id.facebook).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.tumblr).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        saveView = findViewById(R.id.save);
        saveView.setOnClickListener(this);
        saveView.setEnabled(saveEnabled);
        saveButton = (ImageButton) findViewById(R.id.save_btn);
        saveButton.setImageResource(saveEnabled ? R.drawable.btn_done_normal_bold : R.drawable.btn_done_disable);
        setupBackButton();
        if (isWaiting()) {
            showOriginalPreview();
        }
        findViewById(R.id.add).setOnClickListener(this);
        findViewById(R.id.ins).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        // Share mode starts on only when saving is disabled. Otherwise a 3000 reply turns it on
        // later.
        setShareMode(!saveEnabled);

    }

    private ImageButton saveButton;

    /**
     * true makes share open the overlay and shows the ins button. false swaps in the disabled
     * background and the not-ready toast, and hides ins.
     */
    private void setShareMode(boolean toSave) {
        if (toSave) {
            findViewById(R.id.share).setBackgroundResource(R.drawable.new_btn_share);
            findViewById(R.id.share).setOnClickListener(showClickListener);
            findViewById(R.id.ins).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.share).setBackgroundResource(R.drawable.new_btn_share_disable);
            findViewById(R.id.share).setOnClickListener(notReadyClickListener);
            findViewById(R.id.ins).setVisibility(View.INVISIBLE);
        }
    }

    private View saveView;

    /**
     * saveLocked makes onSaveClicked ignore any later click, so at most one copy is started from
     * the button.
     */
    private void lockSave() {
        saveLocked = true;
        saveView.setEnabled(false);
        saveButton.setImageResource(R.drawable.btn_done_disable);
    }

    private View confirmView;

    /**
     * The button's id is changed at runtime, and onClick branches on that id. back_to_edit is used
     * only when both editor checks hold and leads to openAlbumSend. back_to_camera opens the
     * editor through startPostProduction.
     */
    @SuppressLint("NewApi")
    private void setupBackButton() {
        ImageButton backButton = (ImageButton) findViewById(R.id.back);
        if (fromEditor() && fromPostProduction) {
            backButton.setId(R.id.back_to_edit);
            backButton.setImageResource(R.drawable.menu_btn_back);
        } else {
            backButton.setId(R.id.back_to_camera);
        }
        backButton.setOnClickListener(this);
    }

    /**
     * The three from-checks compare the "from" extra with a class name. A missing extra makes each
     * of them false.
     */
    private boolean fromEditor() {
        String from = getIntent().getStringExtra("from");
        return ImagePostProductionActivity.class.getName().equals(from);
    }

    private boolean fromCollage() {
        String from = getIntent().getStringExtra("from");
        return NewCollagePhotoSelectActivity.class.getName().equals(from);
    }

    private boolean fromMain() {
        String from = getIntent().getStringExtra("from");
        return MainActivity.class.getName().equals(from);
    }

    /**
     * Slides the content one screen width to the left over 200 ms. finish is called only when the
     * animation ends, so a result set before this call is delivered with it.
     */
    private void slideOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX", 0, -DisplayInfo.screenWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private ViewGroup container;

    private boolean saveEnabled;

    private float photoRatio;

    /**
     * Rotation is allowed only when BitmapSizeUtils says the bitmap fits a box of params.width by
     * params.width × photoRatio. In that case the current device orientation is applied. The view
     * goes in at index 1 of container, the same slot showPaneSelector uses.
     */
    private void showOriginalPreview() {
        Bitmap b = SharedBitmapHolder.getOriginalBitmap();
        if (b != null) {
            RelativeLayout.LayoutParams params = createLayoutParams(1.3333F);
            matrixEnabled = BitmapSizeUtils.isRotatable(b, params.width, (int) (params.width * photoRatio));
            previewImage = new ImageView(this);
            previewImage.setScaleType(ImageView.ScaleType.MATRIX);

            if (matrixEnabled) {
                rotation = OrientationManager.getOrientation();
            }

            previewImage.setImageBitmap(SharedBitmapHolder.getOriginalBitmap());
            previewImage.setImageMatrix(createMatrix(rotation));
            previewImage.setLayoutParams(params);
            previewImage.setId(R.id.preview_image);
            previewImage.setBackgroundColor(getResources().getColor(R.color.black));
            container.addView(previewImage, 1);
        }
    }

    /**
     * Relies on paneData, which initData sets only for sourceType 1.
     */
    private void showPaneSelector() {
        RelativeLayout.LayoutParams params = createLayoutParams(photoRatio);
        paneSelectView = new PaneSelectView(this);
        paneSelectView.setOnPaneSelectedListener(this);
        paneSelectView.setPhotoPaneRoot(paneData.getPhotoPaneRoot());
        paneSelectView.setImageBitmap(SharedBitmapHolder.getResultBitmap());
        paneSelectView.setLayoutParams(params);
        paneSelectView.setBackgroundColor(getResources().getColor(R.color.black));
        paneSelectView.setId(R.id.pane_selector);
        container.addView(paneSelectView, 1);
    }

    /**
     * Fits a photo whose ratio is height over width into a screen-wide 4:3 box and centres it.
     */
    private RelativeLayout.LayoutParams createLayoutParams(float ratio) {
        int topMargin;
        int leftMargin;
        int viewWidth;
        int viewHeight;
        int boxWidth;
        int boxHeight;
        // This is an exact float comparison. Only a ratio identical to DisplayInfo.screenRatio
        // fills the whole screen with no margins.
        if (ratio == DisplayInfo.screenRatio) {
            topMargin = 0;
            leftMargin = 0;
            viewWidth = DisplayInfo.screenWidth;
            viewHeight = DisplayInfo.screenHeight;
        } else {
            boxWidth = DisplayInfo.screenWidth;
            boxHeight = (int) (DisplayInfo.screenWidth * 1.3333F);
            // With width 1080 the box is 1080 × 1439. Ratio 1.5 gives a 959 × 1439 view with left
            // margin 60. Ratio 1.0 gives 1080 × 1080 with top margin 179.
            if (ratio > 1.3333F) {
                viewWidth = (int) (boxHeight / ratio);
                viewHeight = boxHeight;
            } else {
                viewHeight = (int) (DisplayInfo.screenWidth * ratio);
                viewWidth = boxWidth;
            }
            topMargin = (boxHeight - viewHeight) / 2;
            leftMargin = (boxWidth - viewWidth) / 2;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        params.setMargins(leftMargin, topMargin, 0, 0);
        return params;
    }

    private BroadcastReceiver receiver;

    private int sourceType;
    private BitmapHolderState pendingItem;

    /**
     * Unregistering throws if the receiver is not registered, so the exception is caught. The
     * field is cleared either way, which makes repeated calls harmless.
     */
    private void unregisterPhotoReceiver() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        receiver = null;
    }

    /**
     * Clearing SharedBitmapHolder here drops the shared bitmaps and template for every screen once
     * this one is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPhotoReceiver();
        OrientationManager.removeListener(this);
        SharedBitmapHolder.clear();
    }

    /**
     * autoSave is on when the preference is set or the editor opened this screen, but never when
     * the collage screen did. For example, collage with the preference on gives autoSave false and
     * saveEnabled true. sourceType 1 takes its ratio from the shared template; other types read
     * the "photo_ratio" extra.
     */
    private void initData() {
        autoSave = (ApplicationPreference.isAutoSave() || fromEditor()) && !fromCollage();
        saveEnabled = !autoSave;
        Bundle data = getIntent().getExtras();
        from = data.getString("from");
        fromMain = MainActivity.class.getName().equals(from) || !fromPostProduction;
        sourceType = SharedBitmapHolder.getSourceType();
        if (sourceType == 1) {
            paneData = (PhotoTemplate) SharedBitmapHolder.getTemplate();
            photoRatio = paneData.getRatio();
        } else {
            photoRatio = data.getFloat("photo_ratio");
        }
    }

    private String from;
    private boolean imageReady = false;
    private boolean autoSave = false;
    private boolean saveLocked = false;
    private boolean fromMain = false;

    /**
     * True only for sourceType 2, the case that shows the original bitmap instead of a waiting
     * dialog.
     */
    private boolean isWaiting() {
        return sourceType == 2;
    }


    private void enableConfirm() {
        if (confirmView != null) confirmView.setEnabled(true);
    }

    /**
     * Marks the guide step complete first, then asks for confirmation. Only the positive button
     * returns the pane as cancelled; the negative button just closes the dialog.
     */
    @Override
    public void onPaneSelected(final PhotoPane pane) {
        ApplicationPreference.setGuide4Completed();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWithCanceledPane(pane);
            }
        };
        new AlertDialog.Builder(this).setMessage(R.string.empty_pane_tips).setPositiveButton(R.string.cancel_pane, listener)
                .setNegativeButton(R.string.continue_drawing, null).create().show();
    }

    /**
     * Returns RESULT_CANCELED with the pane under "canceled_pane", which keeps it apart from the
     * plain RESULT_OK of finishWithResult.
     */
    private void finishWithCanceledPane(PhotoPane pane) {
        Intent intent = new Intent();
        intent.putExtra("canceled_pane", pane);
        setResult(RESULT_CANCELED, intent);
        slideOut();
    }

    /**
     * Checks run in order. An open overlay (scaleX not 0) is closed first. sourceType 1 then
     * finishes with RESULT_OK. Any other type slides out without setting a result.
     */
    @Override
    public void onBackPressed() {
        if (shareView != null && shareView.getScaleX() != 0.0f) {
            animateShareOut();
        } else if (sourceType == 1) {
            finishWithResult();
        } else {
            slideOut();
        }
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        slideOut();
    }

    /**
     * cancel and add both act like back. Analytics calls follow the action, and they run even when
     * the action only shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_camera:
                startPostProduction();
                ShareAnalytics.onEditClicked();
                PreviewActionAnalytics.onEditClicked();
                break;
            case R.id.cancel:
            case R.id.add:
                PreviewActionAnalytics.onBackClicked();
                onBackPressed();
                break;
            case R.id.facebook:
                shareToApp(getString(R.string.facebook));
                break;
            case R.id.tumblr:
                shareToApp(getString(R.string.tumblr));
                break;
            case R.id.save:
                onSaveClicked();
                ShareAnalytics.onSaveClicked();
                break;
            case R.id.back_to_edit:
                openAlbumSend();
                ShareAnalytics.onAlbumSendClicked();
                break;
            case R.id.item:
                openItem((ShareTarget) v.getTag());
                break;
            // Copies to the gallery and leaves only if the copy exists. The analytics event is
            // logged in every case.
            case R.id.ins:
                if (outputFile != null && outputFile.exists()) {
                    ShareUtils.saveToGallery(this, outputFile.getAbsolutePath());
                    LocalPhotoManager.getInstance(this).notifyPhotoChange();
                    onBackPressed();
                }
                PreviewActionAnalytics.onSaveToAlbumClicked();
                break;
            case R.id.more:
                ShareAnalytics.onMoreClicked();
                shareFile();
                break;
            case R.id.wechat_friend:
                shareImage(false);
                break;
            case R.id.wechat_album:
                shareImage(true);
                break;
            default:
                break;
        }
    }

    private void openItem(ShareTarget item) {
        item.share(this);
    }

    private void openAlbumSend() {
        Intent intent = new Intent(this, AlbumSendIntentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_page", getClass().getName());
        startActivity(intent);
    }

    /**
     * Setting saveEnabled makes a later load reply start the copy. If a reply has already arrived,
     * the copy starts now. The first click locks save, so later clicks do nothing.
     */
    private void onSaveClicked() {
        this.saveEnabled = true;
        if (!saveLocked) {
            this.lockSave();
            showWaitingDialog();
            if (resultReceived) {
                insetPhoto();
            }
        }
    }


    /**
     * Copies savedFile into outputFile in the background. PhotoCopyTask answers with 3000 or 3001
     * through handler.
     */
    final void insetPhoto() {
        Log.e("alexxx", "doInset");
        if (savedFile != null && savedFile.exists()) {
            TaskExecutor.getInstance().execute(new PhotoCopyTask(handler, savedFile, outputFile));
        } else {
            Toast.makeText(this, getString(R.string.image_not_ready),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves a snapshot of the shared state before opening the editor with request 1000.
     * onActivityResult restores it if the editor is cancelled.
     */
    private void startPostProduction() {
        if (imageReady) {
            pendingItem = SharedBitmapHolder.saveState();
            Intent intent = new Intent(PreviewActivity.this, ImagePostProductionActivity.class);
            intent.putExtra("from", getClass().getName());
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            startActivityForResult(intent, 1000);
        } else {
            ToastUtils.show(getApplicationContext(), R.string.image_not_ready,
                    Toast.LENGTH_SHORT);
        }
    }

    private Uri photoUri;

    private void shareImage(boolean toAlbum) {
        try {
            MarketUtils.shareToWeChat(this, SharedBitmapHolder.getOriginalBitmap(), photoUri, "", toAlbum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareFile() {
        if (imageReady) {
            try {
                MarketUtils.shareImage(this, photoUri, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(getApplicationContext(), R.string.image_not_ready,
                    Toast.LENGTH_SHORT);
        }
    }

    private boolean fromPostProduction = false; // 是否是编辑页面后的结果,编辑页面后的结果没有继续编辑的按钮

    /**
     * Only the two package-name strings get special routes. Any other name goes to MarketUtils,
     * and a failure there shows the no-app toast.
     */
    private void shareToApp(String appName) {
        if (imageReady) {
            ShareAnalytics.onShareToApp(appName);
            if ("com.instagram.android".equals(appName)) {
                startActivity(new Intent(this, InstagramSendActivity.class));
            } else if ("com.tencent.mm".equals(appName)) {
                shareToWeChat();
            } else {
                try {
                    MarketUtils.shareToApp(this, appName, photoUri, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getApplicationContext(), R.string.share_without_app,
                            Toast.LENGTH_SHORT);
                }
            }
        } else {
            ToastUtils.show(getApplicationContext(), R.string.image_not_ready,
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * The share overlay opens only if that package is installed.
     */
    private void shareToWeChat() {
        if (AppUtils.isAppInstalled(this, "com.tencent.mm"))
            showShareOverlay();
        else
            ToastUtils.show(getApplicationContext(), R.string.share_without_app,
                    Toast.LENGTH_SHORT);
    }

    View shareView;

    /**
     * The overlay's pivot is computed once, on the first call, and is then cached. It is the
     * centre of the R.id.wechat button relative to the overlay's own window position, so the
     * overlay scales in from that button. Both views must already be laid out for the measurements
     * to be valid.
     */
    private void showShareOverlay() {
        if (this.shareView == null) {
            int[] shareViewPosition = new int[2];
            int[] shareWechatPosition = new int[2];
            View shareWeChat = findViewById(R.id.wechat);

            shareWeChat.getLocationInWindow(shareWechatPosition);
            int shareWeChatWidth = shareWeChat.getMeasuredWidth();
            int shareWeChatHeight = shareWeChat.getMeasuredHeight();
            this.shareView = findViewById(R.id.shareToWechat);
            shareView.getLocationInWindow(shareViewPosition);

            int shareWeChatX = shareWechatPosition[0] + shareWeChatWidth / 2; // 微信按钮中心点X
            int shareWeChatY = shareWechatPosition[1] + shareWeChatHeight / 2; // 微信按钮中心点Y
            // Example: a button at (100, 1500) of size 80 × 80 has its centre at (140, 1540). With
            // the overlay at (0, 900), the pivot is (140, 640).
            int pivotX = shareWeChatX - shareViewPosition[0];
            int pivotY = shareWeChatY - shareViewPosition[1];
            shareView.setPivotX(pivotX);
            shareView.setPivotY(pivotY);
            findViewById(R.id.wechat_friend).setOnClickListener(this);
            findViewById(R.id.wechat_album).setOnClickListener(this);
        }
        animateShareIn();
    }

    /**
     * The listener is added after start. It still runs on end, and that callback hides the
     * overlay.
     */
    private void animateShareOut() {
        Animator out = AnimatorInflater.loadAnimator(this, R.animator.scale_out);
        out.setInterpolator(new DecelerateInterpolator());
        out.setTarget(shareView);
        out.start();
        out.addListener(hideAnimatorListener);
    }

    private void animateShareIn() {
        shareView.setVisibility(View.VISIBLE);
        Animator in = AnimatorInflater.loadAnimator(this, R.animator.scale_in);
        in.setTarget(shareView);
        in.setInterpolator(new DecelerateInterpolator());
        in.start();
    }

    private int rotation;

    private boolean matrixEnabled;

    /**
     * The matrix is rebuilt only when canRotate allows it. rotation stores the applied orientation
     * so repeated events for the same value do nothing.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (canRotate(orientation)) {
            previewImage.setImageMatrix(createMatrix(orientation));
            rotation = orientation;
        }
    }

    private boolean canRotate(int orientation) {
        return rotation != orientation && matrixEnabled && previewImage != null && SharedBitmapHolder.getOriginalBitmap() != null;
    }

    /**
     * The target rectangle matches the 4:3 box of createLayoutParams. A width of 1080 gives a
     * bottom of about 1439.96.
     */
    private Matrix createMatrix(int orientation) {
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = DisplayInfo.screenWidth;
        rect.bottom = rect.right * 1.3333F;
        return MatrixUtils.getRotateMatrix(SharedBitmapHolder.getOriginalBitmap(), rect, orientation);
    }

    /**
     * Volume keys are consumed on down and act as back on up. A volume press therefore never
     * changes the volume on this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private boolean isVolumeKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isVolumeKey(keyCode, event)) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Only a cancelled editor launch with request 1000 restores the snapshot. Any other result
     * keeps the state the editor left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_CANCELED) {
            if (pendingItem != null) SharedBitmapHolder.restoreState(pendingItem);
        }
    }
}
