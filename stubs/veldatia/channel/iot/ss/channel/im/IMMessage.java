// Stand-in for the IoT channel SDK's message (veldatia.channel.iot.ss.channel.im.IMMessage).
package veldatia.channel.iot.ss.channel.im;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import veldatia.channel.iot.ss.session.Session;

/**
 * A text message between two IoT clients, with string extras (e.g. "owner").
 */
public class IMMessage implements Parcelable {
    public Session session;
    public String from;
    public String to;
    public String content;
    public final Bundle extras;

    public IMMessage(Session session, String from, String to, String content) {
        this.session = session;
        this.from = from;
        this.to = to;
        this.content = content;
        this.extras = new Bundle();
    }

    protected IMMessage(Parcel in) {
        session = in.readParcelable(Session.class.getClassLoader());
        from = in.readString();
        to = in.readString();
        content = in.readString();
        extras = in.readBundle(IMMessage.class.getClassLoader());
    }

    public String getContent() {
        return content;
    }

    public String getExtra(String key) {
        return extras.getString(key);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(session, flags);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(content);
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMMessage> CREATOR = new Creator<IMMessage>() {
        @Override
        public IMMessage createFromParcel(Parcel in) {
            return new IMMessage(in);
        }

        @Override
        public IMMessage[] newArray(int size) {
            return new IMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "IMMessage{from=" + from + ", to=" + to + ", content=" + content + "}";
    }

    public static class Builder {
        public static IMMessage createTextMessage(Session session, String from, String to, String text) {
            return new IMMessage(session, from, to, text);
        }
    }
}
