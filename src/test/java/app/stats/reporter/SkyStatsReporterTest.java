package app.stats.reporter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.obvevo.movie.MyApplication;
import com.selsarix.obdelix.m.http.HttpMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.cheese.base.AppContext;

/** The stats go to the log collector host of the server config (pref vlog.skysrt.com), not the default one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkyStatsReporterTest {

    @Test
    public void logsGoToTheConfiguredVlogHost() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.appContext = MyApplication.appContext = context;
        context.getSharedPreferences("movie_source", Context.MODE_PRIVATE).edit()
                .putString("vlog.skysrt.com", "http://127.0.0.1:9/").commit();
        new SkyStatsReporter().init(context);
        assertEquals("http://127.0.0.1:9/?topic=vlog", HttpMethods.customUrl);
    }
}
