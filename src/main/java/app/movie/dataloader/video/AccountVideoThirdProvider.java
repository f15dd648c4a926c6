/*
 * Fetches one page of an account's liked videos through AccountHttp's like-list call and converts
 * each server entry into an ItemData. createLoadTask builds an AccountVideoThirdTask per request.
 * Its fetchPage sends the request item's id, page index and page size, then maps every row with
 * toItemData. The page is returned as an NResultData whose parent is the request item.
 */
package app.movie.dataloader.video;

import app.data.format.ItemFormatter;
import app.network.AccountHttp;
import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.AccountVideoList;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class AccountVideoThirdProvider extends AbsMovieDataProvider<ItemData,ItemData> {


    public AccountVideoThirdProvider(RequestListener<ItemData,ItemData> listener) {
        super(listener);
    }

    @Override
    public LoadTask createLoadTask(long taskId, ItemData mRequestData, int pageIndex, int pageSize, RunnableLoadListener listener) {
        return new AccountVideoThirdTask(taskId, mRequestData, pageIndex, pageSize, listener);
    }


    /**
     * An inner class, so each task keeps a reference to the provider instance that built it.
     */
    public class AccountVideoThirdTask extends LoadTask<NResultData,ItemData>{
        public AccountVideoThirdTask(long taskId, ItemData mRequestData, int pageIndex, int pageSize, RunnableLoadListener listener) {
            super(taskId, mRequestData, pageIndex, pageSize, listener);
        }

        @Override
        public NResultData fetchPage(ItemData request, int pageIndex, int pageSize) {
            NResultData nResultData = new NResultData();
            // Setting the parent up front means even an empty or failed fetch still points back to
            // its request.
            nResultData.setParent(request);

            HttpResult<AccountVideoList> result = AccountHttp.getInstance().getLikeList(request.getId(),pageIndex,pageSize);
            // With a null response or body, the result carries only its parent, with no total and
            // no item list.
            if(result != null && result.data != null){
                nResultData.setTotal(result.data.total);
                List<ItemData> datas = new ArrayList<ItemData>();
                // If results is null or empty, the page still gets an empty, non-null list.
                if(result.data.results != null && result.data.results.size()>0){
                    for(AccountVideoList.AccountVideo data:result.data.results){
                        datas.add(toItemData(data));
                    }
                }
                nResultData.setDatas(datas);
            }
            return nResultData;
        }

        public final ItemData toItemData(AccountVideoList.AccountVideo data){
            ItemData item = new ItemData();
            item.setId(data.videoId);
            item.setTitle(data.videoTitle);
            item.setAuth_thumb(data.authorHeadImg);
            item.setAuth_name(data.authorNickname);
            item.setDuration(data.videoDuration);
            try {
                // A numeric string such as "980" is parsed and formatted; a string that fails to
                // parse is stored as it is.
                item.setVideoPlayNum(ItemFormatter.formatCount(Long.valueOf(data.videoPlayNum)));
            }catch (NumberFormatException e){
                item.setVideoPlayNum(data.videoPlayNum);
                e.printStackTrace();
            }
            item.setVideoLikeNum(data.videoLikeNum);
            item.setRelease_time(data.videoPubTime);
            item.setNewPub(data.newPub);
            item.setAuthor_id(String.valueOf(data.authorAccountId));

            List<ImageUrl> images = new ArrayList<>();
            ImageUrl imageUrl = new ImageUrl();
            // The url is set after the add, which works because the list holds the same ImageUrl
            // object.
            images.add(imageUrl);
            imageUrl.url = data.videoCoverImg;
            item.setImages(images);

            return item;
        }
    }
}
