// Stand-in for the host TV launcher plugin SDK (com.ccos.tvlauncher.sdk.IPluginConnector).
package com.ccos.tvlauncher.sdk;

import java.util.Map;

/**
 * What the host launcher hands a plugin: access to the host's signed-in user.
 */
public interface IPluginConnector {

    User user();

    interface User {
        UserInfo getUserInfo();

        void addUserChangeListener(UserChangeListener listener);

        void removeUserChangeListener(UserChangeListener listener);

        /** The host's user: its token and the user-info map. */
        class UserInfo {
            public String token;
            public Map<String, Object> info;

            @Override
            public String toString() {
                return "UserInfo{token=" + (token == null ? null : "***") + ", info=" + info + "}";
            }
        }
    }

    interface UserChangeListener {
        void onUserChanged();
    }
}
