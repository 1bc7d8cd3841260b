package soltanix.dusunboy.github.com.library.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A district (third level), {"name": .., "code": ..}.
 */
public class DistrictItem extends AreaItem {

    DistrictItem(JSONObject json) throws JSONException {
        super(json);
    }
}
