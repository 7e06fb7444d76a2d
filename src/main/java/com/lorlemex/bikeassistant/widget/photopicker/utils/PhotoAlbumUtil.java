/*
 * Opens PhotoPickerActivity in multi-select, single-select or select-then-crop mode, and starts
 * the system crop action for a square image. The picker's callbacks are stored in static fields of
 * PhotoPickerActivity, not passed through the intent. Each call therefore replaces the listeners
 * left by any earlier call, and they are set before startActivity so the picker finds them.
 * Options travel as intent extras: "MAX_COUNT", "multi_mode", "isCrop", "filePath" and "SHOW_GIF".
 * The PhotoPickerIntent helpers write two of these.
 */
package com.lorlemex.bikeassistant.widget.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.lorlemex.bikeassistant.util.FileUtil;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnMultiSelectListener;
import com.lorlemex.bikeassistant.widget.photopicker.listener.OnSingleSelectOrCameraListener;

import java.util.List;

/**
 * 图片选取的工具类
 */
public class PhotoAlbumUtil {
    /**
     * 选取多张图片
     *
     * @param context                    上下文
     * @param maxCount                   最大选取图片数量
     * @param onMultiSelectListener      多图选取完毕后的回调接口
     * @param onSingleSelectOrCameraListener 单图选取完毕后的回调接口
     */
    public static void selectMultiPhoto(Context context, int maxCount,
                                        OnMultiSelectListener onMultiSelectListener,
                                        OnSingleSelectOrCameraListener onSingleSelectOrCameraListener) {
        // Both listeners are assigned, replacing whatever an earlier picker call left in these
        // static fields.
        PhotoPickerActivity.onMultiSelectListener = onMultiSelectListener;
        PhotoPickerActivity.onSingleSelectListener = onSingleSelectOrCameraListener;

        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // Written with the raw key here; PhotoPickerIntent.setPhotoCount writes the same
        // "MAX_COUNT" key in the single-select methods.
        intent.putExtra("MAX_COUNT", maxCount);
        intent.putExtra("multi_mode", true);
        // Unlike the single-select methods, the caller supplies no path; FileUtil's temporary
        // image path is used instead.
        intent.putExtra("filePath", FileUtil.getTempImgPath());
        context.startActivity(intent);
    }

    /**
     * 选取单张图片后进行剪切
     *
     * @param context         上下文
     * @param tempPath        图片剪切后保存路径
     * @param onSelectCallback 单图选取完毕后的回调接口
     */
    public static void selectSinglePhotoForCrop(Context context, String tempPath, final OnSingleSelectOrCameraListener onSelectCallback) {
        PhotoPickerActivity.onSingleSelectListener = onSelectCallback;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        // The only difference from selectSinglePhoto is this flag, set to true here.
        intent.putExtra("isCrop", true);
        intent.putExtra("filePath", tempPath);
        // The count is fixed at 1 and GIFs are hidden for single selection.
        PhotoPickerIntent.setPhotoCount(intent, 1);
        PhotoPickerIntent.setShowGif(intent, false);
        context.startActivity(intent);
    }

    /**
     * 选取单张图片
     *
     * @param context         上下文
     * @param tempPath        图片保存路径
     * @param onSelectCallback 单图选取完毕后的回调接口
     */
    public static void selectSinglePhoto(Context context, String tempPath, OnSingleSelectOrCameraListener onSelectCallback) {
        PhotoPickerActivity.onSingleSelectListener = onSelectCallback;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("isCrop", false);
        intent.putExtra("filePath", tempPath);
        PhotoPickerIntent.setPhotoCount(intent, 1);
        PhotoPickerIntent.setShowGif(intent, false);
        context.startActivity(intent);
    }

    /**
     * 剪切单张照
     *
     * @param fragment      Fragment回调
     * @param sourcePath    照片源文件
     * @param destinatePath 剪切后照片存放路径
     */
    public static void cropSquareImage(Fragment fragment, String sourcePath, String destinatePath, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Both URIs are built with the fragment's activity, so the fragment must be attached when
        // this is called.
        Uri inputUri = FileUtil.getUriFromFile(fragment.getActivity(), sourcePath);
        Uri outputUri = FileUtil.getUriFromFile(fragment.getActivity(), destinatePath);
        intent.setDataAndType(inputUri, "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // No bitmap is returned in the result; the crop is written to outputUri, which points at
        // destinatePath.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // On Android N and above, each activity able to handle the crop intent gets read and write
        // access to both URIs. This lets an app in another package read the source and write the
        // destination.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<ResolveInfo> resInfoList = fragment.getActivity()
                    .getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                fragment.getActivity().grantUriPermission(packageName, inputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fragment.getActivity().grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        // The result arrives at the fragment with the caller's requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
