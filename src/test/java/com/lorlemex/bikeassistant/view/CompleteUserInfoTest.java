package com.lorlemex.bikeassistant.view;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 and 3: a new user is sent to complete the profile, picks an avatar from the device's
 * pictures, and it goes to the object storage and shows on the Mine tab.
 */
public class CompleteUserInfoTest extends AppTestBase {

    @Test
    public void newUserCompletesProfileWithAvatar() throws Exception {
        MainActivity main = login("13800000011");
        CompleteUserInfoActivity complete = next(CompleteUserInfoActivity.class);
        ((EditText) complete.findViewById(R.id.acui_nickname)).setText("骑手小王");

        devicePictures(picture("photo.png", 600, 400));
        complete.findViewById(R.id.acui_user_icon).performClick();
        PhotoPickerActivity picker = next(PhotoPickerActivity.class);
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.app_photo_picker_container)).getChildAt(0);
        idleFor(100);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();   // 0 is the camera cell

        complete.findViewById(R.id.acui_complete).performClick();
        waitFor("the profile saved", complete::isFinishing);
        assertEquals(app.getString(R.string.string_modify_success), lastToast());
        BaseUserEntity user = UserUtil.getUser(app);
        assertEquals("骑手小王", user.Nickname);
        URI avatar = URI.create(user.HeadImage);
        assertEquals("bikeassistant.oss-cn-shenzhen.aliyuncs.com.test", avatar.getHost());
        assertNotNull(server.object(avatar.getPath()));

        main.findViewById(R.id.tab_mine).performClick();
        idle();
        ImageView icon = (ImageView) main.findViewById(R.id.fm_user_icon);
        waitFor("the avatar", () -> icon.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) icon.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);
    }

    /** A PNG of this size in the app's files. */
    public static File picture(String name, int width, int height) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** Lists these files as the device's pictures (a MediaStore provider) and grants the picker its permissions. */
    public static void devicePictures(File... photos) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (File photo : photos) cursor.addRow(new Object[]{photo.getPath()});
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
}
