/*
 * Inflates the notice header and binds it with ButterKnife. Its back button passes control to the
 * hosting activity's back handling. It accepts a presenter through the header-view contract, but
 * it only checks the presenter for null and keeps no reference to it.
 */
package com.dorvira.cheek.ui.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selfie.sweet.camera.R;

import lombok.NonNull;

public class NoticeHeaderFragment extends Fragment
        implements NoticeContract.HeaderView {

    private static final String TAG = NoticeHeaderFragment.class.getSimpleName();


    /**
     * Attaches an empty arguments bundle, so getArguments is non-null for this fragment.
     */
    public static NoticeHeaderFragment newInstance() {

        NoticeHeaderFragment fragment = new NoticeHeaderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.notice_header, container, false);
        // Binding attaches the debounced click listener for the back button.
        ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void setPresenter(@NonNull NoticeContract.Presenter newPresenter) {

        // A null presenter throws NullPointerException carrying the parameter name; otherwise the
        // presenter is not stored.
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
    }


    @OnClick(R.id.notice_header_move_back)
    public void onMoveBackClick() {

        // Delegates to the activity so its own back handling, including the closing animation,
        // runs.
        getActivity().onBackPressed();
    }
}
