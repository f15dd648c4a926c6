/*
 * Sets up the player SDK at startup. It stores the application context in a static field and
 * starts the extension SDK, whose success callback initialises AdManager with the returned app id.
 * It then registers each given player entity as a plan, picks the default plan id, and sets up
 * PlayerSetup, logging and DesignScaler. initAdManager reads the context stored here, so it needs
 * initPlayers to have run first.
 */
package cn.telsarel.krplayer;

import android.app.Application;
import android.text.TextUtils;

import cn.telsarel.common.DesignScaler;
import cn.telsarel.extension.bean.InitBean;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDK;
import cn.telsarel.extension.player.extension.KRVideoExtensionSDKConfig;
import cn.telsarel.krplayer.utils.AdManager;
import cn.telsarel.playerbase.config.PlayerCapability;
import cn.telsarel.playerbase.config.PlayerSetup;
import cn.telsarel.playerbase.entity.PlayerEntity;
import cn.telsarel.playerbase.log.PlayerLog;

public class PlayerSdk {

    public static String TAG = "KRPlayer";

    public static Application context;

    /**
     * SDK Init
     */
    public static void initPlayers(KRVideoExtensionSDKConfig config, int defaultPlanId, PlayerEntity...entities) {
        // Stored before the extension SDK starts, because its success callback may call
        // initAdManager, which reads this field, and the later setup calls use it too.
        context = config.context;

        KRVideoExtensionSDK.init(config, new KRVideoExtensionSDK.InitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                // With a null bean or an empty app id, ad setup is skipped and nothing else reacts
                // to that case.
                if (bean != null && !TextUtils.isEmpty(bean.getAppId())) {
                    initAdManager(bean.getAppId());
                }
            }
        });

        // With no entities passed, this loop does nothing and only the default plan id is set.
        for (PlayerEntity entity : entities) {
            PlayerCapability.addPlan(entity);
        }

        PlayerCapability.setDefaultPlanId(defaultPlanId);

        PlayerSetup.init(context);

        PlayerCapability.setEnabled(false);

        PlayerLog.enabled = config.showLog;

        PlayerLog.log(TAG, "krsdk init-->appKey:" + config.appKey + ",defaultPlanId:" + defaultPlanId);

        DesignScaler.getInstance().init(1920.0f, context);

    }

    public static void initAdManager(String appId) {
        AdManager.init(context, appId);
    }

}
