/*
 * Builds the personal-center screen as one expander Container, rendered by a presenter from
 * PresenterFactory, and keeps its counts and logout entry in step with the account. onCreate
 * creates the root and content layouts. initPresenter then fills the expander with three children
 * in a fixed order: a personal-info block (index 0), the four-icon option panel (index 1) and the
 * text-item panel (index 2). onResume and account changes ask BririRelPersonalPresenter for user
 * info. onSuccessed writes the counts into index 1 and refreshes adapter position 1, while
 * userChange adds or removes the logout item in index 2 and refreshes position 2.
 */
package app.personal.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.core.main.account.AccountManager;
import app.cheese.base.AppContext;
import app.cheese.base.BaseActivity;
import app.cheese.base.CheeseLog;
import home.helper.MainThreadRunner;
import app.home.page.click.HomeItemClickPresenter;
import app.home.ui.UiStyleHelper;
import app.personal.presenter.BririRelPersonalPresenter;
import list.adapter.ContainerViewHolder;
import model.presenter.PresenterFactory;
import model.registry.ListUtil;

import com.obvevo.home.navigate.v2.Util.ContainerUtil;
import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.ui.personal.common.CommonNoContentView;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.data.UserInfo;
import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.obvevo.movie.R;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.rentator.model.Container;
import com.rentator.model.OnClickData;
import com.rentator.model.Panel;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.OnBoundaryListener;
import com.rentator.presenter.OnItemClickListener;
import com.obbetia.ui.api.SkyWithBGLoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PersonalHomeActivity extends BaseActivity implements OnBoundaryListener, IPersonalView, AccountObserver {
    public static final String TAG = "PersonalHomePage";
    /**
     * ICONS and mDescs are read by the same position. Their length of 4 must match the size check
     * in onSuccessed and the four cases in setUserInfo (follow, collect, like, watch).
     */
    public static final int[] ICONS = {R.drawable.home_personal_option_icon_follow, R.drawable.home_personal_option_icon_collect,
            R.drawable.home_personal_option_icon_praise, R.drawable.home_personal_option_icon_history};
    public static final String[] mDescs = {"关注", "收藏", "点赞", "观看记录"};
    /**
     * createBottomPanel treats the last entry as the logout item; each entry's position in this
     * array also sets its x offset.
     */
    public static final String[] sBottomStr = {"版本更新", "用户反馈", "用户协议", "隐私协议", "退出登录"};
    public FrameLayout rootLayout;
    public FrameLayout contentLayout;
    public SkyWithBGLoadingView loadingView;
    public IPresenter presenter;
    public IItemClickPresenter itemClickPresenter;
    public Container expanderContainer;
    public BririRelPersonalPresenter personalPresenter;
    /**
     * The same object that createBottomPanel added to the bottom panel, kept so that initPresenter
     * and userChange can remove and re-add it by reference.
     */
    public Container logoutContainer;

    public OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void click(View view, List<Container> containerList, List<Integer> path) {
            // Forwards clicks with fixed page and event names; clicks are dropped when no click
            // presenter exists.
            if (itemClickPresenter != null)
                itemClickPresenter.click(PersonalHomeActivity.this, view, containerList, path, "my_center", "block_clicked");
        }
    };

    @Override
    public void dismissLoading() {
        // Hides the view but keeps it, so a later showLoading reuses it.
        if (loadingView != null) {
            loadingView.dismissLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Created and added to rootLayout only once, centered horizontally below a top margin of
        // 620 scaled design pixels.
        if (loadingView == null) {

            loadingView = new SkyWithBGLoadingView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = ScreenAdapter.scaleDesignPx(620);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            loadingView.setLayoutParams(layoutParams);
            rootLayout.addView(loadingView);
        }

        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void onSuccessed(Object data) {
        // The container update and refresh run on the main thread; data other than UserInfo is
        // ignored.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;

                    Container userInfoContainer = getExpanderContainer().contents.get(1);
                    // Counts are written only when the option panel has exactly its four tiles.
                    if (!ListUtil.isEmpty(userInfoContainer.contents) && userInfoContainer.contents.size() == 4) {
                        getPersonalPresenter().setUserInfo(userInfoContainer, userInfo);
                    }

                    if (getPresenter() == null || getPresenter().getView() == null) return;
                    // Posted to the list view's queue. If adapter position 1 has no bound holder,
                    // nothing is refreshed and the new counts remain only in the container
                    // objects.
                    getPresenter().getView().post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView recyclerView = (RecyclerView) getPresenter().getView();
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(1);
                            if (holder != null) {
                                ((ContainerViewHolder) holder).refreshView();
                            }
                        }
                    });

                }
            }
        });

    }

    public final void showNoContent() {
        CheeseLog.debug(TAG, "showNoContent");
        // Replaces whatever contentLayout holds, including the presenter view, with the
        // empty-state view.
        CommonNoContentView contentView = new CommonNoContentView(this);
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.removeAllViews();
        contentLayout.addView(contentView, para);
    }

    @Override
    public void onFailed(Throwable error) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an intent the method stops before any presenter, layout or account observer is
        // set up.
        if (getIntent() == null) {
            return;
        }

        itemClickPresenter = new HomeItemClickPresenter();
        personalPresenter = new BririRelPersonalPresenter(this);

        rootLayout = new FrameLayout(this);
        rootLayout.setClipChildren(false);
        rootLayout.setClipToPadding(false);
        setContentView(rootLayout);
        initContentLayout();

        initPresenter();
        AccountManager.addAccountObserver(PersonalHomeActivity.this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the counts are fetched again each time the screen comes back.
        personalPresenter.getUserInfo();

        if (presenter != null) {
            presenter.onLayoutShow();
            presenter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onLayoutHide(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Matches the observer registration made in onCreate.
        AccountManager.removeAccountObserver(PersonalHomeActivity.this);
        super.onDestroy();
    }

    /**
     * Each of the four edge handlers starts a translate animation; top, left and right return
     * true, and only the bottom edge returns false.
     */
    @Override
    public boolean onTopBoundary(View view, Container container, int i) {
        Animator animator = UiStyleHelper.getTranslateYAnimator(view);
        animator.start();
        return true;
    }

    @Override
    public boolean onDownBoundary(View view, Container container, int i) {
        Animator animator = UiStyleHelper.getTranslateYAnimator(view);
        animator.start();
        return false;
    }

    @Override
    public boolean onLeftBoundary(View view, Container container, int i) {
        Animator animator = UiStyleHelper.getTranslateXAnimator(view);
        animator.start();
        return true;
    }

    @Override
    public boolean onTopItemFocus(boolean find) {
        return true;
    }

    @Override
    public void userChange(BaseAccountInfo baseAccountInfo) {
        // List changes run on the main thread. The contains check keeps a repeated call for a
        // third-party login from adding a second logout entry.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (AccountManager.isThirdPartyLogin()) {
                    if (!getExpanderContainer().contents.get(2).contents.contains(getLogoutContainer()))
                        getExpanderContainer().contents.get(2).contents.add(getLogoutContainer());
                } else {
                    getExpanderContainer().contents.get(2).contents.remove(getLogoutContainer());
                }

                // Adapter position 2 is the bottom panel, so this redraws it with the item added
                // or removed.
                if (getPresenter() != null
                        && getPresenter().getView() != null) {
                    ((RecyclerView) getPresenter().getView()).getAdapter()
                            .notifyItemChanged(2);
                }
            }
        });

        // Runs on the observer's calling thread, separate from the UI block above, to reload the
        // counts for the new account.
        personalPresenter.getUserInfo();

    }

    @Override
    public boolean onRightBoundary(View view, Container container, int i) {
        Animator animator = UiStyleHelper.getTranslateXAnimator(view);
        animator.start();
        return true;
    }

    /**
     * 添加内容View
     */
    public final void initContentLayout() {
        // Only called from onCreate after rootLayout is created. The 80-pixel scaled left margin
        // shifts every panel shown inside.
        if (contentLayout == null) {
            contentLayout = new FrameLayout(PersonalHomeActivity.this);
        }
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.leftMargin = ScreenAdapter.scaleDesignPx(80);
        contentLayout.removeAllViews();
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);
        rootLayout.addView(contentLayout, contentLayoutParams);
    }

    /**
     * 初始化presenter
     */
    public void initPresenter() {
        try {
            // An existing expander is kept, and the new children are appended to it.
            if (expanderContainer == null) {
                expanderContainer = ContainerUtil.createExpander(1, 40);
            }

            Container personInfo = new Container();
            personInfo.type = "TYPE_PERSONALINFO";
            personInfo.extra = "";
            personInfo.focusable = 0;
            personInfo.height = ScreenAdapter.scaleDesignPx(166);
            personInfo.width = ScreenAdapter.scaleDesignPx(1760);
            personInfo.y = ScreenAdapter.scaleDesignPx(80);
            personInfo.parseContent();
            // The order of these three adds fixes the indexes 0, 1 and 2 that onSuccessed and
            // userChange read.
            expanderContainer.contents.add(personInfo);

            Container topPanel = createTopPanel();
            expanderContainer.contents.add(topPanel);

            Container bottomPanel = createBottomPanel();

            // createBottomPanel has just set logoutContainer, so this removal must come after that
            // call. Accounts that are not third-party logins start without the logout item.
            if (!AccountManager.isThirdPartyLogin()) {
                bottomPanel.contents.remove(logoutContainer);
            }

            expanderContainer.contents.add(bottomPanel);


            // The presenter type comes from the expander's confirm type. A null presenter or view
            // shows the empty state instead of the list.
            presenter = PresenterFactory.getInstance().createPresenter(expanderContainer.getConfirmType(), this);
            if (presenter == null || presenter.getView() == null) {
                showNoContent();
                return;
            }
            presenter.setOnItemClickListener(itemClickListener);
            presenter.setOnBoundaryListener(this);
            ((ViewGroup) presenter.getView()).setClipChildren(false);
            ((ViewGroup) presenter.getView()).setClipToPadding(false);
            FrameLayout.LayoutParams lastScrollParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.removeAllViews();
            // The view is attached to contentLayout before setContainer hands it the expander
            // data.
            contentLayout.addView(presenter.getView(), lastScrollParams);
            presenter.setContainer(expanderContainer);
        } catch (Exception e) {
            // Any exception while building also ends in the empty state.
            e.printStackTrace();
            showNoContent();
        }
    }

    public final Container createTopPanel() {
        Container panelContainer = ContainerUtil.createPanel(getResources().getString(R.string.title_person_optiont));
        panelContainer.y = ScreenAdapter.scaleDesignPx(80);
        Panel panel = (Panel) panelContainer.contentObject;
        panel.title.size = 40;
        panel.panel_title = new Panel.PanelTitleInfo();
        panel.panel_title.title_color = "#CFFFFFFF";
        for (int position = 0; position < ICONS.length; position++) {
            Container container = createOptionItem(position, ICONS[position], mDescs[position]);
            // With w as the scaled 210 width, and the unscaled 40 gap, position 3 sits at x = 3w +
            // 120.
            container.x = (container.width + 40) * position;
            panelContainer.contents.add(container);
        }

        return panelContainer;
    }

    public final Container createBottomPanel() {
        Container panelContainer = ContainerUtil.createPanel(getResources().getString(R.string.title_person_optiont_2));
        Panel panel = (Panel) panelContainer.contentObject;
        panel.title.size = 40;
        panel.panel_title = new Panel.PanelTitleInfo();
        panel.panel_title.title_color = "#C9FFFFFF";
        for (int position = 0; position < sBottomStr.length; position++) {
            // Sign-out is option type 5 (type 4, About, is not in this panel).
            Container container = createSingleItem(sBottomStr[position], position == sBottomStr.length - 1 ? 5 : position);
            if (position == sBottomStr.length - 1)
                logoutContainer = container;
            container.x = (container.width + 40) * position;
            panelContainer.contents.add(container);
        }

        return panelContainer;
    }

    /**
     * The iconId argument is stored as the option type.
     */
    public final Container createSingleItem(String desc, int iconId) {
        // The extra JSON template is filled only with empty strings and parsed to create
        // contentObject. The type and text are set on that parsed object afterwards.
        Container container = ContainerUtil.createBlockItem("Local_PersonSingle", "", "");
        container.width = ScreenAdapter.scaleDesignPx(320);
        container.height = ScreenAdapter.scaleDesignPx(100);
        container.extra = String.format(Locale.CHINA,
                "{\"block_new_title_info\":{\"sub_title\":{\"show\":0,\"text\":\"%s\"},\"title\":{\"show\":0,\"text\":\"%s\"}},\"block_content_info\":{\"imgs\":{\"corner_icons\":[],\"focus_img_url\":\"\",\"poster\":{\"images\":[\"%s\"]}},\"media_info\":{},\"action\":\"\",\"title\":\"%s\"},\"block_type_info\":{\"lucency_flag\":\"0\"}}",
                "", "", "", "");
        container.parseContent();

        //修改显示文案
        MyOptionReference optionReference = (MyOptionReference) container.contentObject;

        optionReference.type = iconId;
        optionReference.text = desc;
        return container;
    }


    public final Container createOptionItem(int id, int iconId, String desc) {
        Container container = ContainerUtil.createBlockItem("Local_PersonalOptiont", "", "");
        // Square tile of 210 scaled design pixels; createTopPanel uses this width to space the
        // tiles.
        container.width = container.height = ScreenAdapter.scaleDesignPx(210);

        MyOptionReference optionReference = (MyOptionReference) container.contentObject;
        // id is the tile position, 0 to 3, so only position 0 (follow) gets the BririRelActivity
        // action; the rest get the common list with their id.
        optionReference.block_content_info.parsedAction = createJumpData(id);
        //修改显示文案
        optionReference.iconId = iconId;
        optionReference.text = desc;
        return container;
    }


    /**
     * Id 0 (follow) opens the BririRelActivity action with no params. Other ids open the common
     * list with the id passed as a string, so id 2 gives "2".
     */
    public OnClickData createJumpData(int id) {
        OnClickData ret = new OnClickData();
        ret.versioncode = -1;
        ret.packagename = AppContext.appContext.getPackageName();
        ret.dowhat = "startActivity";
        ret.bywhat = "action";
        ret.byvalue = id != 0 ? "selsarix.intent.u14.COMMON_LIST" : "selsarix.intent.action.BririRelActivity";
        if (id != 0) {
            ret.params = new HashMap();
            ret.params.put("id", String.valueOf(id));
        }
        return ret;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The Runnables read the presenter and containers through these getters when they run, so they
     * see the fields' current values.
     */
    public IPresenter getPresenter() {
        return presenter;
    }

    public BririRelPersonalPresenter getPersonalPresenter() {
        return personalPresenter;
    }

    public Container getExpanderContainer() {
        return expanderContainer;
    }

    public Container getLogoutContainer() {
        return logoutContainer;
    }
}
