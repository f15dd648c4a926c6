/*
 * Shows a panel of related-author blocks with a change button that swaps in the next page of
 * authors from RelatePanelModel. setContainer records the template blocks' positions and size,
 * creates the model once, and starts the author load with the "id" in the container's extra
 * params. The model calls back onDataLoad, which fills the existing slots through updateBlocks
 * when a full page is available. When fewer authors than slots arrive, it rebuilds the panel as
 * one expander row through updatePanel and hides the button. Every click on the change button
 * pulls the next page, and originalXs/originalYs are shared between setContainer and
 * syncBlockLocation under a lock on originalXs.
 */
package com.obvevo.home.ui.reference.relate.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import home.helper.MainThreadRunner;
import app.ui.CsLogger;
import app.ScreenAdapter;

import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.ui.reference.authorchange.ChangeButton;
import com.obvevo.home.ui.reference.relate.model.RelatePanelModel;
import com.rentator.model.Container;
import com.rentator.model.Expander;
import com.rentator.model.Panel;
import com.rentator.presenter.PanelPresenter;
import com.rentator.view.panel.PanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelateAuthorPanelPresenter extends PanelPresenter implements View.OnClickListener, RelatePanelModel.RelateEventListener {
    public static final String TYPE = "related_author";
    /**
     * Created once in initChangeButton. Its visibility decides whether upward focus from the top
     * row and getTopFirstView go to it.
     */
    public ChangeButton changeButton;
    //记录panelLayout所承载的container
    public Container panelContainer;
    /**
     * X positions of the template blocks from the latest setContainer, index-aligned with
     * originalYs. Both lists are guarded by synchronizing on originalXs.
     */
    public List<Integer> originalXs = new ArrayList<>();
    public List<Integer> originalYs = new ArrayList<>();
    public RelatePanelModel panelModel;
    /**
     * These defaults are replaced by the first content block's size whenever setContainer sees
     * contents.
     */
    public int blockWidth = ScreenAdapter.scaleDesignPx(260);
    public int blockHeight = ScreenAdapter.scaleDesignPx(345);
    /**
     * Number of slots, which is also the page size requested from the model. It defaults to 6 and
     * becomes the content count of the latest container.
     */
    public int blockCount = 6;
    /**
     * The block that last sent focus up to the change button, kept so an up key on the button can
     * hand focus back through the base boundary handling.
     */
    public Container boundaryContainer;
    public View boundaryView;
    public int boundaryIndex;

    public RelateAuthorPanelPresenter(Context context) {
        super(context);
    }

    /**
     * While the change button is visible it is reported as the top first view; otherwise the base
     * panel decides.
     */
    @Override
    public View getTopFirstView() {
        if (changeButton!=null && changeButton.getVisibility() == View.VISIBLE) {
            return changeButton;
        } else {
            return super.getTopFirstView();
        }
    }

    /**
     * Only a page of exactly blockCount containers replaces the blocks. A null or short page
     * leaves the panel unchanged.
     */
    @Override
    public void onClick(View v) {
        CsLogger.info("RelateAuthorPresenter","onClick mChangePanelModel = " + panelModel);
        if (panelModel != null) {
            List<Container> containers = panelModel.nextAuthorContainers(blockCount);
            CsLogger.info("RelateAuthorPresenter","onClick containers = " + (containers == null ? null : containers.size()));
            if (containers != null && containers.size() == blockCount) {
                updateBlocks(containers);
            }
        }
    }

    /**
     * The model has already cached the list, so the first page comes from nextAuthorContainers.
     * With blockCount 6 and 4 authors, no page can ever be full, so the panel is rebuilt with all
     * 4 and the change button is hidden.
     */
    @Override
    public void onDataLoad(List<Container> containers) {
        if (panelModel != null) {
            List<Container> pageContainers = panelModel.nextAuthorContainers(blockCount);
            CsLogger.info("RelateAuthorPresenter", "onClick containers = " + (pageContainers == null ? null : pageContainers.size()));
            if (pageContainers != null && pageContainers.size() == blockCount) {
                updateBlocks(pageContainers);
            } else if (containers != null) {
                updatePanel(containers);
                if (changeButton != null) changeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A failed load leaves the current blocks as they are.
     */
    @Override
    public void onDataLoadFail() {

    }

    @Override
    public void onDestroy() {
        CsLogger.info("RelateAuthorPresenter", " onDestroy ");
        super.onDestroy();
    }

    /**
     * Focus moves to the change button only from a block in row y == 0, only while the button is
     * visible, and only when it is not already focused. The source block is remembered for the
     * return trip.
     */
    @Override
    public boolean onTopBoundary(View v, Container c, int index) {
        CsLogger.info("RelateAuthorPresenter", "onTopBoundary---" + index + "--" + changeButton.isFocused());
        // 上边界时焦点跳转到切换按钮
        if (changeButton != null && changeButton.getVisibility() == View.VISIBLE && c != null && c.y == 0 && !changeButton.isFocused()) {
            boundaryView = v;
            boundaryContainer = c;
            boundaryIndex = index;

            return changeButton.requestFocus();
        }

        return super.onTopBoundary(v, c, index);
    }

    /**
     * Runs both from the framework and from updateBlocks. Each run re-reads the slot geometry and
     * repeats the author load, which the model skips when the id is unchanged.
     */
    @Override
    public void setContainer(Container c) {
        super.setContainer(c);
        this.panelContainer = c;
        if (c.contentObject instanceof Panel) {
            if (c.contents != null && c.contents.size() > 0) {
                CsLogger.debug("RelateAuthorPresenter", "setContainer size = " + c.contents.size());
                CsLogger.debug("RelateAuthorPresenter", "setContainer name = " + ((Panel) c.contentObject).title.text);

                // The first block's size is applied to every slot by syncBlockLocation.
                blockCount = c.contents.size();
                blockWidth = c.contents.get(0).width;
                blockHeight = c.contents.get(0).height;
                // The position lists are rebuilt from scratch so their length matches blockCount.
                synchronized (originalXs){
                    originalXs.clear();
                    originalYs.clear();
                    for (Container content : c.contents) {
                        originalXs.add(content.x);
                        originalYs.add(content.y);
                    }
                }
            }
            initChangeButton();

            // The model is created once and kept, which preserves its cached list and page counter
            // across setContainer calls.
            if (panelModel == null) {
                panelModel = new RelatePanelModel();
                panelModel.setRelateEventListener(this);
            }
            // extraParams is cast unchecked to a String map, and its "id" value is used as the
            // author id. Any exception is logged, and no load starts.
            try {
                if(this.panelContainer.extraParams != null) {
                    Map<String, String> data = (Map<String, String>) this.panelContainer.extraParams;
                    String mAuthorId = data.get("id");
                    panelModel.loadRelateAuthors(mAuthorId);
                }
            } catch (Exception e) {
                CsLogger.info("RelateAuthorPresenter", "onResume Exception = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when there are fewer authors than slots. It replaces the panel contents with one
     * expander row (orientation 0, space 37) holding every container. It calls the base
     * setContainer so slot geometry is not re-recorded and no new load starts.
     */
    public final void updatePanel(final List<Container> containers) {
        CsLogger.debug("RelateAuthorPresenter", "updatePanel containers = " + containers);
        if (containers == null || containers.size() <= 0) return;

        CsLogger.debug("RelateAuthorPresenter", "updatePanel mContainer = " + panelContainer);
        if (panelContainer != null && panelContainer.contentObject instanceof Panel) {
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Focus is read before the old views are destroyed, then restored in a post
                    // delayed by 100 ms on the layout.
                    final boolean hasFocus = mPanelLayout.hasFocus();
                    //1. 销毁旧资源
                    RelateAuthorPanelPresenter.this.onDestroy();
                    //2. 创建并填充container
                    Container container = ContainerUtil.createExpander();
                    Expander expander = (Expander) container.contentObject;
                    expander.orientation = 0;
                    expander.space = 37;
                    container.contents.addAll(containers);
                    //3. 重新设置数据源
                    panelContainer.contents.clear();
                    panelContainer.contents.add(container);

                    RelateAuthorPanelPresenter.super.setContainer(panelContainer);
                    //4.恢复焦点
                    mPanelLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CsLogger.debug("RelateAuthorPresenter", "onDataLoad needFocus = " + hasFocus);
                            if (hasFocus) {
                                obtainFocus();
                            }
                        }
                    }, 100);
                }
            });

        }
    }

    /**
     * Creates the button only on the first call and wires its clicks to onClick and its up key to
     * onTopBoundary. Every call re-positions it in a post on the title layout, which runs after
     * the title's size is known.
     */
    public final void initChangeButton() {
        if (changeButton == null) {
            changeButton = new ChangeButton(mContext);
            changeButton.setOnClickListener(this);
            changeButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // With no remembered block, a placeholder at y 0 is passed. Because the
                        // button is focused, onTopBoundary then falls through to the base handler.
                        if (boundaryContainer == null){
                            boundaryContainer = new Container();
                            boundaryContainer.y = 0;
                        }
                        return onTopBoundary(boundaryView, boundaryContainer, boundaryIndex);
                    }
                    return false;
                }
            });
        }

        // 按标题宽高计算切换按钮位置
        PanelLayout panelLayout = (PanelLayout) getView();
        panelLayout.getTitleLayout().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Without a visible title, the content moves down by 100 design pixels, and
                    // the button keeps zero margins. With a title, the button sits 28 design
                    // pixels right of it and 63 above its bottom edge. For example, a 50 px tall
                    // title with scaleDesignPx(63) giving 63 yields -13, which is clamped to 0.
                    if (!((PanelLayout) getView()).isTitleVisible()) {
                        ((PanelLayout) getView()).content_p.topMargin = ScreenAdapter.scaleDesignPx(100);
                        ((PanelLayout) getView()).mContentLayout.setLayoutParams(((PanelLayout) getView()).content_p);
                    } else {
                        p.leftMargin = ((PanelLayout) getView()).getTitleLayout().getWidth() + ScreenAdapter.scaleDesignPx(28);
                        p.topMargin = ((PanelLayout) getView()).getTitleLayout().getHeight() - ScreenAdapter.scaleDesignPx(63);

                        if (p.topMargin < 0) p.topMargin = 0;
                    }

                    // The first run adds the button to the panel layout, and later runs only
                    // update its layout params.
                    if (changeButton.getParent() == null) {
                        ((PanelLayout) getView()).addView(changeButton, p);
                    } else {
                        changeButton.setLayoutParams(p);
                    }
                } catch (Exception e) {
                    CsLogger.debug("RelateAuthorPresenter", "initChangeButton Exception = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Geometry is synced on the calling thread first, and an exception there abandons the update.
     * The swap then runs on the main thread and goes through this.setContainer, which re-records
     * the same slot positions.
     */
    public final void updateBlocks(final List<Container> containers) {
        if (containers == null || containers.size() < 1) {
            CsLogger.info("RelateAuthorPresenter", "updateBlocks containers is null, return !!! ");
            return;
        }
        try {
            syncBlockLocation(containers);
        } catch (Exception e) {
            e.printStackTrace();
            CsLogger.info("RelateAuthorPresenter", "updateBlocks syncBlockLocation fail = " + e.getMessage());
            return;
        }
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                CsLogger.info("RelateAuthorPresenter", "updateBlocks");
                if (panelContainer != null && panelContainer.contentObject instanceof Panel) {
                    final boolean hasFocus = mPanelLayout.hasFocus();

                    //1. 销毁旧资源
                    RelateAuthorPanelPresenter.this.onDestroy();
                    //2. 重新设置数据源
                    panelContainer.contents.clear();
                    panelContainer.contents.addAll(containers);

                    RelateAuthorPanelPresenter.this.setContainer(panelContainer);

                    mPanelLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CsLogger.debug("RelateAuthorPresenter", "onDataLoad needFocus = " + hasFocus);
                            if (hasFocus) {
                                obtainFocus();
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Copies slot i's original x and y and the shared block size onto container i for every i
     * below blockCount. It throws IndexOutOfBoundsException if either the containers or the
     * recorded positions are fewer than blockCount, and updateBlocks catches that.
     */
    public final void syncBlockLocation(List<Container> containers){
        synchronized (originalXs){
            for (int i = 0; i < blockCount; i++) {
                containers.get(i).x = originalXs.get(i);
                containers.get(i).y = originalYs.get(i);

                containers.get(i).width = blockWidth;
                containers.get(i).height = blockHeight;
            }
        }
    }
}
