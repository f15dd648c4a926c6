/*
 * Fetches the containers of a channel group on a pool thread. When a disk-cached response exists
 * it is served first, and the cache is then refreshed from the network. Each result is parsed into
 * Container objects, each one is prepared through ModelRegistry, and the list is handed to the
 * caller's callback. Construction clears every cache entry listed under the group_share preference
 * and then empties that list. A static map, shared by all instances, also keeps a GroupInfo per id
 * for callers to store and read back.
 */
package app.home.group;

import android.text.TextUtils;
import android.util.Log;

import app.storage.SharedPrefsUtil;

import model.callback.ContainerCallback;
import model.registry.ModelRegistry;

import com.obvevo.home.navigate.old.NavigateHttpService;
import com.rentator.model.Container;
import com.galbera.HttpThreadPool;
import com.galbera.http.HomeServer;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;
import com.alibaba.fastjson.JSON;

import home.header.HomeHeaderConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道组http
 */

public class GroupHttp extends HttpMethod<NavigateHttpService> {

    /**
     * Created during class initialization, so the constructor's cache clearing runs when the class
     * is first used.
     */
    public static GroupHttp instance = new GroupHttp();

    /**
     * Plain static map keyed by id; putGroupInfo replaces any earlier entry for the same id.
     */
    public static HashMap<String,GroupInfo> infoCache = new HashMap<>();

    /**
     * Preference key whose value is a list of cache keys joined by "@". clearSharedValues removes
     * each listed entry. Final, so it is set before the constructor of instance above runs.
     */
    public static final String shareKey = "group_share";

    /**
     * Pairs an index with a container; both fields stay public and mutable.
     */
    public static class GroupInfo {

        public int index;
        public Container container;

        public GroupInfo(int index, Container container) {
            this.index = index;
            this.container = container;
        }
    }

    public GroupHttp() {
        /**
         * 初始化，需要手动清楚缓存数据
         */
        clearSharedValues();
        // Runs after the clearing, so entries listed before construction are removed first and the
        // list then starts empty.
        SharedPrefsUtil.putHomeString(shareKey,"");
    }

    public void getGroupInfo(final HttpCallback<List<Container>> callback,
                             final String id,
                             final String panelType,
                             final String panelIds,
                             final int index,
                             final ContainerCallback listener){

        // The key combines id and panelIds, e.g. id "12" and panelIds "a,b" give
        // "GroupInfo_12;a,b"; panelType is not part of it.
        final String cacheKey = "GroupInfo_" + id +";"+panelIds;

        HttpThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try{

                    Log.d("Group","GroupHttp getGroupInfo, id=" + id + "; panelType:"+panelType +"; panelIds:"+ panelIds);

                    // A null result or null data means nothing usable is stored under the key, so
                    // the network is asked before anything is delivered.
                    HttpResult<String> rst = diskCacheByDefault(String.class,cacheKey,null,true);


                    if(rst == null || rst.data == null){
                        rst = getService().getPanelContainerInfo(id,panelType,panelIds);
                        cache(rst,cacheKey);
                    }

                    // The callback sees the cached copy when one exists, so the delivered data may
                    // be one fetch behind the server.
                    deliverResult(GroupHttp.this,callback,index,rst,listener);

                    Log.i("Group", "GroupHttp getGroupInfo httpData 2:" + rst.data + "; container:"+ id);

                    // This second request after delivery refreshes the cache for the next call;
                    // its result is not delivered.
                    rst = getService().getPanelContainerInfo(id,panelType,panelIds);
                    cache(rst,cacheKey);

                }catch(Exception e1){
                    // Any exception, from either request or from parsing, goes to callback.error,
                    // even when a result was already delivered.
                    e1.printStackTrace();
                    callback.error(e1);
                }
            }
        });
    }

    /**
     * 清楚分享数据
     */
    public static void clearSharedValues(){
        String valueList = SharedPrefsUtil.getHomeString(shareKey,"");

        Log.i("Group", "GroupHttp SharedValue clear valuelist 1:" + valueList);

        // Splitting "k1@@k2" gives "k1", "" and "k2"; empty parts are skipped below, including the
        // single empty part from an empty preference.
        String[] values = valueList.split("@");

        if(values != null && values.length > 0){

            for(int i = 0; i < values.length; i ++){
                String value = values[i];

                Log.i("Group", "GroupHttp SharedValue clear valuelist 2:" + valueList + "; value:" + value);

                if(!TextUtils.isEmpty(value)){
                    rmCachedByKey(value);
                }
            }
        }
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    @Override
    public Class<NavigateHttpService> getServiceClazz() {
        return NavigateHttpService.class;
    }

    @Override
    public String getBaseUrl() {
        return HomeServer.getTestServer();
    }

    @Override
    public Map<String, String> getHeaders() {
        return HomeHeaderConfig.getHeaders();
    }

    public static GroupHttp getInstance() {
        return instance;
    }

    /**
     * Maps the result to a JSON string and parses it as an array of Container. Each non-null
     * element gets parseContent and then ModelRegistry.prepareContainer with pageIndex before the
     * callback. An empty string or an empty array yields callback(null), and null elements stay in
     * the delivered list.
     */
    public final void parseContainers(final HttpCallback<List<Container>> callback, final int pageIndex,
                               HttpResult<String> httpResult, final ContainerCallback listener) {

        String json = map(httpResult);

        if (!TextUtils.isEmpty(json)) {
            List<Container> containers = JSON.parseArray(json, Container.class);

            if (containers != null && containers.size() > 0) {

                for (Container container : containers) {
                    if (container != null) {
                        container.parseContent();
                        ModelRegistry.prepareContainer(container, pageIndex, null, listener);
                    }
                }

                callback.callback(containers);
            }else{
                callback.callback(null);
            }

        }else{
            callback.callback(null);
        }
    }

    /**
     * Static route from getGroupInfo into parseContainers on the given instance; the raw types
     * carry no type check.
     */
    public static void deliverResult(final GroupHttp httpMethod,final HttpCallback callback, final int pageIndex, HttpResult httpResult, final ContainerCallback listener){
        httpMethod.parseContainers(callback,pageIndex,httpResult,listener);
    }

    public void putGroupInfo(String id,int index, Container container){
        GroupInfo info = new GroupInfo(index,container);
        infoCache.put(id,info);

        Log.i("Group", "getCurGroupInfo 1 container:" + infoCache.get(id) +"; size:" + infoCache.size()+"; id:"+id);
    }

    /**
     * Returns null for an id that was never stored.
     */
    public GroupInfo getCachedGroupInfo(String id){

        Log.i("Group", "getCurGroupInfo 2 container:" + infoCache.get(id) +"; size:" + infoCache.size()+"; id:"+id);

        return infoCache.get(id);
    }
}
