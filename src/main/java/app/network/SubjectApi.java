package app.network;

import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obvevo.movie.webservice.SubjectHttpInterface;
import com.obvevo.movie.webservice.U14Header;
import com.obvevo.movie.webservice.U14Server;
import com.obvevo.movie.webservice.data.SubjectVideoList;
import com.galbera.http.core.HttpMethod;
import com.galbera.http.core.HttpResult;

import java.util.Map;

/**
 * Topic (subject) client on the home server. Failures come back as the parseException result.
 */
public class SubjectApi extends HttpMethod<SubjectHttpInterface> {
    // Same page size as SubjectLoader's base loader.
    public static final int SUBJECT_PAGE_SIZE = 20;

    public static SubjectApi instance = new SubjectApi();

    public static SubjectApi getInstance() {
        return instance;
    }

    @Override
    public Map<String, String> getHeaders() {
        return U14Header.INSTANCE.getHeaders();
    }

    @Override
    public String getBaseUrl() {
        String host = U14Server.INSTANCE.getHomeServer("http://api.home.tvservice.example/");
        host = U14Server.INSTANCE.resetHost(host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host;
    }

    @Override
    public Class<SubjectHttpInterface> getServiceClazz() {
        return SubjectHttpInterface.class;
    }

    @Override
    public int getTimeOut() {
        return 10;
    }

    public HttpResult<SubjectListBean> getSubjectList(String panelId, int page) {
        try {
            return getService().getTopickLisk(Integer.parseInt(panelId), page, SUBJECT_PAGE_SIZE);
        } catch (Exception e) {
            return parseException(e);
        }
    }

    public HttpResult<SubjectVideoList> getSubjectVideos(int topicId, int panelId, int page, int size) {
        try {
            return getService().getTopicContent(topicId, panelId, page, size);
        } catch (Exception e) {
            return parseException(e);
        }
    }

    public HttpResult<HotSearchBean> getHotWords(int pageSize, int page) {
        try {
            return getService().getHotWords(pageSize, page);
        } catch (Exception e) {
            return parseException(e);
        }
    }
}
