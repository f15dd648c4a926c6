/*
 * Presents a panel: a PanelLayout backed by a ContainerAdapter whose view holders each carry a
 * child presenter. setContainer builds the adapter once, applies stored replacement data to child
 * blocks, and then refreshes the adapter with the panel's child containers. Lifecycle,
 * visibility-related and scroll calls are then fanned out to each holder's presenter. The panel is
 * the adapter's focus, click and boundary listener, and for each edge it decides whether a child's
 * boundary event goes up to its own mBoundaryListener. Turning visible posts a delayed exposure
 * that rotates replacement content into eligible child blocks and reports the panel.
 */
package com.rentator.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import list.adapter.ContainerAdapter;
import list.adapter.ContainerViewHolder;
import model.registry.ListUtil;
import app.settings2.replace.ReplaceableManager;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Panel;
import com.rentator.replaceable.data.ReplaceContentData;
import com.rentator.view.panel.PanelLayout;

import java.util.List;

public class PanelPresenter extends Presenter {
    /**
     * Created in the constructor and returned by getView, so the casts of getView() to PanelLayout
     * here succeed while getView is not overridden.
     */
    public PanelLayout mPanelLayout = null;
    /**
     * Stays null until the first setContainer creates it. getTopFirstView, onDownBoundary,
     * onRightBoundary, onLeftBoundary, resetDefaultScrollState and updateChildOnExposure read it
     * without a null check, so they expect setContainer to have run.
     */
    public ContainerAdapter mAdapter = null;
    /**
     * Cached first focusable child view from getTopFirstView. It is cleared by setContainer and
     * onDestroy, and by resetDefaultScrollState when a child item view is a RecyclerView.
     */
    public View mFirstView = null;

    public final String TAG = "MyPanel";
    /**
     * Gates the debug log lines; the Log.d calls in the updateChild methods run regardless.
     */
    public static boolean debug;
    /**
     * Posted 1500 ms after the panel turns visible and removed when it turns invisible. When it
     * runs, it reads mContainer and mPosition and sends them as one-element lists.
     */
    public Runnable expsure = new Runnable() {
        @Override
        public void run() {
            List<Container> exposrueList = ListUtil.newList();
            exposrueList.add(mContainer);
            List<Integer> positionList = ListUtil.newList();
            positionList.add(mPosition);
            exposure(exposrueList, positionList);
        }
    };
    public PanelPresenter(Context context) {
        super(context);
        mPanelLayout = new PanelLayout(context);
    }

    /**
     * True when any holder's item view is a RecyclerView; an empty holder list gives false.
     */
    private boolean hasRecyclerView(){
        for (int i = 0; i < mAdapter.getViewHolders().size(); i++) {
            ContainerViewHolder cc = mAdapter.getViewHolders().get(i);
                if (cc.itemView instanceof RecyclerView)
                    return true;
        }
            return false;
    }
    /**
     * A missing adapter, a pos at or past the holder count, or a null item view all give false.
     */
    private boolean isChildFocusable(int pos) {
        if(mAdapter == null) {
            return false;
        }
        final List<ContainerViewHolder> viewHolders = mAdapter.getViewHolders();
        if(viewHolders != null && viewHolders.size() > pos) {
            final View viewHolder = viewHolders.get(pos).itemView;
            if(viewHolder != null) {
                return viewHolder.isFocusable();
            }
        }
        return false;
    }

    /**
     * True when any holder before pos is focusable; pos 0 checks nothing and gives false. Used by
     * onTopBoundary.
     */
    private boolean isPreChildsFocus(int pos) {
        for (int i = 0; i < pos; i++) {
            if(isChildFocusable(i))
            return true;
        }
        return false;
    }
    /**
     * Child content is rotated before the listener is called, so swapped blocks are already in
     * place when it hears of the exposure.
     */
    public void exposure(List<Container> exposrueList, List<Integer> positionList) {
        updateChildOnExposure();
        if (mPanelExposureListener != null) {
            mPanelExposureListener.panelExposureListener(exposrueList, positionList);
        }
    }

    /**
     * Returns the cached view if one is set. Otherwise each child presenter is asked in holder
     * order for its top view, and the first focusable one is cached. With no holders, or none
     * focusable, it returns null and caches nothing, so the next call scans again.
     */
    @Override
    public View getTopFirstView() {
        if(debug) Log.d(TAG, "getTopFirstView, mFirstView=" + mFirstView + ", panel=" + this.toString());
        if (mFirstView != null) {
            return mFirstView;
        } else if (mAdapter.getViewHolders().size() == 0) {
                return null;
            }
            for (int i = 0, size = mAdapter.getViewHolders().size(); i < size; i++) {
                ContainerViewHolder cc = mAdapter.getViewHolders().get(i);
                final View view = cc.getPresenter().getTopFirstView();
                if (view != null && view.isFocusable()) {
                    mFirstView = view;
                    break;
                }
            }
            if(debug) Log.d(TAG, "getTopFirstView, 222 mFirstView=" + mFirstView + ", panel=" + this.toString());
            return mFirstView;

    }

    @Override
    public View getView() {
        return mPanelLayout;
    }

    @Override
    public boolean obtainFocus() {
        if(debug) Log.d(TAG, "obtainFocus, panel=" + PanelPresenter.this.toString());
        // With no focusable child, false is returned without any focus request.
        View topFirstView = getTopFirstView();
            if(topFirstView != null) {
                return topFirstView.requestFocus();
            } else {
                return false;
            }
    }

    @Override
    public void onDestroy() {
        if(debug) Log.d(TAG, "onDestroy=, panel=" + this.toString());
        // Children are destroyed before the holder list is emptied, so later fan-out calls reach
        // no child; the layout is destroyed last.
        mFirstView = null;
        if (mAdapter != null) {
           for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onDestroy();
            }
            mAdapter.getViewHolders().clear();
        }
        ((PanelLayout) getView()).destroy();
    }

    @Override
    public boolean onDownBoundary(View leaveView, Container container, int pos) {
        if (mBoundaryListener != null) {
            if (mAdapter.getItemCount() == 1) {
                return mBoundaryListener.onDownBoundary(leaveView, mContainer, mPosition);
            }
            int[] leaveLocation = new int[2];
            leaveView.getLocationOnScreen(leaveLocation);
            int[] panelLocation = new int[2];
            ((PanelLayout) getView()).getLocationOnScreen(panelLocation);

            // Example: a leaving view at y 600 with height 200 ends at 800, and a panel at y 300
            // with height 520 ends at 820; the difference of 20 is under 80, so the event goes up.
            if (Math.abs((leaveLocation[1] + leaveView.getHeight()) - (panelLocation[1] + ((PanelLayout) getView()).getHeight())) < 80) {
                return mBoundaryListener.onDownBoundary(leaveView, mContainer, mPosition);
            }
        }
        return false;
    }

    @Override
    public void onLayoutHide(boolean removed) {
        if(debug) Log.d(TAG, "onLayoutHide, isPause=" + removed + ", panel=" + this.toString());
        // The base class is told first, then each child receives the same removed flag.
        super.onLayoutHide(removed);
        if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onLayoutHide(removed);
            }
        }
    }

    @Override
    public void onLayoutShow() {
        if(debug) Log.d(TAG, "onLayoutShow, panel=" + this.toString());
        // Same order as onLayoutHide: base class first, then each child.
        super.onLayoutShow();
        if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onLayoutShow();
            }
        }
    }

    @Override
    public boolean onLeftBoundary(View leaveView, Container container, int pos) {
        if (mBoundaryListener == null) {
            return false;
        }
        if (container.x != 0) {
            if (mAdapter.getItemCount() != 1) {
                return false;
            }
        }
        return mBoundaryListener.onLeftBoundary(leaveView, mContainer, mPosition);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Does nothing before the adapter exists; the same holds for the other fan-out methods
        // that check mAdapter.
        if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause() {
        if(debug) Log.d(TAG, "onPause=, panel=" + this.toString());
       if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if(debug) Log.d(TAG, "onResume=, panel=" + this.toString());
       if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                // ExpanderPresenter children get onResume(true), the preventReportPlaybackEvent
                // variant; all other children get the plain onResume.
                if (cc.getPresenter() instanceof ExpanderPresenter) {
                    cc.getPresenter().onResume(true);
                }else {
                    if(debug) Log.d(TAG, "onResume, holder.getPresenter()=" + cc.getPresenter());
                    cc.getPresenter().onResume();
                }
            }
        }
    }
    @Override
    public boolean onRightBoundary(View leaveView, Container container, int pos) {
        if (mBoundaryListener != null) {
            if (mAdapter.getItemCount() == 1) {
                return mBoundaryListener.onRightBoundary(leaveView, mContainer, mPosition);
            }
            int[] leaveLocation = new int[2];
            leaveView.getLocationOnScreen(leaveLocation);
            int[] panelLocation = new int[2];
            ((PanelLayout) getView()).getLocationOnScreen(panelLocation);

            if (Math.abs((leaveLocation[0] + leaveView.getWidth()) - (panelLocation[0] + ((PanelLayout) getView()).getWidth())) < 50) {
                return mBoundaryListener.onRightBoundary(leaveView, mContainer, mPosition);
            }
        }
        return false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                // Offsets are forwarded unchanged to every child.
                cc.getPresenter().onScrolled(dx, dy);
            }
        }
    }

    @Override
    public void onStop() {
        if(debug) Log.d(TAG, "onStop=, panel=" + this.toString());
       if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().onStop();
            }
        }
    }

    @Override
    public boolean onTopBoundary(View leaveView, Container container, int pos) {
        if(debug) Log.d(TAG, "onTopBoundary, leaveView=" + leaveView + ", panel=" + this.toString());
        if (mBoundaryListener == null) {
            return false;
        }
        if ((container.y != 0) && !(mPosition == 0 && (pos == 0 || !isPreChildsFocus(pos)))) {
            return false;
        }
        return mBoundaryListener.onTopBoundary(leaveView, mContainer, mPosition);
    }

    @Override
    public void resetDefaultScrollState() {
        if(debug) Log.d(TAG, "resetDefaultScrollState, panel=" + this.toString());
        if (mAdapter.getViewHolders().size() > 0) {
            if (hasRecyclerView()) {
                mFirstView = null;
            }
           for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().resetDefaultScrollState();
            }
        }
    }

    @Override
    public void setContainer(Container container) {
        if(debug) Log.d(TAG, "setContainer , panel=" + this.toString());
        super.setContainer(container);

        if (((PanelLayout) getView()).getAdapter() == null) {
            // The panel itself listens for focus, clicks and boundaries, so child edge events
            // reach the boundary methods above. The adapter takes mModel and the hold-back
            // listener as they stand at this moment.
            mAdapter = new ContainerAdapter();
            mAdapter.setModel(mModel);
            mAdapter.setOnItemFocusChangeListener(this);
            mAdapter.setOnItemClickListener(this);
            mAdapter.setOnBoundaryListener(this);
            mAdapter.setOnHoldBackScrollListener(mOnHoldBackScrollListener);
            ((PanelLayout) getView()).setAdapter(mAdapter);
        }
        mFirstView = null;
        updateChildContainer(container);
        // The holder list is emptied before refreshUI receives the new contents;
        // updateChildOnExposure relies on holder index i matching contents index i.
        if(debug) Log.d(TAG, "panel call refresh contents , panel=" + this.toString());
        ((ContainerAdapter) (((PanelLayout) getView()).getAdapter())).getViewHolders().clear();
        ((ContainerAdapter) (((PanelLayout) getView()).getAdapter())).refreshUI(container.contents);
        // Scale is applied only when the container has a config; the title comes from
        // contentObject cast to Panel.
        if (container.config != null) {
            ((PanelLayout) getView()).setScale(container.config.scale);
        }
        ((PanelLayout) getView()).setTitleValue((Panel) container.contentObject);
    }

    @Override
    public void setModel(int model) {
        super.setModel(model);
        if ((PanelLayout) getView() != null) {
            ((PanelLayout) getView()).setModel(model);
        }
    }
    @Override
    public void setPosition(int position) {
        // The layout receives the position before the base class does.
        if ((PanelLayout) getView() != null) {
            ((PanelLayout) getView()).setPosition(position);
        }
        super.setPosition(position);
        if(debug) Log.d(TAG, "setPosition : " + position + ", panel=" + this.toString());
    }

    @Override
    public void setScrollState(int state) {
        if(debug) Log.d(TAG, "setScrollState : " + state+ ", panel=" + this.toString());
        // Each child receives the same state value.
        if (mAdapter != null) {
            for (ContainerViewHolder cc : mAdapter.getViewHolders()) {
                cc.getPresenter().setScrollState(state);
            }
        }
    }
    @Override
    public void setVisible(boolean visible) {
        if(debug) Log.d(TAG, "setVisible : " + visible + ", lastVisible=" + this.mVisible + ", panel=" + this.toString());
        // mVisible is read before and after the base call to detect a change. Example: going from
        // hidden to visible posts the exposure after 1500 ms, visible to visible posts nothing,
        // and any call with false cancels a pending post, so the exposure fires only after 1.5 s
        // of continuous visibility.
        boolean lastVisible = this.mVisible;
        super.setVisible(visible);
        boolean curVisible = this.mVisible;
        if (!curVisible) {
            ((PanelLayout) getView()).removeCallbacks(expsure);
        } else if(lastVisible != curVisible) {
            ((PanelLayout) getView()).postDelayed(expsure, 1500);
        }
    }
    @Override
    public String toString() {
        // Used in debug logs. A missing container or content object gives a NULL label with the
        // hash code, and a null title prints as empty.
        if(this.mContainer == null || this.mContainer.contentObject == null) {
            return "Panel : NULL, hashCode=" + this.hashCode();
        }
        return "Panel:" + this.mContainer.id + ", " +  (((Panel)this.mContainer.contentObject).title==null?"":((Panel)this.mContainer.contentObject).title) + ", hashCode=" + this.hashCode();
    }

    /** Applies the currently stored replacement data to child blocks with a valid rec stream. */
    public void updateChildContainer(Container container) {
        // A null contents list counts as empty. Only Block children with a valid rec stream are
        // looked up, by container id and stream id. A null result leaves the block unchanged, and
        // no presenter is touched because this runs before refreshUI.
        final List<Container> list = container.contents;
        final int len = list == null ? 0 : list.size();
        for(int i = 0; i < len; ++i) {

            final Container ch = container.contents.get(i);
            if(ch.contentObject instanceof Block) {
                Block block = (Block)ch.contentObject;
                if(Block.isValidBlockRecStream(block.block_rec_stream)) {
                    Log.d(TAG, "updateChildContainer : " + ch.id);
                    final ReplaceContentData curData = ReplaceableManager.getInstance().getCurrentBlockData(ch.id, block.block_rec_stream.id);
                    Log.d(TAG, "updateChildContainer curData=" + curData);
                    if(curData != null) {
                        block.replace(curData);
                    }
                }
            }
        }
    }
    public void updateChildOnExposure() {
            // Uses the panel's current container; called from exposure.
            updateChildOnExposure(mContainer);
    }

    /**
     * For each Block child whose rec stream is valid and of exposure type, the exposure is
     * reported with the stream's exposure limit. The next replacement data, sized to the child's
     * rawWidth and rawHeight, is then fetched and swapped into the matching child presenter. A
     * null target or null contents does nothing.
     */
    public void updateChildOnExposure(final Container target) {
        if(target == null) {
            return;
        }
        final List<Container> list = target.contents;
        final int len = list == null ? 0 : list.size();
        for(int loop = 0; loop < len; ++loop) {
            final Container ch = target.contents.get(loop);
            if(ch.contentObject != null && (ch.contentObject instanceof Block)) {
                Block block = (Block)ch.contentObject;
                if(Block.isValidBlockRecStream(block.block_rec_stream) && Block.isExposureType(block.block_rec_stream)) {
                    Log.d(TAG, "loop container id=" + ch.id + ", recStreamId=" + block.block_rec_stream.id);
                    ReplaceableManager.getInstance().onReplaceableItemExposure(
                            ch.id,
                            block.block_rec_stream.id,
                            Block.getExposureLimit(block.block_rec_stream));
                    final List<ContainerViewHolder> viewHolders = mAdapter.getViewHolders();
                    // The exposure is already reported here; when no holder or presenter exists at
                    // this index, getNextBlockData is not called.
                    if(viewHolders == null || viewHolders.size() <= loop) {
                        continue;
                    }
                    ContainerViewHolder holder = viewHolders.get(loop);
                    if(holder == null || holder.getPresenter() == null) {
                        continue;
                    }
                    final IPresenter presenter = holder.getPresenter();
                    final ReplaceContentData replaceData = ReplaceableManager.getInstance().getNextBlockData(ch.id, block.block_rec_stream.id, ch.rawWidth, ch.rawHeight);
                    Log.d(TAG, "replace block data==null ? " + (replaceData == null));
                    if(replaceData != null) {
                        // beforeContentUpdate runs on the old data, block.replace changes the
                        // Block in place, setContainer reapplies the same container object, and
                        // onContentUpdate runs last.
                        presenter.beforeContentUpdate();
                        block.replace(replaceData);
                        presenter.setContainer(ch);
                        presenter.onContentUpdate();
                    }
                }
            }
        }
    }
}
