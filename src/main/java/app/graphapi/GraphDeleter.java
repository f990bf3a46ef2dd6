package app.graphapi;

import app.util.XorCodec;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class GraphDeleter {
  private static String appPath = "";
  private static String appAlias = "app";
  static {
    appPath = XorCodec.decode(new byte[] {}, "");
    appAlias = XorCodec.decode(new byte[] {}, "");
  }

  public static void delete(String id, GraphRequest.Callback callback) {
    // The app alias has its own path; any other id is appended to a common prefix.
    String forDeletePath =
        id.equals(appAlias) ? appPath : XorCodec.decode(new byte[] {}, "") + id;
    GraphRequest deleteRequest =
        GraphRequest.newDeleteObjectRequest(AccessToken.getCurrentAccessToken(), forDeletePath, callback);
    deleteRequest.setHttpMethod(HttpMethod.DELETE);
    deleteRequest.executeAsync();
  }
}
