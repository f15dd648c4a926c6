package cn.braletor.sdk.advert.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Opens the ad app id the video server hands out: Base64 of the text XOR-ed with the key. */
public class AppKeyDecryptor {
    public static String decrypt(String cipher, String key) {
        byte[] data = Base64.decode(cipher, Base64.NO_WRAP);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
