package obnerel.li.device;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obnerel.li.api.Component;
import obnerel.li.api.ComponentProvider;
import obnerel.li.json.model.JsonHolder;

/** JSON reading and writing; objects read from JSON are made by the registered component factories. */
public class JsonHelper {

    private static ComponentProvider factory;

    public static void registerFactory(ComponentProvider provider) {
        factory = provider;
    }

    private static Component create(Class<?> name, Class<?> implementation, JSONObject json) {
        Component component = factory.getComponentVariant(name, implementation);
        ((JsonHolder) component).setJson(json);
        return component;
    }

    public static Component parse(JSONObject data, String key, Class<?> name, Class<?> implementation) {
        JSONObject json = data.optJSONObject(key);
        return json == null ? null : create(name, implementation, json);
    }

    public static <T> void getCollection(JSONObject data, String key, Collection<T> out, Class<T> type,
                                         Class<?> name, Class<?> implementation) {
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(type.cast(create(name, implementation, array.optJSONObject(i))));
        }
    }

    public static void getObject(JSONObject data, String key, JsonHolder holder) {
        JSONObject json = data.optJSONObject(key);
        if (json != null) {
            holder.setJson(json);
        }
    }

    public static void put(JSONObject data, String key, Object value) {
        if (value instanceof JsonHolder) {
            value = ((JsonHolder) value).getJson();
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item instanceof JsonHolder ? ((JsonHolder) item).getJson() : item);
            }
            value = array;
        }
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getInt(JSONObject data, String key, int defaultValue) {
        return data.optInt(key, defaultValue);
    }

    public static String getString(JSONObject data, String key, String defaultValue) {
        return data.optString(key, defaultValue);
    }

    public static JSONObject load(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void save(Context context, String fileName, JSONObject json) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
