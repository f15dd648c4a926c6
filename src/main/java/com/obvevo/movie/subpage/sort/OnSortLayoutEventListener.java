/*
 * Callback contract through which the sort page's layout reports user actions: clicks and
 * selection in the left category list, clicks on author or video items on the right, requests for
 * more right-hand content, and follow taps.
 */
package com.obvevo.movie.subpage.sort;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.sort.view.SortAuthorItem;

public interface OnSortLayoutEventListener {
    void onLeftItemClick(ClassifyClassListItemData mData, int pos);
    void onLeftItemSelect(ClassifyClassListItemData data, int position);
    void onRightAuthorItemClick(SortAuthorItem item, int pos, ClassifyAuthorItemData mData);
    void onRightVideoItemClick(SortAuthorItem item, int pos, ItemData mData);
    void onRightLoadMore(String id, String title, int page);
    void onRightFollowClik(ClassifyAuthorItemData data);
}
