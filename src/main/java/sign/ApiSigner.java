/*
 * Signs a parameter map: filters empty values and any sign key, joins the rest as a key-sorted
 * query, then SHA-256 hashes it with the key appended.
 */
package sign;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

/**
 *
 *  签名工具类
 **/
public class ApiSigner {

    /**
     * Chosen once at class load, depending on whether the system property reads "1".
     */
    public static String secretKey = TextUtils.equals("1", SystemProperties.get("third.get.u14.test"))?"YOUR_TEST_SECRET_KEY":"YOUR_SECRET_KEY";
    public static String memberTag = "huiyuan";

    /**
     * 参数签名
     */
    public static String signParams(Map params,String secretKey) {

        // Uses the secretKey argument, which shadows the static field.
        String preStr = ParamSigner.buildQuery(ParamSigner.filterParams(params));
        Log.i("sign"," preStr = "+preStr);
        return Sha256Signer.sign(preStr,secretKey, "utf-8");
    }


}
