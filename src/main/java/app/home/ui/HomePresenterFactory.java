/*
 * Maps panel and block type strings to model classes and presenters for the home screen. The
 * static block runs once when the class loads and registers in ModelRegistry which data class each
 * type's payload uses. createPresenter then picks the presenter for the same type string. Both
 * parts are keyed by exact string, so a type only renders end to end when its key is spelled
 * identically in both places. Unknown types yield null, which callers must handle.
 */
package app.home.ui;

import android.content.Context;

import model.registry.ModelRegistry;

import app.author.reference.AuthorReferencePresenter;
import app.home.videoreference.VideoReferencePresenter;

import com.obvevo.home.navigate.v2.RecPanelData;
import com.obvevo.home.navigate.v2.RecPanelPresenter;
import com.obvevo.home.ui.personal.OneselfInfoPresenter;
import com.obvevo.home.ui.personal.OthersInfoPresenter;
import com.obvevo.home.ui.personal.PersonalVideoPresenter;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.bririrel.BririRelPresenter;
import com.obvevo.home.ui.personal.presenter.PersonSinglePresenter;
import com.obvevo.home.ui.personal.presenter.PersonalOptiontPresenter;
import com.obvevo.home.ui.personal.ui.EmptyPresenter;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.authorchange.ChangePanelPresenter;
import com.obvevo.home.ui.reference.group.GroupPanelPresenter;
import com.obvevo.home.ui.reference.group.data.GroupData;
import com.obvevo.home.ui.reference.hotsearch.HotSearchPresenter;
import com.obvevo.home.ui.reference.knowledge.KnowledgeReferenceData;
import com.obvevo.home.ui.reference.knowledge.KnowledgeReferencePresenter;
import com.obvevo.home.ui.reference.personal.MySortReferenceData;
import com.obvevo.home.ui.reference.personal.MySortReferencePresenter;
import com.obvevo.home.ui.reference.relate.presenter.RelateAuthorPanelPresenter;
import com.obvevo.home.ui.reference.relate.presenter.RelatedVideoPanelPresenter;
import com.obvevo.home.ui.reference.videoReference.VideoReferenceData;
import com.rentator.model.Block;
import com.rentator.model.Panel;
import com.rentator.presenter.BlockPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.IPresenterFactory;

public class HomePresenterFactory implements IPresenterFactory {

    static {
        ModelRegistry.register("Group", GroupData.class);
        ModelRegistry.register("TYPE_PERSONALINFO", String.class);
        ModelRegistry.register("TYPE_PERSONALINFO_OTHER", String.class);
        ModelRegistry.register("Local_PersonalOptiont", MyOptionReference.class);
        ModelRegistry.register("PersonalVideo", Block.class);
        ModelRegistry.register("Local_PersonSingle", MyOptionReference.class);
        // The key starts with a space, and createPresenter compares against the same spaced
        // string, so a type without the leading space matches neither entry.
        ModelRegistry.register(" BririRelGroup", Panel.class);
        ModelRegistry.register("video", VideoReferenceData.class);
        ModelRegistry.register("videoBririRel", VideoReferenceData.class);
        ModelRegistry.register("author_bririrel", AuthorReferenceData.class);
        ModelRegistry.register("author", AuthorReferenceData.class);
        ModelRegistry.register("author_profile", AuthorReferenceData.class);
        ModelRegistry.register("category", KnowledgeReferenceData.class);
        ModelRegistry.register("Empty", Block.class);
        ModelRegistry.register("Rec_Panel", RecPanelData.class);
        ModelRegistry.register("normal", Block.class);
        ModelRegistry.register("change",Panel.class);
        ModelRegistry.register("related_author",Panel.class);
        ModelRegistry.register("related_video",Panel.class);
        ModelRegistry.register("home_mysort", MySortReferenceData.class);
        ModelRegistry.register("home_hotsearch",Block.class);
    }

    @Override
    public IPresenter createPresenter(String type, Context context) {
        if ("Group".equals(type)) {
            return new GroupPanelPresenter(context);
        } else if ("normal".equals(type)) {
            return new BlockPresenter(context);
        } else if ("Empty".equals(type)) {
            return new EmptyPresenter(context);
        } else if ("Rec_Panel".equals(type)) {
            return new RecPanelPresenter(context);
        } else if ("REFERENCE_NO_NET_TIPS".equals(type)) {
            return new BlockPresenter(context);
        } else if ("TYPE_PERSONALINFO".equals(type)) {
            return new OneselfInfoPresenter(context);
        } else if ("TYPE_PERSONALINFO_OTHER".equals(type)) {
            return new OthersInfoPresenter(context);
        } else if ("Local_PersonalOptiont".equals(type)) {
            return new PersonalOptiontPresenter(context);
        } else if ("PersonalVideo".equals(type)) {
            return new PersonalVideoPresenter(context);
        } else if ("Local_PersonSingle".equals(type)) {
            return new PersonSinglePresenter(context);
        } else if (" BririRelGroup".equals(type)) {
            return new BririRelPresenter(context);
        } else if ("video".equals(type) || "videoBririRel".equals(type)) {
            return new VideoReferencePresenter(context, type);
        } else if ("author".equals(type) || "author_profile".equals(type) || "author_bririrel".equals(type)) {
            return new AuthorReferencePresenter(context, type);
        } else if ("category".equals(type)) {
            return new KnowledgeReferencePresenter(context);
        } else if ("change".equals(type)) {
            return new ChangePanelPresenter(context);
        } else if ("home_mysort".equals(type)) {
            return new MySortReferencePresenter(context);
        } else if ("home_hotsearch".equals(type)) {
            return new HotSearchPresenter(context);
        } else if ("related_author".equals(type)) {
            return new RelateAuthorPanelPresenter(context);
        } else if ("related_video".equals(type)) {
            return new RelatedVideoPanelPresenter(context);
        }
        // Reached for any type not listed above, such as "Rec_panel" with different casing.
        return null;
    }
}
