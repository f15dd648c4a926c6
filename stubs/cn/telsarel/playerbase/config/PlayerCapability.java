// Replaces the player framework's decoder plan registry (cn.telsarel.playerbase).
package cn.telsarel.playerbase.config;

import android.util.SparseArray;

import cn.telsarel.playerbase.entity.PlayerEntity;

public class PlayerCapability {
    private static final SparseArray<PlayerEntity> plans = new SparseArray<>();
    private static int defaultPlanId;
    /** Play-position record of the framework; the app turns it off. */
    private static boolean enabled = true;

    public static void addPlan(PlayerEntity entity) {
        plans.put(entity.getId(), entity);
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static int getDefaultPlanId() {
        return defaultPlanId;
    }

    public static PlayerEntity getPlan(int planId) {
        return plans.get(planId);
    }

    /** True only for a registered plan. */
    public static boolean isSupported(int planId) {
        return plans.get(planId) != null;
    }

    public static void setEnabled(boolean enabled) {
        PlayerCapability.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
