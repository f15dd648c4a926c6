package veldatia.sal.tv;

/**
 * Channel to switch to with ITv.switchChannel.
 */
public class CCChannelInfo {
}
