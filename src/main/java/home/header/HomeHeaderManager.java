/*
 * Singleton that rebuilds the home header map from U14Header's headers through
 * HomeHeaderConfig.init. It hands that same map object to PluginHttpMethod, so later header
 * changes reach its requests.
 */
package home.header;

import app.cheese.base.CheeseLog;

import com.obvevo.movie.webservice.U14Header;
import com.galbera.http.PluginHttpMethod;

public class HomeHeaderManager {
    public static HomeHeaderManager instance = new HomeHeaderManager();

    public static HomeHeaderManager getInstance() {
        return instance;
    }

    public void generateHeader() {
        CheeseLog.debug("HomeHeader", "generator home header !");

        HomeHeaderConfig.init(U14Header.INSTANCE.getHeaders());
        CheeseLog.debug("HomeHeader", "HomeHeader === " + HomeHeaderConfig.getHeaders().toString());
        PluginHttpMethod.headers = HomeHeaderConfig.getHeaders();
    }


}
