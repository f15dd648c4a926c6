/*
 * Holds the reporting core's configuration: fluent with... setters store context, product ID,
 * channel, common headers, system connecter and mode flags, and the getters hand them back to the
 * rest of the library. create installs the crash handler, whose setup asks SkyObdelix.onCore() for
 * the context, so the context should be set before create. In debug mode create also posts a toast
 * on the main thread. The created flag is read and written under the instance lock.
 */
package obdelix.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import obdelix.event.crash.impl.CrashHandler;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.api.ccc.SelsarixSystemConnecter;
import com.selsarix.obdelix.api.core.SkyObdelixCore;
import com.selsarix.obdelix.m.http.HttpMethods;
import com.selsarix.obdelix.tools.SkySystemProperties;

import java.util.Map;

public class ObdelixCoreImpl implements SkyObdelixCore {

    /**
     * Placeholder used until withSelsarixSystemConnecter is called. Each value is "not set" plus a
     * tag, for example "not set<Mac>", and the version code is -8080, so missing setup shows up in
     * reported data.
     */
    public static final SelsarixSystemConnecter defaultConnecter = new SelsarixSystemConnecter() {

        private static final String ERROR_MESSAGE = "not set";

        @Override
        public String getActiveID() {
            return ERROR_MESSAGE + "<ActiveID>";
        }

        @Override
        public String getBarcode() {
            return ERROR_MESSAGE + "<Barcode>";
        }

        @Override
        public String getDeviceChip() {
            return ERROR_MESSAGE + "<Chip>";
        }

        @Override
        public String getDeviceBrand() {
            return ERROR_MESSAGE + "<Brand>";
        }

        @Override
        public String getDeviceModel() {
            return ERROR_MESSAGE + "<Model>";
        }

        @Override
        public String getMac() {
            return ERROR_MESSAGE + "<Mac>";
        }

        @Override
        public String getOpenID() {
            return ERROR_MESSAGE + "<OpenID>";
        }

        @Override
        public String getSID() {
            return ERROR_MESSAGE + "<SID>";
        }

        @Override
        public String getVersionName() {
            return ERROR_MESSAGE + "<VersionName>";
        }

        @Override
        public int getVersionCode() {
            return -8080;
        }
    };

    /**
     * None of the setters validate input, so a null passed in is stored and later returned as is.
     */
    public Context context = null;
    public Map<String, String> commonHeader;
    public String productID, channel;
    /**
     * Starts as the shared placeholder, and getSelsarixSystemConnecter tells it apart by
     * reference, so passing the placeholder explicitly also counts as not set.
     */
    public SelsarixSystemConnecter selsarixSystemConnecter = defaultConnecter;
    public boolean debugMode = false, defaultServer = true, timelySubmitMode = false, logSwitch = false, created = false;

    @Override
    public void create() {
        // A null custom handler makes crashes fall through to whichever default handler was
        // installed before the first install.
        create(null);
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public Map<String, String> getCommonHeader() {
        return commonHeader;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public SelsarixSystemConnecter getSelsarixSystemConnecter() {
        // Logs on every call while the placeholder is in place but still returns it, so callers
        // get tagged values instead of null.
        if (selsarixSystemConnecter == defaultConnecter)
            SkyObdelix.logger.e("Do you forget to call SkyObdelix.onCore().withSelsarixSystemConnecter()!!!");
        return selsarixSystemConnecter;
    }

    @Override
    public boolean getLogSwitch() {
        return logSwitch;
    }

    @Override
    public String getProductID() {
        return productID;
    }

    @Override
    public boolean isCreated() {
        // Uses the same lock as create, so a thread checking after create finished sees true.
        synchronized (this) {
            return created;
        }
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public boolean isDefaultServer() {
        return defaultServer;
    }

    @Override
    public boolean isSingleKey() {
        // The property is read on each call; only the exact value "1" gives true, while null,
        // empty or anything else, such as "true", gives false.
        String isSingleKey = SkySystemProperties.getProperty("persist.factory.singlekey");
        if (TextUtils.isEmpty(isSingleKey))
            return false;
        return isSingleKey.equals("1") ? true : false;
    }

    @Override
    public boolean isTimelySubmitMode() {
        return timelySubmitMode;
    }

    @Override
    public SkyObdelixCore setCommonHeader(Map<String, String> commonHeader) {
        this.commonHeader = commonHeader;
        return this;
    }

    @Override
    public SkyObdelixCore withChannel(String channel) {
        this.channel = channel;
        return this;
    }

    @Override
    public SkyObdelixCore withContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public SkyObdelixCore withSelsarixSystemConnecter(SelsarixSystemConnecter selsarixSystemConnecter) {
        this.selsarixSystemConnecter = selsarixSystemConnecter;
        return this;
    }

    @Override
    public SkyObdelixCore withCustomUrl(String customUrl) {
        // Unlike the other setters this writes a static field of HttpMethods, so it affects every
        // user of that class, not just this core.
        HttpMethods.customUrl = customUrl;
        return this;
    }

    @Override
    public SkyObdelixCore withDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    @Override
    public SkyObdelixCore withDefaultServer(boolean defaultServer) {
        this.defaultServer = defaultServer;
        return this;
    }

    @Override
    public SkyObdelixCore withLogSwitch(boolean logSwitch) {
        this.logSwitch = logSwitch;
        return this;
    }

    @Override
    public SkyObdelixCore withProductID(String productID) {
        this.productID = productID;
        return this;
    }

    @Override
    public SkyObdelixCore withTimelySubmitMode(boolean timelySubmitMode) {
        this.timelySubmitMode = timelySubmitMode;
        return this;
    }

    /**
     * Returns nothing; outside debug mode it does nothing, and in debug mode it shows a short
     * toast with the package name saying analytics uses the test server.
     */
    public final void getCore() {
        if (!isDebugMode())
            return;
        // Posting to the main looper lets create run on any thread, since a toast needs a looper
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                try {
                    // A null context throws here; the catch only prints it, so no toast appears
                    // and create is unaffected.
                    Toast.makeText(context, context.getPackageName() + " 大数据使用测试服务器", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void create(Thread.UncaughtExceptionHandler customHandler) {
        // The handler is installed before created is set, so isCreated returning true means crash
        // capture is in place.
        CrashHandler.install(customHandler);
        getCore();
        synchronized (this) {
            created = true;
        }
    }
}
