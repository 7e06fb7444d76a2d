/*
 * Lists local MediaStore images, newest first, in a three-column grid, with a camera cell first
 * when an output path was passed. onCreate reads the mode from the arguments; onViewCreated
 * requests permissions, and once they are granted getPhotoDirs fills photos and refreshes the
 * grid. A tap goes through onPhotoClick: multi mode toggles the path in selectedPaths and reports
 * the count to PhotoPickerActivity, while single mode either finishes with the path or crops it
 * first. Camera and crop results come back through onActivityResult, and every single-mode result
 * leaves through finishSingle, which calls the activity's static listener and closes the activity.
 */
package com.lorlemex.bikeassistant.widget.photopicker.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.util.SToast;
import com.lorlemex.bikeassistant.util.ScreenUtil;
import com.lorlemex.bikeassistant.util.glide.GlideUtil;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;
import com.lorlemex.bikeassistant.widget.photopicker.entity.Photo;
import com.lorlemex.bikeassistant.widget.photopicker.utils.PhotoAlbumUtil;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * 图片选择网格：本机 MediaStore 图片（新的在前），有输出路径时首格为拍照。
 * Multi mode toggles up to MAX_COUNT photos for the activity's done menu. Single mode returns the
 * tapped photo at once, cropped square into filePath when isCrop is set. A camera shot goes to
 * onSingleSelectListener with isCamera true.
 */
@RuntimePermissions
public class PhotoPickerFragment extends Fragment {

    /**
     * onActivityResult uses these request codes to tell the camera result from the crop result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int DEFAULT_MAX_COUNT = 9;
    /**
     * Number of grid columns; it also divides the screen width to size each square cell.
     */
    private static final int COLUMN_COUNT = 3;
    /**
     * Side of the square crop, the same as PhotoAlbumUtil.cropSquareImage's output.
     */
    private static final int CROP_SIZE = 480;

    /**
     * TYPE_CAMERA appears only at position 0 and only when showCamera is true.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    /**
     * Upper limit on selectedPaths in multi mode; single mode does not use it.
     */
    private int maxCount;
    private boolean multiMode;
    private boolean isCrop;
    private boolean showGif;
    /**
     * 拍照/剪切的输出路径；有它才显示拍照格
     */
    private String filePath;
    /**
     * Derived from filePath in onCreate; when true it also shifts every photo position in the
     * adapter by one.
     */
    private boolean showCamera;

    /**
     * Rows from the last MediaStore query, in the same order as the grid after the camera cell.
     */
    private final ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Checked paths in multi mode, in the order they were checked; saved with the instance state,
     * so a recreation keeps the checks.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private PhotoGridAdapter adapter;

    /**
     * Where the camera app writes the current shot; kept across a recreation while the camera is
     * open.
     */
    private String cameraPath;
    /**
     * Whether the photo being cropped came from the camera.
     */
    private boolean cropFromCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to defaults: nine photos, single mode, no crop, no gif and
        // no camera.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        maxCount = args.getInt("MAX_COUNT", DEFAULT_MAX_COUNT);
        multiMode = args.getBoolean("multi_mode", false);
        isCrop = args.getBoolean("isCrop", false);
        showGif = args.getBoolean("SHOW_GIF", false);
        filePath = args.getString("filePath");
        // Without an output path a shot has nowhere to go, so the camera cell is hidden.
        showCamera = filePath != null;
        // cameraPath and cropFromCamera are restored because onActivityResult reads them after the
        // camera or crop app returns, even if the activity was recreated meanwhile.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            cropFromCamera = savedInstanceState.getBoolean("cropFromCamera");
            selectedPaths.addAll(savedInstanceState.getStringArrayList("selectedPaths"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putBoolean("cropFromCamera", cropFromCamera);
        outState.putStringArrayList("selectedPaths", selectedPaths);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is the grid itself, built in code. The adapter is created here so getPhotoDirs
        // has one to notify.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        adapter = new PhotoGridAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", showGif);
        // The dispatcher runs getPhotoDirs with these args only once all three permissions are
        // granted, asking the user first if needed. If they are refused, photos stays empty and
        // the grid shows at most the camera cell.
        PhotoPickerFragmentPermissionsDispatcher.getPhotoDirsWithCheck(this, mediaStoreArgs);
        // Sends the restored count so the done button matches the checks kept across a recreation.
        if (multiMode) {
            ((PhotoPickerActivity) getActivity()).onSelectedCountChanged(selectedPaths.size());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the dispatcher can run the method that was waiting for
        // it.
        PhotoPickerFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 读取本机图片（新的在前）；SHOW_GIF 为 false 时不含 gif
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getPhotoDirs(Bundle mediaStoreArgs) {
        String selection = null;
        String[] selectionArgs = null;
        // The gif filter passes the mime type as a selection argument rather than in the clause
        // text.
        if (!mediaStoreArgs.getBoolean("SHOW_GIF")) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }
        // Only the DATA column is requested, so getString(0) below is the file path; DATE_ADDED
        // DESC puts the newest images first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // Cleared before refilling so a repeated call does not duplicate entries.
        photos.clear();
        // query gives null when there is no media provider.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0)));
            }
            cursor.close();
        }
        // The adapter already exists here because this method is reached only from onViewCreated
        // or from the camera cell, both after onCreateView.
        adapter.notifyDataSetChanged();
    }

    /**
     * 拍照。剪切模式先拍到临时文件再剪切到 filePath，其余直接拍到 filePath
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void launchCamera() {
        // In crop mode the shot goes to a temporary file so that filePath receives only the
        // cropped square; otherwise the shot itself is the result.
        cameraPath = isCrop ? FileUtil.getTempImgPath() : filePath;
        FileUtil.createNewFile(cameraPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(getActivity(), cameraPath));
        // Lets the camera app write to the URI given in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Nothing happens on a device without a camera app.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the grid open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (isCrop) {
                    // In crop mode the shot is cropped next, marked as from the camera so the
                    // final result still has isCamera true.
                    crop(cameraPath, true);
                } else {
                    // The photo is already the result, because cameraPath equals filePath when not
                    // cropping.
                    finishSingle(true, cameraPath);
                }
                break;
            case REQUEST_CROP:
                // The crop app wrote the square image to filePath.
                finishSingle(cropFromCamera, filePath);
                break;
            default:
                break;
        }
    }

    /**
     * 多选模式下选中的图片路径，按选中顺序
     */
    public ArrayList<String> getSelectedPaths() {
        // Returns a copy, so later checks do not change the list the caller holds.
        return new ArrayList<>(selectedPaths);
    }

    private void onPhotoClick(Photo photo) {
        if (multiMode) {
            // Tapping a checked photo always unchecks it; a new check is refused once maxCount
            // photos are checked. With maxCount 9, a tenth tap shows a toast and changes nothing.
            if (selectedPaths.contains(photo.path)) {
                selectedPaths.remove(photo.path);
            } else if (selectedPaths.size() < maxCount) {
                selectedPaths.add(photo.path);
            } else {
                SToast.showShort(getContext(), getString(R.string.photo_picker_over_max_count, maxCount));
                return;
            }
            // The whole grid is refreshed because onBindViewHolder sets each cell's check state
            // from selectedPaths.
            adapter.notifyDataSetChanged();
            ((PhotoPickerActivity) getActivity()).onSelectedCountChanged(selectedPaths.size());
        } else if (isCrop) {
            crop(photo.path, false);
        } else {
            finishSingle(false, photo.path);
        }
    }

    /**
     * 剪切成正方形存到 filePath：有剪切应用就交给它，否则自己居中裁剪
     */
    private void crop(String sourcePath, boolean fromCamera) {
        // Stored before anything is launched, because the REQUEST_CROP result carries no source
        // and still has to report where the photo came from.
        cropFromCamera = fromCamera;
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(FileUtil.getUriFromFile(getActivity(), sourcePath), "image/*");
        // An empty query means no app handles the crop action, so the square is cut here and
        // returned at once. If decoding fails, the grid stays open.
        if (getActivity().getPackageManager().queryIntentActivities(cropIntent, 0).isEmpty()) {
            if (cropSquare(sourcePath, filePath)) {
                finishSingle(fromCamera, filePath);
            }
        } else {
            // The result comes back to onActivityResult under REQUEST_CROP.
            PhotoAlbumUtil.cropSquareImage(this, sourcePath, filePath, REQUEST_CROP);
        }
    }

    /**
     * Centre square of the source, scaled to CROP_SIZE and saved as jpg. False if the source
     * can't be decoded.
     */
    private boolean cropSquare(String sourcePath, String destinatePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(sourcePath, options);
        // Decode at the largest power-of-two reduction that keeps the short side >= CROP_SIZE.
        int side = Math.min(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // A 4000 by 3000 photo has side 3000: 3000/2 and 3000/4 are at least 480 but 3000/8 is
        // 375, so inSampleSize ends at 4 and the decode is about 1000 by 750. If the bounds can't
        // be read, side is negative, the loop never runs, and the full decode below returns null.
        while (side / (options.inSampleSize * 2) >= CROP_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(sourcePath, options);
        if (source == null) {
            return false;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        // Takes the centred square; a 1000 by 750 bitmap gives size 750 starting at x 125, y 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // Scaled with filtering to exactly CROP_SIZE on each side, up or down.
        Bitmap scaled = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        FileUtil.saveBitmap(getActivity(), scaled, destinatePath);
        return true;
    }

    private void finishSingle(boolean isCamera, String path) {
        // isCamera tells the static listener whether the path is a new shot or a photo picked from
        // the grid.
        PhotoPickerActivity.onSingleSelectListener.success(isCamera, path);
        getActivity().finish();
    }

    /**
     * 网格：可选的拍照格 + 图片格
     */
    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoHolder> {

        @Override
        public int getItemViewType(int position) {
            // With the camera cell shown, position 0 is the camera and photo i sits at position i
            // + 1.
            return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
        }

        @Override
        public int getItemCount() {
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so getLayoutParams is not null, which the height line
            // below depends on.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false);
            // Square cells, COLUMN_COUNT to the screen width.
            view.getLayoutParams().height = ScreenUtil.getScreenWidth(parent.getContext()) / COLUMN_COUNT;
            PhotoHolder holder = new PhotoHolder(view);
            // Each holder is styled once for its view type here; RecyclerView reuses a holder only
            // for the same view type, so a camera cell never turns into a photo cell.
            if (viewType == TYPE_CAMERA) {
                holder.ipp_photo.setScaleType(ImageView.ScaleType.CENTER);
                holder.ipp_photo.setBackgroundResource(R.color.colorPrimaryDark);
                holder.ipp_photo.setImageResource(R.mipmap.img_menu_camera);
                holder.ipp_check.setVisibility(View.GONE);
            } else {
                // Checkboxes appear only in multi mode.
                holder.ipp_check.setVisibility(multiMode ? View.VISIBLE : View.GONE);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final PhotoHolder holder, int position) {
            // Click listeners are set on every bind because a reused holder may have shown a
            // different item before.
            if (getItemViewType(position) == TYPE_CAMERA) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPickerFragmentPermissionsDispatcher.launchCameraWithCheck(PhotoPickerFragment.this);
                    }
                });
                return;
            }
            // Subtracts the camera cell's offset to get the index into photos.
            final Photo photo = photos.get(position - (showCamera ? 1 : 0));
            GlideUtil.displaySmall(holder.ipp_photo, photo.path);
            // Check state is read from selectedPaths, so a toggle only needs a refresh.
            holder.ipp_check.setChecked(selectedPaths.contains(photo.path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoClick(photo);
                }
            });
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView ipp_photo;
        CheckBox ipp_check;

        PhotoHolder(View itemView) {
            super(itemView);
            ipp_photo = (ImageView) itemView.findViewById(R.id.ipp_photo);
            ipp_check = (CheckBox) itemView.findViewById(R.id.ipp_check);
        }
    }
}
