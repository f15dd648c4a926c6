/*
 * Walks an XML login reply with a pull parser and copies the text of the UserId, ExpireTime,
 * UserToken, Result, Message and UserChannel elements into the given LoginResult. Tags match by
 * name at any depth. Parse errors propagate to the caller, and the closing log masks the token.
 */
package app.login;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoginResultParser {

    /**
     * Throws on malformed input, which LoginRequest catches and reports as a parse failure. When a
     * tag repeats, the last occurrence wins because each match overwrites the field.
     */
    public static void parseResult(String xml, LoginResult loginResult) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser pullParser = factory.newPullParser();
        pullParser.setInput(new StringReader(xml));
        int event = pullParser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String pullPerName = pullParser.getName();
                    if ("UserId".equals(pullPerName)) {
                        // nextText reads the element's text and leaves the parser on its END_TAG,
                        // so the next() below moves past the whole element. It throws if the
                        // element holds child tags.
                        loginResult.setUserId(pullParser.nextText());
                    } else if ("ExpireTime".equals(pullPerName)) {
                        loginResult.setExpireTime(pullParser.nextText());
                    } else if ("UserToken".equals(pullPerName)) {
                        loginResult.setUserToken(pullParser.nextText());
                    } else if ("Result".equals(pullPerName)) {
                        loginResult.setResult(pullParser.nextText());
                    } else if ("Message".equals(pullPerName)) {
                        loginResult.setMessage(pullParser.nextText());
                    } else if ("UserChannel".equals(pullPerName)) {
                        loginResult.setUserChannel(pullParser.nextText());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = pullParser.getName();
                    if ("app".equals(endName)) {
                    }
                    break;
                default:
                    break;
            }
            event = pullParser.next();
        }
        // the token itself is masked so that it does not end up in the log
        Log.i("UniUtils", "Alex,parseResultContent:" + "UserId=" + loginResult.getUserId() + " ExpireTime=" + loginResult.getExpireTime()
                + " UserToken = " + (loginResult.getUserToken() == null ? null : "***") + " Result=" + loginResult.getResult()
                + " Message=" + loginResult.getMessage() + "UserChannel=" + loginResult.getUserChannel());
    }

}
