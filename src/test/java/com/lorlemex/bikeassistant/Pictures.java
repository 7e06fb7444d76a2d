/*
 * Picture and other-app helpers for tests. picture makes blank image files, onDevice registers a
 * provider for the media authority so MediaStore queries list them, and pick taps a cell in
 * PhotoPickerActivity's grid. installApp, write and width act as another app that handles camera
 * or crop intents through content URIs. loaded checks an ImageView for a finished Glide load. All
 * of them work through Robolectric's application, package manager and content resolver.
 */
package com.lorlemex.bikeassistant;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures in tests: PNGs served as the device's pictures by a MediaStore provider, picked in PhotoPickerActivity,
 * and whether an image view shows a picture Glide loaded.
 */
public final class Pictures {

    /** A PNG of this size in the app's files. */
    public static File picture(String name, int width, int height) throws IOException {
        // Written to the app's external files directory, overwriting any file of that name. A new
        // ARGB_8888 bitmap is all transparent, so the file carries little beyond its size.
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Grants the picker's permissions and serves these files as the device's pictures (a MediaStore provider). */
    public static void onDevice(File... photos) {
        // Camera and storage permissions are granted first, so the picker's permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // media is the MediaStore authority, so every MediaStore content URI reaches this
        // provider, whatever table it names.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Selection and order are ignored, so every query returns all given photos in
                // argument order. Each row holds only the path, so the projection must have
                // exactly one column, because MatrixCursor.addRow rejects a row whose length
                // differs from the column count.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (File photo : photos) {
                    cursor.addRow(new Object[]{photo.getPath()});
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** Taps the picture in the picker's grid (cell 0 is the camera). */
    public static void pick(PhotoPickerActivity picker) {
        pick(picker, 1);
    }

    public static void pick(PhotoPickerActivity picker, int cell) {
        // The grid is taken to be the container's first child.
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.app_photo_picker_container)).getChildAt(0);
        // 100 ms of looper time lets the RecyclerView lay out and bind its cells;
        // findViewHolderForAdapterPosition gives null for a cell that is not bound yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
    }

    /** Installs another app with an activity for this action on images (a camera, a crop app). */
    public static void installApp(String action) {
        // The package name comes from the action's hash, so each action gets its own app, and
        // installing the same action twice adds the activity only once.
        ComponentName app = new ComponentName("com.example." + action.hashCode(), "App");
        IntentFilter filter = MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? new IntentFilter(action) : IntentFilter.create(action, "image/*");
        // startActivity matches implicit intents as if they carry CATEGORY_DEFAULT, so the filter
        // needs that category to be found.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Writes a JPEG of this size through a content URI, as another app given the URI does. */
    public static void write(Uri uri, int width, int height) throws IOException {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            // Writes a JPEG at quality 90 of an all-transparent bitmap, so the reader can check
            // only its size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The width of the image read through a content URI, as another app given the URI does. */
    public static int width(Uri uri) throws IOException {
        // Fails unless the app shared a content URI rather than a file path.
        assertEquals("content", uri.getScheme());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    /** Whether the view shows a picture Glide loaded (faded in over the placeholder). */
    public static boolean loaded(ImageView view) {
        // A faded-in load leaves a TransitionDrawable whose layer 1 is the loaded image.
        // getCurrent unwraps that layer, so a placeholder alone or a drawable set directly gives
        // false.
        return view.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) view.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable;
    }
}
