package app.upgrader.instance.core.http.serviceconfig.servers;

/**
 * The upgrade server of JSCN-channel devices; the server settings hold no separate address for
 * the channel, so it is the default one.
 */
public class JscnServerConfig extends DefaultServerConfig {
}
