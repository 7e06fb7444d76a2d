/*
 * Covers comments under one seeded article: nested replies and paging in the article and in the
 * full list, the empty list, replies between two users, deleting, and the avatar link to a home
 * page. In seedComment, a SupId equal to the article id makes a top-level comment and a comment id
 * makes a reply. Real-name checks are switched off before each test so that any logged-in user may
 * comment.
 */
package com.lorlemex.bikeassistant.view.info;

import android.view.View;

import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.view.info.activity.InfoNewsDetailActivity;
import com.lorlemex.bikeassistant.view.mine.activity.HomePageActivity;
import com.lorlemex.bikeassistant.view.moments.activity.CommentListFirstActivity;
import com.lorlemex.bikeassistant.view.moments.activity.CommentListSecondActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7: comments under an article, the comment lists, replies and deletes by two users.
 */
public class CommentsTest extends SocialTestBase {
    /**
     * The article all tests use: its id, and the title that finds it in the info tab.
     */
    private static final String NEWS = "news-0005", TITLE = "夏季骑行如何防暑";

    @Before
    public void anyoneMayComment() {
        server.setRealNameRequired(false);
    }

    /**
     * Opens the info tab and waits for the title, then opens its row and waits until the detail
     * screen shows it.
     */
    private InfoNewsDetailActivity article(MainActivity main) {
        tab(main, R.id.tab_info, TITLE);
        clickRow(main, TITLE);
        InfoNewsDetailActivity detail = next(InfoNewsDetailActivity.class);
        waitFor("the article", () -> shows(detail, TITLE));
        return detail;
    }

    @Test
    public void articleNestsRepliesAndListsAllCommentsPaged() {
        MainActivity main = login("13800000001");
        // Comment 0 is the oldest top-level comment and gets three replies. Ten newer top-level
        // comments follow it.
        String first = seedComment(1000, NEWS, NEWS, "评论0");
        for (int i = 1; i <= 3; i++) seedComment(1000, NEWS, first, "回复" + i);
        for (int i = 1; i <= 10; i++) seedComment(1000, NEWS, NEWS, "评论" + i);
        InfoNewsDetailActivity detail = article(main);
        // The article shows only the newest comments, so comment 0 is left for the full list
        // behind the look-more link.
        assertTrue(shows(detail, "评论1"));
        assertFalse(shows(detail, "评论0"));
        assertTrue(shows(detail, "查看更多评论"));
        detail.findViewById(R.id.flm_look_more).performClick();
        CommentListFirstActivity all = next(CommentListFirstActivity.class);
        waitFor("the comments", () -> shows(all, "评论10"));
        // Comment 10 is on the first page, and comment 0 only appears after scrolling to the end.
        // Under comment 0 only the newest reply shows inline, and its own look-more opens all
        // replies beneath the comment's text.
        scrollToEnd(all);
        waitFor("the next page", () -> shows(all, "评论0"));
        assertTrue(shows(all, "回复3"));
        assertFalse(shows(all, "回复1"));
        inRow(all, "评论0", R.id.childs_look_more).performClick();
        CommentListSecondActivity replies = next(CommentListSecondActivity.class);
        waitFor("the replies", () -> shows(replies, "回复1"));
        assertEquals("评论0", ((android.widget.TextView) replies.findViewById(R.id.hscl_comment_content)).getText().toString());
    }

    @Test
    public void commentIconOfAnUncommentedItemShowsTheEmptyView() {
        MainActivity main = tab(login("13800000001"), R.id.tab_info, TITLE);
        // The comment icon in the list row opens the full list, which shows its empty view for an
        // article without comments.
        inRow(main, TITLE, R.id.comment).performClick();
        CommentListFirstActivity all = next(CommentListFirstActivity.class);
        waitFor("the empty view", () -> shows(all, "暂无评论"));
    }

    @Test
    public void replyToACommentAndToAReplyThenDeleteMine() {
        article(login("13800000001")).findViewById(R.id.pcbl_comment_count).performClick();
        send("A的评论");
        waitFor("the comment", () -> server.lastSmsCode("13800000001") != null);

        // Logged in as the second user, tapping A's comment offers a reply.
        InfoNewsDetailActivity detail = article(relogin("13800000002"));
        waitFor("A's comment", () -> shows(detail, "A的评论"));
        clickRow(detail, "A的评论");
        choose("回复");
        send("B的回复");
        waitFor("the reply", () -> shows(detail, "B的回复"));

        InfoNewsDetailActivity again = article(relogin("13800000001"));
        waitFor("B's reply", () -> shows(again, "B的回复"));
        // A reply to a reply starts from the reply's own row layout. The shown text then names
        // both users, as the pattern checks.
        row(text(again, "B的回复")).findViewById(R.id.iccl_convert_layout).performClick();
        idle();
        choose("回复");
        send("A再回复");
        waitFor("the reply to the reply", () -> shows(again, "回复用户"));
        assertTrue(text(again, "A再回复").getText().toString().matches("用户\\d+回复用户\\d+：A再回复"));

        // Deleting A's comment goes through the operation dialog, and the article's comment count
        // reads 0 afterwards.
        clickRow(again, "A的评论");
        choose("删除");
        waitFor("the delete", () -> "删除成功".equals(lastToast()));
        assertFalse(shows(again, "A的评论"));
        assertEquals("0", ((android.widget.TextView) again.findViewById(R.id.pcbl_comment_count)).getText().toString());
    }

    @Test
    public void commenterAvatarOpensTheirHomePage() {
        MainActivity main = login("13800000001");
        seedComment(1000, NEWS, NEWS, "我的评论");
        InfoNewsDetailActivity detail = article(main);
        waitFor("the comment", () -> shows(detail, "我的评论"));
        // The avatar in the comment's row opens the commenter's home page, which must show the
        // nickname read from that same row.
        inRow(detail, "我的评论", R.id.iic_user_icon).performClick();
        HomePageActivity home = next(HomePageActivity.class);
        String nickname = ((android.widget.TextView) row(text(detail, "我的评论")).findViewById(R.id.info_comment_nickname)).getText().toString();
        waitFor("the home page", () -> shows(home, nickname));
    }
}
