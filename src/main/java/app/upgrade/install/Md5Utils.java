/*
 * Computes MD5 digests of strings, byte arrays and files, renders them as uppercase hexadecimal
 * text and compares a file's digest with an expected value. The string and byte paths turn the
 * 16-byte digest into two hex characters per byte, giving 32 characters. File hashing streams the
 * file in 8 KB chunks through a fresh MessageDigest. checkFileMd5 builds on md5OfFile, while
 * md5OfStringCharset and md5OfBytes share the one static digest created when the class loads.
 */
package app.upgrade.install;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5校验辅助类
 * 
 */
public class Md5Utils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Shared by md5OfBytes; MessageDigest.digest() resets it after each use, so every call starts
     * from an empty state.
     */
    public static MessageDigest md5Digest = null;

    /**
     * 初始化
     */
    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对字符串进行MD5加密
     */
    public static String md5OfString(String str) {
        String s = null;

        char hexdigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on it; md5OfStringCharset lets the caller fix the charset.
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] mb = mdTemp.digest();
            int j = mb.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = mb[i];
                // Emits the high nibble and then the low one: byte 0xA7 is promoted to 0xFFFFFFA7,
                // >>> 4 gives 0x0FFFFFFA, and & 0xf keeps 0xA, so the output is 'A' then '7'.
                buf[k++] = hexdigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexdigits[byte0 & 0xf];
            }
            s = new String(buf);
        } catch (Exception e) {
            // On any failure, including a null str, s stays null and null is returned.
            e.printStackTrace();
        }

        return s;
    }

    public static String md5OfStringCharset(String str, String charset) {
        String s = null;

        try {
            byte[] bytes = str.getBytes(charset);
            s = md5OfBytes(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset name is unknown, it falls back to the default-charset bytes instead
            // of returning null.
            s = md5OfBytes(str.getBytes());
        }

        return s;
    }

    public static String md5OfBytes(byte[] bytes) {
        md5Digest.update(bytes);
        return (toHex(md5Digest.digest()));
    }

    public static String md5OfFile(File file) {
        // Directories and missing paths give an empty string, as do read errors below, so failures
        // show up as "" and not null.
        if (!file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        String retFileMD5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // toHex already emits uppercase, so toUpperCase only normalises the text.
            retFileMD5 = new String(toHex(digest.digest())).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return retFileMD5;
    }


    /**
     * 根据md5校验
     */
    public static boolean checkFileMd5(String filePath, String md5) {
        String fileMD5 = md5OfFile(new File(filePath));
        android.util.Log.i("0918", "fileMD5: &" + fileMD5
                + "&, md5: &" + md5 + "&, equalsIgnoreCase: " + fileMD5.equalsIgnoreCase(md5));
        if (fileMD5 == null || md5 == null) {
            return false;
        }
        // The comparison ignores case, so a lowercase expected digest matches the uppercase
        // output; a null md5 was already rejected above.
        return fileMD5.equalsIgnoreCase(md5);
    }

    public static String toHex(byte[] bytes) {
        return toHexRange(bytes, 0, bytes.length);
    }

    /**
     * Hex-encodes bytes[start] through bytes[start + length - 1]; an index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String toHexRange(byte[] bytes, int start, int length) {
        StringBuilder ret = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            ret.append(byteToHex(bytes[i]));
        }
        return ret.toString();
    }

    public static String byteToHex(byte b) {
        // Masking with 0xf0 before shifting keeps sign bits out of the index. For example, 0x9C
        // gives (0x90 >> 4) = 9 and 0xC, which is "9C".
        return "" + HEX_DIGITS[(b & 0xf0) >> 4] + HEX_DIGITS[b & 0x0f];
    }
}
