/*
 * Drives the station chat screens in Robolectric against the test server. Each test starts
 * MainActivity and opens either the chat feed from the real-time tab or the user's own posts from
 * the Mine tab. It then clicks, types or picks photos, and checks what the RecyclerView rows bind.
 * Actions that need an account are tried logged out first, which must start LoginActivity, then
 * repeated after AppRunner.loginDemo with the feed reopened so its rows reflect the login. Several
 * tests reopen the feed after a change to prove the server kept it, not just the adapter.
 */
package com.meldanix.bus.real;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldanix.bus.AppRunner;
import com.meldanix.bus.R;
import com.meldanix.bus.ServerTest;
import com.meldanix.bus.ui.LoginActivity;
import com.meldanix.bus.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J53-J58: the station chat, from the real-time tab and from the Mine tab. */
@Config(qualifiers = "w360dp-h640dp")
public class ChatTest extends ServerTest {

    /** The chat feed, opened from the real-time tab of a new MainActivity. */
    private static RecyclerView feed(MainActivity main) {
        // Ui.open idles a frame, clicks the chat entry and starts the activity it launched; the
        // extra idle lets the feed's request answer before any row is read.
        Activity feed = Ui.open(main, R.id.real_home_chat);
        AppRunner.idle(300);
        // Tests recover the feed activity later by casting this list's context, to reach its input
        // bar.
        return feed.findViewById(R.id.recycler_view);
    }

    private static List<String> comments(View row) {
        // Children are read in display order, so a post with no comments yields an empty list;
        // replies read as "author回复target: text".
        ViewGroup list = row.findViewById(R.id.comment_list_view);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) lines.add(((TextView) list.getChildAt(i)).getText().toString());
        return lines;
    }

    /**
     * The input bar is shared by the whole feed; which post or comment the text answers is set by
     * the reply click made before it.
     */
    private static void send(Activity feed, String text) {
        ((EditText) feed.findViewById(R.id.circleEt)).setText(text);
        feed.findViewById(R.id.sendIv).performClick();
        AppRunner.idle(300);
    }

    /** Taps the add tile of the post screen and picks {@code count} new photos in the picker. */
    private static void choosePhotos(Activity submit, int count) throws IOException {
        // The add tile is always the grid's last item, so position count-1 opens the picker
        // however many photos are already chosen.
        GridView grid = submit.findViewById(R.id.gridView);
        Ui.tap(grid, grid.getAdapter().getCount() - 1);
        Activity picker = AppRunner.follow(submit);
        // The picker's pending pick intent is kept so a result can be delivered against it below.
        Intent pick = Shadows.shadowOf(picker).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // Each photo is a real 40x30 PNG in the cache dir, so the app can decode the Uri;
            // createTempFile gives every call new names, so a second call adds photos instead of
            // replacing files.
            File file = File.createTempFile("photo", ".png", picker.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first Uri creates the clip and later ones are appended, so count 2 gives one
            // clip holding two Uris.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Results are delivered by hand in two hops: the pick result goes to the picker, then
        // whatever result the picker set goes back to the post screen.
        Shadows.shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, picked);
        Shadows.shadowOf(submit).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    @Test
    public void j53FeedShowsPostsNewestFirstWithLikesCommentsAndImages() {
        RecyclerView rows = feed(AppRunner.startMain());
        // Newest first: the demo user's post comes before the other poster's.
        assertEquals(Arrays.asList("巢湖小王", "湖畔晨跑"), Ui.texts(rows, R.id.nick_name));
        View mine = AppRunner.row(rows, 0);
        assertEquals("火车站站的候车亭修好了，点赞！", Ui.text(mine, R.id.content));
        assertEquals("火车站", Ui.text(mine, R.id.chat_station));
        // Likers are shown as names in praise_list_view; a post with no comments hides its comment
        // container entirely.
        assertEquals("湖畔晨跑", Ui.text(mine, R.id.praise_list_view));
        assertEquals(View.GONE, mine.findViewById(R.id.comment_list_view).getVisibility());
        View other = AppRunner.row(rows, 1);
        assertEquals("中心广场", Ui.text(other, R.id.chat_station));
        assertEquals(Arrays.asList("巢湖小王: 早高峰都这样", "湖畔晨跑回复巢湖小王: 是的，大家早点出门"), comments(other));
        // One image URL on the post gives a one-item image grid.
        assertEquals(1, ((GridView) other.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void j54LikeNeedsLoginThenTogglesMyName() {
        MainActivity main = AppRunner.startMain();
        RecyclerView rows = feed(main);
        // Logged out, a like click starts LoginActivity instead of toggling anything.
        AppRunner.row(rows, 0).findViewById(R.id.zan).performClick();
        AppRunner.idle(300);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppRunner.loginDemo();
        // The feed is reopened so rows are bound with the logged-in user's state; row 1 is already
        // liked by the demo user.
        rows = feed(main);
        assertTrue(((CheckedTextView) AppRunner.row(rows, 1).findViewById(R.id.zan)).isChecked());
        // Both clicks come before one idle: row 1 is unliked and row 0 is liked.
        AppRunner.row(rows, 1).findViewById(R.id.zan).performClick();
        AppRunner.row(rows, 0).findViewById(R.id.zan).performClick();
        AppRunner.idle(300);
        // The demo user's name is appended after the existing liker with the "，" separator.
        assertEquals("湖畔晨跑，巢湖小王", Ui.text(AppRunner.row(rows, 0), R.id.praise_list_view));
        // Removing the only like hides the like list.
        assertEquals(View.GONE, AppRunner.row(rows, 1).findViewById(R.id.praise_list_view).getVisibility());
        // Reopening reloads from the server, showing both toggles were saved there.
        rows = feed(main);
        assertTrue(((CheckedTextView) AppRunner.row(rows, 0).findViewById(R.id.zan)).isChecked());
        assertEquals(View.GONE, AppRunner.row(rows, 1).findViewById(R.id.praise_list_view).getVisibility());
    }

    @Test
    public void j55CommentOnAPostAndReplyToAComment() {
        MainActivity main = AppRunner.startMain();
        RecyclerView rows = feed(main);
        Activity feed = (Activity) rows.getContext();
        AppRunner.row(rows, 0).findViewById(R.id.reply).performClick();
        send(feed, "同感");
        // Logged out, sending a comment starts LoginActivity from the feed itself.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        AppRunner.loginDemo();
        rows = feed(main);
        feed = (Activity) rows.getContext();
        AppRunner.row(rows, 0).findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.editTextBodyLl).getVisibility());
        // Whitespace-only text is rejected with a toast and the bar stays open, so the next send
        // still targets row 0.
        send(feed, "   ");
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());
        send(feed, "同感");
        // A successful send closes the bar and adds the comment to row 0, which had none before.
        assertEquals(View.GONE, feed.findViewById(R.id.editTextBodyLl).getVisibility());
        assertEquals(Arrays.asList("巢湖小王: 同感"), comments(AppRunner.row(rows, 0)));
        ((ViewGroup) AppRunner.row(rows, 1).findViewById(R.id.comment_list_view)).getChildAt(1).performClick();
        // Clicking the second comment of row 1 makes this send a reply to that comment's author;
        // it lands third, after the two seeded comments.
        send(feed, "好的");
        assertEquals("巢湖小王回复湖畔晨跑: 好的", comments(AppRunner.row(rows, 1)).get(2));

        // A fresh feed shows both new comments, so they came back from the server.
        rows = feed(main);
        assertEquals(Arrays.asList("巢湖小王: 同感"), comments(AppRunner.row(rows, 0)));
        assertEquals("巢湖小王回复湖畔晨跑: 好的", comments(AppRunner.row(rows, 1)).get(2));
    }

    @Test
    public void j56PostAndChosenImagesOpenFullScreen() throws IOException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView rows = feed(AppRunner.startMain());
        Activity feed = (Activity) rows.getContext();
        // Tapping the first image of row 1 passes the image URL list as the "big_image" extra; the
        // URL is built from the test server's port.
        Ui.tap((GridView) AppRunner.row(rows, 1).findViewById(R.id.grid_view), 0);
        Activity viewer = AppRunner.follow(feed);
        assertEquals(Arrays.asList("http://127.0.0.1:" + server.port() + "/files/chat1.png"), viewer.getIntent().getSerializableExtra("big_image"));
        ViewPager pager = viewer.findViewById(R.id.pic_viewer_pager);
        assertEquals(1, pager.getAdapter().getCount());
        // idle(0) lets the pager lay out its page before it is clicked; a click on the page closes
        // the viewer.
        AppRunner.idle(0);
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        Activity submit = Ui.open(feed, R.id.head_right_text);
        // Two photos, then one more, must leave three chosen photos, not one.
        choosePhotos(submit, 2);
        // Picking more keeps the ones chosen before.
        choosePhotos(submit, 1);
        // Grid position 1 is the second chosen photo; the viewer shows all three photos and starts
        // at index 1.
        Ui.tap((GridView) submit.findViewById(R.id.gridView), 1);
        viewer = AppRunner.follow(submit);
        pager = viewer.findViewById(R.id.pic_viewer_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void j57PublishTextPhotosAndANearbyStop() throws IOException {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        AppRunner.loginDemo();
        RecyclerView rows = feed(AppRunner.startMain());
        Activity submit = Ui.open((Activity) rows.getContext(), R.id.head_right_text);
        // The idle lets the nearby stops load, so the station label shows the nearest stop.
        AppRunner.idle(300);
        TextView station = submit.findViewById(R.id.station_name);
        assertEquals("中心广场", station.getText().toString());
        station.performClick();
        // Clicking the station label opens a dialog listing stops; picking its row 1 replaces the
        // label text.
        MaterialDialog stops = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("人民医院", Ui.text(AppRunner.row(stops.getRecyclerView(), 1), R.id.md_title));
        AppRunner.row(stops.getRecyclerView(), 1).performClick();
        assertEquals("人民医院", station.getText().toString());

        submit.findViewById(R.id.head_right_text).performClick();
        // Publishing with no text only shows a toast and keeps the screen open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        choosePhotos(submit, 2);
        // Two photos plus the add tile make three grid items.
        assertEquals(3, ((GridView) submit.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) submit.findViewById(R.id.chat_content)).setText("候车亭换了新座椅");
        submit.findViewById(R.id.head_right_text).performClick();
        // The idle lets the post request answer before the toast and finish are checked.
        AppRunner.idle(500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        // The feed's rows were taken before the post screen opened, so the new post appears at the
        // top without reopening the feed.
        View post = AppRunner.row(rows, 0);
        assertEquals("候车亭换了新座椅", Ui.text(post, R.id.content));
        assertEquals("人民医院", Ui.text(post, R.id.chat_station));
        assertEquals(2, ((GridView) post.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void j58MyPostsShowOnlyMineAndTheOneIPublish() {
        AppRunner.loginDemo();
        MainActivity main = AppRunner.startMain();
        // Tab index 3 is the Mine tab, where mine_topic opens the user's own posts.
        AppRunner.tab(main, 3);
        Activity mine = Ui.open(main, R.id.mine_topic);
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(mine.getWindow().getDecorView()).contains("我的发帖"));
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        // Only the demo user's post is listed, not the other poster's.
        assertEquals(Arrays.asList("火车站站的候车亭修好了，点赞！"), Ui.texts(rows, R.id.content));

        // Posting here with only text, keeping the proposed stop and adding no photos, puts the
        // new post first in the same list.
        Activity submit = Ui.open(mine, R.id.head_right_text);
        ((EditText) submit.findViewById(R.id.chat_content)).setText("今天2路很准时");
        submit.findViewById(R.id.head_right_text).performClick();
        AppRunner.idle(300);
        assertEquals(Arrays.asList("今天2路很准时", "火车站站的候车亭修好了，点赞！"), Ui.texts(rows, R.id.content));
        assertEquals(Arrays.asList("巢湖小王", "巢湖小王"), Ui.texts(rows, R.id.nick_name));
    }
}
