package cn.braletor.sdk.advert.helper;

/** "a.b.c" as the number a*10000 + b*100 + c, e.g. "1.2.3" gives "10203"; non-digits are dropped. */
public class VersionEncoder {
    public static String encode(String versionName) {
        if (versionName == null) {
            return "0";
        }
        String[] parts = versionName.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            int part = 0;
            if (i < parts.length) {
                String digits = parts[i].replaceAll("\\D", "");
                part = digits.isEmpty() ? 0 : Integer.parseInt(digits.length() > 4 ? digits.substring(0, 4) : digits);
            }
            code = code * 100 + part;
        }
        return String.valueOf(code);
    }
}
