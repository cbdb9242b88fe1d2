/*
 * Shows a list of model entries as rows, each with a name and an image loaded from the entry's
 * URL. The adapter keeps its own list: setData replaces its contents and redraws every row, and
 * binding reads the list by position.
 */
package com.callevex.video.home.reviewing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kgk.kxss.R;
import com.callevex.video.home.reviewing.entry.ModelListEntry;

import app.util.ImageLoader;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so no rows show until setData is called; after that only the list's contents
     * change.
     */
    private List<ModelListEntry.DataBean.ModelListBean> datas = new ArrayList<>();

    private Context context;

    public CollectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ModelListEntry.DataBean.ModelListBean> datas) {
        Logger.log(">>>>>>showDatas " + datas.size());
        // An empty list clears the items. A null list throws at the size call in the log line
        // above.
        this.datas.clear();
        this.datas.addAll(datas);
        // Redraws all rows at once, because the new list may differ from the old one in both size
        // and content.
        notifyDataSetChanged();
        Logger.log(">>>>>>showDatas datas " + this.datas.size());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView and leaves attaching the row to the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.collect_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ModelListEntry.DataBean.ModelListBean modelListBean = datas.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(modelListBean.getName());
        // Called on every bind with this entry's URL, so a recycled row is pointed at the new
        // entry's image.
        ImageLoader.load(viewHolder.collect_img, modelListBean.getUrl());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;

        public ImageView collect_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            collect_img = itemView.findViewById(R.id.collect_img);
        }
    }
}
