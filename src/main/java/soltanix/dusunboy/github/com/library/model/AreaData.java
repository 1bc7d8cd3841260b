/*
 * Parses the JSON array in the constructor into one ProvinceItem per element, in array order, and
 * keeps the list for the getters. Malformed JSON or an element that is not an object makes the
 * constructor throw JSONException.
 */
package soltanix.dusunboy.github.com.library.model;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * All provinces parsed from a JSON array of province objects (see ProvinceItem).
 */
public class AreaData {

    private final List<ProvinceItem> provinces = new ArrayList<>();

    public AreaData(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            provinces.add(new ProvinceItem(array.getJSONObject(i)));
        }
    }

    public List<ProvinceItem> getProvinces() {
        // Returns the list itself, so changes a caller makes to it reach this data.
        return provinces;
    }

    public List<String> getProvinceNames() {
        return AreaItem.namesOf(provinces);
    }

    public int getProvinceCount() {
        return provinces.size();
    }

    /**
     * Returns 0, the first province, when the name is not found.
     */
    public int indexOfProvince(String name) {
        return AreaItem.indexOf(provinces, name);
    }
}
