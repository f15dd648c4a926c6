/*
 * Presents a LoadMoreView that starts loading on resume and stops on pause, stop and destroy. It
 * also declares the load-more contract. A LoadMoreListener receives a callback, the current item
 * count and the container, and the callback's onLoad receives the resulting list of containers.
 */
package com.rentator.presenter;

import android.content.Context;
import android.view.View;

import com.rentator.model.Container;
import com.rentator.view.loadmore.LoadMoreView;

import java.util.List;

public class LoadMorePresenter extends Presenter {
    public LoadMoreView loadMoreView = null;

    public interface LoadMoreCallback {
        public void onLoad(List<Container> list);
    }

    public interface LoadMoreListener {
        public void load(LoadMoreCallback loadMoreCallback, int itemCount, Container container);
    }

    public LoadMorePresenter(Context context) {
        super(context);
        loadMoreView = new LoadMoreView(context);
    }

    @Override
    public View getView() {
        return loadMoreView;
    }

    @Override
    public void onDestroy() {
        loadMoreView.stopLoading();
    }

    @Override
    public void onPause() {
        loadMoreView.stopLoading();
    }

    @Override
    public void onResume() {
        loadMoreView.startLoading();
    }

    @Override
    public void onStop() {
        loadMoreView.stopLoading();
    }
}
