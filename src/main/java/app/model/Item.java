package app.model;

public class Item {
  private final String message;
  private final String subtitle;
  private final String id;
  private final String url;
  private final String author;
  private final String date;

  public Item(
      String message, String subtitle, String id, String url, String author, String date) {
    this.message = message;
    this.subtitle = subtitle;
    this.id = id;
    this.url = url;
    this.author = author;
    this.date = date;
  }

  public String getMessage() {
    return message;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getId() {
    return id;
  }

  public String getUrl() {
    return url;
  }

  public String getAuthor() {
    return author;
  }

  public String getDate() {
    return date;
  }
}
