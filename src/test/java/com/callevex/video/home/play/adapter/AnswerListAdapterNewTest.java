/*
 * Builds AnswerListAdapterNew on the application context and drives one row by calling
 * onCreateViewHolder and onBindViewHolder directly. The RecyclerView serves only as the parent for
 * inflation, with no layout pass. The guide test pauses the choreographer so that animation frames
 * advance only with the main looper's clock.
 */
package com.callevex.video.home.play.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.play.entity.AnswerModule;
import com.kgk.kxss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;

import start.Launch;

/** The answer list's rows and its hand guide (no screen of the app creates this adapter). */
@RunWith(RobolectricTestRunner.class)
public class AnswerListAdapterNewTest {

    @Test
    public void aRowShowsItsAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        AnswerListAdapterNew adapter = new AnswerListAdapterNew(context);
        AnswerModule answer = new AnswerModule();
        answer.setAnswer_name("古筝");
        adapter.setListData(Collections.singletonList(answer));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // View type 0, the single row kind the test builds.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("古筝", ((TextView) row.itemView.findViewById(R.id.tv_answer)).getText().toString());
    }

    @Test
    public void theGuideShowsOnceAndATapStopsItsPulse() {
        ShadowChoreographer.setPaused(true); // animation frames follow the looper's clock
        Context context = RuntimeEnvironment.getApplication();
        AnswerListAdapterNew adapter = new AnswerListAdapterNew(context);
        AnswerModule right = new AnswerModule();
        right.setAnswer_name("古筝");
        adapter.setListData(Collections.singletonList(right));
        // An empty listener. The test checks only the guide, not the callback.
        adapter.setOnAnswerItemClickListner(position -> { });
        // The guide is tied to the name 古筝, the row's own answer, so binding row 0 shows it.
        adapter.addItemHandGuide("古筝");
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        View guide = row.itemView.findViewById(R.id.img_guide_item);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // A scale above 1 shows that the pulse animation has started.
        assertTrue(Launch.until(() -> guide.getScaleX() > 1f)); // it pulses

        row.itemView.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        float scale = guide.getScaleX();
        // The scale stays the same after 100 ms of looper time, which proves the animation stopped
        // and was not just hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(scale, guide.getScaleX(), 0f);
        adapter.onBindViewHolder(row, 0); // a rebind does not bring it back
        assertEquals(View.GONE, guide.getVisibility());
    }
}
