package app.model;

import android.net.Uri;

public class UserProfile {
  private final Uri pictureUri;
  private final String pictureUrl;
  private final String name;
  private final String id;
  private final String email;
  private final String locale;

  public UserProfile(
      Uri pictureUri,
      String pictureUrl,
      String name,
      String id,
      String email,
      String locale) {
    this.pictureUri = pictureUri;
    this.pictureUrl = pictureUrl;
    this.name = name;
    this.id = id;
    this.email = email;
    this.locale = locale;
  }

  public Uri getPictureUri() {
    return pictureUri;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public String getEmail() {
    return email;
  }

  public String getLocale() {
    return locale;
  }
}
