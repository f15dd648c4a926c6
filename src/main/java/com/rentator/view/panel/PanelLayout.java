/*
 * A panel that draws adapter items straight into its content layout instead of a RecyclerView.
 * When the adapter reports onChanged, all views are removed and the current holders are handed to
 * ViewHolderCache. Each position then gets a holder, is bound, added and marked attached.
 * mUsedType remembers these holders by view type for the next rebuild, destroy and refrehsUI.
 * Title visibility depends on mPosition, mModel, AppSettings.enableScroll and the panel's title
 * text.
 */
package com.rentator.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.settings2.AppSettings;

import app.core.registry.ViewHolderCache;

import com.rentator.model.Panel;
import com.rentator.view.IView;

import java.util.ArrayList;
import java.util.List;

public class PanelLayout extends BasePanelLayout implements IView {
    public static final int DEFAULT_TITLE_TEXT_SIZE = 48;

    /**
     * Null until setAdapter; the observer dereferences it, while destroy before setAdapter is
     * harmless because mUsedType is still empty.
     */
    public RecyclerView.Adapter mAdapter = null;
    /**
     * Holders grouped by view type, each list in position order.
     */
    public SparseArray<List<RecyclerView.ViewHolder>> mUsedType = new SparseArray<>();
    public int mPosition;
    public Panel mPanel;
    public int mModel;
    /**
     * Ratio of the 108-design-px title strip to the default title text size in pixels.
     */
    public float titleRato = ((float) ScreenAdapter.scaleDesignPx(108)) / ((float) ScreenAdapter.dpToPx(DEFAULT_TITLE_TEXT_SIZE));

    /**
     * Only onChanged is overridden, so item-range notifications leave the panel unchanged;
     * notifyDataSetChanged triggers a full rebuild.
     */
    public RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Views are removed before recycling so a cached holder's itemView has no parent when
            // it is reused.
            mContentLayout.removeAllViews();
            moveUsedToCache();
            int cnt = mAdapter.getItemCount();
            for (int i = 0; i < cnt; i++) {
                int type = mAdapter.getItemViewType(i);
                if (mUsedType.get(type) == null) {
                    mUsedType.put(type, new ArrayList<>());
                }
                RecyclerView.ViewHolder holder;
                // Only type 3 is taken from ViewHolderCache when it holds any; every other type
                // gets a new holder, although moveUsedToCache caches all types.
                if(type == 3) {
                    if(ViewHolderCache.getCount(getContext(), type) == 0) {
                        holder = mAdapter.onCreateViewHolder(PanelLayout.this, type);
                    } else {
                        holder = ViewHolderCache.obtain(getContext(), type);
                    }
                } else {
                    holder = mAdapter.onCreateViewHolder(PanelLayout.this, type);
                }
                mUsedType.get(type).add(holder);
                // Binding happens before the view is added, and the attach callback after.
                mAdapter.onBindViewHolder(holder, i);
                mContentLayout.addView(holder.itemView);
                mAdapter.onViewAttachedToWindow(holder);
            }
        }
    };

    public PanelLayout(Context context) {
        super(context);
        // -1 keeps the first-panel title rules off until setPosition is called.
        mPosition = -1;
        mModel = 0;
    }

    /**
     * Each holder gets the detach and recycle callbacks and is cached under its view type; the map
     * is then cleared for the next rebuild.
     */
    private void moveUsedToCache() {
        int size = mUsedType.size();
        for (int i = 0; i < size; i++) {
            List<RecyclerView.ViewHolder> lst = mUsedType.valueAt(i);
            for (RecyclerView.ViewHolder holder : lst) {
                mAdapter.onViewDetachedFromWindow(holder);
                mAdapter.onViewRecycled(holder);
                ViewHolderCache.recycle(getContext(), mUsedType.keyAt(i), holder);
            }
        }
        mUsedType.clear();
    }
    
    private void releaseArray(SparseArray<List<RecyclerView.ViewHolder>> array, boolean clear) {
        int size = array.size();
        for (int i = 0; i < size; i++) {
            List<RecyclerView.ViewHolder> lst = array.valueAt(i);
            for (RecyclerView.ViewHolder holder : lst) {
                mAdapter.onViewRecycled(holder);
            }
        }
        if (clear) {
            array.clear();
        }
    }

    @Override
    public void destroy() {
        mContentLayout.removeAllViews();
        moveUsedToCache();
    }

    public RecyclerView.Adapter getAdapter() {
        return this.mAdapter;
    }

    public View getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public boolean isTitleVisible() {
        // The first panel hides its title when scrolling is enabled and the model is 1; otherwise
        // a non-empty title text is required.
        if (mPosition == 0 && AppSettings.enableScroll && mModel == 1) {
            return false;
        }
        return mPanel != null && mPanel.title != null && !TextUtils.isEmpty(mPanel.title.text);
    }

    @Override
    public void refrehsUI() {
        // Forwards the refresh to each item view that implements IView.
        int size = mUsedType.size();
        for (int i = 0; i < size; i++) {
            List<RecyclerView.ViewHolder> lst = mUsedType.valueAt(i);
            if (lst != null && lst.size() > 0) {
                for (RecyclerView.ViewHolder holder : lst) {
                    if (holder.itemView instanceof IView) {
                        ((IView) (holder.itemView)).refrehsUI();
                    }
                }
            }
        }
    }

    @Override
    public void setClick() {
    }

    @Override
    public void setFocus(boolean focus) {
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Must come before the adapter's notifyDataSetChanged, or nothing is built.
        this.mAdapter = adapter;
        this.mAdapter.registerAdapterDataObserver(mObserver);
    }

    public void setPosition(int pos) {
        // Re-runs updateTitleVisible because the position decides both visibility and strip
        // height.
        this.mPosition = pos;
        updateTitleVisible();
    }

    public void setTitleValue(Panel item) {
        this.mPanel = item;
        if (item != null && item.title != null && !TextUtils.isEmpty(item.title.text)) {
            if (mTitleLayout.getVisibility() != View.VISIBLE)
                mTitleLayout.setVisibility(View.VISIBLE);
            setTitle(item.title.text);

            // A custom size of 36 sets the text size from dpToPx(36) and the strip to
            // scaleDesignPx(96); setTitle has already run updateTitleVisible, so this height holds
            // until it runs again.
            int size = item.title.size;
            if (size != 0&& size != DEFAULT_TITLE_TEXT_SIZE) {
                setTitleSize(ScreenAdapter.dpToPx(size));
                setTitleHeight(ScreenAdapter.scaleDesignPx(size + 60));
            }
        }
        // The colour is applied only while the strip is visible; Color.parseColor throws
        // IllegalArgumentException for an unparseable string.
        if (item != null && mTitleLayout.getVisibility() == View.VISIBLE) {
        	if (item.panel_title!=null && !TextUtils.isEmpty(item.panel_title.title_color)) {
        		setTitleColor(Color.parseColor(item.panel_title.title_color));
        	} else {
        		setTitleColor(-1);
        	}
        }
    }

    @Override
    public void updateTitleVisible() {
        int visible = isTitleVisible() ? View.VISIBLE : View.GONE;
        if (mTitleLayout != null) {
            if (visible == View.GONE) {
                content_p.topMargin = 0;
                mContentLayout.setLayoutParams(content_p);
            } else {
                // The first panel uses a wrap-content strip and measures it after layout in the
                // posted runnable, adding 40 design px; other panels use a fixed 108-design-px
                // strip plus scaleDesignPx(contentTopMargin + contentTopOffset).
                if (mPosition == 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
                    params.height = LayoutParams.WRAP_CONTENT;
                    mTitleLayout.setLayoutParams(params);
                    // Posting waits until the strip has a measured height.
                    mTitleLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            content_p.topMargin = mTitleLayout.getHeight() + ScreenAdapter.scaleDesignPx(40);
                            mContentLayout.setLayoutParams(content_p);
                        }
                    });
                } else {
	                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
	                params.height = ScreenAdapter.scaleDesignPx(108);
	                mTitleLayout.setLayoutParams(params);
	                mTitleLayout.post(new Runnable() {
	                    @Override
	                    public void run() {
	                        content_p.topMargin = params.height+ ScreenAdapter.scaleDesignPx(contentTopMargin + contentTopOffset);
	                        mContentLayout.setLayoutParams(content_p);
	                    }
	                });
            	}
            }
            mTitleLayout.setVisibility(visible);
        }
    }

    /**
     * Does not re-run updateTitleVisible; call setPosition afterwards for the new model to take
     * effect.
     */
    public void setModel(int model) {
        this.mModel = model;
    }

}
