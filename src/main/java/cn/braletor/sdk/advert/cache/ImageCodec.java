/*
 * Converts between Drawable, Bitmap and byte arrays, and adds, parses, checks and strips a text
 * header that marks cached data with its creation time and lifetime. The header is a 13-digit
 * millisecond timestamp, a hyphen, the lifetime in seconds and a space. hasHeader checks this
 * shape, and the strip, parse and expiry methods all rely on it. Data without a valid header
 * passes through unchanged and never counts as expired.
 */
package cn.braletor.sdk.advert.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 进行图片的编码和解码等将bitmap,drawable,byte[],string的转换
 */
public class ImageCodec {

	/**
	 * Ends the header; only its first occurrence is searched for, so the payload after it may
	 * contain spaces freely.
	 */
	public static final char SEPARATOR = ' ';

	/** 返回一个字节在一个数组中的位置，如果没找到就返回-1. */
	public static int indexOfByte(byte[] bytes, char search) {
		// Each byte is compared with the char by numeric value, so only characters below 128 can
		// ever match.
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == search)
				return i;
		}
		return -1;
	}

	/** 将Drawable转换为Bitmap. */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		return renderDrawable(drawable);
	}

	/** 生成时间戳头部：13位时间戳、短连字符、存活秒数和分隔符. */
	public static String createHeader(int aliveSecs) {
		StringBuilder sb = new StringBuilder();
		sb.append(System.currentTimeMillis());
		// Pads to 13 digits; a current millisecond clock already has 13, so the loop only runs for
		// a timestamp below 10^12. For example, 1234567890123 with 300 seconds gives
		// "1234567890123-300 ".
		while (sb.length() < 13) {
			sb.insert(0, "0");
		}
		sb.append("-").append(aliveSecs).append(SEPARATOR);

		return sb.toString();
	}

	/** 给字符串插入时间戳头. */
	public static String addTimestamp(int aliveSecs, String data) {
		return prependTimestamp(aliveSecs, data);
	}

	/** 判断字符串是否过期，过期返回true，反之否. */
	public static boolean isExpired(String data) {
		return hasExpired(data);
	}

	/** 判断byte[]是否过期，过期返回true，反之否. */
	public static boolean isExpiredData(byte[] data) {
		return hasExpiredData(data);
	}

	/** 给byte[]添加头，放的内容的前面. */
	public static byte[] addTimestampBytes(int aliveSecs, byte[] data) {
		return prependTimestampBytes(aliveSecs, data);
	}

	/** 将一个指定的bitmap转换为byte[]. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		return bitmapToPng(bitmap);
	}

	/** 将给定的byte[]转换为其范围内数据的一个新的byte[]. */
	public static byte[] copyRange(byte[] original, int from, int to) {
		int newLength = to - from;
		// When to runs past the source length, the extra bytes stay zero; e.g. from 2 to 6 on a
		// 4-byte array copies two bytes and leaves two zeros.
		if (newLength < 0)
			throw new IllegalArgumentException(from + " > " + to);
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
		return copy;
	}

	/** 生成bitmap通过得到的Drawable资源，为控件生成. */
	public static Bitmap renderDrawable(Drawable draw) {
		if (draw == null) {
			return null;
		}
		// 获取Drawable的长和宽；
		int width = Math.max(1, draw.getIntrinsicWidth());
		// Drawables without an intrinsic size report -1, which createBitmap rejects, so a size
		// of 1 is used instead. An opaque drawable uses RGB_565 to halve memory.
		int height = Math.max(1, draw.getIntrinsicHeight());

		// 声明将要创建的bitmap；
		Bitmap bitmap;
		// 获取Drawable的颜色格式；
		Bitmap.Config config = draw.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		// 创建bitmap；
		bitmap = Bitmap.createBitmap(width, height, config);

		// 创建bitmap画布；
		Canvas canvas = new Canvas(bitmap);
		// 将图片画到画布中；
		draw.setBounds(0, 0, width, height);
		// Draws into the bounds just set, so the drawable fills the whole bitmap.
		draw.draw(canvas);
		return bitmap;
	}

	/** 将Bitmap转换成Drawable. */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return newDrawable(bitmap);
	}

	/** 在头部添加时间戳. */
	public static String prependTimestamp(int aliveSecs, String data) {
		return createHeader(aliveSecs) + data;
	}

	/** 移除一个字符串中时间戳，包含头部的. */
	public static String stripTimestamp(String data) {
		return stripTimestampIfPresent(data);
	}

	/** 给byte[]添加时间戳头，放在内容的前面. */
	public static byte[] prependTimestampBytes(int aliveSecs, byte[] data) {
		// The header is ASCII digits, a hyphen and a space, so its byte length equals its
		// character count and the data starts right after it.
		byte[] header = createHeader(aliveSecs).getBytes();
		byte[] stamp = new byte[data.length + header.length];
		System.arraycopy(header, 0, stamp, 0, header.length);
		System.arraycopy(data, 0, stamp, header.length, data.length);
		return stamp;
	}

	/** 移除给定的byte[]中的头部信息. */
	public static byte[] stripHeader(byte[] data) {
		return stripHeaderIfPresent(data);
	}

	/** 将一个byte[]转换为bitmap. */
	public static Bitmap bytesToBitmap(byte[] bytes) {
		return decodeBitmap(bytes);
	}

	/** 判断是否过去，过期返回true，反之否. */
	public static boolean hasExpired(String header) {
		return hasExpiredData(header.getBytes());
	}

	/** 将一个bitmap以png格式压缩为byte[]. */
	public static byte[] bitmapToPng(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	/** 通过一个bitmap生成一个drawable. */
	public static Drawable newDrawable(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// 使用图片自身的密度
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTargetDensity(bitmap.getDensity());
		return bitmapDrawable;
	}

	/**
	 * 删除一个字符串的有时间插入，只对一个字符串来说绝对使用此方法，反向排除header
	 * 断定，如果没有，只返回原始数据
	 * */
	public static String stripTimestampIfPresent(String data) {
		if (data == null)
			return data;
		if (hasHeader(data.getBytes())) {
			// Keeps everything after the first space; e.g. "1234567890123-300 hello world" gives
			// "hello world".
			return data.substring(data.indexOf(SEPARATOR) + 1, data.length());
		} else {
			return data;
		}
	}

	/** 检测数据到期时间，如果到期返回true.. */
	public static boolean hasExpiredData(byte[] data) {
		String[] header = parseHeader(data);
		if (header != null && header.length == 2) {
			String time = header[0];
			while (time.startsWith("0")) {
				time = time.substring(1, time.length());
			}
			long timestamp = Long.valueOf(time);
			long life = Long.valueOf(header[1]);
			// Expired once the current time passes creation plus lifetime; e.g. 1234567890123 with
			// 300 seconds expires after 1234568190123. A field that is not a number makes
			// Long.valueOf throw NumberFormatException.
			if (System.currentTimeMillis() > timestamp + life * 1000) {
				return true;
			}
		}
		return false;
	}

	/** 在一个带有头部的byte[]中，返回去掉头部的byte[]. */
	public static byte[] stripHeaderIfPresent(byte[] data) {
		if (hasHeader(data)) {
			return copyRange(data, indexOfByte(data, SEPARATOR) + 1, data.length);
		} else {
			return data;
		}
	}

	/**
	 * 检测headers，是否格式化为一个正确的标记包括
	 * 第一个标记中的header必须为13字符每小时标记、时间戳，
	 * 第一个标记必须是一个短连字符和第二个信息包含存活的时间
	 */
	public static boolean hasHeader(byte[] data) {
		// Requires more than 15 bytes, a hyphen at index 13 and the first space after index 14, so
		// the lifetime field has at least one character; digits are not checked here.
		return data != null && data.length > 15
				&& data[13] == '-' && indexOfByte(data, SEPARATOR) > 14;
	}

	/**
	 * 解析的一个header字节数组、到一个字符串，第一个字符串这个必须的元素是
	 * timetstamp `创造的，第2个里面有存活的秒数. 
	 */
	public static String[] parseHeader(byte[] header) {
		if (hasHeader(header)) {
			// Bytes 0 to 12 are the timestamp and bytes 14 up to the space are the lifetime;
			// "1234567890123-300 " gives {"1234567890123", "300"}.
			byte[] stamp = copyRange(header, 0, 13);
			byte[] life = copyRange(header, 14, indexOfByte(header, SEPARATOR));
			return new String[] {
					new String(stamp), new String(life)
			};
		}
		return null;
	}

	/** 解码一个字节数组依靠Android的API 解码一个bitmp. */
	public static Bitmap decodeBitmap(byte[] data) {
		// An empty array returns null here; decodeByteArray itself also returns null for bytes it
		// cannot decode.
		if (data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

}
