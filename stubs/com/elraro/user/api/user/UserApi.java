// Stand-in for the TV account SDK's user interface (com.elraro.user.api.user.UserApi).
package com.elraro.user.api.user;

import java.util.Map;

public interface UserApi {
    boolean loginByToken(String token);

    boolean hasLogin();

    void loginByType(byte[] body);

    void logout();

    void refreshAccountInfo();

    Map<String, Object> getAccoutInfo();

    boolean isPublicAddress();

    String getSession();

    String getToken(String type);
}
