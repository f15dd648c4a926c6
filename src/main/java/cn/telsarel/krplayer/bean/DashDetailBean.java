/*
 * Holds the attributes of one media stream entry as a Serializable object: codecs, sample details,
 * ranges, quality labels, URL and size. All of these are kept as text except height and width,
 * which are ints. Every field is public and has a matching getter and setter that store and return
 * the value unchanged, so reading or writing either way has the same effect. Nothing here parses,
 * checks or converts a value. A caller reading a numeric-looking field such as bitrate or duration
 * must parse it itself.
 */
package cn.telsarel.krplayer.bean;

import java.io.Serializable;

/**
 * Has getUrl, getHeight and getWidth with the same signatures as PlayResolution but does not
 * implement that interface, so instances can't be passed to ResolutionSelector.selectResolution as
 * they are.
 */
public class DashDetailBean implements Serializable {

	public String audio_bits_per_sample;
	public String audio_channels;
	public String audio_codecs;
	public String audio_sample_fmt;
	public String audio_sample_rate;
	public String bandwidth;
	public String bitrate;
	public String duration;
	/**
	 * The range fields first_segment_range, index_range, init_range and prefetch_range are plain
	 * strings whose format is whatever the source supplied, since nothing here splits or validates
	 * them.
	 */
	public String first_segment_range;
	public String fps;
	/**
	 * An int, unlike the other descriptive fields, so it defaults to 0 rather than null when never
	 * set; width behaves the same.
	 */
	public int height;
	public String index_range;
	public String init_range;
	public String label;
	public String mime;
	public String prefetch_range;
	public String protocol;
	public String quality_class;
	public String quality_desc;
	public String quality_label;
	public String sar;
	/**
	 * Stored as text, so ordering entries by size needs an explicit parse first: as strings, "900"
	 * sorts after "1000".
	 */
	public String size;
	public String url;
	public String video_codecs;
	public String watermark;
	public int width;

	/**
	 * Accessor names keep the fields' underscores, as in getAudio_bits_per_sample and
	 * setAudio_bits_per_sample.
	 */
	public String getAudio_bits_per_sample() {
		return audio_bits_per_sample;
	}

	public void setAudio_bits_per_sample(String audio_bits_per_sample) {
		this.audio_bits_per_sample = audio_bits_per_sample;
	}

	public String getAudio_channels() {
		return audio_channels;
	}

	public void setAudio_channels(String audio_channels) {
		this.audio_channels = audio_channels;
	}

	public String getAudio_codecs() {
		return audio_codecs;
	}

	public void setAudio_codecs(String audio_codecs) {
		this.audio_codecs = audio_codecs;
	}

	public String getAudio_sample_fmt() {
		return audio_sample_fmt;
	}

	public void setAudio_sample_fmt(String audio_sample_fmt) {
		this.audio_sample_fmt = audio_sample_fmt;
	}

	public String getAudio_sample_rate() {
		return audio_sample_rate;
	}

	public void setAudio_sample_rate(String audio_sample_rate) {
		this.audio_sample_rate = audio_sample_rate;
	}

	public String getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	public String getBitrate() {
		return bitrate;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getFirst_segment_range() {
		return first_segment_range;
	}

	public void setFirst_segment_range(String first_segment_range) {
		this.first_segment_range = first_segment_range;
	}

	public String getFps() {
		return fps;
	}

	public void setFps(String fps) {
		this.fps = fps;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getIndex_range() {
		return index_range;
	}

	public void setIndex_range(String index_range) {
		this.index_range = index_range;
	}

	public String getInit_range() {
		return init_range;
	}

	public void setInit_range(String init_range) {
		this.init_range = init_range;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getPrefetch_range() {
		return prefetch_range;
	}

	public void setPrefetch_range(String prefetch_range) {
		this.prefetch_range = prefetch_range;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getQuality_class() {
		return quality_class;
	}

	public void setQuality_class(String quality_class) {
		this.quality_class = quality_class;
	}

	public String getQuality_desc() {
		return quality_desc;
	}

	public void setQuality_desc(String quality_desc) {
		this.quality_desc = quality_desc;
	}

	public String getQuality_label() {
		return quality_label;
	}

	public void setQuality_label(String quality_label) {
		this.quality_label = quality_label;
	}

	public String getSar() {
		return sar;
	}

	public void setSar(String sar) {
		this.sar = sar;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideo_codecs() {
		return video_codecs;
	}

	public void setVideo_codecs(String video_codecs) {
		this.video_codecs = video_codecs;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
