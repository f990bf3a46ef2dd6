/*
 * Shows an icon ad whose image is loaded from config.imageUrl through Glide, with an optional
 * single-line black title laid over the bottom edge of the image. The width and height given at
 * construction decide the centring rule and how far the title is lifted; nothing is built when
 * config is null.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.glide.Glide;

import app.util.XorCodec;

public class Icon extends RelativeLayout {
    private IconAdInfo config;
    private int width, height;

    public Icon(Context context) {
        super(context);
    }

    public Icon(Context context, IconAdInfo config, int width, int height) {
        super(context);
        this.config = config;
        this.width = width;
        this.height = height;
        buildView(context);
    }

    private void buildView(Context context) {
        if (config == null) {
            return;
        }
        LayoutParams imageLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The centring rule follows the longer side: wider views centre horizontally, taller ones
        // vertically, and square ones in both directions.
        if (width > height) {
            imageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (width < height) {
            imageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            imageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        // With an empty URL the ImageView stays blank but still anchors the title.
        if (!TextUtils.isEmpty(config.imageUrl)) {
            Glide.with(context).load(config.imageUrl).into(imageView);
        }
        addView(imageView, imageLayout);
        if (!TextUtils.isEmpty(config.title)) {
            LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayout.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            textLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // lift the title onto the bottom edge of the centered image
            if (width < height) {
                // With a 100 x 160 view the margin is (160 - 100) / 2 = 30 px; views that are
                // wider or square get no margin.
                textLayout.bottomMargin = (height - width)/2;
            }
            TextView textView = new TextView(context);
            textView.setSingleLine(true);
            // The configured name must be a TextUtils.TruncateAt constant, or valueOf throws
            // IllegalArgumentException.
            textView.setEllipsize(TextUtils.TruncateAt.valueOf(XorCodec.xorToString(new byte[]{}, "")));
            textView.setTextColor(Color.BLACK);
            textView.setText(config.title);
            addView(textView, textLayout);
        }
    }
}
