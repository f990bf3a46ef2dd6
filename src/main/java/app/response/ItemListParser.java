package app.response;

import app.model.Item;
import app.util.XorCodec;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListParser {
  private GraphRequest.Callback graphCallback;
  private ItemListCallback listener;
  private ArrayList<Item> items = new ArrayList<>();

  public ItemListParser(ItemListCallback listener) {
    this.listener = listener;
    this.graphCallback =
        new GraphRequest.Callback() {
          @Override
          public void onCompleted(GraphResponse response) {
            try {
              JSONObject data = response.getJSONObject();
              if (data == null) {
                listener.onItems(items);
                return;
              }

              byte[] arrayKeyBytes = {80, 89, 66, 87};
              String arrayKey = XorCodec.decode(arrayKeyBytes, "");
              JSONArray jsonArray = data.getJSONArray(arrayKey);

              for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Item item = parseItem(json);
                if (item != null) items.add(item);
              }
            } catch (JSONException e) {
              //ignore
            }
            listener.onItems(items);
          }
        };
  }

  private Item parseItem(JSONObject json) throws JSONException {
    String message =
        json.has(XorCodec.decode(new byte[] {}, ""))
            ? json.getString(XorCodec.decode(new byte[] {}, ""))
            : null;
    String url =
        json.has(XorCodec.decode(new byte[] {}, ""))
            ? json.getString(XorCodec.decode(new byte[] {}, ""))
            : null;
    String subtitle = json.getString(XorCodec.decode(new byte[] {}, ""));
    String idStr = json.getString(XorCodec.decode(new byte[] {}, ""));
    JSONObject authorJson = json.getJSONObject(XorCodec.decode(new byte[] {}, ""));
    String author = authorJson.getString(XorCodec.decode(new byte[] {}, ""));
    String date = authorJson.getString(XorCodec.decode(new byte[] {}, ""));

    return new Item(message, subtitle, idStr, url, author, date);
  }

  public GraphRequest.Callback getGraphCallback() {
    return graphCallback;
  }

  public interface ItemListCallback {
    void onItems(List<Item> items);
  }
}
