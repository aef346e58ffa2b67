/*
 * Fragment holding the folder list; it owns a FolderPresenter for its whole life and a
 * FolderAdapter that survives view recreation. The presenter is created and attached in onCreate,
 * given the adapter once the view exists, started in onResume, stopped in onPause and destroyed in
 * onDestroy. A row click travels through FolderSelectListener and onFolderSelected to
 * presenter.selectFolder.
 */
package com.dorvira.cheek.ui.gallery.folder_refac;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dorvira.camera_common.media.LoadRequest;
import com.dorvira.cheek.ui.base.BaseFragment;

import com.selfie.sweet.camera.R;

public class FolderFragment extends BaseFragment implements FolderFragmentView {

    private static final String TAG = FolderFragment.class.getSimpleName();

    @Override protected int getLayoutId() {
        return R.layout.gallery_folder_fragment;
    }

    @BindView(R.id.gallery_folder_recycler) public RecyclerView recyclerView;

    private FolderAdapter adapter;
    private FolderPresenter presenter;

    public static FolderFragment newInstance() {
        FolderFragment fragment = new FolderFragment();
        // An empty arguments Bundle, so getArguments is non-null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FolderPresenter();
        presenter.attachView(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skips setup when BaseFragment reports the view is not ready; in that case no adapter is
        // attached here.
        if (!isViewReady()) {
            return;
        }

        // Created once per fragment, so a recreated view reuses the same adapter and its folders;
        // Glide.with(this) ties image loads to this fragment's lifecycle.
        if (adapter == null) {
            adapter = new FolderAdapter(Glide.with(this), FolderSelectListener.create(this));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        presenter.attachAdapter(adapter);
    }

    @Override public void onResume() {
        super.onResume();

        if (!isViewReady()) {
            return;
        }

        presenter.start();
    }

    @Override public void onPause() {
        super.onPause();
        presenter.stop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void selectFolder(LoadRequest folder) {
        presenter.selectFolder(folder);
    }

    // Lets the folder click listener reach the private selection handler.
    static void onFolderSelected(FolderFragment fragment, LoadRequest folder) {
        fragment.selectFolder(folder);
    }
}
