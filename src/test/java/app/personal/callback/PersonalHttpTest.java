package app.personal.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbera.http.core.HttpCallback;
import com.obvevo.home.ui.personal.bririrel.model.BririRelVideoData;
import com.obvevo.movie.StartApp;
import com.obvevo.movie.webservice.data.BriefVideoList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.main.account.AccountManager;

/** The personal API against the stand-in server, through PersonalHttp as the app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class PersonalHttpTest {

    static <T> T await(final Object[] box) throws Exception {
        for (int i = 0; i < 100 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return (T) box[0];
    }

    static <T> HttpCallback<T> into(final Object[] box) {
        return new HttpCallback<T>() {
            public void callback(T r) { box[0] = r; }
            public void error(Throwable t) { box[0] = t; }
        };
    }

    static List<String> ids(BriefVideoList list) {
        List<String> out = new ArrayList<>();
        for (BriefVideoList.BriefVideoItemData v : list.brief_videos) out.add(v.id);
        return out;
    }

    @Test
    public void authorVideoPagesAreAskedByIndexThenSize() throws Exception {
        // Author 1001 has 2013, 2003, 2002, 2001 (newest first); index 1 of size 2 is the second pair.
        Object[] page = new Object[1];
        PersonalHttp.getInstance().getBriefVideos(into(page), "1001", 2, 1);
        BriefVideoList list = await(page);
        assertEquals(4, list.total);
        assertEquals(List.of("2002", "2001"), ids(list));
        // The author page's publish list goes to the movie server by a full URL.
        Object[] published = new Object[1];
        PersonalHttp.getInstance().getPublishVideoList(into(published), "1001", 0, 3);
        assertEquals(List.of("2013", "2003", "2002"), ids(await(published)));
    }

    @Test
    public void followedAuthorsVideosAndNewCount() throws Exception {
        for (int i = 0; i < 300 && android.text.TextUtils.isEmpty(AccountManager.getAccessToken()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Object[] followed = new Object[1];
        PersonalHttp.getInstance().changeFollowStatus(into(followed), "1004", "1");
        assertEquals(Boolean.TRUE, await(followed));
        Object[] videos = new Object[1];
        PersonalHttp.getInstance().getBririRelVideo(into(videos), AccountManager.getAccessToken(), "1", "2");
        BririRelVideoData data = await(videos);
        assertEquals(3, data.total);
        assertEquals("2014", data.results.get(0).videoId);
        assertEquals(2, data.results.size());
        Object[] count = new Object[1];
        PersonalHttp.getInstance().getStatusBarNewCount(into(count));
        assertEquals("3", await(count));
    }
}
