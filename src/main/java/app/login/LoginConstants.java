/*
 * Constants for the login check: the endpoint, fixed request values, and a log prefix with string
 * error codes that LoginRequest appends after that prefix when it logs a failure.
 */
package app.login;

public class LoginConstants {
    public static final String SDKLOGINCHECK = "https://login.example/Service/Login/";
    public static final String SDKVER = "4.0";
    public static final String SEQNO = "111";
    public static final String LOGINTYPE = "1";
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    // 错误码相关
    public static String errorPrefix = "#DemoLoginSdk# ErrorCode=";

    /**
     * Mutable static strings, unlike the final constants above.
     */
    public static class ErrorCodes {
        // 基础错误码
        public static String codeHttpError = "10001";
        public static String codeServerError = "10002";
        public static String codeTimeout = "10004";
        public static String codeEmptyResponse = "10010";
        public static String codeAccountBanned = "10011";
        public static String codeParseFailed = "20000";
        public static String codeEmptyResult = "20001";
    }
}
