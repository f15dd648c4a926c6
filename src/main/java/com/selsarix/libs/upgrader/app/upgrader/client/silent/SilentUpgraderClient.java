/*
 * Shows a warning dialog when a silent upgrade download reports insufficient storage. It builds a
 * CommonDialogView on the context held in UpgraderClient.contextRef and sets the tip text and a
 * button label chosen by isAppStoreUsable(). It then hands the view to the view container to
 * display. A click hides the dialog first, then opens the uninstall screen when the app store is
 * usable.
 */
package com.selsarix.libs.upgrader.app.upgrader.client.silent;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.client.CommonDialogView;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderClient;
import com.selsarix.libs.upgrader.app.upgrader.client.UpgraderView;
import com.selsarix.libs.upgrader.core.model.silent.SilentUpgraderModelListener;

public class SilentUpgraderClient extends UpgraderClient implements SilentUpgraderModelListener {
    public SilentUpgraderClient(Context context) {
        super(context);
    }

    /**
     * Returns a new client on each call; nothing is cached.
     */
    public static final SilentUpgraderClient create(Context context){
        return new SilentUpgraderClient(context);
    }

    /**
     * The button label follows isAppStoreUsable(), and the same flag is checked again on
     * click. Label and action match only while the flag stays unchanged.
     */
    @Override
    public void onDownloadNoSpace(int model) {

        Log.i("silentClient","on silent client onDownloadNoSpace");


        CommonDialogView view = new CommonDialogView(UpgraderClient.contextRef.get());

        String btn_str;
        if(isAppStoreUsable()){
            btn_str = UpgraderClient.contextRef.get().getString(R.string.upgrade_release_space);
        }else{
            btn_str = UpgraderClient.contextRef.get().getString(R.string.upgrade_ensure);
        }
        view.setShowTips(UpgraderClient.contextRef.get().getString(R.string.upgrade_space_insufficient_tip),btn_str);
        view.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hidden before the uninstall screen starts, so the dialog is gone whichever
                // branch runs, including when the app store is unusable.
                getViewContainer().hideUpgraderView();

                if(isAppStoreUsable()){
                    // Opens the app store's uninstall screen; inside com.elraro.appstore it is
                    // started without clearing the task.
                    if(CONTEXT()!=null && CONTEXT().getPackageName().equals("com.elraro.appstore")){
                        startUninstall(false);
                    }else{
                        startUninstall(true);
                    }
                }

            }
        });
        // Any exception from installing or showing the view is only logged, and the dialog does
        // not appear.
        try {
            getViewContainer().setUpgraderView(view);
            getViewContainer().showUpgraderView();
        }catch (Exception e){
            Log.i("silentClient","onDownloadNoSpace: " + e.toString());
        }
    }
}
