/*
 * A process-wide singleton over the "FilterStore" preferences. The constructor reads the last
 * filter name and the levels string once; getters and setters then work on those in-memory copies,
 * and save writes both back. Changes made through the setters are lost unless save follows.
 */
package com.dorvira.cheek.model;

import android.content.SharedPreferences;

import com.dorvira.camera_common.util.PreferencesUtil;
import com.dorvira.cheek.App;

/**
 * The home screen's last filter and the levels of every filter, kept in the preferences
 * "FilterStore". Setters change the held values; save() writes them.
 */
public class FilterStore {

    private static final String PREFS_NAME = "FilterStore";
    private static final String KEY_LAST_FILTER = "last_filter";
    private static final String KEY_FILTER_VALUES = "filter_values";

    private static FilterStore instance;

    private final SharedPreferences preferences;
    private String lastFilterName;
    private String filterValues;

    /**
     * Created on the first call, using the application context.
     */
    public static FilterStore getInstance() {
        if (instance == null) {
            instance = new FilterStore(PreferencesUtil.getPreferences(App.getAppContext(), PREFS_NAME));
        }
        return instance;
    }

    private FilterStore(SharedPreferences preferences) {
        this.preferences = preferences;
        // Both stay null when nothing has been saved.
        lastFilterName = preferences.getString(KEY_LAST_FILTER, null);
        filterValues = preferences.getString(KEY_FILTER_VALUES, null);
    }

    public String getLastFilterName() { return lastFilterName; }
    public void setLastFilterName(String name) { lastFilterName = name; }

    public String getFilterValues() { return filterValues; }
    public void setFilterValues(String values) { filterValues = values; }

    public void save() {
        // putString with a null value removes the key, so saving a null name clears it.
        preferences.edit()
                .putString(KEY_LAST_FILTER, lastFilterName)
                .putString(KEY_FILTER_VALUES, filterValues)
                .apply();
    }
}
