package cn.braletor.sdk.advert.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 一个简单的磁盘LRU缓存机，将内容缓存到文件当中，使用时直接从本地读取。
 */
public class FileCache {
	/**
	 * Entries are ordered by last visit time in fileTimes, and the oldest is evicted first.
	 */
	public final AdCache manager;

	/**
	 * Holds the last visit time in milliseconds for each file. Any iteration over this map must
	 * hold the map's own lock.
	 */
	public final Map<File, Long> fileTimes;

	public File directory;

	public final long maxSize;

	public final int maxCount;

	public final AtomicLong totalSize;

	public final AtomicInteger fileCount;

	public FileCache(AdCache manager, File rootDir, long maxSize, int maxFiles) {
		this.manager = manager;
		this.fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
		this.directory = rootDir;
		this.maxSize = maxSize;
		this.maxCount = maxFiles;
		this.totalSize = new AtomicLong();
		this.fileCount = new AtomicInteger();
		// A separate thread fills the index. Until its directory scan ends, fileTimes, totalSize
		// and fileCount read as empty.
		loadExisting();

	}

	/** Returns the file for a key without updating its visit time. */
	public static File getFile(FileCache cache, String key) {
		return cache.fileFor(key);
	}

	/** Returns the file for a key and marks it as recently visited. */
	public static File touch(FileCache cache, String key) {
		return cache.touchKey(key);
	}

	/** Removes the file of a key. */
	public static boolean remove(FileCache cache, String key) {
		return cache.removeKey(key);
	}

	/** Clears all existing entries. */
	public static void clear(FileCache cache) {
		cache.clearAll();
	}

	/** Admits a written file into the cache, evicting old entries if required. */
	public static void put(FileCache cache, File file) {
		cache.admit(file);
	}

	public static long getFileSize(FileCache cache, File file) {
		return cache.sizeOf(file);
	}

	public static Map<File, Long> getFileTimes(FileCache cache) {
		return cache.fileTimes;
	}

	public static AtomicLong getTotalSize(FileCache cache) {
		return cache.totalSize;
	}

	public static AtomicInteger getFileCount(FileCache cache) {
		return cache.fileCount;
	}

	/** Loads a lookup map of files in the directory and last visit time. */
	private void loadExisting() {
		new Thread(new CacheIndexLoader(this)).start();
	}

	/** Clears all existing entries. */
	private void clearAll() {
		fileTimes.clear();
		totalSize.set(0L);
		fileCount.set(0);
		// listFiles returns null when the directory is missing or unreadable. Only direct children
		// are deleted.
		File[] files = directory.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			file.delete();
		}
	}

	/** Marks the file of a key as visited, then deletes it. */
	private boolean removeKey(String key) {
		// Returns false when no file exists for the key.
		boolean indexed = fileTimes.containsKey(fileFor(key));
		File file = touchKey(key);
		long size = sizeOf(file);
		if (!file.delete())
			return false;
		if (fileTimes.remove(file) != null && indexed) {
			totalSize.addAndGet(-size);
			fileCount.addAndGet(-1);
		}
		return true;
	}

	/** Returns the file of a key and updates its visit time. */
	private File touchKey(String key) {
		File file = fileFor(key);
		Long now = System.currentTimeMillis();
		// The visit time is also written as the file's modification time, which the index loader
		// reads back after a restart.
		file.setLastModified(now);
		if (file.exists())
			fileTimes.put(file, now);
		return file;
	}

	/** Maps a key to a file in the cache directory. */
	private File fileFor(String key) {
		// The file name is the decimal hashCode of the key, so key "a" becomes "97". Keys with
		// equal hash codes share one file.
		File file = new File(directory, "" + key.hashCode());
		return file;
	}

	/**
	 * Induces an eviction to occur, if required. Should be blocking where
	 * needed.
	 */
	private void admit(File file) {
		// Evict entries (one at a time) until we are back beneath the maximum
		// file count...
		int count = fileCount.get();
		// Evicts until one more file fits under the count limit. Each pass lowers the count by
		// one.
		while (count + 1 > maxCount) {
			long evicted = evictOldest();
			totalSize.addAndGet(-evicted);
			count = fileCount.addAndGet(-1);
		}
		// Now we are beneath the max count, we can assume there is a room for
		// one more.
		fileCount.addAndGet(1);

		// Now we need to consider the size, so that this file fits within the
		// size.
		long sizeOfFile = sizeOf(file);
		// Evict entries (one at a time) until we are below the maximum size of
		// space...
		while (totalSize.get() + sizeOfFile > maxSize) {
			int before = fileTimes.size();
			long evicted = evictOldest();
			if (fileTimes.size() == before)
				break;
			totalSize.addAndGet(-evicted);
		}

		// The new file's size is added only after eviction, so the loop above compares against the
		// total without it.
		totalSize.addAndGet(sizeOfFile);
		// We mark the admitted file as visited so that it stays marked as
		// recently touched
		Long now = System.currentTimeMillis();
		file.setLastModified(now);
		fileTimes.put(file, now);
	}

	/** Evicts the oldest file. */
	private long evictOldest() {
		// With no entries, nothing is deleted and 0 is returned.
		if (fileTimes.isEmpty())
			return 0l;
		Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
		File oldestFile;
		// Iterating a synchronizedMap view requires holding the map's lock, hence this block.
		synchronized (fileTimes) {
			Long oldest = null;
			oldestFile = null;
			for (Map.Entry<File, Long> entry : entries) {
				if (oldestFile == null) {
					oldestFile = entry.getKey();
					oldest = entry.getValue();
				} else {
					Long lastValue = entry.getValue();
					// The strict comparison keeps the first entry found among equal times.
					if (lastValue < oldest) {
						oldest = lastValue;
						oldestFile = entry.getKey();
					}
				}
			}
		}
		long sizeOfFile = sizeOf(oldestFile);

		// The entry is dropped only when the delete succeeds. The size is returned either way.
		if (oldestFile.delete()) {
			fileTimes.remove(oldestFile);
		}
		return sizeOfFile;
	}

	/** Calculates the size of a file. */
	private long sizeOf(File file) {
		return file.length();
	}
}
