package cn.braletor.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/** The batch report of a session: the base fields and every ad shown. */
public class AdReportBean {
    @JSONField(unwrapped = true)
    private final BaseDataBean base;
    private final List<AdInfoBean> content = new ArrayList<>();

    public AdReportBean(BaseDataBean base) {
        this.base = base;
    }

    public void addContent(AdInfoBean ad) {
        content.add(ad);
    }

    public BaseDataBean getBase() { return base; }

    public List<AdInfoBean> getContent() { return content; }
}
