/*
 * Feeds the photo ViewPager one PhotoHolderFragment per photo and collects what each page reports.
 * Pages report to the adapter, which forwards loaded positions to positionListener. It also keeps
 * a position-to-corrupted map for selectionListener, and setPhotos discards that map along with
 * the old list.
 */
package com.dorvira.cheek.ui.photo.pager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.dorvira.camera_common.media.CapturedPhoto;
import com.dorvira.cheek.ui.photo.main.PhotoPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One PhotoHolderFragment a photo. A new list rebuilds every page.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter implements PhotoPagerView,
        PhotoHolderFragment.PositionListener, PhotoHolderFragment.LoadStateListener {

    private List<CapturedPhoto> photos = new ArrayList<>();
    private final SparseBooleanArray corruptedStates = new SparseBooleanArray();
    private PhotoHolderFragment.PositionListener positionListener;
    private SelectionListener selectionListener;

    public PhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPhotos(List<CapturedPhoto> photos) {
        // The list is copied, so later changes to the caller's list do not alter the page count
        // until setPhotos is called again.
        this.photos = new ArrayList<>(photos);
        // Old load results are keyed by old positions, so they are cleared together with the list.
        corruptedStates.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setPositionListener(PhotoHolderFragment.PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoHolderFragment.newInstance(photos.get(position), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment restored from saved state rather than one made by
        // getItem. The listeners are therefore set on every instantiation, not in getItem.
        PhotoHolderFragment fragment = (PhotoHolderFragment) super.instantiateItem(container, position);
        fragment.setPositionListener(this);
        fragment.setLoadStateListener(this);
        return fragment;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so
        // no page from an old list survives.
        return POSITION_NONE;
    }

    @Override
    public void onPositionLoaded(int position) {
        if (positionListener != null) {
            positionListener.onPositionLoaded(position);
        }
    }

    @Override
    public void onLoadState(int position, boolean isCorrupted) {
        // The listener receives the adapter's own array, which keeps changing as later reports
        // come in. Example: page 0 loads and page 2 fails, giving {0: false, 2: true}.
        corruptedStates.put(position, isCorrupted);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(corruptedStates);
        }
    }
}
