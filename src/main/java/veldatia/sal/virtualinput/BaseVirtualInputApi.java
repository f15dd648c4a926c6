/*
 * Default IVirtualInputApi whose every method throws SalNotImplementException. It covers relative
 * and absolute mouse moves, mouse button click, press and release, the middle-button roll pair,
 * key click, press and release, multi-point touch and forwarded sensor events.
 */
package veldatia.sal.virtualinput;

import veldatia.sal.exception.SalNotImplementException;

public class BaseVirtualInputApi implements IVirtualInputApi {

    @Override
    public void moveMouse(float dx, float dy) {
        throw new SalNotImplementException();
    }

    @Override
    public void moveMouseTo(float x, float y) {
        throw new SalNotImplementException();
    }

    @Override
    public void clickButton(int button) {
        throw new SalNotImplementException();
    }

    /**
     * In the interface, buttonDown and buttonUp are the press and release halves of a mouse click;
     * here both throw.
     */
    @Override
    public void buttonDown(int button) {
        throw new SalNotImplementException();
    }

    @Override
    public void buttonUp(int button) {
        throw new SalNotImplementException();
    }

    @Override
    public void rollMdlBtnDown() {
        throw new SalNotImplementException();
    }

    @Override
    public void rollMdlBtnUp() {
        throw new SalNotImplementException();
    }

    @Override
    public void clickKey(int keyCode) {
        throw new SalNotImplementException();
    }

    @Override
    public void pressKey(int keyCode) {
        throw new SalNotImplementException();
    }

    @Override
    public void releaseKey(int keyCode) {
        throw new SalNotImplementException();
    }

    /**
     * touch takes parallel x and y coordinate arrays plus one action code; the base throws before
     * reading them.
     */
    @Override
    public void touch(float[] xs, float[] ys, int action) {
        throw new SalNotImplementException();
    }

    /**
     * Forwards a sensor event's type, code, time and values in the interface. Here it throws,
     * whatever the values array holds.
     */
    @Override
    public void sensorChangedInput(int type, int code, long usTime, float[] values) {
        throw new SalNotImplementException();
    }

}
