package com.selsarix.server.verification.api.core;

import java.util.List;

public interface ServerVerificationApiCallback {
    void onServerConfigLoaded(List<String> addresses);
}
