/*
 * Checks profile completion end to end. A number with no profile lands on CompleteUserInfoActivity
 * after login, and an avatar is picked from pictures served by Pictures. Saving uploads the avatar
 * to the server's object storage, stores the nickname and avatar URL through UserUtil, and shows
 * the image on the Mine tab.
 */
package com.lorlemex.bikeassistant.view;

import android.widget.EditText;
import android.widget.ImageView;

import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.Pictures;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;

import org.junit.Test;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

        Pictures.onDevice(Pictures.picture("photo.png", 600, 400));
        complete.findViewById(R.id.acui_user_icon).performClick();
        // next consumes the picker start queued by the avatar click, and pick taps cell 1, the
        // only photo.
        Pictures.pick(next(PhotoPickerActivity.class));

        complete.findViewById(R.id.acui_complete).performClick();
        waitFor("the profile saved", complete::isFinishing);
        assertEquals(app.getString(R.string.string_modify_success), lastToast());
        BaseUserEntity user = UserUtil.getUser(app);
        assertEquals("骑手小王", user.Nickname);
        URI avatar = URI.create(user.HeadImage);
        // URI.getHost leaves out the port, so this checks the bucket-prefixed host the app reads
        // from, while the path must name an object the server received.
        assertEquals("bikeassistant.oss-cn-shenzhen.aliyuncs.com.test", avatar.getHost());
        assertNotNull(server.object(avatar.getPath()));

        main.findViewById(R.id.tab_mine).performClick();
        idle();
        waitFor("the avatar", () -> Pictures.loaded((ImageView) main.findViewById(R.id.fm_user_icon)));
    }
}
