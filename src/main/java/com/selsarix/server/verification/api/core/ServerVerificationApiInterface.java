package com.selsarix.server.verification.api.core;

import java.util.List;
import java.util.Map;

/**
 * Server address lists by host name, read from the server address provider.
 */
public interface ServerVerificationApiInterface {

    Map<String, List<String>> getAllConfig();

    List<String> getServerNameList(String name);

    void getServerNameListAsync(String name, ServerVerificationApiCallback callback);

    void addChangeCallback(ServerVerificationApiChangeCallback callback);

    void removeChangeCallback(ServerVerificationApiChangeCallback callback);
}
