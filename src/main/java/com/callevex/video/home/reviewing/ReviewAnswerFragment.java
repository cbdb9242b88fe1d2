/*
 * Shows four category buttons. A click maps the button id to a two-letter category code and opens
 * ReviewAnswerActivity with that code in the "type" extra.
 */
package com.callevex.video.home.reviewing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kgk.kxss.R;
import com.lannevel.box.fragment.BaseFragment;

public class ReviewAnswerFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_review_answer, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The fragment itself is the listener for all four buttons; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.tv_sh).setOnClickListener(this);
        rootView.findViewById(R.id.tv_yw).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ls).setOnClickListener(this);
        rootView.findViewById(R.id.tv_dl).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String type="";
        // Each of the four registered ids maps to the code that ReviewAnswerActivity reads back to
        // pick its title and its question list.
        switch (v.getId()){
            case R.id.tv_sh:
                type="sh";
                break;
            case R.id.tv_yw:
                type="yw";
                break;
            case R.id.tv_ls:
                type="ls";
                break;
            case R.id.tv_dl:
                type="dl";
                break;
        }
        // The activity is started from the fragment's context, with only the category code passed
        // along.
        Intent intent=new Intent(getContext(), ReviewAnswerActivity.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public String getPageId() {
        return "p_review_answer";
    }
}
