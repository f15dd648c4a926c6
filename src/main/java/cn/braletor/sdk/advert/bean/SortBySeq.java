package cn.braletor.sdk.advert.bean;

import java.util.Comparator;

/** Orders ads by seq, lowest first. */
public class SortBySeq implements Comparator<AdInfoBean> {
    @Override
    public int compare(AdInfoBean a, AdInfoBean b) {
        return Integer.compare(a.getSeq(), b.getSeq());
    }
}
