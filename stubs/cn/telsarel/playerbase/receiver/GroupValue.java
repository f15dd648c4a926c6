// Replaces the player framework's shared cover values (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

import java.util.HashMap;
import java.util.Map;

/** Flags the covers of one group share (network_resource, complete_show, error_show...). */
public class GroupValue {
    private final Map<String, Boolean> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        Boolean value = values.get(key);
        return value != null && value;
    }
}
