/*
 * Fetches one page of account videos for the current access token and converts each server entry
 * into an ItemData. createLoadTask wraps each load in an AccountOwnVideoRequest, whose fetchPage
 * calls AccountHttp.getFollowList with the token from AccountManager plus offset and count, then
 * maps every AccountVideo through toItemData into an NResultData tied to the request.
 */
package app.movie.dataloader.video;

import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.AccountVideoList;
import com.galbera.http.core.HttpResult;

import app.core.main.account.AccountManager;
import app.data.format.ItemFormatter;
import app.network.AccountHttp;

import java.util.ArrayList;
import java.util.List;

public class AccountOwnVideoProvider extends AbsMovieDataProvider<ItemData, ItemData> {

    public AccountOwnVideoProvider(RequestListener<ItemData, ItemData> listener) {
        super(listener);
    }

    /**
     * Each call makes a new task; id, range and callback pass through unchanged.
     */
    @Override
    public LoadTask createLoadTask(long loadId, ItemData request, int offset, int count, RunnableLoadListener callback) {
        return new AccountOwnVideoRequest(loadId, request, offset, count, callback);
    }

    public class AccountOwnVideoRequest extends LoadTask<NResultData, ItemData> {
        public AccountOwnVideoRequest(long loadId, ItemData request, int offset, int count, RunnableLoadListener callback) {
            super(loadId, request, offset, count, callback);
        }

        /**
         * Never returns null and always sets the parent; unlike the other account providers, the
         * request's id is not sent.
         */
        @Override
        public NResultData fetchPage(ItemData request, int offset, int count) {
            NResultData result = new NResultData();
            result.setParent(request);
            // The token is read on every fetch, so each page uses whatever AccountManager holds at
            // that moment.
            HttpResult httpResult = AccountHttp.getInstance().getFollowList(AccountManager.getAccessToken(), offset, count);
            // If the response or its body is null, total and data list are left unset on the
            // result.
            if (httpResult != null && httpResult.data != null) {
                result.setTotal(((AccountVideoList) httpResult.data).total);
                List<ItemData> datas = new ArrayList<>();
                // A null or empty results list still yields an empty list, so total 0 gives total
                // 0 and zero items.
                if (((AccountVideoList) httpResult.data).results != null && ((AccountVideoList) httpResult.data).results.size() > 0) {
                    for (AccountVideoList.AccountVideo subItem : ((AccountVideoList) httpResult.data).results) {
                        datas.add(toItemData(subItem));
                    }
                }
                result.setDatas(datas);
            }
            return result;
        }

        /**
         * Copies server fields into a new ItemData; the cover URL becomes the only entry of a
         * one-item image list.
         */
        public final ItemData toItemData(AccountVideoList.AccountVideo data) {
            ItemData item = new ItemData();
            item.setId(data.videoId);
            item.setTitle(data.videoTitle);
            item.setAuth_thumb(data.authorHeadImg);
            item.setAuth_name(data.authorNickname);
            item.setDuration(data.videoDuration);
            try {
                // "12a", or null, makes Long.valueOf throw NumberFormatException, so the raw text
                // is stored instead of a formatted count.
                item.setVideoPlayNum(ItemFormatter.formatCount(Long.valueOf(data.videoPlayNum).longValue()));
            } catch (NumberFormatException e) {
                // not a number: keep the raw value
                item.setVideoPlayNum(data.videoPlayNum);
                e.printStackTrace();
            }
            item.setVideoLikeNum(data.videoLikeNum);
            item.setRelease_time(data.videoPubTime);
            item.setNewPub(data.newPub);
            // String.valueOf stores the author account id as text.
            item.setAuthor_id(String.valueOf(data.authorAccountId));
            List<ImageUrl> images = new ArrayList<>();
            ImageUrl imageUrl = new ImageUrl();
            images.add(imageUrl);
            imageUrl.url = data.videoCoverImg;
            item.setImages(images);
            return item;
        }
    }
}
