/*
 * A RecyclerView adapter that turns Container models into views through presenters. Each
 * container's confirm type is mapped by ModelRegistry to a view type, and that view type back to a
 * type name from which PresenterFactory builds the presenter and its view. Listeners and the model
 * value held here are copied into every presenter when it is created and again, except the
 * hold-back listener, on each bind. Attach, detach and recycle callbacks drive the presenter's
 * lifecycle (onResume, onStop, onDestroy), while viewHolders tracks the holders that have been
 * created and not yet recycled.
 */
package list.adapter;

import android.support.v7.widget.ExpanderLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import model.presenter.PresenterFactory;

import model.registry.ListUtil;
import model.registry.ModelRegistry;

import com.rentator.model.Container;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnHoldBackScrollListener;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnItemFocusChangeListener;
import com.rentator.presenter.OnPanelExposureListener;
import com.rentator.view.expander.CLayoutManager;
import com.rentator.view.loadmore.LoadMoreView;

import java.util.List;

/**
 * 通过model和类型生成对应的view
 *
 */
public class ContainerAdapter extends RecyclerView.Adapter<ContainerViewHolder> {

    /**
     * RecyclerView加载数据的容器对象
     */
    public List<Container> containers = null;

    /**
     * 获取焦点监听器
     */
    public OnItemFocusChangeListener focusChangeListener = null;

    /**
     * Item点击监听器
     */
    public OnItemClickListener clickListener = null;

    /**
     * Listeners copied into each presenter when its holder is created; the boundary and exposure
     * listeners are also set again on every bind.
     */
    public OnBoundaryListener boundaryListener = null;
    public OnPanelExposureListener exposureListener = null;
    /**
     * Given to presenters only in onCreateViewHolder, so a change after a holder exists reaches
     * new holders only.
     */
    public OnHoldBackScrollListener holdBackListener = null;

    /**
     * Holders are added on creation and on attach if not already present, and removed in
     * onViewRecycled.
     */
    public List<ContainerViewHolder> viewHolders = null;

    /**
     * Passed to each presenter through setModel both on creation and on every bind.
     */
    public int model = 0;

    public boolean refreshOnBind = false;
    /**
     * 构造函数
     */
    public ContainerAdapter() {
        super();
        viewHolders = ListUtil.newList();
        // Stable ids here are the positions themselves, as getItemId returns the position.
        setHasStableIds(true);
    }

    /**
     * 设置绑定时是否刷新view
     *
     * @param refreshOnBind 为true时绑定时刷新数据
     */
    public void setRefreshOnBind(boolean refreshOnBind) {
        this.refreshOnBind = refreshOnBind;
    }

    /**
     * holder显示回调
     */
    @Override
    public void onViewAttachedToWindow(ContainerViewHolder holder) {
        // The scroll state is reset after resume; the contains check keeps a holder added in
        // onCreateViewHolder from being listed twice.
        holder.getPresenter().onResume();
        holder.getPresenter().resetDefaultScrollState();
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder);
        }
    }

    public void setModel(int model) {
        this.model = model;
    }


    /**
     * holder 销毁回调
     */
    @Override
    public void onViewRecycled(ContainerViewHolder holder) {
        // The presenter is destroyed and the holder stops being tracked before its scroll state is
        // reset.
        holder.getPresenter().onDestroy();
        viewHolders.remove(holder);
        holder.getPresenter().resetDefaultScrollState();
    }


    /**
     * 根据父容器类型来生成LayoutParams
     *
     * @param view    RView容器
     * @return 返回生成的LayoutParams
     */
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup view) {
        // For parents other than RecyclerView or FrameLayout this returns null, and
        // onCreateViewHolder then leaves the view's own layout params in place.
        ViewGroup.LayoutParams params = null;
        if (view instanceof RecyclerView) {
            params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        } else if (view instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        return params;
    }

    /**
     * 获取容器个数
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (containers == null ? 0 : containers.size());
    }

    /**
     * 根据容器模型信息来获取，在ModelRegistry中注册
     *
     * @param position
     * @return 返回映射值
     */
    @Override
    public int getItemViewType(int position) {

        // A confirm type that was never registered maps to view type 0.
        return ModelRegistry.getViewType(containers.get(position)
                .getConfirmType());
    }

    public List<ContainerViewHolder> getViewHolders() {
        return viewHolders;
    }

    /**
     * 刷新显示数据
     *
     * @param newContainers
     */
    public void refreshUI(List<Container> newContainers) {
        try {
            // The list reference is replaced, not copied; an exception from notifyDataSetChanged
            // is printed and swallowed after the new list is already set.
            this.containers = newContainers;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置获取焦点监听器
     */

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * A detached holder is stopped and hidden but stays in viewHolders until it is recycled.
     */
    @Override
    public void onViewDetachedFromWindow(ContainerViewHolder holder) {
        holder.getPresenter().onStop();
        holder.getPresenter().setVisible(false);
    }

    /**
     * ModelRegistry.getTypeName turns the view type back into the registered name, and the factory
     * builds a presenter and its view from that name.
     */
    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup container,
                                                  int viewType) {
        // 通过presenterfactory来生成presenter
        IPresenter presenter = PresenterFactory.getInstance()
                .createPresenter(ModelRegistry.getTypeName(viewType),
                        container.getContext());

        presenter.setOnItemFocusChangeListener(focusChangeListener);
        presenter.setOnItemClickListener(clickListener);

        presenter.setOnBoundaryListener(boundaryListener);
        presenter.setOnPanelExposureListener(exposureListener);
        presenter.setOnHoldBackScrollListener(holdBackListener);
        presenter.setModel(model);

        container.getContext();
        View view = presenter.getView();

        ViewGroup.LayoutParams generateParams = generateLayoutParams(container);

        // A load-more item inside an ExpanderLayout takes its orientation from the layout manager;
        // this casts the layout manager to CLayoutManager and the view to LoadMoreView.
        if (ModelRegistry.getViewType(ModelRegistry.LOADNEXT) == viewType&&container instanceof ExpanderLayout) {
            CLayoutManager layoutManager = (CLayoutManager) ((RecyclerView)container).getLayoutManager();
            LoadMoreView loadMoreView = (LoadMoreView) view;
            loadMoreView.setParentOrientation(layoutManager.getOrientation());
        }
        if (generateParams != null) {
            view.setLayoutParams(generateParams);
        }
        ContainerViewHolder holder = new ContainerViewHolder(view);
        // The holder is tracked from creation, before it is ever attached.
        viewHolders.add(holder);
        holder.setPresenter(presenter);

        return holder;
    }

    /**
     * 设置ItemClic监听器
     *
     * @param l
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.clickListener = l;
    }

    public void setOnBoundaryListener(OnBoundaryListener boundaryListener) {
        this.boundaryListener = boundaryListener;
    }

    public void setOnPanelExposureListener(OnPanelExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setOnHoldBackScrollListener(OnHoldBackScrollListener holdBackListener) {
        this.holdBackListener = holdBackListener;
    }

    /**
     * Positions at or beyond the list size are ignored; otherwise the presenter gets the new
     * container, the current listeners and its position.
     */
    @Override
    public void onBindViewHolder(ContainerViewHolder holder, int position) {
        if (position < containers.size()) {
            holder.getPresenter().setContainer(containers.get(position));
            // 重新设置对应该焦点的监听器和点击事件
            holder.getPresenter().setOnItemFocusChangeListener(
                    focusChangeListener);
            holder.getPresenter().setOnItemClickListener(clickListener);
            holder.getPresenter().setOnBoundaryListener(boundaryListener);
            holder.getPresenter().setOnPanelExposureListener(exposureListener);
            holder.getPresenter().setModel(model);
            holder.getPresenter().setPosition(position);

            // When enabled, the holder's view redraws right after the new data is set.
            if (refreshOnBind) {

                holder.refreshView();
            }
        }
    }

    /**
     * Returning true tells RecyclerView to recycle the holder even when its transient state would
     * otherwise keep it.
     */
    @Override
    public boolean onFailedToRecycleView(ContainerViewHolder holder) {
        return true;
    }

    /**
     * Position doubles as the item id, so with stable ids an item's id moves with its index after
     * a data change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
