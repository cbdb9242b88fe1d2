/*
 * Drives the video tab's small-video list inside a bare FragmentActivity, against the local server
 * that Launch.startServer starts. openFeed adds VideoTabFragment and waits until the first row
 * shows a nickname, and text reads one TextView from that first row. setUp runs before each test,
 * so every test starts with the server up and nobody signed in. The like test signs in a tourist
 * first, because the server's like route answers "请先登录" when the request names no user.
 */
package com.callevex.video.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AccountManager;
import start.Launch;

/** The video tab's small-video feed against the stand-in server, its like and share buttons. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoFeedTest {

    @Before
    public void setUp() {
        Launch.startServer();
        // Logging out here means the first test reads the feed with no account;
        // likeTogglesTheCount then signs in its own tourist on top of this.
        AccountManager.getInstance().logoutWithAccount(true);
    }

    @Test
    public void feedShowsTheFirstVideoOfTheList() throws Exception {
        RecyclerView list = openFeed();
        assertEquals("@古筝小鹿", text(list, R.id.user_nick_name));
        assertEquals("一曲《高山流水》", text(list, R.id.tv_desc));
        // isShown is true only when the view and every ancestor are visible, so these check that
        // the like and share areas are really on screen, not just inflated.
        assertTrue(list.getChildAt(0).findViewById(R.id.layout_like).isShown());
        assertTrue(list.getChildAt(0).findViewById(R.id.layout_share).isShown());
        // The server's list route always sends share_count 0, so this checks that the row binds
        // that field.
        assertEquals("0", text(list, R.id.tv_share_count));
    }

    @Test
    public void likeTogglesTheCount() throws Exception {
        Launch.newTourist();
        RecyclerView list = openFeed();
        assertEquals("0", text(list, R.id.tv_like_count));
        list.getChildAt(0).findViewById(R.id.layout_like).performClick();
        // Each click sends the row's video id; the server adds it to or removes it from the user's
        // likes and returns the merged count. The second click brings the count back to 0, which
        // leaves it as it was for later tests. until polls because the reply arrives in real time.
        assertTrue(Launch.until(() -> "1".equals(text(list, R.id.tv_like_count))));
        list.getChildAt(0).findViewById(R.id.layout_like).performClick();
        assertTrue(Launch.until(() -> "0".equals(text(list, R.id.tv_like_count))));
    }

    private static RecyclerView openFeed() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoTabFragment.instances(0, null, "tab_bottom_video")).commitNow();
        // The rows fill in only after the server's list reply, so all three must hold: the list
        // exists, it has a row, and that row's nickname is bound.
        assertTrue(Launch.until(() -> {
            RecyclerView list = activity.findViewById(R.id.small_video_recycler);
            return list != null && list.getChildCount() > 0 && text(list, R.id.user_nick_name).length() > 0;
        }));
        return activity.findViewById(R.id.small_video_recycler);
    }

    private static String text(RecyclerView list, int id) {
        View view = list.getChildAt(0).findViewById(id);
        // Gives "" instead of failing when the first row has no view with this id, so openFeed can
        // poll safely while rows are still being bound.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
