package cn.telsarel.extension.bean;

/** Result of /sdk/init: the advert SDK app id (sdk_appid). */
public class InitBean {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
