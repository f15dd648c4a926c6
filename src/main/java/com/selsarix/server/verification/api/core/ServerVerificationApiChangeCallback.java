package com.selsarix.server.verification.api.core;

public interface ServerVerificationApiChangeCallback {
    void onServerConfigChanged();
}
