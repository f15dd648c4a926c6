package veldatia.sal.hardware;

import veldatia.sal.exception.SalNotImplementException;

/**
 * Default IScreen: every method throws SalNotImplementException until a platform overrides it.
 */
public class BaseScreen implements IScreen {
    @Override
    public boolean isAodTv() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean is4K() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isOLED() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isRotateScreen() {
        throw new SalNotImplementException();
    }

    @Override
    public void startRotateScreen() {
        throw new SalNotImplementException();
    }

    @Override
    public boolean isTouchTv() {
        throw new SalNotImplementException();
    }

    @Override
    public int getOledScreenFixState() {
        throw new SalNotImplementException();
    }

    @Override
    public String getPanelSize() {
        throw new SalNotImplementException();
    }
}
