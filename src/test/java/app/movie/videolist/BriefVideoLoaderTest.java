package app.movie.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvevo.movie.StartApp;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.AbsMovieDataLoader;
import com.obvevo.movie.dataloader.base.AbsNRequestData;
import com.obvevo.movie.dataloader.base.NResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.network.MediaHttp;

/** The rank list paging through MediaHttp and its loader, against the stand-in movie server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class BriefVideoLoaderTest {

    static List<String> load(BriefVideoLoader loader, ItemData rank, int start, int end, int[] total) throws Exception {
        final List<String> ids = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        AbsMovieDataLoader.DataLoaderListener listener = new AbsMovieDataLoader.DataLoaderListener<NResultData, AbsNRequestData>() {
            public void onReceiveData(AbsNRequestData request, int from, int to, NResultData result) {
                for (Object o : result.getDatas()) ids.add(((ItemData) o).getId());
                total[0] = result.getTotal();
                done.countDown();
            }

            public void onLoadFailed(AbsNRequestData request, int from, int to, int code, String msg) {
                done.countDown();
            }
        };
        loader.load(rank, start, end, listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return ids;
    }

    @Test
    public void firstAndLastPageOfTheHotRanking() throws Exception {
        BriefVideoLoader.pageSize2 = 3;
        BriefVideoLoader loader = new BriefVideoLoader();
        ItemData hot = new ItemData();
        hot.setId("hot");
        int[] total = new int[1];
        assertEquals(List.of("2004", "2009", "2005"), load(loader, hot, 0, 3, total));
        assertEquals(8, total[0]);
        assertEquals(List.of("2013", "2010"), load(loader, hot, 6, 9, total));

        assertFalse(MediaHttp.getInstance().getBriefRankList("hot", 0, 3).data.last_page);
        assertTrue(MediaHttp.getInstance().getBriefRankList("hot", 2, 3).data.last_page);
    }
}
