// Stand-in for Glide's RequestBuilder: loading into a view leaves the model on it as the view's tag.
package com.appsflyer.glide;

import android.widget.ImageView;

public class RequestBuilder {
    private final String model;

    RequestBuilder(String model) {
        this.model = model;
    }

    public void into(ImageView view) {
        // Only sets the tag; Glide's into loads the model's image into the view.
        view.setTag(model);
    }
}
