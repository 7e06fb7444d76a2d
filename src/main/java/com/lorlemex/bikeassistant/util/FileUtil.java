/*
 * Path and file helpers rooted in a fixed folder on external storage. Constants name the download,
 * cache and temp subfolders. createNewFile and getTempPath make sure directories exist, and
 * saveBitmap writes JPEG files through createNewFile. getUriFromFile turns a path into a Uri that
 * can be placed in an Intent. ROOT_PATH is computed once when the class loads, and getTemp* names
 * use the current millisecond, so two calls in the same millisecond with the same tag return the
 * same path.
 */
package com.lorlemex.bikeassistant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具类，应用文件都放在外部存储根目录下的应用文件夹里
 */
public class FileUtil {

    /**
     * 应用根目录
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/BikeAssistant/";

    /**
     * Glide 磁盘缓存文件夹名（在应用内部缓存目录下）
     */
    public static String DISKCACHE_PATH_GLIDE = "glide_cache";

    /**
     * 下载目录
     */
    public static String DOWNLOAD_PATH_SNK = ROOT_PATH + "download/";

    /**
     * 缓存目录
     */
    public static String CACHE = ROOT_PATH + "cache/";

    /**
     * 临时图片目录
     */
    private static final String TEMP_PATH = ROOT_PATH + "temp/";

    /**
     * 创建文件的父目录并返回该文件（不创建文件本身），目录创建失败返回 null
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Null is returned only when a missing parent cannot be created; an existing parent, or a
        // bare name with no parent, passes. The file itself is not created here, so callers create
        // it when they open it for writing.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        return file;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            // The boolean from delete is not checked, so callers get no signal either way.
            file.delete();
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * 文件是否存在
     */
    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 头像临时保存路径
     */
    public static String getTempAvatarPath() {
        return getTempPath("avatar_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 图片临时保存路径
     */
    public static String getTempImgPath() {
        return getTempPath("img_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 图片临时保存路径，文件名带上 tag
     */
    public static String getTempImgPath(String tag) {
        return getTempPath("img_" + tag + "_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 临时目录下的文件路径，保证临时目录存在
     */
    private static String getTempPath(String fileName) {
        File dir = new File(TEMP_PATH);
        if (!dir.exists()) {
            // The path is returned whether or not mkdirs succeeded.
            dir.mkdirs();
        }
        return TEMP_PATH + fileName;
    }

    /**
     * 把图片以 jpg 格式保存到指定路径（同步）
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        File file = createNewFile(path);
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 asks for the least JPEG compression; JPEG has no alpha channel, so any
            // transparency is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress or flush throws;
            // errors from close are only logged.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件路径转 Uri：API 24 起用 FileProvider 的 content Uri（file Uri 不能再放进 Intent）
     */
    public static Uri getUriFromFile(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under the package name plus
            // .fileprovider, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        }
        return Uri.fromFile(new File(path));
    }
}
