/*
 * Turns a list of DashDetailBean entries into a static DASH MPD XML file holding one Period, with
 * an audio AdaptationSet (id 1) written before a video AdaptationSet (id 2). writeMpdFile splits
 * the entries by MIME type and opens the stream, then the helpers nest strictly: each writes its
 * start tag, then its attributes, then its child elements, then its end tag. That order matters
 * because XmlSerializer only accepts attributes directly after a start tag. writeAttribute drops
 * empty values, so an absent string field becomes an absent attribute rather than an empty one.
 */
package cn.telsarel.krplayer.util;

import android.text.TextUtils;
import android.util.Xml;

import cn.telsarel.krplayer.bean.DashDetailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class DashMpdWriter {

    /**
     * Returns the first video entry, or the first audio entry when there is no video, as a success
     * marker. Returns null for a null or empty list, or
     * on a serializer or I/O failure. Entries whose MIME is neither video/mp4 nor audio/mp4 are
     * left out of the file.
     */
    public static DashDetailBean writeMpdFile(File file, List<DashDetailBean> list) {
        FileOutputStream out = null;
        try {
            // Checked before the stream is opened, so on this path the finally block has nothing
            // to close.
            if (list == null || list.size() == 0) {
                return null;
            } else {
                List<DashDetailBean> audioList = new ArrayList<>();
                List<DashDetailBean> videoList = new ArrayList<>();
                // TextUtils.equals treats a null MIME as unequal to either literal, so such an
                // entry matches neither branch.
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals("video/mp4", list.get(i).getMime())) {
                        videoList.add(list.get(i));

                    } else if (TextUtils.equals("audio/mp4", list.get(i).getMime())) {
                        audioList.add(list.get(i));
                    }
                }
                out = new FileOutputStream(file);
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(out, "UTF-8");
                serializer.startDocument("UTF-8", true);

                startTag(serializer, "MPD");

                writeAttribute(serializer, "minBufferTime", "PT1.500S");
                writeAttribute(serializer, "type", "static");
                // Both durations come from the first list entry only, whatever its MIME type; a
                // duration of 212 gives "PT212S".
                String dash = "PT" + list.get(0).getDuration() + "S";
                writeAttribute(serializer, "mediaPresentationDuration", dash);

                startTag(serializer, "Period");
                String durationStr = "PT" + list.get(0).getDuration() + "S";
                writeAttribute(serializer, "duration", durationStr);

                // 音频
                if (audioList.size() > 0) {

                    writeAdaptationSet(serializer, audioList, 1, "audio/mp4");
                }
                // 视频
                if (videoList.size() > 0) {
                    writeAdaptationSet(serializer, videoList, 2, "video/mp4");
                }
                endTag(serializer, "Period");

                endTag(serializer, "MPD");
                serializer.endDocument();
                serializer.flush();

                // Reached only after the document is ended and flushed; the stream itself is
                // closed in the finally block.
                return videoList.isEmpty() ? audioList.get(0) : videoList.get(0);
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // out stays null when the early return or the FileOutputStream constructor ends the
            // method, so closing is skipped then.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one AdaptationSet; videoId is the set id and also the base of each Representation id,
     * videoId * 100 plus the entry index, so the third audio entry gets 102 and the first video
     * entry 200. An empty list writes nothing, not even an empty set.
     */
    public static void writeAdaptationSet(XmlSerializer serializer, List<DashDetailBean> list, int videoId,
                                           String mimeType) throws IOException {
        if (list == null || list.size() == 0) {
            return;
        }
        startTag(serializer, "AdaptationSet");
        writeAttribute(serializer, "id", String.valueOf(videoId));
        writeAttribute(serializer, "mimeType", mimeType);

        for (int i = 0; i < list.size(); i++) {
            // Any MIME starting with "audio" gets audio attributes; every other type is written as
            // video.
            if (mimeType.startsWith("audio")) {
                writeAudioRepresentation(serializer, list.get(i), videoId * 100 + i);
            } else {
                writeVideoRepresentation(serializer, list.get(i), videoId * 100 + i);
            }
        }
        endTag(serializer, "AdaptationSet");
    }

    /**
     * Width, height, bandwidth and frame rate go through String.valueOf, which always yields text,
     * so those attributes are never skipped, while a null or empty codecs or sar string is left
     * out.
     */
    public static void writeVideoRepresentation(XmlSerializer serializer, DashDetailBean dashDetailBean, int id)
            throws IOException {
        startTag(serializer, "Representation");
        writeAttribute(serializer, "id", String.valueOf(id));
        writeAttribute(serializer, "codecs", dashDetailBean.getVideo_codecs());
        writeAttribute(serializer, "width", String.valueOf(dashDetailBean.getWidth()));
        writeAttribute(serializer, "height", String.valueOf(dashDetailBean.getHeight()));
        writeAttribute(serializer, "bandwidth", String.valueOf(dashDetailBean.getBandwidth()));
        writeAttribute(serializer, "frameRate", String.valueOf(dashDetailBean.getFps()));
        writeAttribute(serializer, "sar", dashDetailBean.getSar());
        writeSegmentInfo(serializer, dashDetailBean);
        endTag(serializer, "Representation");
    }

    /**
     * The channel configuration is a child element, so it must follow every Representation
     * attribute; writing sar after it would make the serializer throw.
     */
    public static void writeAudioRepresentation(XmlSerializer serializer, DashDetailBean dashDetailBean, int id)
            throws IOException {
        startTag(serializer, "Representation");
        writeAttribute(serializer, "id", String.valueOf(id));
        writeAttribute(serializer, "codecs", dashDetailBean.getAudio_codecs());
        writeAttribute(serializer, "audioSamplingRate", String.valueOf(dashDetailBean.getAudio_sample_rate()));
        writeAttribute(serializer, "bandwidth", String.valueOf(dashDetailBean.getBandwidth()));
        writeAttribute(serializer, "sar", dashDetailBean.getSar());
        // 音频里有一个
        startTag(serializer, "AudioChannelConfiguration");
        writeAttribute(serializer, "value", String.valueOf(dashDetailBean.getAudio_channels()));
        endTag(serializer, "AudioChannelConfiguration");
        writeSegmentInfo(serializer, dashDetailBean);
        endTag(serializer, "Representation");
    }

    /**
     * The media URL goes in the BaseURL text with its byte size as an attribute; SegmentBase then
     * gives the index and initialization byte ranges, with an empty range simply left out.
     */
    public static void writeSegmentInfo(XmlSerializer serializer, DashDetailBean dashDetailBean) throws IOException {
        startTag(serializer, "BaseURL");
        writeAttribute(serializer, "yt:contentLength", String.valueOf(dashDetailBean.getSize()));
        writeText(serializer, dashDetailBean.getUrl());
        endTag(serializer, "BaseURL");

        startTag(serializer, "SegmentBase");
        writeAttribute(serializer, "indexRange", dashDetailBean.getIndex_range());

        // 解码起始位置
        startTag(serializer, "Initialization");
        writeAttribute(serializer, "range", dashDetailBean.getInit_range());
        endTag(serializer, "Initialization");

        endTag(serializer, "SegmentBase");
    }

    public static void startTag(XmlSerializer serializer, String name) throws IOException {
        serializer.startTag(null, name);
    }

    /**
     * Writes nothing when the serializer is null or the key or value is null or empty; callers
     * rely on this to omit optional fields.
     */
    public static void writeAttribute(XmlSerializer serializer, String key, String value) throws IOException {
        if (serializer == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        serializer.attribute(null, key, value);
    }

    /**
     * Unlike writeAttribute this has no empty check, so the text is handed to the serializer as
     * is.
     */
    public static void writeText(XmlSerializer serializer, String text) throws IOException {
        serializer.text(text);
    }

    public static void endTag(XmlSerializer serializer, String name) throws IOException {
        serializer.endTag(null, name);
    }

}
