/*
 * Turns two HTTP responses, an author list and a video list, into positioned grid Containers for
 * the UI. loadBririRelData picks a request by type: 0 loads authors, 1 loads videos, and any other
 * value does nothing. The HttpCallback for that request records the total and rebuilds the
 * last-row index list when the total is under 20. It then hands the parsed data to a build method,
 * which lays the items out on a fixed grid, calls dataLoaded with the same type number and caches
 * the Container under that type. Errors and empty results go to callback.error with that type
 * number too.
 */
package app.bririrel.data;

import app.core.main.account.AccountManager;
import app.cheese.base.CheeseLog;
import app.personal.callback.PersonalHttp;
import model.registry.ListUtil;

import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.ui.personal.bririrel.model.BririRelAuthorData;
import com.obvevo.home.ui.personal.bririrel.model.BririRelDataCallback;
import com.obvevo.home.ui.personal.bririrel.model.BririRelVideoData;
import com.rentator.model.Container;
import com.rentator.model.Panel;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BririRelDataLoader {
    /**
     * Shared instance; the containers, totals and position lists live on it, so every caller sees
     * the results of the latest load of each type.
     */
    public static BririRelDataLoader instance = new BririRelDataLoader();


    /**
     * Keyed by type: 0 holds the author grid and 1 the video grid; each successful build replaces
     * the earlier entry.
     */
    public Map<Integer, Container> containers = new HashMap();
    public String logTag = "BririRelHttp";
    public int authorTotal = 0;
    public int videoTotal = 0;
    /**
     * Indexes of the items in the last grid row, highest first. They are rebuilt only when the
     * total is below 20; otherwise they keep the values from an earlier load.
     */
    public List<Integer> authorPositions = new ArrayList<>();
    public List<Integer> videoPositions = new ArrayList<>();

    public static BririRelDataLoader getInstance() {
        return instance;
    }

    /**
     * Returns null for a type whose build has not finished yet.
     */
    public Container getContainer(int type) {
        return containers.get(type);
    }

    public void loadBririRelData(final int type, final BririRelDataCallback bririRelDataCallback) {
        CheeseLog.debug(logTag, "getBririRelData " + type);

        // The same 0 and 1 come back as the type code in dataLoaded and error, so a caller can use
        // one number throughout.
        if (type == 0) {
            loadAuthorData(bririRelDataCallback);
        } else if (type == 1) {
            loadVideoData(bririRelDataCallback);
        }
    }

    public final void loadVideoData(final BririRelDataCallback callback) {
        CheeseLog.debug(logTag, "getBririRelVideoData ");
        HttpCallback videoCallback = new HttpCallback<BririRelVideoData>() {
            @Override
            public void callback(BririRelVideoData bririRelVideoData) {
                // A null body and an empty results list both count as failure and are reported
                // with a new Throwable that has no message.
                if (bririRelVideoData != null && bririRelVideoData.results.size() > 0) {
                    videoTotal = bririRelVideoData.total;
                    if (videoTotal < 20) {
                        // remember the indexes of the items in the last row (2 per row)
                        videoPositions.clear();
                        // Example: total 7 gives ext 1, start 6 and end 5, so only 6 is stored;
                        // total 6 gives ext 2 and stores 5 and 4.
                        int ext = videoTotal % 2 == 0 ? 2 : videoTotal % 2;
                        int start = videoTotal - 1;
                        int end = videoTotal - ext - 1;
                        for (int i = start; i > end; i--) {
                            videoPositions.add(i);
                        }
                    }

                    CheeseLog.debug(getTag(BririRelDataLoader.this), "getBririRelVideoData----> " + bririRelVideoData.results.size());
                    onVideoDataLoaded(BririRelDataLoader.this, bririRelVideoData, callback);
                } else {
                    CheeseLog.error(getTag(BririRelDataLoader.this), "getBririRelVideoData onError, data is empty");
                    callback.error(new Throwable(), 1);
                }
            }

            @Override
            public void error(Throwable e) {
                CheeseLog.error(getTag(BririRelDataLoader.this), "getBririRelVideoData onError !! " + e.toString());
                callback.error(e, 1);
            }
        };
        // Sends the current access token and the fixed strings "1" and "20"; the response arrives
        // in videoCallback, which runs the build step.
        PersonalHttp.getInstance().getBririRelVideo(videoCallback, AccountManager.getAccessToken(), "1", "20");
    }

    public static String getTag(BririRelDataLoader instance) {
        return instance.logTag;
    }

    public final void loadAuthorData(final BririRelDataCallback callback) {
        CheeseLog.debug(logTag, "getBririRelAuthorData ");
        HttpCallback authorCallback = new HttpCallback<BririRelAuthorData>() {
            @Override
            public void callback(BririRelAuthorData bririRelAuthorData) {
                if (bririRelAuthorData != null && bririRelAuthorData.results.size() > 0) {
                    authorTotal = bririRelAuthorData.total;
                    if (authorTotal < 20) {
                        // remember the indexes of the items in the last row (4 per row)
                        authorPositions.clear();
                        // Example: total 10 gives ext 2 and stores 9 and 8; total 8 divides
                        // evenly, so ext is 4 and 7, 6, 5, 4 are stored.
                        int ext = authorTotal % 4 == 0 ? 4 : authorTotal % 4;
                        int start = authorTotal - 1;
                        int end = authorTotal - ext - 1;
                        for (int i = start; i > end; i--) {
                            authorPositions.add(i);
                        }
                    }
                    CheeseLog.debug(getTag(BririRelDataLoader.this), "getBririRelAuthorData----> " + bririRelAuthorData.results.size());
                    onAuthorDataLoaded(BririRelDataLoader.this, bririRelAuthorData, callback);
                } else {
                    CheeseLog.error(getTag(BririRelDataLoader.this), "getBririRelAuthorData onError, data is empty");
                    callback.error(new Throwable(), 0);
                }
            }

            @Override
            public void error(Throwable e) {
                CheeseLog.error(getTag(BririRelDataLoader.this), "getBririRelAuthorData onError !! " + e.toString());
                callback.error(e, 0);
            }

        };
        PersonalHttp.getInstance().getBririRelAuthor(authorCallback, AccountManager.getAccessToken(), "1", "20");
    }

    /**
     * Static hand-off used by the author callback; all the work happens in buildAuthorContainer on
     * the loader passed in.
     */
    public static void onAuthorDataLoaded(BririRelDataLoader dataLoader, BririRelAuthorData bririRelAuthorData, BririRelDataCallback callback) {
        dataLoader.buildAuthorContainer(bririRelAuthorData, callback);

    }

    public static void onVideoDataLoaded(BririRelDataLoader instance, BririRelVideoData bririRelVideoData, BririRelDataCallback callback) {
        instance.buildVideoContainer(bririRelVideoData, callback);

    }

    public final void buildAuthorContainer(BririRelAuthorData bririRelAuthorData, BririRelDataCallback callback) {
        // Outer group placed at y 60, not focusable, with zero width and height; child positions
        // below are relative to it. parseContent runs only after every child has been added.
        Container container = new Container();
        container.width = 0;
        container.height = 0;
        container.x = 0;
        container.y = 60;
        container.focusable = 0;
        container.type = "Group";
        container.parents = "Panel";
        container.contents = ListUtil.newArrayList();
        container.contentObject = new Panel();
        container.config = PluginHttpMethod.homeConfig;

        int startX = 0;
        int startY = 0;
        // Four authors per row. Each item is 410 wide and 397 tall, columns step by 450 and rows
        // by 437. Example: i = 5 starts row 1 (y 437) as its second column (x 450).
        for (int i = 0; i < bririRelAuthorData.results.size(); i++) {
            if (i % 4 == 0) {
                startY += (i == 0 ? 0 : 330 + 107);
                startX = 0;
            } else {
                startX += 410 + 40;
            }

            Container authorContainer = ContainerUtil.createAuthorContainer(bririRelAuthorData.results.get(i), 410, 330 + 67);
            authorContainer.x = startX;
            authorContainer.y = startY;
            container.contents.add(authorContainer);
        }

        container.parseContent();
        // dataLoaded fires before the container is stored, so getContainer(0) called inside that
        // callback still returns the previous grid or null.
        callback.dataLoaded(0, container);
        containers.put(0, container);

    }

    public final void buildVideoContainer(BririRelVideoData bririRelVideoData, BririRelDataCallback callback) {
        Container container = new Container();
        container.width = 0;
        container.height = 0;
        container.x = 0;
        container.y = 60;
        container.focusable = 0;
        container.type = "Group";
        container.parents = "Panel";
        container.contents = ListUtil.newArrayList();
        container.contentObject = new Panel();
        container.config = PluginHttpMethod.homeConfig;

        int startX = 0;
        int startY = 0;
        // Two videos per row: items are 860 by 230, columns step by 900 and rows by 270. Example:
        // i = 3 lands at x 900, y 270; the index i is also passed to createVideoContainer.
        for (int i = 0; i < bririRelVideoData.results.size(); i++) {
            if (i % 2 == 0) {
                startY += (i == 0 ? 0 : 230 + 40);
                startX = 0;
            } else {
                startX += 860 + 40;
            }

            Container videoContainer = ContainerUtil.createVideoContainer(bririRelVideoData.results.get(i), i, 860, 230);
            videoContainer.x = startX;
            videoContainer.y = startY;
            container.contents.add(videoContainer);
        }

        container.parseContent();
        // Same order as the author build: the callback sees the new container before containers
        // holds it under key 1.
        callback.dataLoaded(1, container);
        containers.put(1, container);

    }


}
