package app.settings.record;

import static org.junit.Assert.assertEquals;

import com.obvevo.movie.StandInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class RecordManagerTest {

    @Test
    public void playPositionsAreStoredReplacedAndDeleted() {
        RecordManager records = new RecordManager();
        records.saveRecordDuration("v1", 1200);
        records.saveRecordDuration("v1", 3400);
        assertEquals(3400, records.getPlayRecordDuration("v1"));
        assertEquals(1, records.getRecordCount());

        records.deleteRecord("v1");
        assertEquals(0, records.getPlayRecordDuration("v1"));
    }

    @Test
    public void atMostTwentyPositionsAreKept() {
        RecordManager records = new RecordManager();
        for (int i = 0; i < 25; i++) {
            records.saveRecordDuration("v" + i, i);
        }
        assertEquals(20, records.getRecordCount());
        assertEquals(24, records.getPlayRecordDuration("v24"));
    }
}
