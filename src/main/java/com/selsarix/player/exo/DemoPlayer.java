/*
 * Defines the constants and listener contracts for an ExoPlayer-based player: renderer type
 * indices, track selection markers and playback states. It also nests interfaces for building
 * renderers and for receiving state, error, debug, caption and ID3 metadata events. The class is
 * declared as the event listener for many ExoPlayer components. Its nested listener interfaces
 * split these events into core, internal-error, diagnostic, timed-text and metadata groups.
 */
package com.selsarix.player.exo;

import android.media.MediaCodec;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SingleSampleSource;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.dash.DashChunkSource;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.DebugTextViewHelper;

import java.io.IOException;
import java.util.List;

/**
 * The TextRenderer and MetadataRenderer<List<Id3Frame>> types match the payloads of
 * CaptionListener.onCues and Id3MetadataListener.onId3Metadata below.
 */
public class DemoPlayer implements ExoPlayer.Listener, ChunkSampleSource.EventListener,
        HlsSampleSource.EventListener, ExtractorSampleSource.EventListener, SingleSampleSource.EventListener, BandwidthMeter.EventListener,
        MediaCodecVideoTrackRenderer.EventListener, MediaCodecAudioTrackRenderer.EventListener,
        StreamingDrmSessionManager.EventListener, DashChunkSource.EventListener, TextRenderer,
        MetadataTrackRenderer.MetadataRenderer<List<Id3Frame>>, DebugTextViewHelper.Provider {

    /**
     * Builds the renderers for a {@link DemoPlayer}.
     */
    public interface RendererBuilder {
        /**
         * Builds renderers for playback.
         *
         * @param player The player for which renderers are being built.
         */
        void buildRenderers(DemoPlayer player);

        /**
         * Cancels the current build operation, if there is one.
         */
        void cancel();
    }

    // Media types

    public static final int TYPE_VIDEO = 0;
    /**
     * The TYPE_ values run 0 to 3 without gaps, so each one can serve as an index into a
     * per-renderer array.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_METADATA = 3;
    /**
     * This is one more than the largest type, TYPE_METADATA = 3, so an array of this length has
     * exactly one slot per media type.
     */
    public static final int RENDERER_COUNT = 4;

    // Track selection values

    public static final int TRACK_DISABLED = -1;
    /**
     * TRACK_DISABLED is -1, below any array index, so it can never clash with TRACK_DEFAULT at
     * index 0.
     */
    public static final int TRACK_DEFAULT = 0;

    // State values

    public static final int STATE_IDLE = 1;
    /**
     * The states are distinct integers from 1 to 5, so none of them equals 0 or the -1 used for
     * TRACK_DISABLED.
     */
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * A listener for core events.
     */
    public interface Listener {
        /**
         * The state argument is one of the STATE_ values, 1 to 5, and arrives together with the
         * play-when-ready flag.
         */
        void onStateChanged(boolean playWhenReady, int state);

        void onError(Exception e);

        /**
         * The display aspect is width times pixelWidthHeightRatio over height: 1920x1080 with
         * ratio 1.0 gives 16:9, while 1440x1080 with ratio 1.333 gives the same shape.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    /**
     * A listener for internal errors.
     */
    public interface InternalErrorListener {
        /**
         * Errors here go to a separate listener from Listener.onError, so they can be observed
         * without being treated as core errors.
         */
        void onRendererInitializationError(Exception e);

        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        /**
         * Reports the buffer size both raw and in milliseconds, together with the time since audio
         * data was last supplied.
         */
        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

        void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        /**
         * The sourceId tells which source's load failed when several sources are in use.
         */
        void onLoadError(int sourceId, IOException e);

        void onDrmSessionManagerError(Exception e);
    }

    /**
     * A listener for debugging information.
     */
    public interface InfoListener {
        /**
         * The trigger tells why the format was enabled, and mediaTimeMs tells at which media
         * position.
         */
        void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs);

        void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs);

        void onDroppedFrames(int count, long elapsedMs);

        /**
         * Each sample pairs the bytes moved in elapsedMs with the meter's current bitrate
         * estimate.
         */
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

        /**
         * Start and end times give the media span covered by the chunk being loaded.
         */
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
                           long mediaStartTimeMs, long mediaEndTimeMs);

        /**
         * Repeats the identifying fields from onLoadStarted and adds the byte count and timing, so
         * a start and its completion can be matched.
         */
        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
                             long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        /**
         * Gives the name of the decoder that was created and how long its setup took.
         */
        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                                  long initializationDurationMs);

        /**
         * Reports the time range of the given source that is now available.
         */
        void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
    }

    /**
     * A listener for receiving notification of timed text.
     */
    public interface CaptionListener {
        /**
         * Receives the whole list of cues to show at once.
         */
        void onCues(List<Cue> cues);
    }

    /**
     * A listener for receiving ID3 metadata parsed from the media stream.
     */
    public interface Id3MetadataListener {
        /**
         * Receives the frames parsed from one metadata sample as a single list.
         */
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

}
