package app.graphapi;

import android.os.Bundle;

import app.util.XorCodec;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class GraphReader {
  private static String requestPath = "";

  static {
    requestPath = XorCodec.decode(new byte[] {}, "");
  }

  public static void fetchDetails(GraphRequest.Callback callback) {
    Bundle parameters = new Bundle();
    parameters.putString(
        XorCodec.decode(new byte[] {}, ""),
        XorCodec.decode(new byte[] {}, ""));
    new GraphRequest(
            AccessToken.getCurrentAccessToken(), requestPath, parameters, HttpMethod.GET, callback)
        .executeAsync();
  }
}
