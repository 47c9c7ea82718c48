/*
 * Children are added as picture, title, other line and downloaded mark, so each later one draws
 * over the picture. The picture has a fixed size of 240 by 150 dp, and the other line and the mark
 * stay hidden until their setters show them.
 */
package com.lanbezo.yunfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One album item: the picture, its title along the bottom, an other-description line at the top
 * and the downloaded mark in the top right corner. The children are built here in code.
 */
public class BaseWukongImageView extends FrameLayout {
    private ImageView imageView;
    private TextView titleView;
    private TextView otherView;
    private ImageView downloadedView;

    public BaseWukongImageView(Context context) {
        this(context, null);
    }

    public BaseWukongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp sizes to pixels: at density 2 the picture is 480 by 300 px and the text
        // padding is 8 px.
        float density = getResources().getDisplayMetrics().density;
        // Focusable so the item can take key focus itself.
        setFocusable(true);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams((int) (240 * density), (int) (150 * density)));

        titleView = newText(context, density);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        otherView = newText(context, density);
        // setOtherDes shows this line; no method here hides it again.
        otherView.setVisibility(GONE);
        addView(otherView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));

        downloadedView = new ImageView(context);
        downloadedView.setImageResource(R.drawable.downloaded);
        downloadedView.setVisibility(GONE);
        addView(downloadedView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    private TextView newText(Context context, float density) {
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        // White single-line text on a translucent black band keeps the text readable over any
        // picture.
        text.setBackgroundColor(0x99000000);
        text.setSingleLine(true);
        int pad = (int) (4 * density);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    public void setAlbumTitle(String title) {
        titleView.setText(title);
    }

    public void setOtherDes(String des) {
        otherView.setText(des);
        otherView.setVisibility(VISIBLE);
    }

    public void setVideoDownloaded(boolean downloaded) {
        // Unlike the other line, the mark is hidden again when false is passed.
        downloadedView.setVisibility(downloaded ? VISIBLE : GONE);
    }

    public void loadImage(String uri, DisplayImageOptions options) {
        // The loader singleton must have been initialised with a configuration before this call;
        // it loads asynchronously and sets the result on imageView.
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
