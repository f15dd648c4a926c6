/*
 * Maps six type strings to model classes and registers itself with the shared presenter factory;
 * later it builds the presenter for a given type. Both video types share one data class but get
 * different presenters.
 */
package app.plugin.factory;

import android.content.Context;

import app.author.reference.AuthorReferencePresenter;
import app.home.videoreference.VideoReferencePresenter;
import app.plugin.content.PluginVideoReferencePresenter;

import model.presenter.PresenterFactory;

import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.obvevo.movie.launcher.plugin8.presenter.PluginMySortPresenter;
import com.obvevo.movie.launcher.plugin8.presenter.PluginPanelPresenter;
import com.obvevo.movie.launcher.plugin8.presenter.PluginTabPresenter;
import com.rentator.model.Block;
import com.rentator.model.Panel;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.IPresenterFactory;

import model.registry.ModelRegistry;

public class PluginPresenterFactory implements IPresenterFactory {

    /**
     * Adds a new factory instance to the shared factory on each call. Until this runs, the shared
     * factory has no entry for the plugin types.
     */
    public static void registerPresenters() {
        ModelRegistry.register("Panel_Plugin", Panel.class);
        ModelRegistry.register("Plugin_My_Sort", MyOptionReference.class);
        ModelRegistry.register("video_plugin", VideoReferenceData.class);
        ModelRegistry.register("video_plugin_small", VideoReferenceData.class);
        ModelRegistry.register("author_plugin", AuthorReferenceData.class);
        ModelRegistry.register("tab_plugin", Block.class);
        PresenterFactory.getInstance().addFactory(new PluginPresenterFactory());
    }

    @Override
    public IPresenter createPresenter(String model, Context context) {
        // Matching is exact and case-sensitive. Any other string, null included, returns null
        // without throwing, because each literal calls equals on the argument.
        if ("Panel_Plugin".equals(model)) {
            return new PluginPanelPresenter(context);
        } else if ("Plugin_My_Sort".equals(model)) {
            return new PluginMySortPresenter(context);
        } else if ("video_plugin_small".equals(model)) {
            // The small video type uses the home VideoReferencePresenter. The plain video type
            // below uses the plugin variant.
            return new VideoReferencePresenter(context, model);
        } else if ("video_plugin".equals(model)){
            return new PluginVideoReferencePresenter(context, model);
        } else if ("author_plugin".equals(model)){
            return new AuthorReferencePresenter(context, model);
        } else if ("tab_plugin".equals(model)) {
            return new PluginTabPresenter(context);
        }
        return null;
    }

}
