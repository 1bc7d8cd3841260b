/*
 * Builds a province from a JSON object: the object first goes to AreaItem's constructor, then each
 * element of its "cities" array becomes a CityItem in array order, and the name lookups run
 * AreaItem's helpers over that list.
 */
package soltanix.dusunboy.github.com.library.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A province (first level), {"name": .., "code": .., "cities": [..]}.
 */
public class ProvinceItem extends AreaItem {

    private final List<CityItem> cities = new ArrayList<>();

    ProvinceItem(JSONObject json) throws JSONException {
        super(json);
        JSONArray array = json.optJSONArray("cities");
        // A missing or non-array "cities" gives null here, so the province ends up with no cities.
        for (int i = 0; array != null && i < array.length(); i++) {
            cities.add(new CityItem(array.getJSONObject(i)));
        }
    }

    public List<CityItem> getCities() {
        return cities;
    }

    public List<String> getCityNames() {
        return namesOf(cities);
    }

    public int indexOfCity(String name) {
        return indexOf(cities, name);
    }
}
