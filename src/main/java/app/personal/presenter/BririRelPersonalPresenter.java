/*
 * Forwards personal-page requests to PersonalHttp and wraps the view in a PersonalViewCallback, so
 * responses go back to the IPersonalView given to the constructor. Every network request first
 * runs checkNoNetwork, which can cancel it. setUserInfo and getNumber work only on data already
 * loaded.
 */
package app.personal.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.personal.callback.PersonalHttp;
import app.personal.callback.PersonalViewCallback;

import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.home.ui.personal.data.MyOptionReference;
import com.obvevo.home.ui.personal.data.UserInfo;
import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.obvevo.home.ui.personal.presenter.IPersonalPresenter;
import com.obvevo.movie.MyApplication;
import com.rentator.model.Container;
import com.galbera.Android;

public class BririRelPersonalPresenter implements IPersonalPresenter {

    public Context context;
    public NetWorkDialog netWorkDialog;
    public IPersonalView view;

    public BririRelPersonalPresenter(IPersonalView iPersonalView) {
        context = iPersonalView.getContext();
        view = iPersonalView;
    }

    @Override
    public void getAuthorFollowInfo(String playId) {
        // Returns early only when checkNoNetwork reports true, that is, when there is no
        // connection and the dialog's showDialogIfOffline returns true.
        if (checkNoNetwork()) return;

        PersonalHttp.getInstance().isFollowAuthor(new PersonalViewCallback(this.view), playId);
    }

    @Override
    public void changeAuthorFollowStatus(String playId, String prevStatus) {
        if (checkNoNetwork()) return;

        PersonalHttp.getInstance().changeFollowStatus(new PersonalViewCallback(this.view), playId, prevStatus);
    }

    @Override
    public void getUserInfo() {
        if (checkNoNetwork()) return;

        PersonalHttp.getInstance().getUserInfo(new PersonalViewCallback(this.view));

    }

    @Override
    public void setUserInfo(Container userInfoContainer, UserInfo info) {
        // Children are matched by index: 0 gets the follow count, 1 collect, 2 like and 3 watch.
        // Null children are skipped and indexes past 3 are left untouched. Each non-null child's
        // contentObject must be a MyOptionReference or the cast throws.
        for (int i = 0; i < userInfoContainer.contents.size(); i++) {
            Container action = userInfoContainer.contents.get(i);
            if (action != null) {
                MyOptionReference option = (MyOptionReference) action.contentObject;
                switch (i) {
                    case 0:
                        option.number = getNumber(info.followNum);
                        break;
                    case 1:
                        option.number = getNumber(info.collectNum);
                        break;
                    case 2:
                        option.number = getNumber(info.likeNum);
                        break;
                    case 3:
                        option.number = getNumber(info.watchNum);
                        break;
                }
            }
        }
    }


    @Override
    public void getAuthorInfo(String authorId) {
        if (checkNoNetwork()) return;

        PersonalHttp.getInstance().getAuthorInfo(new PersonalViewCallback(view), authorId);
    }

    @Override
    public void getPulishVideoList(String authorId, int page, int count) {
        if (checkNoNetwork()) return;
        // Loading is shown only after the network check passes, so a cancelled request never shows
        // it.
        view.showLoading();
        PersonalHttp.getInstance().getPublishVideoList(new PersonalViewCallback(view, true), authorId, page, count);
    }

    public boolean checkNoNetwork() {
        // Falls back to the application context when the view supplied none.
        if (context == null) {
            context = MyApplication.appContext;
        }

        if (!Android.isNetConnected(context)) {
            // The dialog is created once and reused. Its showDialogIfOffline result decides
            // whether the caller stops, so a false result lets the request go ahead even without a
            // connection.
            if (netWorkDialog == null)
                this.netWorkDialog = new NetWorkDialog(context);
            return netWorkDialog.showDialogIfOffline();
        }

        return false;
    }

    @Override
    public String getNumber(String number) {
        // TextUtils.isEmpty covers both null and the empty string, so a missing count shows as
        // "0".
        if (TextUtils.isEmpty(number))
            return "0";
        else
            return number;
    }
}
