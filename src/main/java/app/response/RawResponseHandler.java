package app.response;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class RawResponseHandler {
  private GraphRequest.Callback graphCallback;

  public RawResponseHandler(RawCallback callback) {
    this.graphCallback =
        new GraphRequest.Callback() {
          @Override
          public void onCompleted(GraphResponse response) {
            callback.onResponse(response);
          }
        };
  }

  public GraphRequest.Callback getGraphCallback() {
    return graphCallback;
  }

  public interface RawCallback {
    void onResponse(GraphResponse response);
  }
}
