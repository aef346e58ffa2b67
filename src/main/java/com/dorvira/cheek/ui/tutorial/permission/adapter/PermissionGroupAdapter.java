/*
 * Lists permission groups as rows, each with an icon, title and description kept at the same index
 * in three parallel lists that addItems appends to. getView inflates a row layout only when no
 * recycled view is given, and keeps its view holder in the row's tag so a reused row is bound
 * without a new lookup. The count, item, id, empty and enabled answers all come from the titles
 * list alone, so the other two lists must grow in step with it. Observers are not stored, so items
 * added after a list view is attached are not announced to it.
 */
package com.dorvira.cheek.ui.tutorial.permission.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.selfie.sweet.camera.R;

import java.util.ArrayList;

public class PermissionGroupAdapter implements ListAdapter, PermissionGroupAdapterContract.PermissionItemsListener {

    /**
     * Context
     */
    private Context context;

    /**
     * icons
     */
    private ArrayList<Drawable> icons;

    /**
     * titles
     */
    private ArrayList<String> titles;

    /**
     * descriptions
     */
    private ArrayList<String> descriptions;

    /**
     * Construct adapter
     *
     * @param context
     */
    public PermissionGroupAdapter(Context context) {
        this.context = context;

        this.icons = new ArrayList<>();
        this.titles = new ArrayList<>();
        this.descriptions = new ArrayList<>();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // pass
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        // pass
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Object getItem(int i) {
        return this.titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the title's hash, so two rows with the same title get the same id.
        return this.titles.get(i).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PermissionGroupViewHolder holder;
        View retView = view;

        // A null view means nothing can be recycled, so a row is inflated and a new holder is
        // stored in its tag; otherwise the holder saved earlier is read back.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            retView = inflater.inflate(R.layout.tutorial_permission_item_group, viewGroup, false);
            holder = new PermissionGroupViewHolder(retView);
            retView.setTag(holder);
        } else {
            holder = (PermissionGroupViewHolder) retView.getTag();
        }

        // Each of the three lists needs more than i entries, or get throws
        // IndexOutOfBoundsException.
        holder.bind(
                this.icons.get(i),
                this.titles.get(i),
                this.descriptions.get(i)
        );

        return retView;
    }

    @Override
    public int getItemViewType(int i) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return this.titles.isEmpty();
    }

    @Override
    public void addItems(ArrayList<Drawable> icons, ArrayList<String> titles, ArrayList<String> descriptions) {
        // Items are appended, not replaced, so two calls with the same lists show every row twice.
        this.icons.addAll(icons);
        this.titles.addAll(titles);
        this.descriptions.addAll(descriptions);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // An empty adapter reports false here and a non-empty one true.
        return !this.titles.isEmpty();
    }

    @Override
    public boolean isEnabled(int i) {
        // Any index below the title count is enabled, negative ones included; with 3 titles, index
        // 3 is disabled.
        return this.titles.size() > i;
    }
}
