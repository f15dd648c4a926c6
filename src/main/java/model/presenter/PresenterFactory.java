package model.presenter;

import android.content.Context;

import com.rentator.presenter.BlockPresenter;
import com.rentator.presenter.CirclePresenter;
import com.rentator.presenter.ExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.IPresenterFactory;
import com.rentator.presenter.LoadMorePresenter;
import com.rentator.presenter.PanelPresenter;
import com.rentator.presenter.ReferencePresenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import model.registry.ModelRegistry;

/**
 * Builds the presenter for a container type: asks the registered factories in order, then
 * falls back to the built-in container types of ModelRegistry.
 */
public class PresenterFactory {
    private static final PresenterFactory INSTANCE = new PresenterFactory();
    private final List<IPresenterFactory> factories = new CopyOnWriteArrayList<IPresenterFactory>();

    public static PresenterFactory getInstance() {
        return INSTANCE;
    }

    public void register(IPresenterFactory factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    public void addFactory(IPresenterFactory factory) {
        register(factory);
    }

    public IPresenter createPresenter(String type, Context context) {
        for (IPresenterFactory factory : factories) {
            IPresenter presenter = factory.createPresenter(type, context);
            if (presenter != null) {
                return presenter;
            }
        }
        if (ModelRegistry.EXPANDER.equals(type)) {
            return new ExpanderPresenter(context);
        } else if (ModelRegistry.PANEL.equals(type)) {
            return new PanelPresenter(context);
        } else if (ModelRegistry.BLOCK.equals(type)) {
            return new BlockPresenter(context);
        } else if (ModelRegistry.LOADNEXT.equals(type)) {
            return new LoadMorePresenter(context);
        } else if (ModelRegistry.REFERENCE.equals(type)) {
            return new ReferencePresenter(context);
        } else if (ModelRegistry.CIRCLE_BLOCK.equals(type)) {
            return new CirclePresenter(context);
        }
        return null;
    }
}
