/*
 * Turns a string into the lowercase hex MD5 of its bytes in the platform default charset, 32
 * characters long, or returns an empty string for null or empty input or when no MD5 provider is
 * available.
 */
package util.digest;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String cleartext)
	{
    	if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
    	
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(cleartext.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes ff; single
                // digits get a leading zero, so 10 gives 0a.
                String hex = Integer.toHexString(0xFF & aDigest);
                if (hex.length() == 1) {
                    hex = '0'+hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            return "";
        }


    }
}
