package cn.braletor.sdk.advert.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 写入缓存文件的输出流，关闭时将文件登记到缓存中，这个继承于FileOutputStream. */
public class CacheOutputStream extends FileOutputStream {

	/** 缓存中的管理类. */
	public final AdCache manager;

	/** 这个流中的文件 */
	public File file;

	/** Set by the first close, so a second close does not admit the file again. */
	public boolean closed;

	public CacheOutputStream(AdCache manager, File file) throws FileNotFoundException {
		super(file);
		this.manager = manager;
		this.file = file;
	}

	@Override
	public void close() throws IOException {
		// The file is closed first so its length is final when the cache measures it. Files whose
		// stream is never closed are never indexed.
		super.close();
		if (closed)
			return;
		closed = true;
		FileCache.put(AdCache.getFileCache(manager), file);
	}
}
