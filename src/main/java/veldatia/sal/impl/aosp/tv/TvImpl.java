package veldatia.sal.impl.aosp.tv;

import veldatia.sal.tv.BaseTv;

/**
 * Plain Android has no TV tuner: hasTv is false and the rest stays not implemented.
 */
public class TvImpl extends BaseTv {
}
