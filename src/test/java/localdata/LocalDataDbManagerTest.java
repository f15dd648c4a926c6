package localdata;

import static org.junit.Assert.assertEquals;

import com.obvevo.movie.StandInApp;
import com.obvevo.home.ui.personal.data.AuthorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class LocalDataDbManagerTest {

    @Test
    public void countsAndAuthorInfoRoundTripInLocalDataDb() {
        LocalDataDbManager db = new LocalDataDbManager();
        assertEquals(-1, db.addVideoLike("v9"));
        assertEquals(12, db.syncVideoLikeCount("v9", 12));
        assertEquals(13, db.addVideoLike("v9"));
        // The server's lower count does not lower the local one.
        assertEquals(13, db.syncVideoLikeCount("v9", 5));
        assertEquals(12, db.undoVideoLike("v9"));

        AuthorInfo info = new AuthorInfo();
        info.nickname = "Tom";
        db.setAuthorInfo("a1", info);
        info.nickname = "Tim";
        db.setAuthorInfo("a1", info);
        assertEquals("Tim", db.getAuthorInfo("a1").nickname);
    }

    @Test
    public void undoAtZeroKeepsZeroSoTheNextLikeCounts() {
        LocalDataDbManager db = new LocalDataDbManager();
        assertEquals(0, db.syncVideoLikeCount("v8", 0));
        assertEquals(0, db.undoVideoLike("v8"));
        assertEquals(1, db.addVideoLike("v8"));
    }
}
