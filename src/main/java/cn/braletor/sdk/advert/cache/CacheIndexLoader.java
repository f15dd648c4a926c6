/*
 * Indexes a FileCache directory on a background thread. It records each file's last-modified time
 * in the cache's shared time map, then adds the summed size and file count to the cache's atomic
 * totals in one step.
 */
package cn.braletor.sdk.advert.cache;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 扫描缓存目录，记录已有文件的最后修改时间、总大小和文件数量
 */
public class CacheIndexLoader implements Runnable {

	public final FileCache cache;

	public CacheIndexLoader(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {

		File[] files = cache.directory.listFiles();
		// A missing or unreadable directory makes listFiles return null, so the totals stay
		// untouched.
		if (files == null) {
			return;
		}
		int count = 0;
		int totalSize = 0;

		for (File file : files) {
			totalSize += FileCache.getFileSize(this.cache, file);
			count++;
			Map<File, Long> times = FileCache.getFileTimes(this.cache);
			times.put(file, file.lastModified());
		}

		AtomicLong localAtomicLong = FileCache.getTotalSize(this.cache);
		// Totals are added once after the scan, keeping anything admit() added while the scan
		// ran.
		localAtomicLong.addAndGet(totalSize);

		AtomicInteger localAtomicInteger = FileCache.getFileCount(this.cache);
		localAtomicInteger.addAndGet(count);
	}

}
