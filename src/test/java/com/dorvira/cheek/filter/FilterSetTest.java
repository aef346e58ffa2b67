/*
 * Checks how filter sets are built and stored. The home and photo sets read their list from the
 * asset and start on different filters. The home set's choice and levels survive a simulated
 * restart, the photo set's do not, and corrupt input falls back to defaults. Each test clears the
 * static singletons by reflection first, so sets are rebuilt from preferences the way a fresh
 * process would build them.
 */
package com.dorvira.cheek.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.SharedPreferences;

import com.dorvira.camera_common.CommonConfig;
import com.dorvira.cheek.model.FilterJsonParser;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.model.FilterStore;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterSetTest {

    @Before
    public void setUp() throws Exception {
        // The context is set before the singletons are cleared, so the rebuilt sets can open
        // preferences and assets.
        CommonConfig.setContext(RuntimeEnvironment.getApplication());
        restartApp();
    }

    @Test
    public void listComesFromTheAssetWithHomeOnMuhlyAndPhotoOnOriginal() {
        FilterSet home = FilterSet.getHomeInstance();

        assertEquals(Arrays.asList("Original", "Muhly"), names(home.getFilters()));
        assertEquals("Muhly", home.getSelectedFilter().getName());
        assertEquals("Original", FilterSet.getPhotoInstance().getSelectedFilter().getName());
    }

    @Test
    public void chosenFilterAndLevelsComeBackAfterARestart() throws Exception {
        // Chooses Original with first level 30 and fifth level 80, then saves. After the restart
        // these come back as the adjust and skin values. The eye level was never set and reads as
        // 50.
        FilterSet home = FilterSet.getHomeInstance();
        home.applyFilter(home.getFilters().get(0));
        home.setFirstParam(30);
        home.setFifthParam(80);
        home.resetAndSave();

        restartApp();
        FilterModel restored = FilterSet.getHomeInstance().getSelectedFilter();

        assertEquals("Original", restored.getName());
        assertEquals(30, restored.getAdjustValue());
        assertEquals(80, restored.getSkinValue());
        assertEquals(50, restored.getEyeValue());
    }

    @Test
    public void photoEditsAreNotStored() {
        // The same steps taken on the photo set leave no last_filter key in the store.
        FilterSet photo = FilterSet.getPhotoInstance();
        photo.applyFilter(photo.getFilters().get(1));
        photo.setFirstParam(10);
        photo.resetAndSave();

        assertFalse(preferences().contains("last_filter"));
    }

    @Test
    public void unreadableListOrStoredLevelsAreErrorsTheSetSurvives() {
        try {
            // The list is cut off mid-object, so parsing must throw JSONException.
            FilterJsonParser.parse("[{\"id\": 0, \"name\": \"Original\"");
            fail("a truncated list parsed");
        } catch (JSONException expected) {
        }

        // Stored levels that cannot be parsed are ignored. Muhly stays selected, and its adjust
        // value is 50.
        preferences().edit().putString("filter_values", "{\"Muhly\": [1, 2").commit();
        FilterModel muhly = FilterSet.getHomeInstance().getSelectedFilter();

        assertEquals("Muhly", muhly.getName());
        assertEquals(50, muhly.getAdjustValue());
    }

    /**
     * This is the preferences file that the filter store writes to.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FilterStore", 0);
    }

    /** Forgets what the process held, as a new start of the app does; the preferences stay. */
    public static void restartApp() throws Exception {
        // These names must match the static fields exactly. Renaming a field makes this throw
        // NoSuchFieldException.
        for (String name : new String[]{"baseInstance", "homeInstance", "photoInstance"}) {
            Field field = FilterSet.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field store = FilterStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    private static List<String> names(List<FilterModel> filters) {
        List<String> names = new ArrayList<>();
        for (FilterModel filter : filters) names.add(filter.getName());
        return names;
    }
}
