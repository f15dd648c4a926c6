/*
 * Holds one home tab's ids, its parameters and its plugin instance, as built by MajorPluginLoader
 * and kept by MajorPluginDataManager.
 */
package app.home.plugin.data;

import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;

/**
 * 首页使用的插件信息
 */
public class MajorPluginData {
    /*
     * View Id
     */
    public int layoutId;

    /**
     * tab对应的索引值
     */
    public int tagIndex;

    /**
     * 数据的对应的ID
     */
    public int tagId;

    /**
     * 对外参数列表
     */
    public HomeTabPluginParams params;

    /** 不同tab的插件 */
    public volatile IHomeTabPlugin plugin;

    //插件释放标识
    public volatile boolean released = false;

    //tab的类型
    public String tabType;



    public String label;

    /**
     * This is one-way: nothing in this class sets released back to false. Because the field is
     * volatile, other threads see the change.
     */
    public void markReleased() {
        released = true;
    }

    @Override
    public String toString() {
        // hashCode is included so that two entries with the same ids can be told apart in logs.
        return "MajorPluginData" +
                " @layoutId=" + layoutId +
                ", tag_index=" + tagIndex +
                ", tag_id=" + tagId +
                ", iParams=" + params +
                ", plugin=" + plugin +
                ", hashCode=" + hashCode();
    }

}
