// Replaces the player framework's DataSource (cn.telsarel.playerbase, not served by any registry).
package cn.telsarel.playerbase.entity;

/** What to play: a URL or file path, and a caller tag (the video id). */
public class DataSource {
    private String data;
    private String tag;

    public String getData() { return data; }

    public void setData(String data) { this.data = data; }

    public String getTag() { return tag; }

    public void setTag(String tag) { this.tag = tag; }
}
