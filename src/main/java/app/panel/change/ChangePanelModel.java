/*
 * Keeps a pool of recommended author entries for a panel and hands them out in fixed-size pages,
 * preferring authors the user does not follow. initAuthorData requests the panel's authors; the
 * reply is parsed into authorContainers, and then the follow status of every author is requested,
 * whose reply fills unFollowContainers with the unfollowed ones. getContainers pages through
 * unFollowContainers with changeIndex and, when it cannot fill a page, switches to all authors in
 * shuffled order. loading and loadSuccess decide whether getContainers starts a new load instead
 * of returning data.
 */
package app.panel.change;

import app.core.main.account.AccountManager;
import app.personal.callback.PersonalHttp;
import app.ui.CsLogger;

import com.obvevo.home.navigate.v2.RawPanelData;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.author.model.MultiAuthorConcernData;
import com.obvevo.movie.webservice.MediaHttpCallBack;
import com.rentator.model.Container;
import com.galbera.http.PluginHttpMethod;
import com.galbera.http.core.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangePanelModel {
    private static final String TAG = "ChangePanelModel";
    private List<Container> authorContainers;
    private List<Container> unFollowContainers = new ArrayList<Container>();
    private List<Container> operaContainers;
    /**
     * Holds the id of every loaded author, followed or not; it is the list sent in the
     * follow-status request.
     */
    private List<Integer> unFollowIds = new ArrayList<Integer>();
    private boolean loadSuccess = false;

    /**
     * Set when a request starts and cleared only on failure, so after a successful load it stays
     * true.
     */
    private boolean loading = false;
    private int panelId = 0;
    /**
     * Written into each response before parsing, replacing the layout the server sent.
     */
    private String layoutJson = "{\"type\":\"Copy\",\"contents\":[{\"height\":345,\"width\":260,\"y_space\":40,\"x_space\":40,\"repeat\":6,\"title_size\":\"\"}]}";

    public void initAuthorData(int configId) {
        CsLogger.info(TAG, "initAuthorData");
        // Repeating the current id does nothing, so a panel loads once until panelId changes.
        if (configId == panelId) {
            CsLogger.info(TAG, "initAuthorData same panel id !!!");
            return;
        }
        loading = true;
        if (authorContainers != null) {
            authorContainers.clear();
        }
        if (unFollowContainers != null) {
            unFollowContainers.clear();
        }
        if (unFollowIds != null) {
            unFollowIds.clear();
        }
        panelId = configId;
        changeIndex = 0;

        // Until the reply arrives, loading is true and getContainers does not start another
        // request.
        PluginHttpMethod.getInstance().getRecommendAuthor(mHttpRecommendAuthorCallback, configId);
    }

    public List<Container> getContainers(int containerNum) {
        CsLogger.info(TAG, "getAuthorContainers isLoadDataSuccess = " + loadSuccess + ";isLoadingData = " + loading);
        CsLogger.info(TAG, "getAuthorContainers containerNum = " + containerNum);
        if (!loadSuccess && !loading) {
            CsLogger.info(TAG, "getAuthorContainers initAuthorData");
            // Nothing loaded and nothing in flight: panelId is zeroed so the same-id check lets
            // the retry through. If no id was ever set, retryId is 0 as well, the check matches
            // and no request is made.
            int retryId = panelId;
            panelId = 0;
            initAuthorData(retryId);
            return null;
        }

        if (authorContainers != null) {
            CsLogger.info(TAG, "getAuthorContainers mAuthorContainers size = " + authorContainers.size());
        }
        if (unFollowContainers != null) {
            CsLogger.info(TAG, "getAuthorContainers unFollowAuthorContainers size = " + unFollowContainers.size());
            // A page is returned only if it fits whole: with containerNum 6 and 14 unfollowed
            // authors, the first two calls return items 0 to 5 and 6 to 11, and the third needs 18
            // and falls through.
            if (unFollowContainers.size() >= (changeIndex + 1) * containerNum) {
                CsLogger.info(TAG, "getAuthorContainers index = " + changeIndex + "---" + containerNum);
                // subList is a view backed by unFollowContainers, so the page follows later
                // changes to that list.
                List<Container> result = unFollowContainers.subList(changeIndex * containerNum, (changeIndex + 1) * containerNum);
                changeIndex++;
                try {
                    for (Container container : result) {
                        if (container != null) {
                            if (container.extraParams == null) {
                                Map map = new HashMap();
                                // changeIndex is already incremented, so the first page is tagged
                                // 1, the second 2, and so on.
                                map.put("change_index", String.valueOf(changeIndex));
                                container.extraParams = map;
                            } else {
                                if (container.extraParams instanceof Map) {
                                    Map extraParams = container.extraParams;
                                    extraParams.put("change_index", String.valueOf(changeIndex));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }
        // Fallback: unFollowContainers becomes the same list object as authorContainers, so the
        // shuffle reorders the authors themselves. The recursive call always fills page one
        // because the size is at least containerNum; once those pages run out, the list is
        // shuffled again. With fewer authors than containerNum, the result is null.
        if (authorContainers != null && authorContainers.size() >= containerNum) {
            CsLogger.info(TAG, "getAuthorContainers unFollowAuthorContainers = mAuthorContainers ");
            unFollowContainers = authorContainers;
            Collections.shuffle(unFollowContainers);
            changeIndex = 0;
            return getContainers(containerNum);
        }

        return null;
    }

    private int changeIndex = 0;

    /**
     * Receives authorContainers itself, so anything merged is appended to that list. A null or
     * empty list stops here, no status request is sent, and unFollowContainers stays empty.
     */
    private void initUnFollowData(List<Container> containers) {
        CsLogger.info(TAG, "initUnFollowData");
        if (containers == null || containers.size() < 1) {
            return;
        }
        try {
            // A failure while merging is only logged, and ids are still collected from whatever
            // the list holds.
            mergeOperaContainers(containers);
        } catch (Exception e) {
            e.printStackTrace();
            CsLogger.info(TAG, "initUnFollowData Exception = " + e.getMessage());
        }
        for (Container container : containers) {
            // Every contentObject must be an AuthorReferenceData; any other type throws
            // ClassCastException here.
            AuthorReferenceData authorReferenceData = (AuthorReferenceData) container.contentObject;
            unFollowIds.add(authorReferenceData.author_id);
        }
        if (unFollowIds.size() > 0) {
            PersonalHttp.getInstance().getIsFollowMulti(AccountManager.getAccessToken(), unFollowIds, authorFollowCallback);
        }
    }

    private void mergeOperaContainers(List<Container> containers) {
        if (operaContainers != null && operaContainers.size() > 0) {
            List<Container> unContainList = new ArrayList();
            for (Container operaContainer : operaContainers) {
                for (Container container : containers) {
                    if (operaContainer.id == container.id) {
                        break;
                    }
                }
                unContainList.add(operaContainer);
            }
            CsLogger.info(TAG, "addOperaContainer unContainList.size = " + unContainList.size());
            CsLogger.info(TAG, "addOperaContainer containers.size = " + containers.size());
            if (unContainList.size() > 0) {
                containers.addAll(unContainList);
            }
            CsLogger.info(TAG, "addOperaContainer containers.size1111 = " + containers.size());
        }
    }

    private MediaHttpCallBack<MultiAuthorConcernData> authorFollowCallback = new MediaHttpCallBack<MultiAuthorConcernData>() {
        @Override
        public void onSuccess(String action, MultiAuthorConcernData data) {
            if (data.data != null && data.data.size() >= 0) {
                CsLogger.info(TAG, "authorFollowCallBack data.data.size = " + data.data.size());
                // After the fallback both fields point at one list; a new list keeps the clear
                // below from emptying authorContainers.
                if (unFollowContainers == authorContainers) {
                    unFollowContainers = new ArrayList<Container>();
                }
                synchronized (unFollowContainers) {
                    unFollowContainers.clear();
                    // Unfollowed authors are added in reply order, each matched to the first
                    // not-yet-added container with that id. changeIndex is not reset here, so
                    // paging continues at its current value in the new list.
                    for (MultiAuthorConcernData.AuthorMessage document : data.data) {
                        if (!document.follow) {
                            for (Container container : authorContainers) {
                                AuthorReferenceData authorReferenceData = (AuthorReferenceData) container.contentObject;
                                if (authorReferenceData.author_id == document.authorAccountId
                                        && !unFollowContainers.contains(container)) {
                                    unFollowContainers.add(container);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                CsLogger.debug(TAG, "authorFollowCallBack MutiAuthor callback error");
            }
        }

        @Override
        public void onFailed(String action, int errorCode, String msg) {

        }
    };

    private HttpCallback<RawPanelData> mHttpRecommendAuthorCallback = new HttpCallback<RawPanelData>() {
        @Override
        public void callback(RawPanelData rawPanelData) {
            CsLogger.info(TAG, "mHttpRecommendAuthorCallback rawPanelData = " + rawPanelData);
            if (rawPanelData != null) {
                rawPanelData.layout = layoutJson;
                authorContainers = rawPanelData.parseContents().contents;
                initUnFollowData(authorContainers);
                // Set once the status request is sent, so pages may be served from the fallback
                // before the follow reply arrives.
                loadSuccess = true;
            } else {
                // A null body or an error clears both flags, so the next getContainers call
                // retries with the same panel id.
                loadSuccess = false;
                loading = false;
            }
        }

        @Override
        public void error(Throwable ex) {
            CsLogger.info(TAG, "mHttpRecommendAuthorCallback error = " + ex.getMessage());
            loadSuccess = false;
            loading = false;
        }
    };
}
