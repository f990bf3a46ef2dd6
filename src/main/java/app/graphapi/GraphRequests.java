package app.graphapi;

import android.net.Uri;
import android.os.Bundle;

import app.util.XorCodec;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class GraphRequests {
    private static String requestPath = "";
  static {
    requestPath = XorCodec.decode(new byte[] {}, "");
  }

  public static void fetchProfile(GraphRequest.Callback callback) {
    Bundle parameters = new Bundle();
    parameters.putString(
        XorCodec.decode(new byte[] {}, ""),
        XorCodec.decode(new byte[] {}, ""));
    new GraphRequest(
            AccessToken.getCurrentAccessToken(), requestPath, parameters, HttpMethod.GET, callback)
        .executeAsync();
  }

  public static void post(String message, GraphRequest.Callback callback) {
    Bundle parameters = new Bundle();
    parameters.putString(XorCodec.decode(new byte[] {}, ""), message);
    new GraphRequest(
            AccessToken.getCurrentAccessToken(), requestPath, parameters, HttpMethod.POST, callback)
        .executeAsync();
  }

  public static void sharePhoto(Uri uri, FacebookCallback<Sharer.Result> callback) {
    SharePhoto photo = new SharePhoto.Builder().setImageUrl(uri).build();
    SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
    ShareApi.share(content, callback);
  }
}
