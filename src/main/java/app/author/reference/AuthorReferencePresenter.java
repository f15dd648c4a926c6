/*
 * Drives one author block on a focus-navigated screen. The constructor picks a concrete
 * AuthorReferenceView from the type string. setContainer then binds the container, attaches the
 * key, focus and follow listeners to that view and, for the profile and plugin types, starts an
 * AuthorModle load; its onAuthorLoaded result is pushed back onto the view on the main thread.
 * focusViewId is shared between the child focus listener, which records the last focused row, and
 * getTopFirstView plus the outer focus listener, which send focus back to it. Follow clicks are
 * reported with position data read from the container's extra params, and onDestroy detaches the
 * model listener and calls view.onDestroy.
 */
package app.author.reference;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obvevo.movie.R;

import app.cheese.base.CheeseLog;
import app.personal.util.AuthorUtil;
import app.storage.report.EventReporter;
import app.storage.report.ReportParams;
import home.helper.MainThreadRunner;
import model.registry.AlbumUtil;

import com.obvevo.home.ui.reference.FocusWhiteBlockView;
import com.obvevo.home.ui.reference.author.Author1ReferenceView;
import com.obvevo.home.ui.reference.author.Author2ReferenceView;
import com.obvevo.home.ui.reference.author.AuthorBririRelReferenceView;
import com.obvevo.home.ui.reference.author.AuthorReferenceView;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.launcher.plugin8.view.PluginAuthorReferenceView;
import com.obvevo.movie.subpage.author.modle.AuthorModle;
import com.rentator.model.Container;
import com.rentator.presenter.Presenter;


public class AuthorReferencePresenter extends Presenter implements AuthorModle.OnAuthorDataLoadListener {
    public AuthorReferenceView view;
    public String type;
    public Container container;
    private static final String TAG = "AuthorReference";
    public static final String TYPE1 = "author";
    public static final String TYPE2 = "author_profile";
    public static final String TYPE3 = "author_plugin";
    public static final String TYPE_MYCENTER = "author_bririrel";
    public AuthorModle authorModel;
    public int focusViewId = -1;
    public AuthorReferenceData authorData;
    /**
     * Only the four known type strings produce a view; any other type leaves view null, and the
     * methods below use view without a null check.
     */
    public AuthorReferencePresenter(Context context, String type) {
        super(context);
        this.type = type;
        CheeseLog.debug(TAG, "AuthorReferencePresenter " + type);
        if (view == null) {
            if (TYPE1.equals(type)) {
                view = new Author1ReferenceView(mContext);
            } else if (TYPE2.equals(type)){
                view = new Author2ReferenceView(mContext);
            } else if (TYPE_MYCENTER.equals(type)) {
                view = new AuthorBririRelReferenceView(mContext);
            } else if (TYPE3.equals(type)) {
                view = new PluginAuthorReferenceView(mContext);
            }
        }
    }


    {
        new AccountObserver() {
            @Override
            public void userChange(BaseAccountInfo baseAccountInfo) {
                CheeseLog.debug(TAG,"user change");
                if (view != null) {
                    view.getConcernData();
                }
            }
        };
    }

    @Override
    public View getTopFirstView() {
        if (TYPE3.equals(type)) {
            return view.getTopFirstView();
        }
        if (view.getView(focusViewId) != null) {
            return view.getView(focusViewId);
        } else {
            return view.getTopFirstView();
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onAuthorVideoLoaded(NResultData<ItemData> itemList) {

    }

    @Override
    public void onAuthorVideoLoadMore(int pageNumber, int loadCount, NResultData<ItemData> itemList) {

    }

    @Override
    public void onAuthorEvaluateData(AuthorEvaluateData evaluateData) {

    }

    @Override
    public void onAuthorIsFollow(String authorId, boolean bFollow) {

    }

    @Override
    public void onAuthorVideoLoadFail() {

    }

    @Override
    public void onAuthorVideoLoadMoreFail() {

    }

    @Override
    public void onAuthorLoaded(final ItemData item) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(type, TYPE3) && item != null) {
                    ((PluginAuthorReferenceView) view).setVideoCount(item.getAuthorVideoCount());
                    // If the server fan count is not numeric, Integer.valueOf throws and the raw
                    // server string is shown as is. Example: server "120" and a local count of 125
                    // display "125"; with no local record getFollowCount gives 0, so "120" is
                    // shown.
                    try {
                        //取接口数据与本地记录中较大的粉丝数
                        int fanNum = Math.max(Integer.valueOf(item.getAuthorFunsCount()), AuthorUtil.getFollowCount(item.getAuthor_id()));
                        ((PluginAuthorReferenceView) view).setFanCount(String.valueOf(fanNum));
                    } catch (NumberFormatException e) {
                        ((PluginAuthorReferenceView) view).setFanCount(item.getAuthorFunsCount());
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(type, TYPE2) && item != null) {
                    ((Author2ReferenceView) view).setVideoCount(item.getAuthorVideoCount());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clearing the listener first means a load still in flight can no longer call
        // onAuthorLoaded on a destroyed presenter.
        if (authorModel != null) {
            authorModel.setListener(null);
            authorModel = null;
        }
        if (view != null)
            view.onDestroy();
    }

    @Override
    public void onLayoutHide(boolean hideAll) {
        super.onLayoutHide(hideAll);
        view.onHide();
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        view.onShow();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        view.onShow();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setContainer(Container container1) {
        container1.focusable = 1;
		super.setContainer(container1);
        view.setContainer(container1,type);
        view.mSetOnKeyListener(keyListener);
        view.setOnFocusChangeListener(focusChangeListener);
        view.mSetFocusChangeListener(itemFocusListener);
        view.setFollowClick(followClickListener);
        container = container1;
        if (TYPE3.equals(type) || TYPE2.equals(type)) {
            try {
                // contentObject must be an AuthorReferenceData; a wrong type or a null value
                // throws, is printed and caught, and leaves authorModel unset, so no author data
                // is loaded.
                authorData = (AuthorReferenceData) container1.contentObject;
                authorModel = new AuthorModle(String.valueOf(authorData.author_id));
                // The listener is set before loadAuthorData so that a result delivered straight
                // away is not missed.
                authorModel.setListener(this);
                authorModel.loadAuthorData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public AuthorReferenceView.FollowClickListener followClickListener = new AuthorReferenceView.FollowClickListener() {
        @Override
        public void onClick(AuthorReferenceData authorData, boolean isFollow) {
            try {
                String albumId = AlbumUtil.getAlbumId(container);
                String forumId = "" + container.formId;
                String pageType = "homepage",  albumPosition = "", versionInfo = "";
                // mModel 0, 1 and 2 map to special, homepage and the plugin page; any other value
                // keeps the initial "homepage".
                if (mModel == 0) {
                    pageType = "special";
                } else if (mModel == 1) {
                    pageType = "homepage";
                } else if (mModel == 2) {
                    pageType = "homepage7.0_plugin";
                }

                albumPosition = getAlbumPos(container);
                versionInfo = AlbumUtil.getAlbumVersion(container.parentContainer);

                ReportParams params = ReportParams.create();
                params.clear();
                params.put("album_id", albumId);
                params.put("forum_id", forumId);
                params.put("type",pageType);
                params.put("album_pos", albumPosition);
                params.put("album_version", versionInfo);
                params.put("auhor_id",authorData.author_id+"");
                params.put("block_pos",getBlockPos(container));
                params.put("follow_type",isFollow?"follow":"unfollow");
                params.put("album_type",getDataSourceType(container));
                params.put("page_number",getChangeIndex(container));
                EventReporter.getInstance().report(mContext, "block_follow", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public View.OnFocusChangeListener itemFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every view given to mSetFocusChangeListener must be a FocusWhiteBlockView, or this
            // cast throws.
            FocusWhiteBlockView tempView = (FocusWhiteBlockView) v;
            tempView.setFocus(hasFocus);
            // The top row recolors its texts so they stay readable on the focused block:
            // 0x99000000 is black at about 60% alpha (0x99 = 153 of 255), and 0x99FFFFFF is white
            // at the same alpha when unfocused. Any other row only toggles the concern (follow)
            // state.
            if (v.equals(view.topLayout)) {
                if (view.introductionView != null) {
                    view.introductionView.setSelected(hasFocus);
                    view.introductionView.setTextColor(hasFocus ? 0x99000000 : 0x99FFFFFF);
                }

                if (view instanceof Author2ReferenceView && ((Author2ReferenceView) view).videoCountView != null) {
                    ((Author2ReferenceView) view).videoCountView.setTextColor(hasFocus ? 0x99000000 : 0x99FFFFFF );
                }
                if (view.nameView != null) {
                    // In the personal-center type, the "mycenter_more" container uses the same
                    // black and white pair as the other types, while other personal-center blocks
                    // take R.color.c_1a when focused.
                    if (TextUtils.equals(type, TYPE_MYCENTER)) {
                        if (container != null && TextUtils.equals(container.id, "mycenter_more")) {
                            view.nameView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#CCFFFFFF"));
                        } else {
                            view.nameView.setTextColor(hasFocus ? mContext.getResources().getColor(R.color.c_1a) : 0xCCFFFFFF);
                        }
                    } else {
                        view.nameView.setTextColor(Color.parseColor(hasFocus ? "#FF000000" : "#CCFFFFFF"));
                    }
                }
            } else {
                view.setConcernFocus(hasFocus);
            }

            // The focused row is raised so its focus highlight draws above its siblings. Its id is
            // stored as 0 for top and 1 for bottom, the values later passed to view.getView to
            // restore focus.
            if (hasFocus) {
                v.bringToFront();
                if (v.equals(view.topLayout)) {
                    focusViewId = 0;
                } else if (v.equals(view.bottomLayout)) {
                    focusViewId = 1;
                }
            }
        }
    };

    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CheeseLog.debug(TAG,"focusChange " + hasFocus +"---" + type);
            // When the whole block receives focus, it hands focus on to a child: the remembered
            // row first, then the top layout, then the bottom layout. The plugin type always goes
            // to its first view.
            if (hasFocus) {
                if (TYPE3.equals(type)) {
                    view.getTopFirstView().requestFocus();
                    return;
                }
                if (view.getView(focusViewId) != null) {
                    CheeseLog.debug(TAG,"leaveId requestFocus ");
                    view.getView(focusViewId).setFocusable(true);
                    view.getView(focusViewId).requestFocus();
                } else if (view.topLayout != null) {
                    CheeseLog.debug(TAG,"topLayout requestFocus");
                    view.topLayout.setFocusable(true);
                    view.topLayout.requestFocus();
                } else if (view.bottomLayout != null) {
                    CheeseLog.debug(TAG,"bottomLayout requestFocus");
                    view.bottomLayout.setFocusable(true);
                    view.bottomLayout.requestFocus();
                } else {
                    CheeseLog.debug(TAG,"no one requestFocus!!!!!");
                }
            }
        }
    };

    public View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled, so each press acts once; key-up and other keys
            // return false and pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BUTTON_A:
                        view.callOnClick();
                        return true;
                    // Left and right always go to the Presenter boundary handlers, which decide
                    // whether focus leaves the block, and their result is returned.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        return onLeftBoundary(v, container, mPosition);
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        return onRightBoundary(v, container, mPosition);
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up leaves the block only from the top row (or from any view in the
                        // plugin type). From a lower row it breaks out and returns false, so
                        // normal focus search moves up inside the block.
                        if (TYPE3.equals(type)) {
                            return onTopBoundary(v, container, mPosition);
                        }
                        if (v.equals(view.topLayout)) {
                            return onTopBoundary(v, container, mPosition);
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (TYPE3.equals(type)) {
                            return onDownBoundary(v, container, mPosition);
                        }
                        // Down leaves the block from its last row: the top layout when the concern
                        // row is hidden, the bottom layout when it is shown.
                        if (!view.needShowConcern) {
                            if (v.equals(view.topLayout)) {
                                return onDownBoundary(v, container, mPosition);
                            }
                        } else {
                            if (v.equals(view.bottomLayout)) {
                                return onDownBoundary(v, container, mPosition);
                            }
                        }
                        
                        break;
                }
            }
            return false;
        }
    };

    public final String getBlockPos(Container container) {
        // Gives an empty string when the container or its extra params are missing.
        if (container != null && container.extraParams != null) {
            return (String) container.extraParams.get("block_pos");
        }
        return "";
    }


    public final String getChangeIndex(Container container){
        // Defaults to "0": a missing container, a missing key, an empty value or an exception from
        // the cast all end up returning "0".
        String changeIndex = "0";
        try {
            if(container!=null &&container.extraParams!=null){
                changeIndex = (String) container.extraParams.get("change_index");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(changeIndex)){
            return "0";
        }

        return changeIndex;
    }

    public final String getDataSourceType(Container container){
        try {
            // A null container, data_from or type throws and is caught, so anything other than an
            // exact "rec" is reported as "manual".
            if(container.data_from.type.equals("rec")){
                return "recommend";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "manual";
    }


    public final String getAlbumPos(Container container) {
        // Gives an empty string when the container or its extra params are missing, matching
        // getBlockPos.
        if (container != null && container.extraParams != null) {
            return (String) container.extraParams.get("album_pos");
        }
        return "";
    }
}
