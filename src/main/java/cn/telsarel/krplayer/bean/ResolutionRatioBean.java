package cn.telsarel.krplayer.bean;

/**
 * One resolution of a video: label (360p/480p/720p/1080p), description, url and size, as the
 * show api's resolution_ratio entries give them.
 */
public class ResolutionRatioBean implements PlayResolution {

    public String label;
    public String desc;
    public String url;
    public int width;
    public int height;

    public ResolutionRatioBean() {
    }

    public ResolutionRatioBean(String desc, String url) {
        this.desc = desc;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
