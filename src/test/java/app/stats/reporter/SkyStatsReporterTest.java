package app.stats.reporter;

import static org.junit.Assert.assertEquals;

import com.obvevo.movie.StandInApp;
import com.selsarix.obdelix.m.http.HttpMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stats go to the log collector host of the server config (pref vlog.skysrt.com), not the default one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class SkyStatsReporterTest {

    @Test
    public void logsGoToTheConfiguredVlogHost() {
        assertEquals(StandInApp.server.baseUrl() + "/?topic=vlog", HttpMethods.customUrl);
    }
}
