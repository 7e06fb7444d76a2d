/*
 * Checks the news tab and the article screen: list paging and row layout, likes kept equal between
 * list and article, the article body and a missing article, and the rules of the comment dialog.
 * news logs in and opens the info tab, waiting for a known title. open taps a row and waits for
 * the detail screen, while the list screen stays available for later checks of its rows.
 */
package com.lorlemex.bikeassistant.view.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.view.LoginActivity;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.info.activity.InfoNewsDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7: the news tab, the article and its comments on the stand-in server.
 */
public class NewsTest extends SocialTestBase {

    private MainActivity news(String phone) {
        return tab(login(phone), R.id.tab_info, "夏季骑行如何防暑");
    }

    private InfoNewsDetailActivity open(MainActivity main, String title) {
        clickRow(main, title);
        InfoNewsDetailActivity detail = next(InfoNewsDetailActivity.class);
        waitFor("the article", () -> shows(detail, title));
        return detail;
    }

    @Test
    public void listPagesByPublishTimeWithDateFirstPictureAndCounts() {
        // Eight older items with pictures, one per day at noon, and a newer one without a picture.
        // Newest first, the picture-less item leads the list and the oldest items need the next
        // page.
        for (int i = 1; i <= 8; i++) server.addNews("旧闻" + i, "", "骑行助手", "<p>x</p>", "2023-01-0" + i + "T12:00:00", 600, 300);
        server.addNews("无图快讯", "", "骑行助手", "<p>y</p>", "2023-01-09T12:00:00");
        MainActivity main = news("13800000001");
        // Without a picture, the big image view is hidden.
        assertEquals(View.GONE, row(text(main, "无图快讯")).findViewById(R.id.iio_news_big_img).getVisibility());
        assertFalse(shows(main, "旧闻3"));
        // Scrolling to the end loads the next page, where item 1 appears; item 8 stays in the
        // list.
        scrollToEnd(main);
        waitFor("the next page", () -> shows(main, "旧闻1"));
        assertTrue(shows(main, "旧闻8"));
        View row = row(text(main, "旧闻1"));
        // The row date shows month and day only. The picture's width is twice its height, and new
        // items start with zero likes and zero comments.
        assertEquals("01月01日", ((TextView) row.findViewById(R.id.iio_date)).getText().toString());
        ImageView picture = (ImageView) row.findViewById(R.id.iio_news_big_img);
        assertEquals(picture.getLayoutParams().width, 2 * picture.getLayoutParams().height);
        assertEquals("0", ((TextView) row.findViewById(R.id.like)).getText().toString());
        assertEquals("0", ((TextView) row.findViewById(R.id.comment)).getText().toString());
    }

    @Test
    public void likeInListAndArticleKeepsCountsInStep() {
        MainActivity main = news("13800000001");
        // A like in the list updates the row, and the article opens with the same count. Unliking
        // there brings the list row back to 0 as well.
        inRow(main, "夏季骑行如何防暑", R.id.like).performClick();
        waitFor("the like", () -> "1".equals(((TextView) inRow(main, "夏季骑行如何防暑", R.id.like)).getText().toString()));
        InfoNewsDetailActivity detail = open(main, "夏季骑行如何防暑");
        TextView likes = (TextView) detail.findViewById(R.id.pcbl_like_count);
        assertEquals("1", likes.getText().toString());
        likes.performClick();
        waitFor("the unlike", () -> "0".equals(likes.getText().toString()));
        assertEquals("0", ((TextView) inRow(main, "夏季骑行如何防暑", R.id.like)).getText().toString());
    }

    @Test
    public void articleShowsBodyAndCommentsAndAMissingOneSaysSo() {
        MainActivity main = news("13800000001");
        InfoNewsDetailActivity detail = open(main, "儿童自行车怎么选");
        // A seeded article shows its source, month-day date and body. With no comments, its empty
        // layout is shown.
        assertEquals("骑行助手", ((TextView) detail.findViewById(R.id.hind_source)).getText().toString());
        assertEquals("04月02日", ((TextView) detail.findViewById(R.id.hind_date)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.hind_content)).getText().toString().contains("最重要的是合身"));
        assertTrue(detail.findViewById(R.id.empty_no_comment_layout).isShown());

        // An unknown informationId makes the screen show a not-found dialog, and confirming that
        // dialog finishes the screen.
        android.content.Intent gone = new android.content.Intent(app, InfoNewsDetailActivity.class).putExtra("informationId", "no-such-news");
        InfoNewsDetailActivity missing = launch(gone);
        waitFor("the dialog", () -> "该内容不存在或已被删除".equals(lastDialogText()));
        confirm();
        assertTrue(finished(missing));
    }

    @Test
    public void commentOnArticleCountsInListToo() {
        // The new comment must raise both the article's count and the list row's count to 1.
        server.setRealNameRequired(false);
        MainActivity main = news("13800000001");
        InfoNewsDetailActivity detail = open(main, "夏季骑行如何防暑");
        detail.findViewById(R.id.pcbl_comment_count).performClick();
        send("多喝水");
        waitFor("the comment", () -> shows(detail, "多喝水"));
        assertEquals("评论成功", lastToast());
        assertEquals("1", ((TextView) detail.findViewById(R.id.pcbl_comment_count)).getText().toString());
        assertEquals("1", ((TextView) inRow(main, "夏季骑行如何防暑", R.id.comment)).getText().toString());
    }

    @Test
    public void commentHelperRefusesBlankLongAndLoggedOut() {
        MainActivity main = news("13800000001");
        InfoNewsDetailActivity detail = open(main, "夏季骑行如何防暑");
        detail.findViewById(R.id.pcbl_comment_count).performClick();
        // Input of spaces only is refused as empty, and 501 characters exceed the 500 limit named
        // in the toast. After logout, sending goes to the login screen instead.
        send("   ");
        assertEquals("输入内容不能为空", lastToast());
        // new char[501] holds 501 NUL characters, and each one is replaced by one CJK character.
        send(new String(new char[501]).replace('\0', '字'));
        assertEquals("最多输入500字", lastToast());
        com.lorlemex.bikeassistant.base.entity.userdb.UserUtil.logout(app);
        send("好");
        next(LoginActivity.class);
    }
}
