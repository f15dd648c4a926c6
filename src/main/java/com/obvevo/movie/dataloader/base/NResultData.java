/*
 * Carries one page or range of results between tasks, the provider and the loader's listeners,
 * together with request totals and an error code and message.
 */
package com.obvevo.movie.dataloader.base;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class NResultData<T> extends JObject {
    public List<T> datas;
    /**
     * The loader stores the originating request here through raw NResultData, so the value need
     * not be of type T.
     */
    public T parent;

    /**
     * These stay -1 until set; the loader sets them to the range it was asked for.
     */
    public int start = -1;
    public int end = -1;

    /**
     * LoadTask reads these totals from fetched results, and the loader fills them on delivered
     * results from accessors of the request's buffer.
     */
    public int total;

    public int totalPlayCount;
    public int totalLikesCount;
    public int totalFansCount;

    /**
     * LoadTask reads these only when datas is null or empty, to report the failure.
     */
    public int errCode;
    public String errMsg;

    public boolean last_page;
    public String bg_Image;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public T getParent() {
        return parent;
    }

    public void setParent(T parent) {
        this.parent = parent;
    }

    public int getTotalPlayCount() {
        return totalPlayCount;
    }

    public void setTotalPlayCount(int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    public int getTotalLikesCount() {
        return totalLikesCount;
    }

    public void setTotalLikesCount(int totalLikesCount) {
        this.totalLikesCount = totalLikesCount;
    }

    public int getTotalFansCount() {
        return totalFansCount;
    }

    public void setTotalFansCount(int totalFansCount) {
        this.totalFansCount = totalFansCount;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public boolean isLast_page() {
        return last_page;
    }

    public void setLast_page(boolean last_page) {
        this.last_page = last_page;
    }

    public String getBg_Image() {
        return bg_Image;
    }

    public void setBg_Image(String bg_Image) {
        this.bg_Image = bg_Image;
    }
}
