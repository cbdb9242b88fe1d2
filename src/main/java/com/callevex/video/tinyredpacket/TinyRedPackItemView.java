/*
 * Inflates the tiny red packet item layout into this RelativeLayout and keeps references to its
 * content, time text, image and progress views. Only the image is exposed, through setRedPackImg
 * and getRedPackImageView.
 */
package com.callevex.video.tinyredpacket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kgk.kxss.R;

public class TinyRedPackItemView extends RelativeLayout {

    private View contentView;
    private TextView needTimeView;
    private ImageView redPackImageView;
    private ProgressBar progressBar;

    public TinyRedPackItemView(Context context) {
        this(context, null);
    }

    public TinyRedPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this layout as root attaches the inflated views directly to it, so the
        // findViewById lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tiny_red_pack_item, this);
        contentView = findViewById(R.id.item_content);
        needTimeView = findViewById(R.id.need_time);
        redPackImageView = findViewById(R.id.red_pack_img);
        progressBar = findViewById(R.id.progress);
    }

    public void setRedPackImg(int res) {
        // The guard covers a layout without the red_pack_img id, where the lookup yields null and
        // the call is skipped.
        if (redPackImageView != null) {
            redPackImageView.setImageResource(res);
        }
    }


    public ImageView getRedPackImageView() {
        return redPackImageView;
    }

}
