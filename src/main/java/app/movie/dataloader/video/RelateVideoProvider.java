/*
 * Fetches the videos related to one video through MediaHttp and turns each entry into an ItemData.
 * createLoadTask builds a RelateVideoTask per request, and its fetchPage calls the related-list
 * endpoint with only the request item's id. The page index and page size are never sent, so every
 * call asks for the whole list regardless of page. toItemData fills in the fields the related data
 * has and blanks the ones it lacks.
 */
package app.movie.dataloader.video;

import app.data.format.ItemFormatter;
import app.network.MediaHttp;
import app.ui.ViewUtils;
import com.obvevo.home.ui.reference.relate.data.RelateVideoData;
import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class RelateVideoProvider extends AbsMovieDataProvider<ItemData,ItemData> {


    public RelateVideoProvider(RequestListener<ItemData,ItemData> listener) {
        super(listener);
    }

    @Override
    public LoadTask createLoadTask(long taskId, ItemData mRequestData, int pageIndex, int pageSize, RunnableLoadListener listener) {
        return new RelateVideoTask(taskId, mRequestData, pageIndex, pageSize, listener);
    }


    /**
     * Inner, not static, so each task holds a reference to its enclosing provider.
     */
    public class RelateVideoTask extends LoadTask<NResultData,ItemData>{
        public RelateVideoTask(long taskId, ItemData mRequestData, int pageIndex, int pageSize, RunnableLoadListener listener) {
            super(taskId, mRequestData, pageIndex, pageSize, listener);
        }

        @Override
        public NResultData fetchPage(ItemData request, int pageIndex, int pageSize) {
            NResultData nResultData = new NResultData();
            // Attached before the call so the result stays linked to its request even when the
            // fetch fails.
            nResultData.setParent(request);

            HttpResult<List<RelateVideoData>> result = MediaHttp.getInstance().getBriefVideoRelatedList(request.getId());
            // A null response or list leaves total and items unset; only the parent is filled in.
            if(result != null && result.data != null){
                // The total is just the count returned; for example, 8 entries give a total of 8,
                // so one page already holds everything.
                nResultData.setTotal(result.data.size());
                List<ItemData> datas = new ArrayList<ItemData>();
                if(result.data.size()>0){
                    for(RelateVideoData data:result.data){
                        datas.add(toItemData(data));
                    }
                }
                nResultData.setDatas(datas);
            }
            return nResultData;
        }

        public final ItemData toItemData(RelateVideoData data){
            ItemData item = new ItemData();
            item.setId(data.selsarixBVId);
            item.setTitle(data.title);
            item.setCategory_id(data.category);
            item.setCategory_name(data.categoryName);
            item.setRec_id(data.recId);
            // The related data carries no author, so author thumbnail and name are set to empty
            // strings rather than left unset.
            item.setAuth_thumb("");
            item.setAuth_name("");
            try {
                // Any exception from formatting falls back to the raw duration converted to text.
                item.setDuration(ViewUtils.formatTime(data.duration, false));
            }catch (Exception e){
                e.printStackTrace();
                item.setDuration(String.valueOf(data.duration));
            }
            try {
                // If parsing throws NumberFormatException, the raw play count is stored as text
                // via String.valueOf instead.
                item.setVideoPlayNum(ItemFormatter.formatCount(Long.valueOf(data.totalPlayNum)));
            }catch (NumberFormatException e){
                item.setVideoPlayNum(String.valueOf(data.totalPlayNum));
                e.printStackTrace();
            }
            // Like count and release time are not in the related data, so both are blanked.
            item.setVideoLikeNum("");
            item.setRelease_time("");


            List<ImageUrl> images = new ArrayList<>();
            ImageUrl imageUrl = new ImageUrl();
            images.add(imageUrl);
            // The single cover image comes from the entry's thumb; the list holds the same object,
            // so setting the url after adding it works.
            imageUrl.url = data.thumb;
            item.setImages(images);

            return item;
        }
    }
}
