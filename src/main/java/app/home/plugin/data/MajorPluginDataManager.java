/*
 * Stores the current list of tab plugin entries plus a lookup of entries by layout id. setData
 * swaps in a new list. rubbishPreviousData marks every current entry released and its plugin
 * invalid, then empties both collections. destroy empties the collections without touching the
 * entries.
 */
package app.home.plugin.data;

import app.cheese.base.CheeseLog;

import com.obvevo.home.navigate.v2.TabItemData;
import com.obvevo.home.plugin.data.MajorPluginDataInterface;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MajorPluginDataManager implements MajorPluginDataInterface {



    private ReentrantLock locker = new ReentrantLock();
    public List<MajorPluginData> curDataList = new CopyOnWriteArrayList<>();
    public ConcurrentHashMap<String,MajorPluginData> dataMap = new ConcurrentHashMap<>();
    public String name;

    public MajorPluginDataManager(String name) {
        this.name = name;
    }



    @Override
    public List<MajorPluginData> getCurDataList(){
        return curDataList;
    }


    @Override
    public MajorPluginData getDataFromMap(int layoutId) {
        // Keys are the layout id as a decimal string, so layoutId 3 is stored and found under "3".
        // saveToMap and this method must keep that same form.
        return dataMap.get(layoutId + "");
    }

    @Override
    public void saveToMap(int layoutId,MajorPluginData data) {
        dataMap.put(layoutId + "",data);
    }

    @Override
    public void clearCurData() {
        curDataList.clear();
    }

    @Override
    public void setData(List<MajorPluginData> data) {
        // The caller's list itself becomes curDataList, so clearCurData, destroy and
        // rubbishPreviousData later empty that caller's list.
        curDataList = data;
    }

    @Override
    public void destroy() {
        CheeseLog.debug("MajorPluginDataManager destroy, name=" + name);
        curDataList.clear();
        dataMap.clear();
    }


    @Override
    public void initData(List<TabItemData> datas) {
        CheeseLog.debug("UMajor", "initData, curDataList.size=" + curDataList.size()  + ", name=" + name);
    }

    @Override
    public void rubbishPreviousData() {
        CheeseLog.debug("UMajor", "rubbishPreviousData...name=" + name);
        //将curDataList里的可用标志都设置成false
        for (MajorPluginData pluginData : curDataList){
            CheeseLog.debug("UMajor", "rubbish this major data, layoutId="
                    + pluginData.layoutId + ", hashCode=" + pluginData.hashCode());
            // Entries are flagged before the lists are cleared, so code still holding them can
            // tell they are stale. Plugins are invalidated here but not destroyed.
            pluginData.markReleased();
            if (pluginData.plugin != null){
                pluginData.plugin.setPluginValidState(false);
            }
        }
        dataMap.clear();
        curDataList.clear();

    }
}
