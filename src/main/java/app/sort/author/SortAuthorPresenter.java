package app.sort.author;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.movie.authorclassify.ClassifyClassList;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.AuthorClassifyinfoAndVideosData.ClassifyAuthorItemData;
import com.obvevo.movie.dataloader.classify.ClassifyClassDataLoader;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.sort.OnSortLayoutEventListener;
import com.obvevo.movie.subpage.sort.modle.SortAuthorModle;
import com.obvevo.movie.subpage.sort.view.SortAuthorItem;
import com.obvevo.movie.subpage.sort.view.SortAuthorLayout;

import java.util.List;

/**
 * Authors by category: joins SortAuthorModle (categories, author pages, follow state) to
 * SortAuthorLayout (category column and author grid). Model results reach the layout on the main
 * thread.
 */
public class SortAuthorPresenter implements OnSortLayoutEventListener, SortAuthorModle.OnSortAuthorLoadListener {
    private static final String TAG = "SortAuthor";

    private final Context context;
    private final String cateId;
    private SortAuthorModle modle;
    private SortAuthorLayout layout;
    private List<ClassifyClassListItemData> categories;
    private String shownCategoryId;
    // Set when an author load fails, so the shown category can be loaded again.
    private boolean shownFailed;

    public SortAuthorPresenter(Context context, String cateId) {
        this.context = context;
        this.cateId = cateId;
        modle = new SortAuthorModle();
        modle.setListener(this);
    }

    /** Builds the layout and starts loading the author categories. */
    public View createView() {
        if (layout == null) {
            layout = new SortAuthorLayout(context);
            layout.setOnSortLayoutEventListener(this);
            layout.showLoading();
            ClassifyClassDataLoader.getInstance().requestAuthorClass();
        }
        return layout;
    }

    /** Asks again for the follow state of every author shown. */
    public void refreshAuthor() {
        if (layout == null || modle == null || layout.getCurContentData() == null) {
            return;
        }
        for (ClassifyAuthorItemData author : layout.getCurContentData()) {
            modle.queryFollowState(author.userId);
        }
    }

    public void release() {
        if (modle != null) {
            modle.cancelLoad();
            modle.setListener(null);
            modle.destroy();
            modle = null;
        }
        if (layout != null) {
            layout.setOnSortLayoutEventListener(null);
            layout.onDestroy();
            layout = null;
        }
    }

    private void loadCategory(ClassifyClassListItemData data) {
        if (modle == null || data == null || (TextUtils.equals(shownCategoryId, data.categoryId) && !shownFailed)) {
            return;
        }
        shownFailed = false;
        shownCategoryId = data.categoryId;
        layout.showLoading();
        modle.cancelLoad();
        modle.loadAuthorInfo(data.categoryId, data.categoryName, 0);
    }

    private int indexOfAuthor(String authorId) {
        List<ClassifyAuthorItemData> shown = layout == null ? null : layout.getCurContentData();
        if (shown != null) {
            for (int i = 0; i < shown.size(); i++) {
                if (TextUtils.equals(shown.get(i).userId, authorId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setFollow(final String authorId, final boolean follow, final boolean toggle) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                int index = indexOfAuthor(authorId);
                if (index < 0) {
                    return;
                }
                ClassifyAuthorItemData author = layout.getCurContentData().get(index);
                author.follow = toggle ? !author.follow : follow;
                layout.refreshContentItem(index);
            }
        });
    }

    // Layout events

    @Override
    public void onLeftItemClick(ClassifyClassListItemData mData, int pos) {
        loadCategory(mData);
    }

    @Override
    public void onLeftItemSelect(ClassifyClassListItemData data, int position) {
        loadCategory(data);
    }

    @Override
    public void onRightAuthorItemClick(SortAuthorItem item, int pos, ClassifyAuthorItemData mData) {
        if (mData != null) {
            AppLauncher.openAuthor(context, Integer.parseInt(mData.userId));
        }
    }

    @Override
    public void onRightVideoItemClick(SortAuthorItem item, int pos, ItemData mData) {
        if (item != null && item.getCurData() != null && mData != null) {
            AppLauncher.openDetailById(context, item.getCurData().userId, mData.getId());
        }
    }

    @Override
    public void onRightLoadMore(String id, String title, int page) {
        if (modle != null) {
            modle.loadMore(id, title, page);
        }
    }

    @Override
    public void onRightFollowClik(ClassifyAuthorItemData data) {
        if (modle != null && data != null) {
            modle.follow(data.follow ? 0 : 1, data.userId);
        }
    }

    // Model results

    @Override
    public void onAuthorSortLoaded(String id, final ClassifyClassList data) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (layout == null || data == null || data.classifyList == null || data.classifyList.isEmpty()) {
                    if (layout != null) {
                        layout.hiddenLoading();
                        layout.showError();
                    }
                    return;
                }
                categories = data.classifyList;
                int select = 0;
                for (int i = 0; i < categories.size(); i++) {
                    if (TextUtils.equals(categories.get(i).categoryId, cateId)) {
                        select = i;
                        break;
                    }
                }
                layout.mCurLeftSelectPosition = select;
                layout.initLeftData(categories, select);
                loadCategory(categories.get(select));
            }
        });
    }

    @Override
    public void onAuthorSortLoadFiled() {
        CheeseLog.debug(TAG, "author categories failed");
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.hiddenLoading();
                    layout.showError();
                }
            }
        });
    }

    @Override
    public void onAuthorInfoLoaded(final String id, final NResultData<ClassifyAuthorItemData> data) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A late answer for a category no longer shown is dropped.
                if (layout == null || !TextUtils.equals(id, shownCategoryId)) {
                    return;
                }
                shownFailed = false;
                layout.hiddenLoading();
                layout.hiddenError();
                layout.setRightCurResultData(data);
                layout.initContentData(data.getDatas());
            }
        });
    }

    @Override
    public void onAuthorInfoFiled() {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The failure carries no category id, so a late one for a category left behind
                // must not drop the shown category's answer; it only allows a reload.
                shownFailed = true;
                if (layout != null) {
                    layout.hiddenLoading();
                    layout.showError();
                }
            }
        });
    }

    @Override
    public void onAuthorInfoLoadMore(final NResultData<ClassifyAuthorItemData> data) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    layout.setRightCurResultData(data);
                    layout.setMoreContentData(data.getDatas());
                }
            }
        });
    }

    @Override
    public void followAuthor(String authorId, boolean result) {
        if (result) {
            setFollow(authorId, false, true);
        }
    }

    @Override
    public void followState(String authorId, boolean result) {
        setFollow(authorId, result, false);
    }
}
