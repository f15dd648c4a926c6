/*
 * Reports personal-center button clicks as the event "myPageMaster_button_clicked" with a single
 * button_name field, optionally translating a Chinese button label into its English report name
 * first.
 */
package app.personal.util;

import android.text.TextUtils;

import app.cheese.base.AppContext;
import app.stats.StatsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 个人中心按钮点击事件上报
 **/
public class MyPageReporter {

    /**
     * Maps each displayed Chinese label to the name sent in reports; it is used only when
     * reportButtonClick is called with cn true.
     */
    public static Map<String, String> buttonNames;
    static {
        buttonNames = new HashMap<>();
        buttonNames.put("关注","myFollow");
        buttonNames.put("观看记录","myHistory");
        buttonNames.put("收藏","myCollect");
        buttonNames.put("点赞","myLike");
        buttonNames.put("版本更新","versionInfo");
        buttonNames.put("用户反馈","UserFeedback");
        buttonNames.put("隐私协议","privacyProtocol");
        buttonNames.put("用户协议","userAgreement");
        buttonNames.put("退出登录","exitLogin");
        buttonNames.put("联系我们","contactUs");
    }
    public MyPageReporter() {
    }

    public static void reportButtonClick(boolean cn,String buttonName){
        // An empty or null name reports nothing. With cn set, a label missing from the map becomes
        // null and is sent as an empty button_name.
        if(TextUtils.isEmpty(buttonName)){
            return;
        }
        Map<String,String> map = new HashMap<>();
        if(cn){
            buttonName =buttonNames.get(buttonName);
        }
        map.put("button_name",TextUtils.isEmpty(buttonName)?"":buttonName);
        StatsManager.getInstance().reportEvent(AppContext.appContext,"myPageMaster_button_clicked",map);

    }
}
