// Stand-in for the Glide image loader (bundled under com.appsflyer.glide): it fetches nothing; a request
// leaves its model on the target view as the view's tag.
package com.appsflyer.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
