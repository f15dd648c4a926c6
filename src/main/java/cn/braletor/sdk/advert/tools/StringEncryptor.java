package cn.braletor.sdk.advert.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Seals the authentication body for the ad server: the text XOR-ed with the key, in Base64. */
public class StringEncryptor {
    public static String encrypt(String text, String key) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
