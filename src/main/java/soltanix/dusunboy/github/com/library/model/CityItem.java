/*
 * Reads the city's name and code through AreaItem, then creates one DistrictItem per element of
 * the optional districts array. A missing districts key leaves the list empty.
 */
package soltanix.dusunboy.github.com.library.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A city (second level), {"name": .., "code": .., "districts": [..]}.
 */
public class CityItem extends AreaItem {

    private final List<DistrictItem> districts = new ArrayList<>();

    CityItem(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.optJSONArray("districts");
        // The null check sits in the loop condition, so an absent array skips the loop; an element
        // that is not an object still throws JSONException.
        for (int i = 0; array != null && i < array.length(); i++) {
            districts.add(new DistrictItem(array.getJSONObject(i)));
        }
    }

    public List<DistrictItem> getDistricts() {
        return districts;
    }

    public List<String> getDistrictNames() {
        return namesOf(districts);
    }

    public int indexOfDistrict(String name) {
        // An unknown district name gives 0, the first district.
        return indexOf(districts, name);
    }
}
