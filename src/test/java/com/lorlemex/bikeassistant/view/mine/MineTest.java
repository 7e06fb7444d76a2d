/*
 * Drives the app's Mine tab, and the screens reached from it, under Robolectric against the test
 * server from AppTestBase, asserting on views and on the server's stored data. Most helpers share
 * the app's queue of started-activity intents: mineTab, otherUser and the store test drain it,
 * opens takes one intent from it, and edit only peeks at it. This lets each assertion see just the
 * screen its own click started. Editors go through saveAndReturn, which fills a value, saves,
 * waits for the editor to finish and hands its result to the parent by hand. call(token, …) swaps
 * the stored access token, so tests can create server data as another user.
 */
package com.lorlemex.bikeassistant.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.Pictures;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.base.PublicWebViewActivity;
import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.WebUrl;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.base.entity.userdb.BaseUserEntity;
import com.lorlemex.bikeassistant.base.entity.userdb.UserRealInfoEntity;
import com.lorlemex.bikeassistant.other.http.RequestCallback;
import com.lorlemex.bikeassistant.util.SharedPreferenceUtil;
import com.lorlemex.bikeassistant.util.ValidatorUtil;
import com.lorlemex.bikeassistant.util.VersionUtil;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.moments.activity.InfoUserDetailActivity;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.mine.activity.AboutUsActivity;
import com.lorlemex.bikeassistant.view.mine.activity.BlacklistActivity;
import com.lorlemex.bikeassistant.view.mine.activity.CheckUpdateActivity;
import com.lorlemex.bikeassistant.view.mine.activity.CommentMeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.FeedBackActivity;
import com.lorlemex.bikeassistant.view.mine.activity.HomePageActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAddressActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyAgeActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyNicknameActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifyPhoneActivity;
import com.lorlemex.bikeassistant.view.mine.activity.ModifySexActivity;
import com.lorlemex.bikeassistant.view.mine.activity.RealNameVerifyActivity;
import com.lorlemex.bikeassistant.view.mine.activity.SettingActivity;
import com.lorlemex.bikeassistant.view.mine.activity.UserInfoDetailActivity;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.Calendar;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab and the screens it opens, on the stand-in server.
 */
public class MineTest extends AppTestBase {

    /**
     * The base failure is rethrown with the latest toast appended, because when a wait times out
     * the toast usually holds the app's own error message. Only the message text is carried into
     * the new AssertionError.
     */
    @Override
    protected void waitFor(String what, java.util.function.BooleanSupplier condition) {
        try {
            super.waitFor(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (last toast: " + lastToast() + ")");
        }
    }

    /**
     * Logs in, then drains every intent the start queued before switching tabs. Each
     * getNextStartedActivity call removes one intent, so the loop stops at the first null. After
     * that, the next intent in the queue belongs to the test's own click.
     */
    private MainActivity mineTab(String phone) {
        MainActivity main = login(phone);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        click(main, R.id.tab_mine);
        idle();
        return main;
    }

    /** Clicks a view and lets the looper run (the app's click handler drops a second click in one frame). */
    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads any TextView or EditText by id. It assumes the view exists in that activity; a missing
     * id fails with an exception, not an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the one intent the click started and returns its target class name. It returns null
     * if the click started nothing. The screen itself is not created, so `from` stays in front and
     * several rows can be checked in turn.
     */
    private String opens(Activity from, int id) {
        click(from, id);
        Intent in = shadowOf(app).getNextStartedActivity();
        return in == null ? null : in.getComponent().getClassName();
    }

    /** Opens an editor from a row, saves it through the toolbar and hands its result back. */
    private <T extends Activity> T edit(Activity parent, int row, Class<T> cls) {
        parent.findViewById(row).performClick();
        // peek leaves the intent in the queue for next(cls). The same intent is kept as the
        // request key that the editor's result is later delivered against.
        Intent request = shadowOf(app).peekNextStartedActivity();
        T editor = next(cls);
        saveAndReturn(parent, request, editor);
        return editor;
    }

    /**
     * Each editor type gets its own input. Nickname gets "Rider", age gets "30" and sex gets the
     * female button. The phone editor keeps whatever the caller typed. Any other class is taken to
     * be the address editor and gets "Hangzhou".
     */
    private void saveAndReturn(Activity parent, Intent request, Activity editor) {
        if (editor.getClass() == ModifyNicknameActivity.class) {
            ((EditText) editor.findViewById(R.id.amn_nickname)).setText("Rider");
        } else if (editor.getClass() == ModifyAgeActivity.class) {
            ((EditText) editor.findViewById(R.id.ama_age)).setText("30");
        } else if (editor.getClass() == ModifySexActivity.class) {
            // Sex is picked by clicking the female view rather than typing, so the editor's own
            // choice handler runs.
            click(editor, R.id.ams_female);
        } else if (editor.getClass() != ModifyPhoneActivity.class) {
            ((EditText) editor.findViewById(R.id.ama_address)).setText("Hangzhou");
        }
        click(editor, R.id.toolbar_right_menu_1);
        // Saving sends a server request, and the editor finishes only once the reply succeeds.
        // Reading its result code any earlier would see an unfinished editor.
        waitFor("the change saved", editor::isFinishing);
        // Robolectric does not route a finished activity's result to its caller, so the result
        // code and intent are replayed into the parent's onActivityResult. The parent then
        // refreshes its row from them.
        shadowOf(parent).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }


    /** Sends one request through the app's services with the given token and returns the reply. */
    private String call(String token, Consumer<RequestCallback> request) {
        // Puts the given token under "AccessToken" in the "default_app" preferences and restores
        // the caller's token afterwards. commit() writes synchronously, so the request made by
        // call(request) already reads the swapped token.
        android.content.SharedPreferences prefs = app.getSharedPreferences("default_app", 0);
        String mine = SharedPreferenceUtil.getAccessToken(app);
        prefs.edit().putString("AccessToken", token).commit();
        String reply = call(request);
        prefs.edit().putString("AccessToken", mine).commit();
        return reply;
    }

    /** Logs another user in through the app and out again: their token and user id. */
    private String[] otherUser(String phone) {
        // Returns {access token, user id, nickname}, indexed 0, 1 and 2 by the tests. After
        // logout, the intents queued by that session are drained so they don't leak into the
        // caller's checks.
        login(phone);
        String[] user = {SharedPreferenceUtil.getAccessToken(app), UserUtil.getUserId(app), UserUtil.getUser(app).Nickname};
        UserUtil.logout(app);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        return user;
    }

    private String postMoment(String token, String content) {
        // The moment is posted with no images and empty coordinates. Only Content matters to the
        // tests that search the feed for it.
        MomentEntity moment = new MomentEntity();
        moment.Content = content;
        moment.Images = "";
        moment.Longitude = "";
        moment.Latitude = "";
        String reply = call(token, cb -> SFactory.getMomentService().add(cb, 1, moment));
        // Pulls the id out of the raw reply with a regex instead of parsing JSON. For a reply like
        // {"Momentld":"m7",…} the result is "m7". If the key is missing, replaceAll matches
        // nothing and the whole reply comes back unchanged.
        return reply.replaceAll(".*\"Momentld\":\"([^\"]+)\".*", "$1");
    }

    private String feed() {
        // Fetches the first page of the circle feed as the logged-in user, so blacklist changes
        // made by that user show up here.
        return call(SharedPreferenceUtil.getAccessToken(app), cb -> SFactory.getMomentService().fetchCircleMoment(cb, 1, "", 0));
    }

    /** The first row view of a list whose row holds the given child. */
    private static View row(View list, int childId) {
        // findViewById searches depth-first, so this finds the first list row that contains
        // childId. The loop then climbs until the parent is the list itself. The precondition is
        // that the child really lies inside `list`.
        View child = list.findViewById(childId);
        while (child.getParent() != list) {
            child = (View) child.getParent();
        }
        return child;
    }

    /**
     * Casts the most recent dialog. If something other than a MaterialDialog was shown last, the
     * cast throws, so callers must make sure the right dialog is latest.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void mineTabShowsUserRedDotAndOpensRows() {
        // The red dot starts hidden for a fresh login. Only the push below makes it appear.
        MainActivity main = mineTab("13800000011");
        assertEquals(UserUtil.getUser(app).Nickname, text(main, R.id.fm_user_name));
        assertEquals(View.GONE, main.findViewById(R.id.fm_red_point).getVisibility());

        // A custom push message arrives through the app's push receiver.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "comment"));
        // The broadcast is handled on the main looper, so idle() must run before the dot's
        // visibility is read.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_red_point).getVisibility());

        // Each opens() call consumes exactly one intent, so every assertion checks only the screen
        // started by its own row.
        assertEquals(HomePageActivity.class.getName(), opens(main, R.id.fm_user_layout));
        assertEquals(RealNameVerifyActivity.class.getName(), opens(main, R.id.fm_real_name_layout));
        assertEquals(FeedBackActivity.class.getName(), opens(main, R.id.fm_feedback_layout));
        assertEquals(AboutUsActivity.class.getName(), opens(main, R.id.fm_about_us_layout));
        assertEquals(SettingActivity.class.getName(), opens(main, R.id.fm_set_layout));
    }

    @Test
    public void profileFieldsChangeOnDetailsAndMineTab() throws Exception {
        // Logging this number in first registers it to a different account. The later change to
        // 13900000013 is then refused by the server, not by local validation.
        login("13900000013");   // another account holds this number
        UserUtil.logout(app);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // that session's screens
        }
        MainActivity main = mineTab("13800000012");
        click(main, R.id.fm_user_layout);
        HomePageActivity home = next(HomePageActivity.class);
        click(home, R.id.ahp_user_icon);
        UserInfoDetailActivity details = next(UserInfoDetailActivity.class);

        // The avatar is shot by the camera app and cropped square by the crop app, both given content
        // URIs, then uploaded to the object storage and saved as HeadImage.
        Pictures.onDevice();
        // Registers handlers for the capture and crop actions, so the picker finds activities to
        // start for them.
        Pictures.installApp(MediaStore.ACTION_IMAGE_CAPTURE);
        Pictures.installApp("com.android.camera.action.CROP");
        click(details, R.id.auid_user_icon_layout);
        PhotoPickerActivity picker = next(PhotoPickerActivity.class);
        Pictures.pick(picker, 0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera's output URI gets a 600×400 image. The check below, that the crop input is
        // 600 wide, proves the picker passed the captured file on unchanged.
        Pictures.write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600, 400);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(600, Pictures.width(crop.getData()));
        // The crop output is 480×480. Decoding the uploaded object at 480 wide proves it was the
        // cropped file, not the 600-wide capture, that reached storage.
        Pictures.write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 480, 480);
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("the avatar saved", () -> app.getString(R.string.string_modify_success).equals(lastToast()));
        // HeadImage is a full URL. Only its path is used as the key into the server's object
        // store.
        byte[] stored = server.object(URI.create(UserUtil.getUser(app).HeadImage).getPath());
        assertEquals(480, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        waitFor("the avatar shown", () -> Pictures.loaded((ImageView) details.findViewById(R.id.auid_user_icon)));

        // An empty nickname is refused: Save is disabled and the request never goes out.
        click(details, R.id.auid_nick_name_layout);
        Intent request = shadowOf(app).peekNextStartedActivity();
        ModifyNicknameActivity nickname = next(ModifyNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.amn_nickname)).setText("");
        assertFalse(nickname.findViewById(R.id.toolbar_right_menu_1).isEnabled());
        // Save is disabled, so the handler is called directly to show that it guards an empty
        // nickname on its own with a toast.
        nickname.onRightMenuClick();
        assertEquals(app.getString(R.string.please_input_nickname), lastToast());
        // The same editor instance is reused. saveAndReturn replaces the empty text with "Rider"
        // and saves it properly.
        saveAndReturn(details, request, nickname);
        assertEquals("Rider", text(details, R.id.auid_nick_name));

        edit(details, R.id.auid_age_layout, ModifyAgeActivity.class);
        assertEquals("30", text(details, R.id.auid_age));
        // The age went out as a birthday on 1 January of the year of birth.
        assertTrue(UserUtil.getUser(app).Birthday.startsWith((Calendar.getInstance().get(Calendar.YEAR) - 30) + "-01-01"));

        edit(details, R.id.auid_sex_layout, ModifySexActivity.class);
        assertEquals(app.getString(R.string.female), text(details, R.id.auid_sex));
        edit(details, R.id.auid_address_layout, ModifyAddressActivity.class);
        assertEquals("Hangzhou", text(details, R.id.auid_address));

        // The phone row: a bad number is refused, a good one is stored on the stand-in.
        click(details, R.id.auid_phone_layout);
        // The same peek-then-next pattern as edit(), kept by hand because the phone editor is
        // tried three times before it saves.
        request = shadowOf(app).peekNextStartedActivity();
        ModifyPhoneActivity phone = next(ModifyPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.amp_phone)).setText("2380000001");
        click(phone, R.id.toolbar_right_menu_1);
        assertEquals(app.getString(R.string.please_input_real_phone), lastToast());
        assertFalse(phone.isFinishing());
        ((EditText) phone.findViewById(R.id.amp_phone)).setText("13900000013");
        click(phone, R.id.toolbar_right_menu_1);
        // The server refuses a number already held by the account logged in at the start. The
        // editor must still be open afterwards so the user can retry.
        waitFor("the refusal", () -> "该手机号已被其他账号使用".equals(lastToast()));
        assertFalse(phone.isFinishing());
        ((EditText) phone.findViewById(R.id.amp_phone)).setText("13900000012");
        saveAndReturn(details, request, phone);
        assertEquals("13900000012", text(details, R.id.auid_phone));
        // Checks the server's own profile for the new number, not only the row's text.
        assertTrue(call(cb -> SFactory.getPersonalService().getProfileInfo(cb, 1)).contains("\"PhoneNumber\":\"13900000012\""));

        // The Mine tab shows the new name when it comes back.
        click(main, R.id.tab_index);
        click(main, R.id.tab_mine);
        idle();
        assertEquals("Rider", text(main, R.id.fm_user_name));
        // Choosing the female button is stored as Sex 2 in the user record.
        assertEquals(2, UserUtil.getUser(app).Sex);
        waitFor("the avatar on the Mine tab", () -> Pictures.loaded((ImageView) main.findViewById(R.id.fm_user_icon)));
    }

    @Test
    public void realNameIsCheckedThenTheFormLocks() {
        MainActivity main = mineTab("13800000013");
        click(main, R.id.fm_real_name_layout);
        RealNameVerifyActivity form = next(RealNameVerifyActivity.class);
        click(form, R.id.arnv_agreement);
        PublicWebViewActivity web = next(PublicWebViewActivity.class);
        // The agreement link opens the shared web view on the user-agreement address. That address
        // is read back from the WebView's last loaded URL.
        assertEquals(WebUrl.User_Agreement, shadowOf((android.webkit.WebView) web.findViewById(R.id.apwv_web_view)).getLastLoadedUrl());

        ((EditText) form.findViewById(R.id.arnv_real_name)).setText("张三");
        ((EditText) form.findViewById(R.id.arnv_id_card)).setText("110105194912310021");
        // An ID ending in 1 fails the check-code test in idCardCheck below, so commit is refused
        // locally with a toast.
        click(form, R.id.arnv_commit);
        assertEquals(app.getString(R.string.please_input_sure_id_card), lastToast());
        ((EditText) form.findViewById(R.id.arnv_id_card)).setText("11010519491231002X");
        // The valid ID goes to the server. The wait ends on its success toast, after which the
        // form disables input and hides commit.
        click(form, R.id.arnv_commit);
        waitFor("the verification", () -> "您已实名认证成功".equals(lastToast()));
        assertFalse(form.findViewById(R.id.arnv_real_name).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.arnv_commit).getVisibility());

        // Opened again, the form shows the stored name read-only.
        click(main, R.id.fm_real_name_layout);
        RealNameVerifyActivity again = next(RealNameVerifyActivity.class);
        assertEquals("张三", text(again, R.id.arnv_real_name));
        assertFalse(again.findViewById(R.id.arnv_id_card).isEnabled());
        assertEquals(app.getString(R.string.is_verify_real_name), text(again, R.id.arnv_is_verify));
    }

    @Test
    public void realNameFormIsReadOnlyWhileUnderReview() {
        // No login happens here. A user with the status this test treats as under review is
        // written straight to the user file and database, then the form is launched on its own.
        BaseUserEntity user = new BaseUserEntity();
        user.UserId = "u1";
        UserUtil.saveUserIdToFile(app, user.UserId);
        user.DataStatus = 10200;
        user.RealName = "李四";
        UserUtil.saveUserToDataBase(user);
        RealNameVerifyActivity form = launch(RealNameVerifyActivity.class);
        assertFalse(form.findViewById(R.id.arnv_real_name).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.arnv_commit).getVisibility());
        // Under review, input is disabled and commit hidden, just as after success. Only the
        // status label differs.
        assertEquals("审核中", text(form, R.id.arnv_is_verify));

        user.DataStatus = 10300;   // rejected: the form opens again
        UserUtil.saveUserToDataBase(user);
        form = launch(RealNameVerifyActivity.class);
        assertTrue(form.findViewById(R.id.arnv_real_name).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.arnv_commit).getVisibility());
    }

    @Test
    public void idCardCheck() {
        // An 18-character ID whose last character is the check code. X is accepted in either case.
        assertTrue(ValidatorUtil.isIDCard("11010519491231002X"));
        assertTrue(ValidatorUtil.isIDCard("11010519491231002x"));
        // The 15-character form is also accepted.
        assertTrue(ValidatorUtil.isIDCard("110105491231002"));
        assertFalse(ValidatorUtil.isIDCard("110105194912310021"));   // wrong check code
        assertFalse(ValidatorUtil.isIDCard("110105194913310028"));   // no 13th month
        // A 15-character ID with month 13 in its date part is rejected too.
        assertFalse(ValidatorUtil.isIDCard("110105491331002"));
        // Sixteen characters match neither accepted length.
        assertFalse(ValidatorUtil.isIDCard("1101051949123100"));
    }

    @Test
    public void feedbackWithPhotoNeedsTenCharactersAndServiceDials() throws Exception {
        MainActivity main = mineTab("13800000014");
        click(main, R.id.fm_feedback_layout);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        // The menu handler is called directly. It starts a dial intent, not a call, with the
        // service number from Url.customerTel.
        feedback.onMenuItemClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Url.customerTel, dial.getDataString());

        ((EditText) feedback.findViewById(R.id.af_content)).setText("123456789");
        click(feedback, R.id.af_commit);
        assertEquals(app.getString(R.string.feedback_text_hint), lastToast());
        ((EditText) feedback.findViewById(R.id.af_content)).setText("The lock is great");
        java.io.File photo = Pictures.picture("photo.png", 600, 400);
        Pictures.onDevice(photo);
        // The image list's add cell opens the photo picker, and the toolbar confirms the one photo
        // placed on the device.
        click(feedback, R.id.pil_img);   // the "+" cell
        PhotoPickerActivity picker = next(PhotoPickerActivity.class);
        Pictures.pick(picker);
        click(picker, R.id.toolbar_right_menu_1);
        // A photo gone before sending fails its upload: the user is told and can send again.
        assertTrue(photo.delete());
        click(feedback, R.id.af_commit);
        waitFor("the upload failure", () -> app.getString(R.string.string_upload_failure).equals(lastToast()));
        assertFalse(feedback.isFinishing());
        // Recreating a file with the same name lets the retry upload succeed without picking the
        // photo again.
        Pictures.picture("photo.png", 600, 400);
        click(feedback, R.id.af_commit);
        waitFor("the feedback sent", feedback::isFinishing);
        assertEquals(app.getString(R.string.feedback_success), lastToast());
        // Its Images holds the one photo's address on the object storage.
        String[] images = new com.google.gson.Gson().fromJson((String) server.feedbacks().get(0).get("Images"), String[].class);
        assertEquals(1, images.length);
        assertTrue(server.object(URI.create(images[0]).getPath()).length > 0);
    }

    @Test
    public void aboutUsShowsVersionAndPages() {
        MainActivity main = mineTab("13800000015");
        click(main, R.id.fm_about_us_layout);
        AboutUsActivity about = next(AboutUsActivity.class);
        // The version label only has to contain the version name, so any prefix text around it is
        // allowed.
        assertTrue(text(about, R.id.abu_version_code).contains(VersionUtil.getVersionName(app)));
        click(about, R.id.abu_official_net);
        assertEquals("http://" + app.getString(R.string.about_phoenix_official),
                shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        click(about, R.id.abu_diclaimer);
        assertEquals(WebUrl.User_Agreement, shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void settingsPushSwitchAndUpdateCheck() {
        MainActivity main = mineTab("13800000016");
        click(main, R.id.fm_set_layout);
        SettingActivity settings = next(SettingActivity.class);
        android.widget.Switch push = (android.widget.Switch) settings.findViewById(R.id.as_notification);
        assertTrue(push.isChecked());
        push.performClick();
        // The default here is false, so the assertion passes only if the switch really wrote
        // push_stopped = true.
        assertTrue(app.getSharedPreferences("jpush_interface", 0).getBoolean("push_stopped", false));
        // Finishing and reopening shows that the switch reads its state from storage rather than
        // keeping it in the view.
        settings.finish();
        click(main, R.id.fm_set_layout);
        settings = next(SettingActivity.class);
        push = (android.widget.Switch) settings.findViewById(R.id.as_notification);
        assertFalse(push.isChecked());
        push.performClick();
        // The default here is true, so this passes only if turning the switch back on wrote
        // push_stopped = false.
        assertFalse(app.getSharedPreferences("jpush_interface", 0).getBoolean("push_stopped", true));

        // The server advertises a version code one above the installed app's, so the check finds
        // an update. The last argument is passed as false.
        server.setLatestVersion(VersionUtil.getVersionCode(app) + 1, "9.9", "Faster locking", false);
        // Storage permission is granted before the check, so pressing update reaches the update
        // dialog rather than a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.as_check_update_layout);
        CheckUpdateActivity update = next(CheckUpdateActivity.class);
        waitFor("the version", () -> update.findViewById(R.id.acu_update).getVisibility() == View.VISIBLE);
        assertEquals("当前最新版本为v9.9", text(update, R.id.acu_version_code));
        click(update, R.id.acu_update);
        // The wait requires both a MaterialDialog and its update-now view, so an earlier or
        // different dialog cannot satisfy it.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && dialog().findViewById(R.id.duv_update_now) != null);
        assertTrue(((TextView) dialog().findViewById(R.id.duv_update_text)).getText().toString().contains("Faster locking"));
    }

    @Test
    public void blacklistedUserComesBackToMyFeed() {
        // The other user's moment is posted before this user logs in. After logging in, the feed
        // is only read with this user's token.
        String[] other = otherUser("13800000021");
        postMoment(other[0], "Morning ride by the lake");
        MainActivity main = mineTab("13800000022");
        String me = SharedPreferenceUtil.getAccessToken(app);
        // Blocks through the service using the other user's id and nickname. This puts them on the
        // list, and their post disappears from the feed.
        call(me, cb -> SFactory.getBlackListService().BlackUser(cb, 1, other[1], other[2], ""));
        assertFalse(feed().contains("Morning ride by the lake"));

        click(main, R.id.fm_set_layout);
        SettingActivity settings = next(SettingActivity.class);
        click(settings, R.id.as_blacklist_layout);
        BlacklistActivity blacklist = next(BlacklistActivity.class);
        // The list loads asynchronously, so the wait is for its first row view to exist before
        // reading the name.
        waitFor("the blacklist", () -> blacklist.findViewById(R.id.ib_name) != null);
        assertEquals(other[2], text(blacklist, R.id.ib_name));
        click(blacklist, R.id.ib_remove);
        // Removal asks for confirmation. Only the positive button sends the request, and its
        // success toast ends the wait.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the removal", () -> app.getString(R.string.string_operation_success).equals(lastToast()));
        assertTrue(feed().contains("Morning ride by the lake"));
    }

    @Test
    public void commentMessageOpensItsMomentAndClearsTheDot() {
        String[] other = otherUser("13800000031");
        MainActivity main = mineTab("13800000032");
        // The moment belongs to the logged-in user, so the other user's comment on it is a comment
        // on this user's content.
        String momentId = postMoment(SharedPreferenceUtil.getAccessToken(app), "Evening ride");
        CommentEntity comment = new CommentEntity();
        comment.TargetType = 1001;
        comment.RootId = momentId;
        // RootId and SupId both point at the moment itself, so the comment is made directly on the
        // moment, not as a reply.
        comment.SupId = momentId;
        comment.Content = "Nice route";
        UserRealInfoEntity real = new UserRealInfoEntity();   // the server takes comments from verified users only
        real.Name = "王五";
        real.Number = "11010519491231002X";
        // Verification succeeds first because the ID's check code is valid, the same one accepted
        // in idCardCheck.
        call(other[0], cb -> SFactory.getPersonalService().CompleteRealInfo(cb, 1, real));
        call(other[0], cb -> SFactory.getCommentService().Add(cb, 1, comment));
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "comment"));
        idle();
        // The push broadcast alone sets the stored unread flag. The comment request did not set
        // it.
        assertTrue(UserUtil.haveUnreadMsg(app));

        click(main, R.id.fm_user_layout);
        HomePageActivity home = next(HomePageActivity.class);
        // The home page's menu handler is called directly. It opens the comment list, and the flag
        // is already cleared before the list has loaded.
        home.onMenuItemClick();
        CommentMeActivity messages = next(CommentMeActivity.class);
        assertFalse(UserUtil.haveUnreadMsg(app));
        waitFor("the comment", () -> messages.findViewById(R.id.icm_content) != null);
        assertEquals("Nice route", text(messages, R.id.icm_content));
        assertEquals(other[2], text(messages, R.id.icm_nickname));
        // Clicks the whole row holding the comment text, since the click handler is set on the
        // row, not on the text view.
        row(messages.findViewById(R.id.refresh_recyclerview), R.id.icm_content).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoUserDetailActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the moment's detail screen with the moment's id passed as the "momentId"
        // extra.
        assertEquals(momentId, open.getStringExtra("momentId"));
    }

    @Test
    public void storeCardOpensShopAppOrBrowser() {
        // Plain login instead of mineTab, because this test uses the store tab. Its started
        // screens are drained only after the store has loaded.
        MainActivity main = login("13800000017");
        click(main, R.id.tab_store);
        // idleFor gives the store tab time to build its fragment and list before the fragments are
        // searched.
        idleFor(100);
        View list = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lorlemex.bikeassistant.view.store.StoreFragment) {
                list = f.getView().findViewById(R.id.refresh_recyclerview);
            }
        }
        // The first card's title comes from the first entry of
        // StorePageFragment.Tmall_store_names.
        assertEquals(com.lorlemex.bikeassistant.view.store.StorePageFragment.Tmall_store_names[0],
                ((TextView) list.findViewById(R.id.imsl_text)).getText().toString());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        // With no matching app installed, confirming the dialog opens the shop in a browser
        // through an https ACTION_VIEW intent.
        row(list, R.id.imsl_layout).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://"));

        android.content.pm.PackageInfo tmall = new android.content.pm.PackageInfo();
        tmall.packageName = "com.tmall.wireless";
        tmall.applicationInfo = new android.content.pm.ApplicationInfo();
        tmall.applicationInfo.packageName = tmall.packageName;
        // Registering a package under that name makes the same card, after confirmation, start the
        // app's own shop URI instead of the web page.
        shadowOf(app.getPackageManager()).installPackage(tmall);
        row(list, R.id.imsl_layout).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("tmall://page.tm/shop?shopId=110647575", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
