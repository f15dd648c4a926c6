/*
 * Parcelable wrapper around a single int audio mode, with named constants from 0 to 9 for the
 * defined modes. The value is written and read as one int, so a mode set on one side arrives
 * unchanged on the other, for example CC_AUDIO_MODE_MOVIE goes out as 3 and comes back as 3.
 */
package veldatia.sal.audio;

import android.os.Parcel;
import android.os.Parcelable;

public class CCAudioMode implements Parcelable {

    public static final int CC_AUDIO_MODE_STANDARD = 0;// 标准模式
    public static final int CC_AUDIO_MODE_MUSIC = 1;// 音乐模式
    public static final int CC_AUDIO_MODE_NEWS = 2;// 新闻
    public static final int CC_AUDIO_MODE_MOVIE = 3;// 电影
    public static final int CC_AUDIO_MODE_3D_MOVIE_EFFECT = 4;// 3D
    public static final int CC_AUDIO_MODE_USER = 5;// 用户
    public static final int CC_AUDIO_MODE_SPORT = 6;// 运动
    public static final int CC_AUDIO_MODE_GAME = 7;// 游戏
    public static final int CC_AUDIO_MODE_CARE = 8;// 护耳
    public static final int CC_AUDIO_MODE_AI = 9;// AI

    /**
     * No check is made on this value: any int, including ones outside 0 to 9, is stored and sent
     * as it is. The no-argument constructor leaves it at 0, which equals CC_AUDIO_MODE_STANDARD.
     */
    public int type;

    public CCAudioMode() {

    }

    public CCAudioMode(int type) {
        this.type = type;
    }

    public CCAudioMode(Parcel in) {
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type);
    }

    public static final Creator<CCAudioMode> CREATOR = new Creator<CCAudioMode>() {
        @Override
        public CCAudioMode createFromParcel(Parcel parcel) {
            return new CCAudioMode(parcel);
        }

        @Override
        public CCAudioMode[] newArray(int i) {
            return new CCAudioMode[i];
        }
    };

}
