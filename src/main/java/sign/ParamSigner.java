/*
 * Builds the string that gets signed. filterParams drops null or empty values and any key equal to
 * "sign" in any letter case. buildQuery joins the remaining entries as key=value pairs sorted by
 * key. sign then hashes the result with the secret through Sha256Signer.
 */
package sign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ParamSigner工具类
 *
 */

public class ParamSigner {

    public static String charset = "utf-8";

    public static String sign(Map<String, String> sArray,String appSecret) {

        Map<String, String> sPara = filterParams(sArray);
        String signContent = buildQuery(sPara);
        System.out.println("待签名："+signContent);
        String signResult = "";
        signResult = Sha256Signer.sign(signContent, appSecret, charset);
        return signResult;
    }
    /**
     * Example: {b=2, a=1} gives "a=1&b=2". Values are not escaped, and an empty map gives an empty
     * string.
     */
    public static String buildQuery(Map<String, String> sPara) {
        List<String> keys = new ArrayList<String>(sPara.keySet());
        Collections.sort(keys);

        String paramsQuery = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = sPara.get(key);
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                paramsQuery = paramsQuery + key + "=" + value;
            } else {
                paramsQuery = paramsQuery + key + "=" + value + "&";
            }
        }

        return paramsQuery;
    }

    /**
     * 除去数组中的空值和签名参数
     *
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> filterParams(Map<String, String> sArray) {
        Map<String, String> result = new HashMap<String, String>();
        // Null or empty input yields a new empty map, never null.
        if (sArray == null || sArray.size() <= 0) {
            return result;
        }
        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign")) {
                continue;
            }
            result.put(key, value);
        }
        return result;
    }
}
