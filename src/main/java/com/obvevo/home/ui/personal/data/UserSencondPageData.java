/*
 * One page of a video list: overall total, page number and that page's rows.
 */
package com.obvevo.home.ui.personal.data;

import java.io.Serializable;
import java.util.List;

public class UserSencondPageData implements Serializable {

    public int total;

    public int page;

    public List<UserSecondPageItemData> results;

}
