package veldatia.sal.picture;

import java.util.List;

import veldatia.sal.IModule;

/**
 * 画质控制接口.
 */
public interface IPicture extends IModule{

    /**
     * 获取画质列表
     *
     * @return 画质列表
     */
    public List<CCPictureMode> getPictureModeList();

    /**
     * 获取当前画质
     *
     * @return 当前画质
     */
    public CCPictureMode getCurPictureMode();

    /**
     * 设置画质
     *
     * @param pictureMode 画质对象
     */
    public int setPictureMode(CCPictureMode pictureMode);

}
