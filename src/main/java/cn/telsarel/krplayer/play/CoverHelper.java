/*
 * Keeps one ReceiverGroup of player covers for the whole process; the first buildReceiverGroup
 * call builds it and every later call reuses it. The first call creates the group from the given
 * GroupValue and sets network_resource and is_has_next to true. Later calls ignore propertyUpdater
 * and only add requested covers not yet present, keyed by the three KEY constants.
 */
package cn.telsarel.krplayer.play;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.telsarel.krplayer.cover.ErrorCover;
import cn.telsarel.krplayer.cover.LoadingCover;
import cn.telsarel.krplayer.cover.MosaicCover;
import cn.telsarel.playerbase.receiver.GroupValue;
import cn.telsarel.playerbase.receiver.ReceiverGroup;

public class CoverHelper {

    public ReceiverGroup receiverGroup;

    public static final String KEY_MOSAIC_COVER = "mosaic_cover";
    public static final String KEY_LOADING_COVER = "loading_cover";
    public static final String KEY_ERROR_COVER = "error_cover";

    public static CoverHelper getInstance() {
        return CoverHelperHolder.getInstance();
    }

    public static class CoverHelperHolder {
        @SuppressLint("StaticFieldLeak")
        public static final CoverHelper instance = new CoverHelper();

        public static CoverHelper getInstance() {
            return instance;
        }
    }

    /**
     * Covers are only ever added, so passing false for a cover that an earlier call attached
     * leaves it in place. Example: a call with (true, false, false) followed by one with (false,
     * true, false) leaves both mosaic and loading covers attached. Each new cover is built with
     * the context of the call that adds it.
     */
    public ReceiverGroup buildReceiverGroup(Context context,
                                            GroupValue propertyUpdater,
                                            boolean isAttachMosaicCover,
                                            boolean isAttachLoadingCover,
                                            boolean isAttachErrorCover) {
        if (receiverGroup == null) {
            receiverGroup = new ReceiverGroup(propertyUpdater);
            receiverGroup.getGroupValue().putBoolean("network_resource", true);
            receiverGroup.getGroupValue().putBoolean("is_has_next", true);
        }

        if (isAttachMosaicCover && !receiverGroup.containsReceiver(KEY_MOSAIC_COVER)) {
            receiverGroup.addReceiver(KEY_MOSAIC_COVER, new MosaicCover(context));
        }

        if (isAttachLoadingCover && !receiverGroup.containsReceiver(KEY_LOADING_COVER)) {
            receiverGroup.addReceiver(KEY_LOADING_COVER, new LoadingCover(context));
        }

        if (isAttachErrorCover && !receiverGroup.containsReceiver(KEY_ERROR_COVER)) {
            receiverGroup.addReceiver(KEY_ERROR_COVER, new ErrorCover(context));
        }

        return receiverGroup;
    }

}
