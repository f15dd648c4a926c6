package veldatia.sal.system;

/**
 * Progress of ISystem.copyFile; no platform here reports through it yet.
 */
public interface ICopyFileListener {
}
