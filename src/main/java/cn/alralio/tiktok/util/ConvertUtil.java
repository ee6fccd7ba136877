package cn.alralio.tiktok.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Extras between JS and the TikTok SDK. Plain values only: booleans and numbers keep their kind,
 * anything else goes across as its text. A null input gives null.
 */
public class ConvertUtil {

    public static Bundle convertToBundle(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value == null ? null : value.toString());
            }
        }
        return bundle;
    }

    public static JSONObject convertBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            jsonObject.put(key, bundle.get(key));
        }
        return jsonObject;
    }
}
