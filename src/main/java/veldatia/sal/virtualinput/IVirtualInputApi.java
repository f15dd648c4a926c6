package veldatia.sal.virtualinput;

import veldatia.sal.IModule;

/**
 * 模拟输入接口
 **/

public interface IVirtualInputApi extends IModule {
    /**
     * 移动mouse
     */
    void moveMouse(float dx, float dy);
    /**
     * 移动mouse
     */
    void moveMouseTo(float x, float y);

    /**
     * 点击mouse按键
     */
    void clickButton(int button);
    //按下鼠标
    void buttonDown(int button);
    //松开鼠标
    void buttonUp(int button);
    /**
     * Unlike buttonDown and buttonUp, these two take no button argument.
     */
    void rollMdlBtnDown();
    void rollMdlBtnUp();

    /**
     * 单击普通按键
     */
    void clickKey(int keyCode);

    /**
     * 按下普通按键
     */
    void pressKey(int keyCode);
    /**
     * 松开普通按键
     */
    void releaseKey(int keyCode);

    /**
     * This is the only input call that passes several coordinates at once, as separate x and y
     * arrays sharing one action.
     */
    void touch(float x[], float y[], int action);

    /**
     * 转发传感器事件
     *
     * @param type 传感器类型
     * @param code 事件类型
     * @param time 事件发生时间
     */
    void sensorChangedInput(int type, int code, long time, float[] values);

}
