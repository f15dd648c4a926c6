package cn.telsarel.extension.logger;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** One SDK log: a type and its fields, sent as JSON by LogReporter. */
public class BaseLog {

    public String logType;
    private final Bundle fields = new Bundle();

    public BaseLog(String type) {
        this.logType = type;
    }

    public void put(String key, String value) {
        fields.putString(key, value);
    }

    public void put(String key, int value) {
        fields.putInt(key, value);
    }

    public void addParam(String key, int value) {
        fields.putInt(key, value);
    }

    /** The int field, or def when it is missing or not an int. */
    public int getInt(String key, int def) {
        Object value = fields.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    public String getString(String key, String def) {
        Object value = fields.get(key);
        return value != null ? String.valueOf(value) : def;
    }

    /** Writes the fields into json; subclasses may pack them otherwise. */
    public void appendFields(Bundle bundle, JSONObject json) throws JSONException {
        for (String key : bundle.keySet()) {
            json.put(key, bundle.get(key));
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("log_type", logType);
        appendFields(new Bundle(fields), json);
        return json;
    }
}
