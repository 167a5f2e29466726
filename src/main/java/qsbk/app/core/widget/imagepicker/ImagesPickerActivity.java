/*
 * Lets the user pick up to maxCount local images, or take one camera photo, and returns the chosen
 * ImageInfo list under PATH_KEY with RESULT_OK. initView reads the intent extras through init,
 * builds the views and a folder list; initData then starts ImageFolderController, whose cursor
 * fills FolderAdapter and selects the first folder. Selecting a folder reuses or creates the
 * ImagePickFragment tagged FRAG_TAG. That fragment calls back through PickerCallback (select,
 * unSelect, isMaxCount, goPreview, startCamera). All of these share checkedArray. Preview and
 * camera results come back through onActivityResult, which may replace or extend that list and
 * then refresh the two labels and the fragment.
 */
package qsbk.app.core.widget.imagepicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppSettingsUtils;
import app.config.CachePaths;
import app.config.CollectionUtils;
import app.config.FileUtils;
import app.config.RemixLogger;

import qsbk.app.core.R;
import qsbk.app.core.imagepicker.ImageFolderController;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.imagepicker.recyclerview.CursorRecyclerViewAdapter;
import qsbk.app.core.widget.imagepreview.ImagePreviewActivity;

import app.dialog.LoadingDialog;

import recycler.RecyclerClickHelper;

/**
 * 本地图片选择器Activity
 */
@Route(path = "/web/picker/image")
public class ImagesPickerActivity extends BaseActivity implements ImageGridAdapter.PickerCallback {
    // 回调KEY，所选图片数组
    public static final String PATH_KEY = "paths";
    /**
     * Tag for the single ImagePickFragment placed in R.id.content, so selectFolder and
     * onActivityResult can find it again instead of adding another.
     */
    private static final String FRAG_TAG = "sbk.app.core.widget.imagepicker.ImagesPickerActivity_Fragment";
    // 自拍结果
    public static final int KEY_CAMERA = 1999;
    // 图片预览结果
    public static final int KEY_PREVIEW = 99;
    // 确认直接返回
    public static final int KEY_DIRECTOR_RETURN = 999;
    //已选结果
    public static final String CHECKED_ARRAY_KEY = "checkedArray";
    /**
     * Static, so one value is shared by every instance; init overwrites it from the "count" extra
     * with a default of 0.
     */
    @Autowired(name = "count")
    public static int maxCount = 6;
    public LoadingDialog dialog;

    //已选列表
    private ArrayList<ImageInfo> checkedArray = new ArrayList<>();
    // KEY来源
    private int from;

    private Animation inAnim;
    private Animation outAnim;
    private Animation maskInAnim;
    private Animation maskOutAnim;
    private TextView folderCount;
    private TextView picker_preview;
    private View folderMask;
    /**
     * True while the folder list is open; picker_name clicks and back presses toggle it through
     * showFolder and hideFolder.
     */
    private boolean showFolder = false;
    /**
     * Folder whose images are shown; the preview button passes it to ImagePreviewActivity.
     */
    private ImageFolderInfo mCurrentFolder;
    private int imageWidth = 0;
    private RecyclerView folderView;
    private FolderAdapter folderAdapter;
    /**
     * File the camera app is told to write into; onActivityResult ignores a camera result when it
     * is null.
     */
    private File mCameraFile;
    public ImageFolderController imageFolderController = new ImageFolderController();
    /**
     * Hides the list before looking up the holder; when no bound holder exists at that position
     * the check fails and the folder stays as it was.
     */
    public RecyclerClickHelper.OnItemClickListener folderItemClickListener = (recyclerView, position, v) -> {
        hideFolder();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof FolderViewHolder) {
            selectFolder(((FolderViewHolder) holder).folderInfo);
        }
    };

    /**
     * Shown after a denied permission request; the positive button opens this app's system
     * settings page, and cancel only closes the dialog.
     */
    private void askForPermission() {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.require_camera_permission)
                .setNegativeButton(R.string.setting_cancel, null)
                .setPositiveButton(getString(R.string.permission_to_setting), (dialogInterface, i) -> {
                    AppSettingsUtils.jumpAppDetailSettings(getActivity());
                }).create().show();
    }

    /**
     * Loads a folder thumbnail decoded at imageWidth by imageWidth and forced to a still image,
     * and reuses the view's old controller so a recycled row swaps its request.
     */
    private void displayFileImage(SimpleDraweeView image, String path) {
        ImageRequestBuilder reqBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setResizeOptions(new ResizeOptions(imageWidth, imageWidth)).setImageDecodeOptions(new ImageDecodeOptionsBuilder<>().setForceStaticImage(true).build());
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController());
        ImageRequest request = reqBuilder.build();
        AbstractDraweeController controller = controllerBuilder.setImageRequest(request).build();
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        image.setController(controller);
    }

    /**
     * On API 24 and later it asks FileProvider for a content Uri under the authority
     * "<package>.fileProvider"; if that throws, or on older APIs, it falls back to a plain file
     * Uri.
     */
    private Uri getCameraOutputPath(final Context context, final File saveFile) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                fileUri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", saveFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fileUri == null) {
            fileUri = Uri.fromFile(saveFile);
        }
        return fileUri;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_feed_activity_image_picker;
    }

    /**
     * 能申请的最大个数
     */
    @Override
    public int getMaxChooseCount() {
        return maxCount;
    }

    /**
     * 跳转到大图预览界面
     */
    @Override
    public void goPreview(ImageFolderInfo folder, ImageInfo info) {
        // Request code KEY_PREVIEW lets onActivityResult take back the edited selection when the
        // preview returns the same code.
        ImagePreviewActivity.launchForResult(this, checkedArray, folder, info, KEY_PREVIEW);
    }

    /**
     * 选择项中的index
     */
    @Override
    public int indexOfSelect(ImageInfo item) {
        // Relies on ImageInfo.equals; returns -1 when the item is not selected.
        return checkedArray.indexOf(item);
    }

    /**
     * init data
     */
    public void init() {

        // A missing or non-positive count finishes the activity below; the rest of init and
        // initView still runs for that call.
        maxCount = getIntent().getIntExtra("count", 0);
        from = getIntent().getIntExtra("KEY_PICK_IMAGE", 0);
        // Restores an earlier selection passed by the caller, so already chosen images start
        // checked and count toward maxCount.
        List<ImageInfo> btArray = CollectionUtils.castList(getIntent().getSerializableExtra(CHECKED_ARRAY_KEY), ImageInfo.class);
        if (btArray != null && btArray.size() > 0) {
            checkedArray.addAll(btArray);
        }
        if (maxCount <= 0) {
            finish();
        }
        initAnim();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Four grid columns minus 20dp of spacing; for example 1080px wide at density 3 gives
        // (1080 - 60) / 4 = 255px per thumbnail.
        imageWidth = (int) ((metrics.widthPixels - 20 * metrics.density) / 4);

        // Leaving by back without confirming returns RESULT_CANCELED; onPickerComplete and the
        // camera branch later replace it with RESULT_OK.
        setResult(android.app.Activity.RESULT_CANCELED);
    }

    @Override
    public void initData() {
        // Runs after initView, so folderAdapter and the fragment container exist when the first
        // cursor arrives.
        initFolders();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        setUp();

        setTitle(getString(R.string.feed_image_select));

        // Must run before the view setup below, which reads from and needs the animations built
        // here.
        init();
        folderAdapter = new FolderAdapter(this, null);
        folderView = findViewById(R.id.image_folder_list);
        folderMask = findViewById(R.id.image_folder_list_mask);
        folderView.setLayoutManager(new LinearLayoutManager(this));
        folderView.setAdapter(folderAdapter);
        RecyclerClickHelper.addTo(folderView).setOnItemClickListener(folderItemClickListener);
        TextView picker_name = findViewById(R.id.picker_name);

        folderCount = findViewById(R.id.tv_action);
        folderCount.setVisibility(View.VISIBLE);
        folderCount.setTextSize(16);
        folderCount.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.core_feed_imgs_picker_done_color_selector, null));
        folderCount.setOnClickListener(v -> onPickerComplete(checkedArray));

        // With a nonzero KEY_PICK_IMAGE source the button reads as send; a later select or
        // unSelect calls refreshCheckState, which replaces that text with the complete label.
        if (from != 0) {
            folderCount.setText(R.string.comment_send);
        } else {
            refreshCheckState();
        }
        picker_preview = findViewById(R.id.picker_preview);
        // get(0) is only reached while the selection is non-empty, because refreshPreviewTvState
        // makes the view unclickable otherwise.
        picker_preview.setOnClickListener(v -> ImagePreviewActivity.launchForResult(ImagesPickerActivity.this, checkedArray, mCurrentFolder, checkedArray.get(0), KEY_PREVIEW));
        // Runs after setOnClickListener because that call makes the view clickable; this then sets
        // clickable to match the selection.
        refreshPreviewTvState();

        picker_name.setOnClickListener(v -> {
            if (showFolder) {
                hideFolder();
            } else {
                showFolder();
            }
        });
        dialog = new LoadingDialog(this);
    }

    /**
     * 是否已经选满
     */
    @Override
    public boolean isMaxCount() {
        // Uses >= so a restored selection already larger than maxCount also counts as full.
        return checkedArray.size() >= maxCount;
    }

    /**
     * 此图是否被选
     */
    @Override
    public boolean isMediaSelected(ImageInfo item) {
        return checkedArray.contains(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == KEY_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera file is created in startCamera; without it there is no path to return.
            if (mCameraFile == null) return;
            dialog.show();
            String path = mCameraFile.getPath();

            FileUtils.notifyFileChanged(this, new File(path), false);
            String url;
            if (!path.startsWith("file://"))
                url = "file://" + path;
            else
                url = path;
            ImageInfo item = new ImageInfo(url);
            checkedArray.add(item);
            Intent backIntent = new Intent();
            backIntent.putExtra(PATH_KEY, checkedArray);
            setResult(Activity.RESULT_OK, backIntent);
            dialog.dismiss();
            // The rest of onActivityResult still runs after finish(); refreshCheckState skips the
            // label because isFinishing() is then true.
            finish();
        }
        // The preview screen confirming directly returns its own list, which becomes the result
        // without going through checkedArray.
        if (resultCode == KEY_DIRECTOR_RETURN) {
            onPickerComplete(CollectionUtils.castArrayList(data.getSerializableExtra(PATH_KEY), ImageInfo.class));
        } else {
            if (requestCode == KEY_PREVIEW && resultCode == KEY_PREVIEW) {
                // Only a preview that ends with KEY_PREVIEW hands back an edited selection, which
                // replaces checkedArray entirely.
                checkedArray = CollectionUtils.castArrayList(data.getSerializableExtra(CHECKED_ARRAY_KEY), ImageInfo.class);
            }
            refreshCheckState();
            refreshPreviewTvState();

            // Tells the grid fragment to redraw, so its check marks and order numbers match the
            // possibly changed selection.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
            if (fragment instanceof ImagePickFragment) {
                ((ImagePickFragment) fragment).notifyDataChange();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取消返回时
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open folder list and only leaves the screen when the list is
        // already closed.
        if (showFolder) {
            hideFolder();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        // Stops the folder loader before the activity is torn down so no cursor callback reaches
        // destroyed views.
        imageFolderController.onDestory();
        super.onDestroy();
    }

    /**
     * 返回所选图片并结束
     */
    public void onPickerComplete(ArrayList<ImageInfo> list) {
        // Used by the done button with checkedArray and by the direct-return preview result with
        // the preview's list.
        Intent backIntent = new Intent();
        backIntent.putExtra(PATH_KEY, list);
        setResult(Activity.RESULT_OK, backIntent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            // Only the first grant result is checked; a denial on Android 6.0 or later offers the
            // settings dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                askForPermission();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 选择的中某一张
     */
    @Override
    public void select(ImageInfo item) {
        // No limit check here; blocking picks past maxCount depends on the caller consulting
        // isMaxCount.
        checkedArray.add(item);
        refreshCheckState();
        refreshPreviewTvState();
    }

    /**
     * 调用照相机
     */
    @Override
    public void startCamera() {
        Intent cameraInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stored in a field because the camera reports back in onActivityResult, which needs the
        // same file.
        mCameraFile = CachePaths.createImageFile(getApplicationContext());
        cameraInt.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, getCameraOutputPath(getApplicationContext(), mCameraFile));
        this.startActivityForResult(cameraInt, KEY_CAMERA);
    }

    @Override
    public void unSelect(ImageInfo item) {
        // Removes by ImageInfo.equals, so a different instance describing the same image is also
        // removed.
        checkedArray.remove(item);
        refreshCheckState();
        refreshPreviewTvState();
    }

    private void hideFolder() {
        showFolder = false;
        // The views stay visible until outAnim ends; its listener then sets both to GONE.
        folderView.startAnimation(outAnim);
        folderMask.startAnimation(maskOutAnim);
    }

    private void initAnim() {
        // Slides the folder list up from one parent height below to its own position; outAnim
        // makes the reverse move. Both take 300ms, like the mask fades.
        inAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(300);
        outAnim = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 1);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                folderView.setVisibility(View.GONE);
                folderMask.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnim.setDuration(300);
        maskInAnim = new AlphaAnimation(0, 1);
        maskInAnim.setDuration(300);
        maskOutAnim = new AlphaAnimation(1, 0);
        maskOutAnim.setDuration(300);
    }

    private void initFolders() {
        imageFolderController.onCreate(this, new ImageFolderController.FolderLoadCallback() {
            @Override
            public void onFilesLoad(Cursor data) {
                // The first cursor row becomes the current folder and the whole cursor feeds the
                // folder list; an empty cursor is only logged and leaves the grid as it was.
                if (data.moveToFirst()) {
                    ImageFolderInfo allFolder = ImageFolderInfo.valueOf(data);
                    selectFolder(allFolder);
                    folderAdapter.swapCursor(data);
                } else {
                    RemixLogger.w("imageFolderController onFilesLoad moveToFirst false. cursor.count=" + data.getCount());
                }
            }

            @Override
            public void onReset() {
                // Clears the adapter's cursor when the loader resets, so the list stops reading
                // from it.
                folderAdapter.swapCursor(null);
            }
        });
        imageFolderController.load();
    }

    @SuppressLint("SetTextI18n")
    private void refreshCheckState() {
        // Skipped while finishing, for example right after a camera result has already finished
        // the activity.
        if (!isFinishing()) {
            folderCount.setSelected(checkedArray.size() > 0);
            if (checkedArray.size() > 0) {
                // Shows the count in the label, for example three selected images give the
                // complete text followed by "(3)".
                folderCount.setText(getString(R.string.live_start_complete) + "(" + checkedArray.size() + ")");
            } else {
                folderCount.setText(R.string.live_start_complete);
            }
        }
    }

    private void refreshPreviewTvState() {
        if (checkedArray.size() > 0) {
            picker_preview.setClickable(true);
            // White when previewing is possible, light grey when nothing is selected.
            picker_preview.setTextColor(0xffffffff);
        } else {
            picker_preview.setClickable(false);
            picker_preview.setTextColor(0xffededed);
        }
    }

    private void selectFolder(ImageFolderInfo folderInfo) {
        mCurrentFolder = folderInfo;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
        if (fragment instanceof ImagePickFragment) {
            ((ImagePickFragment) fragment).loadImage(folderInfo, true);
            RemixLogger.d("selectFolder onFilesLoad update loadImage.");
        } else {
            fragment = ImagePickFragment.newInstance(folderInfo);
            // Commits now so a later findFragmentByTag finds it at once; the allowing-state-loss
            // form also works after the activity state is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, FRAG_TAG).commitNowAllowingStateLoss();
            RemixLogger.i("selectFolder onFilesLoad first init loadImage.");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showFolder() {
        showFolder = true;
        // Views are made visible before the animations start, because animating a GONE view shows
        // nothing.
        folderView.setVisibility(View.VISIBLE);
        folderMask.setVisibility(View.VISIBLE);
        folderView.startAnimation(inAnim);
        folderMask.startAnimation(maskInAnim);
        // Returning true consumes every touch on the mask so the grid below cannot react; only
        // ACTION_DOWN closes the list.
        folderMask.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ImagesPickerActivity.this.hideFolder();
            }
            return true;
        });
    }

    public class FolderAdapter extends CursorRecyclerViewAdapter<FolderViewHolder> {

        public FolderAdapter(Context context, Cursor cursor) {
            super(context, cursor);
        }

        @Override
        public void onBindViewHolder(FolderViewHolder holder, Cursor cursor) {
            // Each row is rebuilt from the cursor at its position, and the info is kept on the
            // holder for folderItemClickListener to read.
            ImageFolderInfo info = ImageFolderInfo.valueOf(cursor);
            holder.name.setText(info.getName());
            holder.count.setText(mContext.getString(R.string.image_unit, Long.valueOf(info.count)));
            displayFileImage(holder.image, info.photoPath.toString());
            holder.setFolderInfo(info);
        }

        @Override
        public int getItemViewType(int position, Cursor cursor) {
            // All rows share one layout, so every row reports view type 0.
            return 0;
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.core_img_item_image_folder, parent, false);
            return new FolderViewHolder(view);
        }
    }

    /**
     * Holds a folder row's views and the ImageFolderInfo bound to it, which the click listener
     * passes to selectFolder.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView name;
        public TextView count;
        public ImageFolderInfo folderInfo;

        public FolderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_folder_image);
            name = itemView.findViewById(R.id.image_folder_name);
            count = itemView.findViewById(R.id.image_folder_count);
        }

        public void setFolderInfo(ImageFolderInfo folderInfo) {
            this.folderInfo = folderInfo;
        }
    }
}
