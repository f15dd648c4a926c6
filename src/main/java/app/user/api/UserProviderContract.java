/*
 * Constants for querying the account content provider: its authority, the account URI, and column
 * names, plus a helper that builds a selection on the type column.
 */
package app.user.api;

import android.net.Uri;

public class UserProviderContract {
    public static final String AUTHORITY = "com.elraro.user.UserProvider";
    public static final String CONTENT_PATH = "content://"+AUTHORITY+"/account";
    public static String typeColumn  = "type";
    public static String infoColumn  = "info";
    public static String infoAlias   = "info";
    public static String tokenColumn = "token";
    public static String loginColumn = "login";
    public static String buildSelection(String typeValue){
        // 转义单引号，避免拼接进查询条件时被注入
        String escaped = typeValue == null ? null : typeValue.replace("'", "''");
        // For input a'b the result is type='a''b'.
        return typeColumn + "='" + escaped + "'";
    }
    public static Uri    contentUri(){
        return Uri.parse(CONTENT_PATH);
    }
}
