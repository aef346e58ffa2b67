/*
 * Keeps the chosen FilterModel for one filter menu and turns menu actions into bus events.
 * setHomeScreen loads the home or photo FilterSet into the view. setModel and the level methods
 * then post to the camera screen when the home flag is set and to the photo screen otherwise, so
 * the same flag must be passed on every call. Index moves wrap around the list through the view.
 */
package com.dorvira.cheek.ui.filter;

import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.ui.base.BasePresenter;
import com.dorvira.cheek.ui.home.camera.CameraEvent;
import com.dorvira.cheek.ui.home.camera.event.CameraMenuStateEvent.LevelType;
import com.dorvira.cheek.ui.photo.PhotoMenuStateEvent;
import com.dorvira.cheek.util.EventBus;

/**
 * Fills the filter menu from the home or photo FilterSet and tells the screen which filter and
 * level were chosen: CameraEvent.FilterChangeEvent on home, PhotoMenuStateEvent on the photo
 * screen. Choosing the filter already chosen opens or closes the level sliders.
 */
public class FilterMenuPresenter extends BasePresenter<FilterMenuView> {

    private FilterModel currentModel;

    public void setHomeScreen(boolean isHomeScreen) {
        FilterSet filterSet = isHomeScreen ? FilterSet.getHomeInstance() : FilterSet.getPhotoInstance();
        currentModel = filterSet.getSelectedFilter();
        getView().refreshFilters();
        getView().setFilterList(filterSet.getFilters());
    }

    public void setModel(boolean isHomeScreen, FilterModel model) {
        // The match is by reference: tapping the same object again only toggles the slider and
        // posts nothing.
        if (model == currentModel) {
            getView().toggleSliderVisibility();
            return;
        }
        currentModel = model;
        if (isHomeScreen) {
            EventBus.getInstance().post(new CameraEvent.FilterChangeEvent(
                    CameraEvent.FilterChangeEvent.FilterChangeType.CHANGE, model));
        } else {
            EventBus.getInstance().post(new PhotoMenuStateEvent(PhotoMenuStateEvent.PhotoMenuStateAction.CHANGE, model));
        }
    }

    /**
     * Needs currentModel set first by setHomeScreen or setModel.
     */
    public void selectLevel(boolean isHomeScreen, LevelType level) {
        applyModelLevel(currentModel, isHomeScreen, level);
    }

    /**
     * The level is looked up by name in the target enum, so EYE_LEVEL posts EYE_LEVEL with the
     * model's eye value; a LevelType name missing there makes valueOf throw
     * IllegalArgumentException.
     */
    public void applyModelLevel(FilterModel model, boolean isHomeScreen, LevelType level) {
        int value = getLevelValue(model, level);
        if (isHomeScreen) {
            EventBus.getInstance().post(new CameraEvent.FilterChangeEvent(
                    CameraEvent.FilterChangeEvent.FilterChangeType.valueOf(level.name()), value));
        } else {
            EventBus.getInstance().post(new PhotoMenuStateEvent(
                    PhotoMenuStateEvent.PhotoMenuStateAction.valueOf(level.name()), value));
        }
    }

    public void moveToNextFilter(int position, int total) {
        // Wraps at the end: position 4 of 5 goes to 0. total must be above 0, because % by zero
        // throws ArithmeticException.
        getView().setFilterIndex((position + 1) % total);
    }

    public void moveToPreviousFilter(int position, int total) {
        // Adding total keeps the result non-negative: position 0 of 5 gives (0 - 1 + 5) % 5 = 4.
        getView().setFilterIndex((position - 1 + total) % total);
    }

    private int getLevelValue(FilterModel model, LevelType level) {
        switch (level) {
            case EYE_LEVEL: return model.getEyeValue();
            case LIP_LEVEL: return model.getLipValue();
            case CHEEK_LEVEL: return model.getCheekValue();
            case SKIN_LEVEL: return model.getSkinValue();
            // Any level not listed above reads the adjust value.
            default: return model.getAdjustValue();
        }
    }
}
