package com.selsarix.libs.upgrader.core.http.serviceconfig;

/**
 * An upgrade server address source, chosen per device type by ServiceConfigManager.
 */
public interface IServer {
    String loadServer(boolean debug);
}
