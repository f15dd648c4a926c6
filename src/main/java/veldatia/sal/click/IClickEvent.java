package veldatia.sal.click;

import android.content.Intent;

import veldatia.sal.IModule;

/**
 * Starts the activity a click points at.
 */
public interface IClickEvent extends IModule {
    void startActivityWithParams(Intent intent);
}
