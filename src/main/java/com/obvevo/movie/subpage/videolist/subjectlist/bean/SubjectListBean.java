/*
 * Holds one page of subject list results: a count, a page index and the topics, each with a
 * display name and a numeric id.
 */
package com.obvevo.movie.subpage.videolist.subjectlist.bean;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class SubjectListBean extends JObject {
   public int count;

    public int pageIndex;


    public List<SubjectInfo> topicList;

    public static class SubjectInfo extends JObject{
        public String recommend_name;
        public int recommend_id;
    }

}
