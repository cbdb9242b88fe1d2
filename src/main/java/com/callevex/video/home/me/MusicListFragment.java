/*
 * Shows a two-column grid of music entries from a server and opens ReviewVideoListActivity for the
 * tapped entry. onCreateView builds the grid and its adapter over mList. Each time the fragment
 * becomes visible to the user, loadData posts a request, and a successful response replaces
 * mList's contents and notifies the adapter. The click handler reads the same list, so a tapped
 * position indexes into whatever the last successful response held.
 */
package com.callevex.video.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.me.entity.MusicListEntry;
import com.callevex.video.home.me.withdraw.MusicListAdapter;
import com.callevex.video.home.reviewing.ReviewVideoListActivity;
import com.callevex.video.utils.GridSpacingItemDecoration;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.AppContext;
import app.util.Logger;
import app.util.ResponseCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

public class MusicListFragment extends BaseFragment implements AccountManager.AccountListener {
    private View rootView;
    private static final String TAG = "MusicListFragment";
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private MusicListAdapter musicListAdapter;
    /**
     * Refilled in place rather than replaced, so the reference handed to MusicListAdapter in
     * initView stays the one being updated.
     */
    private ArrayList<MusicListEntry.DataDTO> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_list, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.music_recycler_view);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Uses the same span count of 2 as the layout manager above.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getContext().getResources().getDimensionPixelSize(R.dimen.x18), true));

        musicListAdapter = new MusicListAdapter(getContext(), mList);
        musicListAdapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), ReviewVideoListActivity.class);
                // The adapter position indexes mList directly, so it relies on the list and the
                // adapter being in step.
                intent.putExtra("musics_id",mList.get(position).getMusicsId());
                getContext().startActivity(intent);
            }
        });
        recyclerView.setAdapter(musicListAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(TAG,"setUserVisibleHint:"+isVisibleToUser);
        // Loads on every switch to visible, not once, so coming back to this page fetches the list
        // again.
        if(isVisibleToUser) {
            initImmersionBar();
            loadData();
        }
    }

    private void loadData() {
        PostRequest retrofitHttp = RetrofitHttpManager.post("https://api.quizapp.example/dis_music/get_list");
        // Concatenating with an empty string turns AppConfig.redEnvelopeForbidden into text for
        // the reviewing parameter.
        retrofitHttp.params("reviewing", "" + AppConfig.redEnvelopeForbidden);
        retrofitHttp.execute(new ResponseCallBack() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    JSONObject json = new JSONObject((String) data);
                    int code = json.optInt("code");
                    // Only code 1 counts as success; the same raw string is then parsed a second
                    // time, by Gson, into MusicListEntry.
                    if (code == 1) {
                        MusicListEntry musicListEntry = GsonUtils.getGson().fromJson((String) data, MusicListEntry.class);
                        mList.clear();
                        mList.addAll(musicListEntry.getData());
                        musicListAdapter.notifyDataSetChanged();
                    } else {
                        //error messages
                        String message = json.optString("message");
                        // Any other code shows the server message as a long toast, or nothing if
                        // the message is missing or empty, and the list keeps its previous
                        // contents.
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A request failure leaves the grid as it was.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG,"onResume:getUserVisibleHint() "+getUserVisibleHint());
        // initImmersionBar is empty in this class, so this call has no effect here.
        initImmersionBar();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void accountStateChange() {

    }

    @Override
    public void updateAccountInfo() {

    }

    @Override
    public void addMoneyListener() {

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public void setBottomTaskCash() {

    }

    @Override
    public String getPageId() {
        return "p_review_class";
    }
}
