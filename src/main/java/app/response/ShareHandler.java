package app.response;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareHandler {
  private GraphRequest.Callback graphCallback;
  private FacebookCallback<Sharer.Result> shareCallback;

  public ShareHandler(final ShareCallback callback) {
    this.graphCallback =
        new GraphRequest.Callback() {
          @Override
          public void onCompleted(GraphResponse response) {
            if (response.getJSONObject() != null) {
              callback.onShare();
            }
          }
        };

    this.shareCallback =
        new FacebookCallback<Sharer.Result>() {
          @Override
          public void onSuccess(Sharer.Result result) {
            callback.onShare();
          }

          @Override
          public void onCancel() {}

          @Override
          public void onError(FacebookException error) {}
        };
  }

  public GraphRequest.Callback getGraphCallback() {
    return graphCallback;
  }

  public FacebookCallback<Sharer.Result> getShareCallback() {
    return shareCallback;
  }

  public interface ShareCallback {
    void onShare();
  }
}
