package cn.braletor.sdk.advert.bean;

import java.util.List;

/** The ad list answer: {"data": [...]}. */
public class ResultBean<T> {
    private List<T> data;

    public List<T> getData() { return data; }

    public void setData(List<T> data) { this.data = data; }
}
