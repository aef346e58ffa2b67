/*
 * Converts between three forms of filter data. parse turns the asset's JSON array into FilterModel
 * objects, toStoreData packs their levels into a compact JSON string, and applyStoredValues reads
 * that string back onto a list. mergeFilters takes a fresh read of the asset and copies only each
 * filter's state into lists that already exist. Filters are matched by name throughout, so the
 * name is the key that ties stored levels and states to list entries.
 */
package com.dorvira.cheek.model;

import com.dorvira.camera_common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the filter list asset (a JSON array of filters) and turns the five levels of each filter
 * into the stored form (a JSON object: filter name -> [adjust, eye, lip, cheek, skin]) and back.
 */
public class FilterJsonParser {

    private static final String TAG = FilterJsonParser.class.getSimpleName();
    /**
     * Prefix that turns an icon file name from the asset into a URI for a file packaged under
     * assets.
     */
    private static final String ASSET_URI = "file:///android_asset/";

    public static ArrayList<FilterModel> parse(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<FilterModel> filters = new ArrayList<>();
        // index is the position in the array, so the order of the asset fixes each filter's index.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // tone must hold at least three numbers; only the first three are read, as floats.
            JSONArray tone = item.getJSONArray("tone");
            FilterModel filter = new FilterModel();
            filter.index = i;
            filter.filterId = item.getInt("id");
            filter.name = item.getString("name");
            filter.englishName = item.getString("nameE");
            filter.koreanName = item.getString("nameK");
            // origin and state are optional and default to false and 0 when absent; every other
            // key is required, and the getX calls throw JSONException if one is missing.
            filter.origin = item.optBoolean("origin");
            filter.iconUri = ASSET_URI + item.getString("icon");
            filter.state = item.optInt("state");
            filter.tone = new float[]{(float) tone.getDouble(0), (float) tone.getDouble(1), (float) tone.getDouble(2)};
            filter.setLevels(item.getInt("adjust"), item.getInt("eye"), item.getInt("lip"),
                    item.getInt("cheek"), item.getInt("skin"));
            filters.add(filter);
        }
        return filters;
    }

    public static void applyStoredValues(List<FilterModel> filters, String storeData) {
        // With nothing stored yet, every filter keeps the levels it already has.
        if (storeData == null) return;
        try {
            JSONObject stored = new JSONObject(storeData);
            for (FilterModel filter : filters) {
                // optJSONArray returns null when the name has no entry, so filters missing from
                // the stored object keep their current levels.
                JSONArray levels = stored.optJSONArray(filter.getName());
                if (levels != null) {
                    filter.setLevels(levels.getInt(0), levels.getInt(1), levels.getInt(2),
                            levels.getInt(3), levels.getInt(4));
                }
            }
        } catch (JSONException e) {
            // A malformed stored string is logged and ignored; filters updated before the error
            // keep their new levels.
            Logger.error(TAG, "applyStoredValues: stored levels unreadable", e);
        }
    }

    public static String toStoreData(List<FilterModel> filters) {
        JSONObject stored = new JSONObject();
        try {
            for (FilterModel filter : filters) {
                // A filter named A with levels 10, 20, 30, 40, 50 becomes "A":[10,20,30,40,50];
                // this order must match the indices 0..4 read by applyStoredValues, and a
                // duplicate name overwrites the earlier entry.
                stored.put(filter.getName(), new JSONArray()
                        .put(filter.getAdjustValue()).put(filter.getEyeValue()).put(filter.getLipValue())
                        .put(filter.getCheekValue()).put(filter.getSkinValue()));
            }
        } catch (JSONException e) {
            // On a JSONException the object built so far is still returned as a string.
            Logger.error(TAG, "toStoreData", e);
        }
        return stored.toString();
    }

    /**
     * Takes the state of each filter from the freshly read list into the base and current lists,
     * keeping their levels.
     */
    public static void mergeFilters(List<FilterModel> base, List<FilterModel> current,
                                    FilterModel selected, String json) throws JSONException {
        // parse runs in full before either list is touched, so malformed json throws with both
        // lists unchanged.
        for (FilterModel fresh : parse(json)) {
            for (FilterModel filter : base) {
                // Only state is copied; levels, tone and the other fields of existing entries
                // stay, and every entry with a matching name is updated.
                if (filter.getName().equals(fresh.getName())) filter.setState(fresh.getState());
            }
            for (FilterModel filter : current) {
                if (filter.getName().equals(fresh.getName())) filter.setState(fresh.getState());
            }
        }
        Logger.debug(TAG, "mergeFilters: selected " + selected);
    }
}
