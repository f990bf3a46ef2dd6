package app.response;

import android.net.Uri;

import app.model.UserProfile;
import app.util.XorCodec;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileParser {
  private GraphRequest.Callback graphCallback;
  private ProfileCallback listener;

  public ProfileParser(ProfileCallback listener) {
    this.listener = listener;
    this.graphCallback =
        new GraphRequest.Callback() {
          @Override
          public void onCompleted(GraphResponse response) {
            UserProfile profile = null;
            try {
              JSONObject json = response.getJSONObject();
              if (json == null) {
                ProfileParser.this.listener.onProfile(null);
                return;
              }
              profile = parseProfile(json);
            } catch (JSONException e) {
              //ignore
            }
            ProfileParser.this.listener.onProfile(profile);
          }
        };
  }

  private UserProfile parseProfile(JSONObject json) throws JSONException {
    JSONObject picture = json.getJSONObject(XorCodec.decode(new byte[] {}, ""));
    JSONObject pictureDetails = picture.getJSONObject(XorCodec.decode(new byte[] {}, ""));
    String pictureUrl = pictureDetails.getString(XorCodec.decode(new byte[] {}, ""));
    Uri pictureUri = Uri.parse(pictureUrl);
    String name = json.getString(XorCodec.decode(new byte[] {}, ""));
    String idStr = json.getString(XorCodec.decode(new byte[] {}, ""));
    String email =
        json.has(XorCodec.decode(new byte[] {}, ""))
            ? json.getString(XorCodec.decode(new byte[] {}, ""))
            : null;

    StringBuilder sb = new StringBuilder();
    JSONObject listJson = json.getJSONObject(XorCodec.decode(new byte[] {}, ""));
    JSONArray entries = listJson.getJSONArray(XorCodec.decode(new byte[] {}, ""));
    sb.append(XorCodec.decode(new byte[] {}, ""));
    for (int i = 0; i < entries.length(); i++) {
      Object firstValue =
          entries.getJSONObject(i).get(XorCodec.decode(new byte[] {}, ""));
      sb.append(firstValue);
      sb.append(XorCodec.decode(new byte[] {}, ""));
      sb.append(entries.getJSONObject(i).get(XorCodec.decode(new byte[] {}, "")));
      sb.append("\n");
    }

    String locale = sb.toString();

    return new UserProfile(pictureUri, pictureUrl, name, idStr, email, locale);
  }

  public GraphRequest.Callback getGraphCallback() {
    return graphCallback;
  }

  public interface ProfileCallback {
    void onProfile(UserProfile profile);
  }
}
