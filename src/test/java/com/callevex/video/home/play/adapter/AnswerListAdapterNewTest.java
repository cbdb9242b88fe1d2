package com.callevex.video.home.play.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.play.entity.AnswerModule;
import com.kgk.kxss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The answer list's rows (no screen of the app creates this adapter). */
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
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("古筝", ((TextView) row.itemView.findViewById(R.id.tv_answer)).getText().toString());
    }
}
