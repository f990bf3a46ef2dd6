// Stand-in for the Facebook SDK's ShareApi: shares as the current access token's account; without a valid
// token the share ends in an error (no network).
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.SharePhotoContent;

public final class ShareApi {
    public static void share(final SharePhotoContent content, final FacebookCallback<Sharer.Result> callback) {
        final AccessToken token = AccessToken.getCurrentAccessToken();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isExpired()) {
                    callback.onError(new FacebookException("no valid access token"));
                } else if (content.getPhotos().isEmpty()) {
                    callback.onError(new FacebookException("nothing to share"));
                } else {
                    // Succeeds without uploading anything, whereas the Facebook SDK's ShareApi
                    // posts the photos through the Graph API.
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
