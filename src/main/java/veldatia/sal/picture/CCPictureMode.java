/*
 * Wraps one picture-mode code in the int field type. The CC_PICTURE_MODE_ constants 0 through 17
 * are the named values. The object is parceled as a single int.
 */
package veldatia.sal.picture;

import android.os.Parcel;
import android.os.Parcelable;

public class CCPictureMode implements Parcelable {

    public static final int CC_PICTURE_MODE_STANDARD = 0;
    public static final int CC_PICTURE_MODE_VIVID = 1;
    public static final int CC_PICTURE_MODE_GENTLE = 2;
    public static final int CC_PICTURE_MODE_USER = 3;
    public static final int CC_PICTURE_MODE_4K_CINEMA = 4;
    public static final int CC_PICTURE_MODE_NATURAL = 5;
    public static final int CC_PICTURE_MODE_GAME = 6;
    public static final int CC_PICTURE_MODE_DOLBY_VISION_MOVIE_DARK = 7;
    public static final int CC_PICTURE_MODE_DOLBY_VISION_MOVIE_BRIGHT = 8;
    public static final int CC_PICTURE_MODE_PROFESSIONAL = 9;
    public static final int CC_PICTURE_MODE_SPORT = 10;
    public static final int CC_PICTURE_MODE_MOVIE = 11;
    public static final int CC_PICTURE_MODE_DYNAMIC = 12;
    public static final int CC_PICTURE_MODE_PHOTO = 13;
    public static final int CC_PICTURE_MODE_ECO = 14;
    public static final int CC_PICTURE_MODE_CARE = 15;
    public static final int CC_PICTURE_MODE_AI = 16;
    public static final int CC_PICTURE_MODE_CAMERA = 17;

    /**
     * Nothing checks this against the constants: the int constructor and parcel reading accept any
     * value, and the no-arg constructor leaves it at 0, which equals CC_PICTURE_MODE_STANDARD.
     */
    public int type;

    public CCPictureMode() {
    }

    public CCPictureMode(int type) {
        this.type = type;
    }

    public CCPictureMode(Parcel in) {
        type = in.readInt();
    }

    /**
     * Writes only type, so a mode built with new CCPictureMode(11) comes back through CREATOR with
     * type 11, CC_PICTURE_MODE_MOVIE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CCPictureMode> CREATOR = new Creator<CCPictureMode>() {
        @Override
        public CCPictureMode createFromParcel(Parcel in) {
            return new CCPictureMode(in);
        }

        @Override
        public CCPictureMode[] newArray(int size) {
            return new CCPictureMode[size];
        }
    };
}
