/*
 * Shared border settings for views that draw rounded corners.
 */
package model.registry;

import app.imageloader.BorderParams;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;

/**
 * 为全文对需要有圆角的view设置圆角的参数
 */
public class ViewParams {

    /**
     * Built once at class load: null when round corners are disabled, otherwise
     * ModelRegistry.context must already be set before this class is first used.
     */
    public static final BorderParams COMMON_ROUND_PARAMS = ImageLoaderManager
            .isRoundCornerEnabled() ? new BorderParams(
            ModelRegistry.context
                    .getResources()
                    .getDimension(
                            R.dimen.default_common_round_corner_radius))
            : null;


}
