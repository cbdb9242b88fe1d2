package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.HomeActivity;
import com.callevex.video.home.me.setting.PersonalizedActivity;
import com.callevex.video.home.me.withdraw.CashingRecordActivity;
import com.kgk.kxss.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.EventBus;
import start.Launch;

/** The task and me tabs of HomeActivity against the stand-in server, and the withdraw rules of the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTaskTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Launch.startServer();
        Launch.newProcess();
        AccountManager.getInstance().loginAsTourist();
        assertTrue(Launch.until(() -> AccountManager.getInstance().isUserLogin()));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void taskTabListsTheTasks() throws Exception {
        RecyclerView list = tab(1, R.id.recycler_task);
        assertTrue(Launch.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0));
        assertEquals("累计答对3题", text(list.getChildAt(0), R.id.tv_task_title));
        assertEquals("0.50元", text(list.getChildAt(0), R.id.tv_reward_num));
    }

    @Test
    public void meTabShowsTheBalanceAndTheCashOptions() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        assertEquals(" 0.00", text((View) grid.getParent(), R.id.tv_cash));
        assertEquals("0.3", text(grid.getChildAt(0), R.id.txt_cashing_item_title));
        assertEquals("300", text(grid.getChildAt(4), R.id.txt_cashing_item_title));
    }

    @Test
    public void cashOutAsksTouristsToLogInAndRefusesTooLittleBalance() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        View cashing = home.findViewById(R.id.tv_cashing);
        cashing.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ib_wx_login_btn));

        Field tourist = AccountManager.class.getDeclaredField("isTourist");
        tourist.setAccessible(true);
        tourist.set(AccountManager.getInstance(), false);
        cashing.performClick();
        assertEquals("余额不足，继续答题赚钱哦~", text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
    }

    @Test
    public void cashRefreshEventSelectsTheFirstOptionAgain() throws Exception {
        RecyclerView grid = tab(2, R.id.grid_cashing);
        assertTrue(Launch.until(() -> grid.getChildCount() == 5));
        View page = (View) grid.getParent();
        grid.getChildAt(2).performClick();
        assertEquals("5元", text(page, R.id.tv_title));

        EventBus.getDefault().post(new PersonRefreshMessageEvent(1));
        assertTrue(Launch.until(() -> "0.3元".equals(text(page, R.id.tv_title))));
    }

    @Test
    public void settingsScreensToggleRecommendationsAndShowNoRecords() throws Exception {
        PersonalizedActivity personalized = Robolectric.buildActivity(PersonalizedActivity.class).setup().get();
        personalized.findViewById(R.id.checkbox_icon).performClick();
        assertEquals(0, AppConfig.recoSwitch);
        personalized.findViewById(R.id.checkbox_icon).performClick();
        assertEquals(1, AppConfig.recoSwitch);

        CashingRecordActivity records = Robolectric.buildActivity(CashingRecordActivity.class).setup().get();
        View empty = records.findViewById(R.id.no_cashing_record);
        assertTrue(Launch.until(() -> empty.getVisibility() == View.VISIBLE));
    }

    /** Taps the bottom tab and waits for its page to show the view. */
    private <T extends View> T tab(int index, int id) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        assertTrue(Launch.until(() -> home.findViewById(id) != null && home.findViewById(id).isShown()));
        return home.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
