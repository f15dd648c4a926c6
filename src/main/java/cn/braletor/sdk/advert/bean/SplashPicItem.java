package cn.braletor.sdk.advert.bean;

/** One splash picture: its url, the local copy and how long it shows (s). */
public class SplashPicItem {
    private String url;
    private String path;
    private int time;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public int getTime() { return time; }

    public void setTime(int time) { this.time = time; }
}
