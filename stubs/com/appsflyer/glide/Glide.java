// Stand-in for the Glide image loader (bundled under com.appsflyer.glide): it fetches nothing; a request
// leaves its model on the target view as the view's tag.
package com.appsflyer.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public Request load(String model) {
        return new Request(model);
    }

    public static class Request {
        private final String model;

        Request(String model) {
            this.model = model;
        }

        public void into(ImageView view) {
            view.setTag(model);
        }
    }
}
