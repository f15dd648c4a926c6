/*
 * Sends log records to the Android system log, with one method per severity, using the record's
 * own tag when it has one and otherwise a tag derived from its source. A derived tag is the text
 * after the last dot of the source. It is kept in a table keyed by source, so each source is split
 * only once, and a null or empty source falls back to the process id.
 */
package c.g.b.b.e.log;

import android.os.Process;
import android.util.Log;

import com.obbetia.framework.utils.internel.log.LogAppender;

import java.util.Hashtable;

public class AndroidLogAppender implements LogAppender {
	public Hashtable<String, String> mTagCache = new Hashtable<String, String>();

	/**
	 * For "a.b.Foo" the last dot is at index 3, so the tag is "Foo"; ".x" has its dot at index 0
	 * and keeps the whole string, while "x." yields an empty tag.
	 */
	public final String tagFor(String source) {
		String tag = source == null ? null : mTagCache.get(source);
		if (tag == null) {
			if (source != null && source.length() > 0) {
				int index = source.lastIndexOf('.');

				if (index > 0) {
					tag = source.substring(index + 1);
				} else {
					tag = source;
				}

				mTagCache.put(source, tag);
			}

		}

		// A null or empty source is tagged with the process id; an empty source's tag is cached too.
		if (tag == null) {
			tag = String.valueOf(Process.myPid());

			if (source != null) {
				mTagCache.put(source, tag);
			}
		}

		return tag;
	}

	@Override
	public void logDebug(LogRecord record) {

		if (record.tag != null) {
			Log.d(record.tag, record.toString());
		} else {
			Log.d(tagFor(record.source), record.toString());
		}

	}

	@Override
	public void logError(LogRecord record) {

		if (record.tag != null) {
			Log.e(record.tag, record.toString());
		} else {
			Log.e(tagFor(record.source), record.toString());
		}
	}

	@Override
	public void logInfo(LogRecord record) {
		if (record.tag != null) {
			Log.i(record.tag, record.toString());
		} else {
			Log.i(tagFor(record.source), record.toString());
		}
	}

	@Override
	public void logWarning(LogRecord record) {

		if (record.tag != null) {
			Log.w(record.tag, record.toString());
		} else {
			Log.w(tagFor(record.source), record.toString());
		}

	}

}
