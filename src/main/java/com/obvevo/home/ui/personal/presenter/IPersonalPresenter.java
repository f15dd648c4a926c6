/*
 * Requests a personal-info layout makes of its presenter: loading user, author and follow details,
 * paging an account's published videos, converting a number string, and setting follow status.
 */
package com.obvevo.home.ui.personal.presenter;

import com.obvevo.home.ui.personal.data.UserInfo;
import com.rentator.model.Container;

public interface IPersonalPresenter {
    void getUserInfo();

    void setUserInfo(Container container, UserInfo info);

    void getPulishVideoList(String accountId, int currentIndex, int pageSize);

    String getNumber(String number);

    void getAuthorInfo(String authorId);

    void getAuthorFollowInfo(String authorId);

    /**
     * 关注 / 取消关注
     */
    void changeAuthorFollowStatus(final String status, final String authorId);
}
