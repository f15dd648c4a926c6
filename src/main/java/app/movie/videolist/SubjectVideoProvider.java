/*
 * Fetches the videos of a subject panel: SubjectVideoPageTask ensures the parent has a panel id,
 * calls SubjectApi.getSubjectVideos with the parent id and panel id as ints plus page and size,
 * and converts each SujectVideoInfo into an ItemData with convertSubjectVideo. The result carries
 * the parent, the server count and the converted list.
 */
package app.movie.videolist;

import android.text.TextUtils;

import com.obvevo.movie.data.ImageUrl;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataProvider;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.webservice.data.SubjectVideoList;
import com.galbera.http.core.HttpResult;
import app.network.SubjectApi;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectVideoProvider extends AbsMovieDataProvider<ItemData, ItemData> {

    public SubjectVideoProvider(AbsMovieDataProvider.RequestListener<ItemData, ItemData> requestListener) {
        super(requestListener);
    }

    @Override
    public LoadTask createLoadTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
        return new SubjectVideoPageTask(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
    }

    public class SubjectVideoPageTask extends LoadTask<NResultData, ItemData> {

        public SubjectVideoPageTask(long startTime, ItemData mData, int mPageIndex, int mPageSize, AbsMovieDataProvider.RunnableLoadListener runnableLoadListener){
            super(startTime, mData, mPageIndex, mPageSize, runnableLoadListener);
        }

        /**
         * Renames fields onto ItemData: video_id to id, play_num to play count, launch_date to
         * release time; duration becomes text through ViewUtils.formatTime with its flag false.
         */
        public final ItemData convertSubjectVideo(SubjectVideoList.SujectVideoInfo s) {
            ItemData i = new ItemData();
            i.setId(s.video_id);
            i.setTitle(s.title);
            i.setAuth_name(s.author_name);
            i.setDuration(ViewUtils.formatTime(s.duration, false));
            i.setPlay_count(s.play_num);
            i.setRelease_time(s.launch_date);

            // The single poster is wrapped as a one-element image list with style "h", so the item
            // always has exactly one image entry, even if poster_url is null.
            List<ImageUrl> imageUrlList = new ArrayList<ImageUrl>();
            ImageUrl imageUrl = new ImageUrl();
            imageUrl.style = "h";
            imageUrl.url = s.poster_url;
            imageUrlList.add(imageUrl);
            i.setImages(imageUrlList);

            // The fan count is stored as text, e.g. 1200 becomes "1200".
            i.setAuthorFunsCount(String.valueOf(s.fans_num));
            i.setAuthorDesc(s.introduction);
            i.setAuth_thumb(s.author_url);
            return i;
        }

        @Override
        public NResultData fetchPage(ItemData parent, int page, int size){
            NResultData nResultData = new NResultData();
            nResultData.setParent(parent);
            // fall back to panel "0" when the parent carries no panel id
            if (TextUtils.isEmpty(parent.getPanelId())) {
                // isEmpty treats null and "" alike; the "0" is written into the caller's parent,
                // so it stays after this call.
                parent.setPanelId("0");
            }
            // Both ids must be decimal integer strings; otherwise parseInt throws
            // NumberFormatException before any request is made.
            HttpResult httpResult = SubjectApi.getInstance().getSubjectVideos(Integer.parseInt(parent.getId()), Integer.parseInt(parent.getPanelId()), page, size);
            if (httpResult != null && httpResult.data != null) {
                nResultData.setTotal(((SubjectVideoList) httpResult.data).count);
                List<ItemData> itemDataList = new ArrayList<>();
                // A null video_list still returns an empty list with the reported count.
                if (((SubjectVideoList) httpResult.data).video_list != null) {
                    for (SubjectVideoList.SujectVideoInfo s : ((SubjectVideoList) httpResult.data).video_list) {
                        itemDataList.add(convertSubjectVideo(s));
                    }
                }
                nResultData.setDatas(itemDataList);
            }
            return nResultData;
        }
    }

}
