/*
 * Presenter contract that adds load-more handling and a scroll-change listener to IPresenter.
 */
package com.rentator.presenter;

import com.rentator.model.Container;

import java.util.List;

public interface IExpanderPresenter  extends IPresenter {
    public void hasLoadMore(List<Container> list);

    public void setLoadMoreListener(LoadMorePresenter.LoadMoreListener loadMoreListener);

    public void setOnScrollChangedListener(ExpanderPresenter.OnScrollChangedListener onScrollChangedListener);
}
