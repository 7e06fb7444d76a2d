/*
 * Shared helpers for the social screen tests, built on AppTestBase. They find text by walking the
 * view tree, force RecyclerView rows into layout so off-screen text can be found, and tap rows,
 * menu items and dialog entries. They also log users in again and seed content through the app's
 * own services. Most taps are followed by idle() so queued main-thread work runs before the caller
 * checks. shows() leaves lists scrolled as a side effect, which text(Activity) relies on to reach
 * the row it returns; row() and inRow() then climb from that text to its list row.
 */
package com.lorlemex.bikeassistant.view.info;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlemex.bikeassistant.AppTestBase;
import com.lorlemex.bikeassistant.R;
import com.lorlemex.bikeassistant.base.entity.userdb.UserUtil;
import com.lorlemex.bikeassistant.view.MainActivity;
import com.lorlemex.bikeassistant.widget.dialog.MyOperationDialog;

import com.lorlemex.bikeassistant.base.Url;
import com.lorlemex.bikeassistant.base.business.SFactory;
import com.lorlemex.bikeassistant.view.moments.entiey.MomentEntity;
import com.lorlemex.bikeassistant.view.info.entity.CommentEntity;
import com.lorlemex.bikeassistant.view.LoginActivity;

import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the news and moments screens: find shown texts, tap list rows, answer the app's
 * dialogs and send through its comment dialog.
 */
public abstract class SocialTestBase extends AppTestBase {

    /** Visible TextViews under root whose text contains s. */
    protected static ArrayList<TextView> texts(View root, String s) {
        ArrayList<TextView> out = new ArrayList<>();
        collect(root, s, out);
        return out;
    }

    private static void collect(View v, String s, ArrayList<TextView> out) {
        // A view that is not VISIBLE hides its whole subtree, so neither it nor its children are
        // collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Matching is by substring, and the walk is depth-first in child order, so text() returns
        // the first match in that order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), s, out);
    }

    /** Whether the screen shows s, scrolling its lists through their rows to find it. */
    protected static boolean shows(Activity a, String s) {
        View root = a.getWindow().getDecorView();
        if (!texts(root, s).isEmpty()) return true;
        // Off-screen rows are not laid out. Each position is scrolled to, and the list is measured
        // and laid out by hand at its current size without waiting for a frame; the list is left
        // at the matching row.
        for (RecyclerView rv : lists(root, new ArrayList<RecyclerView>())) {
            // A list with no adapter counts as empty.
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                rv.scrollToPosition(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                if (!texts(rv, s).isEmpty()) return true;
            }
        }
        return false;
    }

    private static ArrayList<RecyclerView> lists(View v, ArrayList<RecyclerView> out) {
        // Only shown lists with the refresh_recyclerview id count. The else keeps the walk out of
        // a matched list's children, while other RecyclerViews are walked as plain ViewGroups.
        if (v.isShown() && v instanceof RecyclerView && v.getId() == R.id.refresh_recyclerview) out.add((RecyclerView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    protected static TextView text(View root, String s) {
        ArrayList<TextView> found = texts(root, s);
        // Fails with the searched text in the message when nothing matches; otherwise returns the
        // first match.
        assertNotNull("no text '" + s + "'", found.isEmpty() ? null : found.get(0));
        return found.get(0);
    }

    protected static TextView text(Activity a, String s) {
        // Called only for its scrolling, which brings the row holding s into layout before the
        // decor view is searched.
        shows(a, s);
        return text(a.getWindow().getDecorView(), s);
    }

    /** The list row (a RecyclerView child) holding this view. */
    protected static View row(View inRow) {
        // Climbs parents until the next one is a RecyclerView, so inRow must be a view inside a
        // list.
        View v = inRow;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A view with this id in the same list row as the text s. */
    protected static View inRow(Activity a, String s, int id) {
        return row(text(a, s)).findViewById(id);
    }

    protected void clickRow(Activity a, String s) {
        // Clicks the whole row holding s, then idles so the click's work runs.
        row(text(a, s)).performClick();
        idle();
    }

    /** Chooses an entry ("回复", "删除") in the app's operation dialog. */
    protected void choose(String entry) {
        // The newest MyOperationDialog is used. Its entries may be filled in after it shows, hence
        // the wait before the entry's row is clicked.
        Dialog d = dialog(MyOperationDialog.class);
        waitFor(entry, () -> !texts(d.getWindow().getDecorView(), entry).isEmpty());
        row(text(d.getWindow().getDecorView(), entry)).performClick();
        idle();
    }

    /** Taps an entry of the popup window shown last. */
    protected void popup(String entry) {
        idle();
        // Clicks the first text view containing entry inside the popup window Robolectric recorded
        // last.
        text(shadowOf(app).getLatestPopupWindow().getContentView(), entry).performClick();
        idle();
    }

    /** The last shown dialog of this kind. */
    @SuppressWarnings("unchecked")
    protected static <D extends Dialog> D dialog(Class<D> kind) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so the most recent dialog of that kind wins; none shown is an
        // AssertionError.
        for (int i = shown.size() - 1; i >= 0; i--) if (kind.isInstance(shown.get(i))) return (D) shown.get(i);
        throw new AssertionError("no " + kind.getSimpleName());
    }

    protected void confirm() {
        // Clicks the positive button of the newest MaterialDialog.
        dialog(MaterialDialog.class).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** Types into the comment dialog shown last and taps send. */
    protected void send(String content) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Starts from the latest dialog and walks back through the shown dialogs, newest first,
        // until one has the comment input.
        for (int i = shown.size() - 1; d.findViewById(R.id.dialog_comment_content) == null; i--) d = shown.get(i);
        ((EditText) d.findViewById(R.id.dialog_comment_content)).setText(content);
        d.findViewById(R.id.dialog_comment_send).performClick();
        idle();
    }

    /** Taps the toolbar menu item with this title (the screen's options menu). */
    protected void menu(Activity a, String title) {
        // Rebuilds the options menu so its items exist, then searches every shown toolbar's menu
        // and the activity's options menu.
        a.invalidateOptionsMenu();
        idle();
        ArrayList<Menu> menus = new ArrayList<>();
        for (Toolbar toolbar : toolbars(a.getWindow().getDecorView(), new ArrayList<Toolbar>())) menus.add(toolbar.getMenu());
        if (shadowOf(a).getOptionsMenu() != null) menus.add(shadowOf(a).getOptionsMenu());
        for (Menu menu : menus) {
            for (int i = 0; i < menu.size(); i++) {
                // contentEquals compares against the item's CharSequence title. The first match is
                // dispatched as an options-panel selection and the method returns.
                if (title.contentEquals(menu.getItem(i).getTitle())) {
                    a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ArrayList<Toolbar> toolbars(View v, ArrayList<Toolbar> out) {
        // Same walk as lists(): shown toolbars are collected and not descended into.
        if (v.isShown() && v instanceof Toolbar) out.add((Toolbar) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) toolbars(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    protected void scrollToEnd(Activity a) {
        idleFor(1000);   // the refresh header settles first
        // Takes the first shown refresh list. Jumping to the top and then scrolling 100000 px
        // reaches its end, which triggers loading more.
        RecyclerView rv = lists(a.getWindow().getDecorView(), new ArrayList<RecyclerView>()).get(0);
        rv.scrollToPosition(0);
        idle();
        rv.scrollBy(0, 100000);
        idle();
    }

    protected MainActivity tab(MainActivity main, int tabId, String shown) {
        // Taps the tab and waits for the expected text, then drains every activity started
        // meanwhile. Afterwards the started-activity queue holds only later starts.
        main.findViewById(tabId).performClick();
        waitFor(shown, () -> shows(main, shown));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the new user's profile completion, which these tests pass by
        }
        return main;
    }

    /**
     * Logs out the way the app does, then logs in through the login screen again (as login() does,
     * waiting for a fresh code, since the phone may have had one before).
     */
    protected MainActivity relogin(String phone) {
        // Logs out, then drains the activities the earlier session started.
        UserUtil.logout(app);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the earlier session started (its profile completion) are not looked at
        }
        // The code already on record is kept so the wait can tell a newly sent code apart from it.
        String oldCode = server.lastSmsCode(phone);
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.al_phone)).setText(phone);
        login.findViewById(R.id.al_get_verification).performClick();
        waitFor("the SMS code", () -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(oldCode));
        ((EditText) login.findViewById(R.id.al_verification)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.al_login).performClick();
        // The wait's message includes the last toast, to show why if the main screen never starts.
        waitFor("the main screen (" + lastToast() + ")", () -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = next(MainActivity.class);
        // The main screen may appear before the user is stored as logged in, so login state is
        // waited for as well.
        waitFor("the profile", () -> UserUtil.isLogin(app));
        return main;
    }

    /** Adds a comment as the logged-in user through the app's own comment service; its CommentId. */
    protected String seedComment(int type, String rootId, String supId, String content) {
        CommentEntity c = new CommentEntity();
        c.TargetType = type;
        c.RootId = rootId;
        c.SupId = supId;
        c.Content = content;
        // The reply must have Status 0. The CommentId is cut out by a regex, which returns the
        // whole reply unchanged when the key is missing.
        String reply = call(cb -> SFactory.getCommentService().Add(cb, 1, c));
        assertTrue(reply, reply.contains("\"Status\":0"));
        return reply.replaceAll(".*\"CommentId\":\"([^\"]+)\".*", "$1");
    }

    /**
     * Adds a moment as the logged-in user through the app's own moment service; its Momentld.
     * images is "" or the Images JSON, where "{base}" stands for the stand-in's address.
     */
    protected String seedMoment(String content, String images) {
        MomentEntity m = new MomentEntity();
        m.Content = content;
        // {base} in images becomes Url.IP, and both position fields are empty strings.
        m.Images = images.replace("{base}", Url.IP);
        m.Longitude = m.Latitude = "";
        String reply = call(cb -> SFactory.getMomentService().add(cb, 3, m));
        assertTrue(reply, reply.contains("\"Status\":0"));
        // Momentld is read from the reply the same way as CommentId above.
        return reply.replaceAll(".*\"Momentld\":\"([^\"]+)\".*", "$1");
    }

    protected String lastDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the content text of the newest dialog, or null when that dialog is not a
        // MaterialDialog.
        return d instanceof MaterialDialog ? ((MaterialDialog) d).getContentView().getText().toString() : null;
    }

    protected boolean finished(Activity a) {
        return a.isFinishing();
    }
}
