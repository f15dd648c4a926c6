package com.obvevo.home.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Base of the JSON beans: fastjson to and from text, and Parcelable through that same text.
 */
public class JObject implements Serializable, Parcelable {

    public static <T> T parseJObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public String toJSONString() {
        return JSON.toJSONString(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJSONString());
    }

    /** A Parcelable.Creator that reads back what writeToParcel wrote. */
    public static <T extends JObject> Parcelable.Creator<T> createCREATOR(final Class<T> clazz, ClassLoader loader) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return parseJObject(source.readString(), clazz);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(clazz, size);
            }
        };
    }
}
