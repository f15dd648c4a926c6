package veldatia.sal.impl.aosp.picture;

import android.content.Context;

import java.util.List;

import veldatia.sal.picture.BasePicture;
import veldatia.sal.picture.CCPictureMode;

/**
 * Plain Android has no picture modes: none current, no list, setting one fails (-1).
 */
public class PictureImpl extends BasePicture {

    public PictureImpl(Context context) {
    }

    @Override
    public CCPictureMode getCurPictureMode() {
        return null;
    }

    @Override
    public List<CCPictureMode> getPictureModeList() {
        return null;
    }

    @Override
    public int setPictureMode(CCPictureMode pictureMode) {
        return -1;
    }
}
