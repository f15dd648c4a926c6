/*
 * Default IPicture whose every method throws SalNotImplementException, so a caller gets an
 * exception instead of a value until a subclass overrides the method.
 */
package veldatia.sal.picture;

import java.util.List;

import veldatia.sal.exception.SalNotImplementException;

public class BasePicture implements IPicture {

    @Override
    public CCPictureMode getCurPictureMode() {
        throw new SalNotImplementException();
    }

    @Override
    public List<CCPictureMode> getPictureModeList() {
        throw new SalNotImplementException();
    }

    @Override
    public int setPictureMode(CCPictureMode pictureMode) {
        throw new SalNotImplementException();
    }
}
