/*
 * Presenter for a panel of blocks that a change button swaps for a new set of the same size.
 * setContainer records each block's position and the first block's size, then places the button
 * beside the panel title. A click asks ChangePanelModel for contentCount containers; if exactly
 * that many come back, updateBlocks copies the recorded positions onto them and, on the main
 * thread, tears down, swaps the contents and rebuilds through setContainer. onResume creates the
 * model if needed and loads author data for the container id, and onTopBoundary with the button's
 * up key moves focus between the top row and the button.
 */
package com.obvevo.home.ui.reference.authorchange;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.analytics.EventTracker;
import app.ui.CsLogger;
import home.helper.MainThreadRunner;
import app.panel.change.ChangePanelModel;
import app.ScreenAdapter;

import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.rentator.model.Container;
import com.rentator.model.Panel;
import com.rentator.presenter.PanelPresenter;
import com.rentator.view.panel.PanelLayout;

import java.util.ArrayList;
import java.util.List;

public class ChangePanelPresenter extends PanelPresenter implements View.OnClickListener {
    public static final String TYPE = "change";

    /**
     * x and y of each block, in the order of container.contents; both lists are guarded by locking
     * xPosIndext.
     */
    public List<Integer> xPosIndext = new ArrayList<Integer>();
    public List<Integer> yPosIndext = new ArrayList<Integer>();
    /**
     * Where focus left the top row, saved so the button's up key can pass it back through
     * onTopBoundary.
     */
    public View boundaryView;
    public Container boundaryContainer;
    public int boundaryIndex;
    public ChangePanelModel changePanelModel;

    /**
     * Block count from the last setContainer; a replacement set must have exactly this many
     * containers.
     */
    public int contentCount;
    public Container container;
    public ChangeButton changeButton;
    /**
     * Used until setContainer copies the first block's size; every block in a replacement set gets
     * this one size.
     */
    public int blockWidth = ScreenAdapter.scaleDesignPx(260);
    public int blockHeight = ScreenAdapter.scaleDesignPx(345);

    public ChangePanelPresenter(Context context) {
        super(context);
    }

    @Override
    public View getTopFirstView() {
        // The button takes the panel's first focus only while it is shown.
        if (changeButton!= null && changeButton.getVisibility() == View.VISIBLE) {
            return changeButton;
        }
        return super.getTopFirstView();
    }

    @Override
    public void onClick(View v) {
        CsLogger.info("ChangePanelPresenter","onClick mChangePanelModel = "+changePanelModel);
        if (changePanelModel != null) {
            List<Container> containers = changePanelModel.getContainers(contentCount);
            CsLogger.info("ChangePanelPresenter","onClick containers = "+(containers == null?null:containers.size()));
            // A set of any other size is ignored, so every recorded position always gets a block.
            if (containers != null && containers.size() == contentCount) {
                updateBlocks(containers);
            }
        }
        // 记录换一换按钮的点击事件
        try {
            // Joins author ids with underscores, e.g. ids 3, 7, 9 give "3_7_9"; a content that is
            // not AuthorReferenceData, or a null container, lands in the catch and nothing is
            // tracked.
            String blockId = "";
            for (int i = 0; i < container.contents.size(); i++) {
                if (i < container.contents.size() - 1) {
                    blockId += "" + ((AuthorReferenceData) container.contents.get(i).contentObject).author_id + "_";
                } else {
                    blockId += ((AuthorReferenceData) container.contents.get(i).contentObject).author_id;
                }
            }
            EventTracker.getInstance().changeButtonClick(String.valueOf(container.formId), container.id, blockId);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        CsLogger.info("ChangePanelPresenter", " onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (container != null) {
            CsLogger.info("ChangePanelPresenter","onResume mChangePanelModel = "+changePanelModel);
            if (changePanelModel == null) {
                changePanelModel = new ChangePanelModel();
            }
            CsLogger.info("ChangePanelPresenter","onResume mContainer.id = "+container.id);
            // Author data is reloaded for this container on every resume, not only the first.
            changePanelModel.initAuthorData(Integer.valueOf(container.id));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CsLogger.info("ChangePanelPresenter", " onStop ");
    }

    @Override
    public boolean onTopBoundary(View v, Container c, int index) {
        CsLogger.info("ChangePanelPresenter","onTopBoundary---"+index+"--"+(changeButton != null && changeButton.isFocused()));
        // Redirects only from a container at y 0, while the button is visible and not already
        // focused; the arguments are saved for the button's up key.
        if (changeButton != null && changeButton.getVisibility() == View.VISIBLE && (c != null && c.y == 0) && !changeButton.isFocused()) {
            boundaryView = v;
            boundaryContainer = c;
            boundaryIndex = index;
            // The boundary result is whether the button accepted focus.
            return changeButton.requestFocus();
        }else
         return super.onTopBoundary(v, c, index);
    }

    @Override
    public void setContainer(Container c) {
        super.setContainer(c);
        this.container = c;
        // Only Panel containers get recorded positions and a button; others are handled by the
        // superclass alone.
        if (c.contentObject instanceof Panel) {
            if (c.contents != null && c.contents.size() > 0) {
                CsLogger.debug("ChangePanelPresenter", "setContainer size = " + c.contents.size());
                contentCount = c.contents.size();
                // Only the first block's size is kept; syncBlockLocation later applies it to every
                // block.
                blockWidth = c.contents.get(0).width;
                blockHeight = c.contents.get(0).height;
                // Cleared and refilled under the lock so syncBlockLocation never reads a
                // half-built list.
                synchronized (xPosIndext) {
                    xPosIndext.clear();
                    yPosIndext.clear();
                    for (Container container : c.contents) {
                        xPosIndext.add(container.x);
                        yPosIndext.add(container.y);
                    }
                }
            }
            // Runs on every setContainer, including the rebuild from updateBlocks; the button is
            // created once and only re-placed afterwards.
            initChangeButton();
        }
    }

    /**
     * Replaces the panel's blocks with the given containers, keeping the current block positions and sizes.
     * @param containers List <Container>
     */

    public final void updateBlocks(final List<Container> containers) {
        if (containers == null || containers.size() < 1) {
            CsLogger.info("ChangePanelPresenter", "updateBlocks containers is null, return !!! ");
            return;
        }
        try {
            // Positions are copied before the main-thread post, so a failure here drops the whole
            // update and leaves the old blocks.
            syncBlockLocation(containers);
        }catch (Exception e) {
            e.printStackTrace();
            CsLogger.info("ChangePanelPresenter","updateBlocks syncBlockLocation fail = "+e.getMessage());
            return;
        }
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                CsLogger.info("ChangePanelPresenter","updateBlocks");
                if (container != null && container.contentObject instanceof Panel) {
                    // The old blocks are torn down before the contents are swapped, then
                    // setContainer re-records positions from the same container object.
                    onDestroy();
                    container.contents.clear();
                    container.contents.addAll(containers);
                    setContainer(container);
                }
            }
        });
    }

    public final void initChangeButton() {
        if (changeButton == null) {
            changeButton = new ChangeButton(mContext);
            changeButton.setOnClickListener(this);
            changeButton.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Before any top-row focus has been saved, a new Container with y 0
                            // satisfies the y check in onTopBoundary.
                            if (boundaryContainer == null) {
                                boundaryContainer = new Container();
                                boundaryContainer.y = 0;
                            }
                            // The button holds focus here, so onTopBoundary falls through to the
                            // superclass with the saved view, container and index.
                            return onTopBoundary(boundaryView, boundaryContainer, boundaryIndex);
                        }
                    }
                    // Other keys and key-up events are left to default handling.
                    return false;
                }
            });
        }

        final PanelLayout layout = ((PanelLayout) getView());
        // Posted to the title layout so its width and height are measured before the button is
        // positioned.
        layout.getTitleLayout().post(new Runnable() {
            @Override
            public void run() {
                try{
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Without a visible title, the content is pushed down 100 design pixels and
                    // the button keeps zero margins.
                    if (((PanelLayout) getView()).isTitleVisible() == false) {
                        ((PanelLayout) getView()).content_p.topMargin = (ScreenAdapter.scaleDesignPx(100));
                        ((PanelLayout) getView()).mContentLayout
                                .setLayoutParams(((PanelLayout) getView()).content_p);
                    }else{
                        // place the button right of the title, aligned to its bottom
                        params.leftMargin = ((PanelLayout) getView()).getTitleLayout().getWidth()+ ScreenAdapter.scaleDesignPx(28);
                        // Example: a title height of 80 gives 80 - 63 = 17; titles shorter than 63
                        // would go negative and are clamped to 0.
                        params.topMargin = ((PanelLayout) getView()).getTitleLayout().getHeight() - ScreenAdapter.scaleDesignPx(63);
                        if (params.topMargin < 0) {
                            params.topMargin = 0;
                        }
                    }
                    // Added to the panel once; later calls only update its layout params.
                    if (changeButton.getParent() == null) {
                        ((PanelLayout) getView()).addView(changeButton, params);
                    }else{
                        changeButton.setLayoutParams(params);
                    }
                }catch(Exception e){
                    CsLogger.debug("ChangePanelPresenter","initChangeButton Exception = "+e.getMessage());
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Overwrites the first contentCount containers with the recorded positions and the shared
     * block size; a list shorter than contentCount throws IndexOutOfBoundsException.
     */
    public final void syncBlockLocation(List<Container> containers) {
        synchronized (xPosIndext) {
            for (int i = 0; i < contentCount; i++) {
                containers.get(i).x = (xPosIndext.get(i));
                containers.get(i).y = (yPosIndext.get(i));
                containers.get(i).width = (blockWidth);
                containers.get(i).height = (blockHeight);
            }
        }
    }

}
