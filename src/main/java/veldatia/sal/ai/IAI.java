package veldatia.sal.ai;

import veldatia.sal.IModule;

/**
 * AI module key; no platform here gives one.
 */
public interface IAI extends IModule {
}
