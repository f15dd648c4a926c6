/*
 * A RecyclerView holder that carries the presenter owning its item view and can ask that view to
 * redraw when the view implements IView.
 */
package list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rentator.presenter.IPresenter;
import com.rentator.view.IView;

public class ContainerViewHolder extends RecyclerView.ViewHolder {

    public IPresenter presenter = null;

    public ContainerViewHolder(View itemView) {
        super(itemView);
    }

    public void setPresenter(IPresenter presenter) {
        this.presenter = presenter;
    }

    public IPresenter getPresenter() {
        return presenter;
    }

    /**
     * Views that do not implement IView are left untouched.
     */
    public void refreshView() {
        View itemView = this.itemView;
        if (itemView instanceof IView) {
            ((IView) itemView).refrehsUI();
        }
    }

}
