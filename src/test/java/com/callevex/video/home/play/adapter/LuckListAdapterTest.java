package com.callevex.video.home.play.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.callevex.video.home.play.entity.DayDrawEntity;
import com.google.gson.Gson;
import com.kgk.kxss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.Launch;

/** The daily-draw rows after a draw: what a drawn row shows and what a tap or an ended countdown reports. */
@RunWith(RobolectricTestRunner.class)
public class LuckListAdapterTest {

    @Test
    public void rowsFollowTheirStatus() {
        Context context = RuntimeEnvironment.getApplication();
        DayDrawEntity.DataBean data = new Gson().fromJson("{draw:[{title:'a',dec:'b',status:2,extract_cash:1.5,remain_ts:2},"
                + "{title:'a',dec:'b',status:3},{title:'a',dec:'b',status:3,extract_cash:2.0}]}", DayDrawEntity.DataBean.class);
        LuckListAdapter adapter = new LuckListAdapter(context, data.getDraw());
        List<String> reports = new ArrayList<>();
        adapter.setOnItemClickListner((position, status) -> reports.add(position + ":" + status));
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            LuckListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }

        assertEquals("1.5元可提现", Launch.text(rows[0], R.id.tv_cash));
        assertEquals(View.GONE, rows[0].findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.progress).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_cash).getVisibility());
        assertEquals("2.0元可提现", Launch.text(rows[2], R.id.tv_cash));

        rows[2].findViewById(R.id.tv_withdraw).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:00:01", Launch.text(rows[0], R.id.tv_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("[2:3, 0:0]", reports.toString());
    }
}
