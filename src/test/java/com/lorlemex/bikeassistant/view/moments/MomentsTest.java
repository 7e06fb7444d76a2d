package com.lorlemex.bikeassistant.view.moments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.util.oss.PublicImgEntity;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.ZoomImageViewActivity;
import com.lorlemex.bikeassistant.view.info.SocialTestBase;
import com.lorlemex.bikeassistant.view.mine.activity.HomePageActivity;
import com.lorlemex.bikeassistant.view.moments.activity.CommentListFirstActivity;
import com.lorlemex.bikeassistant.view.moments.activity.InfoUserDetailActivity;
import com.lorlemex.bikeassistant.view.moments.activity.PublishActivity;
import com.lorlemex.bikeassistant.widget.photopicker.PhotoPickerActivity;

import org.junit.Test;

import java.net.URI;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorlemex.bikeassistant.Pictures.onDevice;
import static com.lorlemex.bikeassistant.Pictures.picture;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 8: the moments feed, a moment's detail, publishing, deleting, blacklisting and reporting.
 */
public class MomentsTest extends SocialTestBase {
    /** Two pictures listed out of order: index 1 first. */
    static final String TWO = "[{\"Url\":\"{base}/news/news-0002-2.png\",\"Width\":\"750\",\"Height\":\"500\",\"index\":1},"
            + "{\"Url\":\"{base}/news/news-0002-1.png\",\"Width\":\"750\",\"Height\":\"420\",\"index\":0}]";

    protected MainActivity feed(MainActivity main, String shown) {
        return tab(main, R.id.tab_moments, shown);
    }

    protected InfoUserDetailActivity open(MainActivity main, String content) {
        clickRow(main, content);
        InfoUserDetailActivity detail = next(InfoUserDetailActivity.class);
        waitFor("the moment", () -> shows(detail, content));
        return detail;
    }

    @Test
    public void feedPagesInTwoColumns() {
        MainActivity main = login("13800000001");
        for (int i = 0; i <= 10; i++) seedMoment("动态" + i, TWO);
        feed(main, "动态10");
        View list = texts(main.getWindow().getDecorView(), "动态10").get(0);
        assertEquals(2, ((StaggeredGridLayoutManager) ((RecyclerView) row(list).getParent()).getLayoutManager()).getSpanCount());
        assertFalse(shows(main, "动态0"));
        scrollToEnd(main);
        waitFor("the next page", () -> shows(main, "动态0"));
    }

    @Test
    public void pullUpLoadsTheNextPageWhenTheFirstFitsTheScreen() {
        MainActivity main = login("13800000001");
        for (int i = 0; i <= 10; i++) seedMoment("短" + i, "");
        feed(main, "短10");
        RecyclerView list = (RecyclerView) row(text(main, "短10")).getParent();
        idleFor(1000);   // the refresh header settles first
        assertFalse(list.canScrollVertically(1));
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 250; y -= 50) {   // the list takes the gesture from the card after the first move
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 250, 0));
        waitFor("the 11th moment", () -> shows(main, "短0"));
    }

    @Test
    public void likeInFeedAndDetailKeepsInStep() {
        MainActivity main = login("13800000001");
        seedMoment("春游", "");
        feed(main, "春游");
        inRow(main, "春游", R.id.im_like_count).performClick();
        waitFor("the like", () -> "1".equals(((TextView) inRow(main, "春游", R.id.im_like_count)).getText().toString()));
        InfoUserDetailActivity detail = open(main, "春游");
        TextView likes = (TextView) detail.findViewById(R.id.pcbl_like_count);
        assertEquals("1", likes.getText().toString());
        likes.performClick();
        waitFor("the unlike", () -> "0".equals(likes.getText().toString()));
        assertEquals("0", ((TextView) inRow(main, "春游", R.id.im_like_count)).getText().toString());
    }

    @Test
    public void momentShowsAuthorTextPicturesAndComments() {
        server.setRealNameRequired(false);
        MainActivity main = login("13800000001");
        seedMoment("两张图", TWO);
        InfoUserDetailActivity detail = open(feed(main, "两张图"), "两张图");
        assertTrue(((TextView) detail.findViewById(R.id.iilu_nickname)).getText().toString().startsWith("用户"));
        GridView grid = (GridView) detail.findViewById(R.id.info_detail_image_grid);
        assertEquals(2, grid.getNumColumns());
        detail.findViewById(R.id.pcbl_comment_count).performClick();
        send("好图");
        waitFor("the comment", () -> shows(detail, "好图"));
        clickRow(detail, "好图");
        choose("删除");
        waitFor("the delete", () -> "删除成功".equals(lastToast()));
        assertFalse(shows(detail, "好图"));

        Intent gone = new Intent(app, InfoUserDetailActivity.class).putExtra("momentId", "no-such-moment");
        InfoUserDetailActivity missing = launch(gone);
        waitFor("the dialog", () -> "该内容不存在或已被删除".equals(lastDialogText()));
        confirm();
        assertTrue(finished(missing));
    }

    @Test
    public void picturesOpenFullScreenInIndexOrder() {
        MainActivity main = login("13800000001");
        seedMoment("看图", TWO);
        InfoUserDetailActivity detail = open(feed(main, "看图"), "看图");
        GridView grid = (GridView) detail.findViewById(R.id.info_detail_image_grid);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        ZoomImageViewActivity zoom = next(ZoomImageViewActivity.class);
        assertTrue(zoom.getIntent().getStringArrayListExtra("urls").get(0).endsWith("news-0002-1.png"));
        TextView index = (TextView) zoom.findViewById(R.id.image_index);
        assertEquals("1/2", index.getText().toString());
        ViewPager pager = (ViewPager) zoom.findViewById(R.id.HackyViewPager);
        pager.setCurrentItem(1);
        idle();
        assertEquals("2/2", index.getText().toString());
        // The second picture loads through the progress loader; sent compressed, of unknown length,
        // it shows no ring and still loads.
        View ring = pager.getChildAt(1).findViewById(R.id.loading_circle_view);
        waitFor("the second picture", () -> ring.getVisibility() == View.GONE
                && ((PhotoView) pager.getChildAt(1).findViewById(R.id.photoView)).getDrawable() != null);
        PhotoView photo = (PhotoView) zoom.findViewById(R.id.photoView);
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(finished(zoom));
    }

    @Test
    public void deleteMyMomentFromItsDetail() {
        MainActivity main = login("13800000001");
        seedMoment("删掉我", "");
        InfoUserDetailActivity detail = open(feed(main, "删掉我"), "删掉我");
        detail.findViewById(R.id.toolbar_right_menu_1).performClick();
        confirm();
        waitFor("the delete", detail::isFinishing);
        assertEquals("删除成功", lastToast());
        waitFor("the feed", () -> !shows(main, "删掉我"));
    }

    /**
     * The done-when: B publishes a moment with two photos from the feed's menu (uploaded
     * with their image info); A likes, comments, reports it and blacklists B from B's home page.
     */
    @Test
    public void publishWithTwoPhotosThenAnotherUserReportsAndBlacklistsTheAuthor() throws Exception {
        server.setRealNameRequired(false);
        onDevice(picture("wide.png", 600, 400), picture("tall.png", 400, 600));
        MainActivity mainB = feed(login("13800000002"), "骑行圈");
        menu(mainB, "骑行圈");
        Intent forResult;
        do {
            forResult = shadowOf(mainB).getNextStartedActivityForResult().intent;   // past the profile completion
        } while (forResult.getComponent() == null || !PublishActivity.class.getName().equals(forResult.getComponent().getClassName()));
        PublishActivity publish = launch(forResult);
        View menu = publish.findViewById(R.id.toolbar_right_menu_1);
        assertFalse(menu.isEnabled());
        EditText content = (EditText) publish.findViewById(R.id.ap_content);
        content.setText(new String(new char[2001]).replace('\0', '长'));
        assertTrue(menu.isEnabled());
        menu.performClick();
        assertEquals("内容不能超过2000字", lastDialogText());
        content.setText("B的动态");
        ((RecyclerView) publish.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.pil_img).performClick();
        PhotoPickerActivity picker = next(PhotoPickerActivity.class);
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.app_photo_picker_container)).getChildAt(0);
        idleFor(100);
        for (int i = 1; i <= 2; i++) {   // 0 is the camera cell
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
        }
        picker.findViewById(R.id.toolbar_right_menu_1).performClick();
        menu.performClick();
        waitFor("the publish", publish::isFinishing);
        assertEquals("发布成功", lastToast());
        shadowOf(mainB).receiveResult(forResult, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitFor("the feed", () -> shows(mainB, "B的动态"));
        assertEquals(View.VISIBLE, inRow(mainB, "B的动态", R.id.im_img).getVisibility());

        MainActivity main = feed(relogin("13800000001"), "B的动态");
        InfoUserDetailActivity detail = open(main, "B的动态");
        GridView pictures = (GridView) detail.findViewById(R.id.info_detail_image_grid);
        assertEquals(2, pictures.getCount());
        for (int i = 0; i < 2; i++) {   // in the order picked, with their stored sizes
            PublicImgEntity picture = (PublicImgEntity) pictures.getAdapter().getItem(i);
            assertEquals(i == 0 ? "600" : "400", picture.Width);
            assertNotNull(server.object(URI.create(picture.Url).getPath()));
        }
        detail.findViewById(R.id.pcbl_like_count).performClick();
        waitFor("the like", () -> "1".equals(((TextView) detail.findViewById(R.id.pcbl_like_count)).getText().toString()));
        detail.findViewById(R.id.pcbl_comment_count).performClick();
        send("赞");
        waitFor("the comment", () -> shows(detail, "赞"));
        detail.findViewById(R.id.toolbar_right_menu_1).performClick();
        popup("举报");
        confirm();
        waitFor("the report", () -> "举报成功".equals(lastToast()));

        detail.findViewById(R.id.iilu_user_icon).performClick();
        HomePageActivity home = next(HomePageActivity.class);
        waitFor("B's page", () -> shows(home, "B的动态"));
        menu(home, "更多");
        popup("加入黑名单");
        confirm();
        waitFor("the blacklist", home::isFinishing);
        assertEquals("已加入黑名单", lastToast());
        waitFor("the feed without B", () -> !shows(main, "B的动态"));
    }

    @Test
    public void feedMenuWorksOnTheNewScreenAfterARotation() {
        server.setRealNameRequired(false);
        MainActivity rotated = recreate(feed(login("13800000004"), "骑行圈"));
        assertNotNull(rotated.getSupportActionBar());   // the kept feed's toolbar
        menu(rotated, "骑行圈");
        Intent publish = shadowOf(rotated).getNextStartedActivityForResult().intent;
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
    }

    @Test
    public void publishWithAPhotoGoneBeforeSendingSaysTheUploadFailed() throws Exception {
        java.io.File gone = picture("gone.png", 600, 400);
        onDevice(gone);
        login("13800000003");
        PublishActivity publish = launch(PublishActivity.class);
        ((RecyclerView) publish.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.pil_img).performClick();
        PhotoPickerActivity picker = next(PhotoPickerActivity.class);
        com.lorlemex.bikeassistant.Pictures.pick(picker);
        idle();
        picker.findViewById(R.id.toolbar_right_menu_1).performClick();
        assertTrue(gone.delete());
        View menu = publish.findViewById(R.id.toolbar_right_menu_1);
        menu.performClick();
        waitFor("the upload failure", () -> "上传失败".equals(lastToast()));
        assertTrue(menu.isEnabled());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void myHomePageListsPostsLikesOpensCommentsAndDeletes() {
        server.setRealNameRequired(false);
        MainActivity main = login("13800000001");
        seedMoment("没有图", "[]");   // Images that hold no picture
        String id = seedMoment("我的帖子", "");
        seedComment(1001, id, id, "自己评");
        inRow(feed(main, "我的帖子"), "我的帖子", R.id.im_user_icon).performClick();
        HomePageActivity home = next(HomePageActivity.class);
        waitFor("my posts", () -> shows(home, "我的帖子") && shows(home, "没有图"));
        assertEquals(View.GONE, inRow(home, "没有图", R.id.img_layout).getVisibility());
        inRow(home, "我的帖子", R.id.like).performClick();
        waitFor("the like", () -> "1".equals(((TextView) inRow(home, "我的帖子", R.id.like)).getText().toString()));
        inRow(home, "我的帖子", R.id.comment).performClick();
        CommentListFirstActivity comments = next(CommentListFirstActivity.class);
        waitFor("its comments", () -> shows(comments, "自己评"));
        assertTrue(shows(home, "参与回复"));
        inRow(home, "我的帖子", R.id.ihpm_delete).performClick();
        confirm();
        waitFor("the delete", () -> "删除成功".equals(lastToast()));
    }
}
