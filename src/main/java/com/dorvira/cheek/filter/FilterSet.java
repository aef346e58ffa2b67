/*
 * Keeps two filter lists, one for the home screen and one for the photo screen, each a copy of a
 * base list parsed from a JSON file named by a string resource. The home set also restores stored
 * filter values and the last chosen filter name from FilterStore, and writes them back in
 * resetAndSave. The photo set starts at Original and has no store. applyFilter builds a
 * ConfigurableFilter for the chosen model, and the parameter setters then update both that model
 * and the live filter, so they have no effect before applyFilter.
 */
package com.dorvira.cheek.filter;

import com.dorvira.camera_common.util.DeviceUtil;
import com.dorvira.camera_common.util.JsonFileUtil;
import com.dorvira.camera_common.util.Logger;
import com.dorvira.cheek.App;
import com.dorvira.cheek.image.filter.effect.BaseFilter;
import com.dorvira.cheek.image.filter.effect.ConfigurableFilter;
import com.dorvira.cheek.model.FilterJsonParser;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.model.FilterStore;
import com.selfie.sweet.camera.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// 홈 화면용과 사진 화면용 필터 목록 및 선택된 필터를 관리
public class FilterSet implements Cloneable {

    /**
     * The parsed list both screen sets are copied from; getHomeInstance rebuilds it whenever it
     * creates the home set, and refreshFilters merges from it.
     */
    private static FilterSet baseInstance;
    private static FilterSet homeInstance;
    private static FilterSet photoInstance;

    private static final String TAG = FilterSet.class.getSimpleName();
    /**
     * Resolved through App when the class loads, so the App must already have run onCreate.
     */
    private static final String FILTER_LIST_FILE = App.getStringById(R.string.file_name_json_filter_list);

    /**
     * Only applyFilter sets this; the parameter setters, refreshImage and resetAndSave do nothing
     * while it is null.
     */
    private BaseFilter imageFilter;
    private boolean isSupported;
    private ArrayList<FilterModel> filters = new ArrayList<>();
    /**
     * Holds the values the parameter setters change and the name saveStore records.
     */
    private FilterModel selectedFilter;
    private FilterStore filterStore;
    private String defaultFilterName;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public ArrayList<FilterModel> getFilters() {
        return filters;
    }

    public FilterModel getSelectedFilter() {
        return selectedFilter;
    }

    public static FilterSet getHomeInstance() {
        if (homeInstance == null) {
            baseInstance = new FilterSet("Muhly");
            try {
                // The home set is a copy, so the stored values applied below go into its models
                // rather than into the base list.
                homeInstance = baseInstance.copy();
            } catch (CloneNotSupportedException ex) {
                Logger.debug(TAG, "getInstanceFromHome: Clone Fail");
            }
            // Copies do not carry the support flag, store or live filter, so the flag is set on
            // the copy here.
            homeInstance.isSupported = DeviceUtil.isFilterSupported();
            homeInstance.loadStore();
            // Selects the last saved filter name, or Muhly when nothing was stored.
            homeInstance.selectFilter(homeInstance.defaultFilterName != null ? homeInstance.defaultFilterName : "Muhly");
        }
        return homeInstance;
    }

    public static FilterSet getPhotoInstance() {
        if (photoInstance == null) {
            try {
                // The base is built here only when the home set has not created it yet, and in
                // that case it starts at Original.
                if (baseInstance == null)
                    baseInstance = new FilterSet("Original");
                photoInstance = baseInstance.copy();
            } catch (CloneNotSupportedException ex) {
                Logger.debug(TAG, "getInstanceFromPhoto: Clone Fail");
            }
            photoInstance.isSupported = DeviceUtil.isFilterSupported();
            photoInstance.selectFilter("Original");
        }
        return photoInstance;
    }

    public static void resetPhotoInstance() {
        // Drops the current photo set along with its edits and builds a fresh copy from the base.
        photoInstance = null;
        getPhotoInstance();
    }

    private FilterSet(){
    }

    private FilterSet(String filterName) {
        this.loadFilters(filterName);
        this.onInit();
    }

    // 자신을 복사해서 반환
    protected FilterSet copy() throws CloneNotSupportedException {
        // Each model goes through FilterModel.copy rather than being shared by reference; only the
        // list is carried over, and the copy starts with Muhly selected.
        FilterSet copy = new FilterSet();
        for (FilterModel filter : filters) {
            copy.filters.add(filter.copy());
        }
        copy.selectFilter("Muhly");
        return copy;
    }

    private void loadFilters(String filterName) {
        try {
            // If parsing throws, filters keeps the empty list from its initializer and no filter
            // is selected.
            filters = FilterJsonParser.parse(JsonFileUtil.readJson(App.getAppContext(), FILTER_LIST_FILE, false));
            selectFilter(filterName);
            logFilters(filters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void selectFilter(String filterName) {
        // indexOfFilter returns the model's own index, which is used here as a list position, so
        // each model's index must match its place in the list. The method falls back to Muhly,
        // then to the first element; on an empty list filters.get(0) throws.
        int idx = indexOfFilter(filterName);
        if (idx == -1)
            idx = indexOfFilter("Muhly");
        selectedFilter = idx == -1 ? filters.get(0) : filters.get(idx);
    }

    private int indexOfFilter(String targetFilter) {
        // A null or empty name matches nothing; otherwise the first model whose name is exactly
        // equal wins.
        if (targetFilter != null && !targetFilter.isEmpty()) {
            for (FilterModel item : filters) {
                if (item.getName().equals(targetFilter)) {
                    return item.getIndex();
                }
            }
        }
        return -1;
    }

    private void onInit() {
    }

    private void loadStore() {
        filterStore = FilterStore.getInstance();
        // Stored values overwrite the parsed defaults in this set's models.
        FilterJsonParser.applyStoredValues(filters, filterStore.getFilterValues());
        defaultFilterName = filterStore.getLastFilterName();
    }

    private void saveStore() {
        // Records the selected name, then the values of all models, before calling save.
        filterStore.setLastFilterName(selectedFilter.getName());
        filterStore.setFilterValues(FilterJsonParser.toStoreData(filters));
        filterStore.save();
    }

    public void refreshFilters() {
        // Runs only when the device's filter support has changed since the last check; it then
        // rereads the JSON and merges the base list into this set's list, passing the selected
        // filter along.
        if (isSupported != DeviceUtil.isFilterSupported()) {
            isSupported = DeviceUtil.isFilterSupported();
            try {
                String allFilters = JsonFileUtil.readJson(App.getAppContext(), FILTER_LIST_FILE, false);
                FilterJsonParser.mergeFilters(baseInstance.filters, filters, selectedFilter, allFilters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BaseFilter getImageFilter() {
        // Builds a new filter on each call without keeping it in imageFilter, so the parameter
        // setters do not reach the returned object.
        return createImageFilter(selectedFilter);
    }

    public BaseFilter applyFilter(FilterModel filter) {
        // Replaces the live filter; the previous one is no longer updated by the setters.
        selectedFilter = filter;
        this.imageFilter = createImageFilter(selectedFilter);
        return imageFilter;
    }

    private BaseFilter createImageFilter(FilterModel filter) {
        ConfigurableFilter imageFilter = new ConfigurableFilter(filter);
        if (imageFilter != null)
            Logger.debug(TAG, "getImageFilter: " + imageFilter.toString());
        return imageFilter;
    }
    // FilterParam 값을 업데이트하기 위해 그 값이 저장된 selectedFilter의 값을 바꾸고
    // BaseFilter의 값도 변경
    public void setFirstParam(int FilterParam) {
        // The value is written to the model and read back from it, so the live filter gets
        // whatever the model stored. The four setters below work the same way for the eye, lip,
        // cheek and skin values.
        if (imageFilter != null) {
            selectedFilter.setAdjustValue(FilterParam);
            imageFilter.setFirstParam(selectedFilter.getAdjustValue());
        }
    }

    public void setSecondParam(int FilterParam) {
        if (imageFilter != null) {
            selectedFilter.setEyeValue(FilterParam);
            imageFilter.setSecondParam(selectedFilter.getEyeValue());
        }
    }

    public void setThirdParam(int FilterParam) {
        if (imageFilter != null) {
            selectedFilter.setLipValue(FilterParam);
            imageFilter.setThirdParam(selectedFilter.getLipValue());
        }
    }

    public void setFourthParam(int FilterParam) {
        if (imageFilter != null) {
            selectedFilter.setCheekValue(FilterParam);
            imageFilter.setFourthParam(selectedFilter.getCheekValue());
        }
    }

    public void setFifthParam(int FilterParam) {
        if (imageFilter != null) {
            selectedFilter.setSkinValue(FilterParam);
            imageFilter.setFifthParam(selectedFilter.getSkinValue());
        }
    }

    // 모든 필터 로그를 찍는 용도
    private void logFilters(List<FilterModel> filters) {
        for (FilterModel filter : filters)
            Logger.debug(TAG, "checkFilters: " + filter);
    }

    public void refreshImage() {
        // Does nothing until applyFilter has created a live filter.
        if (imageFilter != null)
            imageFilter.refresh();
    }

    public void resetAndSave() {
        // Resets the live filter, then, for the home set only, saves the selected name and the
        // values of every model.
        if (imageFilter != null)
            imageFilter.reset();
        // Only the home set has a store (loadStore); the photo set's edits are not kept.
        if (filterStore != null)
            saveStore();
    }
}
