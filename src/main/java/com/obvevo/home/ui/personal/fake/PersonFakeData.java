/*
 * Enum singleton that builds canned HttpResult<String> responses for the personal pages with no
 * network call. Each method sets code 200 and a fixed msg, fills a data object with constant
 * values and stores it in data as a fastjson JSON string, so callers parse data the same way as a
 * server reply. Only createLikeListData depends on its argument, yielding 20 items per page with
 * ids that continue from one page to the next.
 */
package com.obvevo.home.ui.personal.fake;

import com.alibaba.fastjson.JSON;
import com.obvevo.home.ui.personal.data.AuthorInfo;
import com.obvevo.home.ui.personal.data.UserInfo;
import com.obvevo.home.ui.personal.data.UserSecondPageItemData;
import com.obvevo.home.ui.personal.data.UserSencondPageData;
import com.galbera.http.core.HttpResult;

import java.util.ArrayList;

public enum PersonFakeData {
    INSTANCE;


    /**
     * All four user counts are 100, turned into strings with String.valueOf to match UserInfo's
     * string fields.
     */
    public HttpResult<String> creatUserInfo() {
        HttpResult<String> httpResult = new HttpResult<>();
        httpResult.msg = "AAA";
        httpResult.code = 200;

        UserInfo userInfo = new UserInfo();
        userInfo.collectNum = String.valueOf(100);
        userInfo.likeNum = String.valueOf(100);
        userInfo.followNum = String.valueOf(100);
        userInfo.watchNum = String.valueOf(100);


        httpResult.data = JSON.toJSONString(userInfo);
        return httpResult;

    }

    /**
     * Fixed author profile: every total is 10000, and headImg holds a remote image address used as
     * the avatar.
     */
    public HttpResult<String> creatAuthorInfo() {
        HttpResult<String> httpResult = new HttpResult<>();
        httpResult.msg = "AAA";
        httpResult.code = 200;

        AuthorInfo authorInfo = new AuthorInfo();
        authorInfo.nickname = "大机械师";
        authorInfo.briefIntro = "积善之家，必有余庆，留余庆，留余庆，忽遇恩人；幸娘亲，" +
                "幸娘亲，积得阴功。劝人生，济困扶穷……而谁可知，" +
                "人生于世，上承余庆，终究却是要自己做出道路抉择，正是所谓岔枝发";
        authorInfo.headImg = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1582892773670&di=5737c7aa39f9f8f09ced8c753ccd4047&imgtype=0&src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20181004%2F5913b63a04674f988a4c9b2b0968da6d.jpeg";
        authorInfo.totalVideoNum = String.valueOf(10000);
        authorInfo.totalPlayNum = String.valueOf(10000);
        authorInfo.totalFansNum = String.valueOf(10000);
        authorInfo.totalCollectNum = String.valueOf(10000);
        authorInfo.totalLikeNum = String.valueOf(10000);
        authorInfo.totalVideoNum = String.valueOf(10000);


        httpResult.data = JSON.toJSONString(authorInfo);
        return httpResult;

    }


    public HttpResult<String> createLikeListData(int page) {
        HttpResult<String> httpResult = new HttpResult<>();
        httpResult.msg = "AAA";
        httpResult.code = 200;

        UserSencondPageData userSencondPageData = new UserSencondPageData();
        // total stays 100 for any page requested, while page echoes the argument.
        userSencondPageData.total = 100;
        userSencondPageData.page = page;
        ArrayList<UserSecondPageItemData> itemDatas = new ArrayList<>();
        int count = 20;
        for (int i = 0; i < count; i++) {
            UserSecondPageItemData userSecondPageItemData = new UserSecondPageItemData();
            userSecondPageItemData.authorAccountId = "author_" + i;
            userSecondPageItemData.authorHeadImg = "";
            userSecondPageItemData.authorNickname = "james_" + i;
            // index numbers items across pages at 20 per page: page 1 gives 0 to 19, page 2 gives
            // 20 to 39, and page 0 or below gives negative values.
            int index = count * (page - 1) + i;
            // The title begins with the index, so rows from different pages can be told apart; the
            // same index becomes videoId below.
            userSecondPageItemData.videoTitle = "" + (index) + "   大千世界，无奇不有。我陈平安，唯有一剑，可搬山，倒海，降妖，镇魔，敕神，摘星，断江，摧城，开天！我叫陈平安，平平安安的平安。我是一名剑客。";
            userSecondPageItemData.videoPlayNum = "22";
            userSecondPageItemData.videoId = String.valueOf(index);
            userSecondPageItemData.videoDuration = "22:30";
            userSecondPageItemData.videoPubTime = "三天前";
            userSecondPageItemData.videoCoverImg = "https://bkimg.cdn.bcebos.com/pic/0bd162d9f2d3572c99003bba8713632763d0c3f2?x-bce-process=image/watermark,g_7,image_d2F0ZXIvYmFpa2U4MA==,xp_5,yp_5";
            itemDatas.add(userSecondPageItemData);
        }
        userSencondPageData.results = itemDatas;

        httpResult.data = JSON.toJSONString(userSencondPageData);
        return httpResult;

    }
}
