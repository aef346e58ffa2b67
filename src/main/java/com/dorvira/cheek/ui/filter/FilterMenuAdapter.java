/*
 * Feeds a RecyclerView filter menu from a list of FilterModel while tracking one selected
 * position. A tap on a row's icon reaches onItemClick through AdapterItemClickListener. Unless
 * clicking is locked, it reports a direction to the change listener, then calls
 * setSelectedPosition, which hands the chosen model to the select listener and redraws the old and
 * new rows. Each row's highlight compares the model's own index with selectedPosition, so indices
 * are expected to match list positions.
 */
package com.dorvira.cheek.ui.filter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.dorvira.cheek.App;
import com.dorvira.cheek.filter.FilterSet;
import com.dorvira.cheek.model.FilterModel;
import com.dorvira.cheek.util.DimensionUtils;
import com.selfie.sweet.camera.R;

import java.util.ArrayList;

public class FilterMenuAdapter extends RecyclerView.Adapter<FilterMenuAdapter.FilterHolder> {
    private static final String TAG = FilterMenuAdapter.class.getSimpleName();
    private Context                 context;
    private RequestManager requestManager;

    private ArrayList<FilterModel> filters;
    private OnFilterSelectListener filterSelectListener;
    OnFilterChangeListener         filterChangeListener;
    /**
     * Adapter position of the highlighted row, passed to notifyItemChanged and compared with
     * FilterModel.getIndex() during binding.
     */
    private           int     selectedPosition;
    private           boolean hasOrigin;
    boolean clickable = true;

    /**
     * Used as both width and height of the Glide override, so every icon is requested as a square.
     */
    private int iconHeight = App.getIntegerById(R.integer.filter_menu_icon_resize_height);
    private int iconRadius = DimensionUtils.dpToPx(App.getAppContext(),
            App.getIntegerById(R.integer.filter_menu_icon_radius));

    public FilterMenuAdapter(Context context, RequestManager requestManager,
            OnFilterSelectListener filterSelectListener, OnFilterChangeListener filterChangeListener,
            int selectedPosition, boolean hasOrigin) {
        this.context = context;
        this.requestManager = requestManager;
        this.filters = new ArrayList<>();
        this.filterSelectListener = filterSelectListener;
        this.filterChangeListener = filterChangeListener;
        this.selectedPosition = selectedPosition;
        this.hasOrigin = hasOrigin;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(
                        R.layout.filter_menu_item,
                        parent,
                        false);
        return new FilterHolder(v);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.bindModel(this.filters.get(position));
        // A new listener is built on every bind with this adapter and the bound position, so a
        // recycled row is rewired to its current position.
        holder.setClickListener(AdapterItemClickListener.create(this, position));
    }

    void onItemClick(int position, View view) {
        // Clicks are ignored while the menu is locked
        if (clickable) {
            // The direction must be computed before the selection moves, because getDirection
            // compares against the old selectedPosition; after the update it would always return
            // null.
            filterChangeListener.onFilterChange(getDirection(position));
            setSelectedPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public void clearFilters() {
        // Every row is dropped at once; selectedPosition is left as it was.
        filters = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addFilters(ArrayList<FilterModel> filterModels) {
        int size = filters.size();
        filters.addAll(filterModels);

        // Notifies one insert per new index, starting at the old size: with 3 rows and 2 added,
        // positions 3 and 4 are announced.
        for (int i = size; i < filters.size(); i++) {
            notifyItemInserted(i);
        }
    }

    /**
     * Copies each filter's state by position from the home set when original is true, otherwise
     * from the photo set. The source list must be at least as long as the local one, or get
     * throws, and no rows are notified.
     */
    public void syncFilters(boolean original) {
        ArrayList<FilterModel> filterModels;

        if (original) {
            filterModels = FilterSet.getHomeInstance().getFilters();
        } else {
            filterModels = FilterSet.getPhotoInstance().getFilters();
        }

        for (int i = 0; i < filters.size(); i++) {
            FilterModel local = filters.get(i);
            FilterModel source = filterModels.get(i);
            local.setState(source.getState());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // The listener sees the new model before the field changes; an out-of-range position
        // throws here, before any state is touched.
        filterSelectListener.onFilterSelect(this.filters.get(position));
        int notifyPrev = this.selectedPosition;
        this.selectedPosition = position;
        // Both the old and the new row are redrawn; reselecting the same row notifies that
        // position twice.
        notifyItemChanged(notifyPrev);
        notifyItemChanged(position);
    }

    /**
     * Returns PREVIOUS_FILTER for a position below the selection, NEXT_FILTER above it, and null
     * for the same row, whatever the distance: with 4 selected, 1 gives PREVIOUS_FILTER and 5
     * gives NEXT_FILTER.
     */
    private FilterSwipeEvent.FilterDirection getDirection(int position) {
        FilterSwipeEvent.FilterDirection result = null;
        if (position - selectedPosition != 0) {
            if (Math.abs(position - selectedPosition) != 1) {
                if (position < selectedPosition) {
                    result = FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER;
                } else {
                    result = FilterSwipeEvent.FilterDirection.NEXT_FILTER;
                }
            } else {
                if (position < selectedPosition) {
                    result = FilterSwipeEvent.FilterDirection.PREVIOUS_FILTER;
                } else if (position > selectedPosition) {
                    result = FilterSwipeEvent.FilterDirection.NEXT_FILTER;
                }
            }
        }

        return result;
    }

    interface OnFilterChangeListener {
        void onFilterChange(FilterSwipeEvent.FilterDirection direction);
    }

    interface OnFilterSelectListener {
        void onFilterSelect(FilterModel filter);
    }

    /**
     * Non-static, so its bind methods read the adapter's requestManager, iconHeight and
     * selectedPosition directly.
     */
    class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.filter_item_icon)
        public ImageView      filterIcon;
        @BindView(R.id.filter_origin_mark)
        public ImageView      originMark;
        @BindView(R.id.filter_item_name_pink)
        public TextView       filterNamePink;
        @BindView(R.id.filter_item_name_gray)
        public TextView       filterNameGray;
        @BindView(R.id.filter_item_select_mark_container)
        public FrameLayout    selectMarkBackground;
        @BindView(R.id.filter_item_select_mark)
        public ImageView      selectMark;
        @BindView(R.id.filter_item_default_select_mark)
        public ImageView      defaultSelectMark;

        FilterHolder(View v) {
            super(v);
            // Fills the annotated fields through the generated binding class; they are null before
            // this call.
            ButterKnife.bind(this, v);
        }

        void bindModel(FilterModel filter) {
            bindOrigin(filter);
            bindName(filter);
            bindSelection(filter);
        }

        void setClickListener(View.OnClickListener clickListener) {
            // Only the icon takes clicks, not the name or selection marks.
            filterIcon.setOnClickListener(clickListener);
        }

        void bindOrigin(FilterModel filter) {
            if (filter.isOrigin()) {
                originMark.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout
                // either way.
                originMark.setVisibility(View.INVISIBLE);
            }

            requestManager.load(Uri.parse(filter.getIconUri()))
                          .override(iconHeight, iconHeight)
                          .into(filterIcon);
            // Clips the loaded image to the view's outline.
            filterIcon.setClipToOutline(true);
        }

        void bindName(FilterModel filter) {
            // Both name views get the same text, and visibility alone decides whether the pink or
            // the gray one shows for the selected row.
            filterNamePink.setText(filter.getName());
            filterNameGray.setText(filter.getName());

            if (filter.getIndex() == selectedPosition) {
                filterNameGray.setVisibility(View.INVISIBLE);
                filterNamePink.setVisibility(View.VISIBLE);
            } else {
                filterNamePink.setVisibility(View.INVISIBLE);
                filterNameGray.setVisibility(View.VISIBLE);
            }
        }

        void bindSelection(FilterModel filter) {
            // Selection is matched by the model's index, not the adapter position, so a model
            // whose index differs from its position never highlights.
            if (filter.getIndex() == selectedPosition) {
                selectMarkBackground.setVisibility(View.VISIBLE);
                // The origin filter shows the default mark in place of the normal one.
                if (filter.isOrigin()) {
                    selectMark.setVisibility(View.INVISIBLE);
                    defaultSelectMark.setVisibility(View.VISIBLE);
                } else {
                    defaultSelectMark.setVisibility(View.INVISIBLE);
                    selectMark.setVisibility(View.VISIBLE);
                }
            } else {
                // All three marks are hidden so a recycled holder does not keep the highlight from
                // the row it showed before.
                selectMarkBackground.setVisibility(View.INVISIBLE);
                selectMark.setVisibility(View.INVISIBLE);
                defaultSelectMark.setVisibility(View.INVISIBLE);
            }
        }
    }
}
