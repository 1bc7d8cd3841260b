package soltanix.dusunboy.github.com.library.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One named area with its administrative code, read from a JSON object {"name": .., "code": ..}.
 */
public class AreaItem {

    private final String name;

    private final String code;

    AreaItem(JSONObject json) throws JSONException {
        name = json.getString("name");
        code = json.optString("code");
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    static List<String> namesOf(List<? extends AreaItem> items) {
        List<String> names = new ArrayList<>();
        for (AreaItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * Callers use the result directly as a wheel index, so a name that is not found gives 0.
     */
    static int indexOf(List<? extends AreaItem> items, String name) {
        int index = namesOf(items).indexOf(name);
        return index < 0 ? 0 : index;
    }
}
