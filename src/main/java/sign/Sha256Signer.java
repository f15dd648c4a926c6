/*
 * Returns the lowercase hex SHA-256 of the text with the key appended directly, with no separator,
 * encoded in the given charset.
 */
package sign;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA256签名算法
 *
 */
public class Sha256Signer {

    /**
     * 签名字符串
     * @param text 需要签名的字符串
     * @param key 密钥
     * @param input_charset 编码格式
     * @return 签名结果
     */
    public static String sign(String text, String key, String input_charset) {
        String signText = text + key;
        Log.i("SHA256", "sign text = " + text);
        return DigestUtils.sha256Hex(getContentBytes(signText, input_charset));
    }

    public static byte[] getContentBytes(String content, String charset) {
        // A null or empty charset falls back to the platform default; an unsupported charset
        // becomes a RuntimeException.
        if (charset == null || "".equals(charset)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("SHA256签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
        }
    }
}
