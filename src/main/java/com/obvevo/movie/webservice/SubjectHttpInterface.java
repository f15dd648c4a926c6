/*
 * Declares Retrofit GET endpoints for panel topic lists, a topic's video contents and hot search
 * words, each returning an HttpResult wrapper.
 */
package com.obvevo.movie.webservice;

import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obvevo.movie.webservice.data.SubjectVideoList;
import com.galbera.http.core.HttpResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubjectHttpInterface {


    @GET("/home/getPanelTopicListContent")
    public HttpResult<SubjectListBean> getTopickLisk(@Query("panel_id") int panel_id,
                                                     @Query("page") int page,
                                                     @Query("pageSize") int pageSize);

    /**
     * Pages with page_index and page_size, whereas the topic list above uses page and pageSize.
     */
    @GET("/home/getTopicContent")
    public HttpResult<SubjectVideoList> getTopicContent(@Query("topic_id") int topic_id,
                                                        @Query("panel_id") int panel_id,
                                                        @Query("page_index") int page,
                                                        @Query("page_size") int pageSize);

    /**
     * pageSize comes before page in this signature, the reverse of getTopickLisk, so callers must
     * pass them in this order.
     */
    @GET("/home/getCrunchiesContent")
    public HttpResult<HotSearchBean> getHotWords(@Query("pageSize") int pageSize,
                                                 @Query("page") int page);



}
