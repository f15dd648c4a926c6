/*
 * Computes a file's MD5 as a 32-character lowercase hex string, reading the file in large chunks,
 * and returns an empty string when the file is null, missing or unreadable.
 */
package com.evtanix.iotssemsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**1.获取文件MD5值
     * @param file 文件
     */
    public static String getFileMD5String(File file){
        MessageDigest digest = null;
        RandomAccessFile in = null;
        String value = "";

        try {
            // The digest is created before the null and existence checks, so those early returns
            // happen only after a successful lookup.
            digest = MessageDigest.getInstance("MD5");
            if(file==null){
                return "";
            }else if(!file.exists()){
                return "";
            }
            in = new RandomAccessFile(file, "r");
            // A 10 MiB buffer; each read feeds only length bytes, so a short final chunk is hashed
            // correctly.
            byte[] dateBytes = new byte[10 * 1024 * 1024];
            int length = -1;
            while ( (length = in.read(dateBytes)) != -1) {
                digest.update(dateBytes, 0, length);
            }
            // Signum 1 keeps the 16 digest bytes positive, so no minus sign appears in the hex
            // form.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            value = bigInt.toString(16);
            // BigInteger drops leading zeros; a digest starting with byte 0x0f prints 31 digits
            // and gains one "0" here.
            while (value.length() <  32) {
                value = "0" + value;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Any caught exception leaves value empty, so callers cannot tell a failure from a missing
        // file.
        return value;
    }
}
