/*
 * Builds the lore list from bundled text and never calls the network. The adapter is set first and
 * the data parsed afterwards, so a parse failure leaves an empty list instead of a missing view.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.reviewing.adapter.LoreAdapter;
import com.callevex.video.home.reviewing.entry.LoreEntry;

import app.util.Logger;
import app.util.ReviewFileUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Review tab listing the bundled lore entries; a tap opens ReviewLoreDetailActivity.
 */
public class ReviewloreFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_review_lore, container, false);
        RecyclerView recycler = rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before any data exists, so the RecyclerView always has an
        // adapter even if parsing below fails.
        LoreAdapter adapter = new LoreAdapter(getContext());
        recycler.setAdapter(adapter);
        try {
            // An anonymous TypeToken subclass keeps the generic type ArrayList<LoreEntry> at
            // runtime, which a plain class literal loses to erasure.
            Type type = new TypeToken<ArrayList<LoreEntry>>() {
            }.getType();
            // The JSON text from ReviewFileUtils.getTab3Settings() is parsed straight into the
            // list and handed to the adapter in one step.
            List<LoreEntry> datas = GsonUtils.getGson().fromJson(ReviewFileUtils.getTab3Settings(), type);
            adapter.setData(datas);
        } catch (Exception e) {
            // Any exception, such as malformed JSON, is only logged under "TAB3". The fragment
            // still returns its view, with no rows.
            Logger.log("TAB3", e.getMessage());
        }
        return rootView;
    }

    @Override
    public String getPageId() {
        return "p_review_lore";
    }
}
