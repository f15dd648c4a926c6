package veldatia.sal.hardware;

import veldatia.sal.IModule;

/**
 * Panel properties.
 */
public interface IScreen extends IModule {
    boolean isAodTv();

    boolean is4K();

    boolean isOLED();

    boolean isRotateScreen();

    void startRotateScreen();

    boolean isTouchTv();

    int getOledScreenFixState();

    String getPanelSize();
}
