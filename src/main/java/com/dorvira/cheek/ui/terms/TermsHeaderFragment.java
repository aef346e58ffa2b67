/*
 * Header bar of the terms screen whose only action is a back button. ButterKnife wires the
 * button's click to onMoveBackClick, which hands the press to the hosting activity. The fragment
 * carries an empty argument bundle and no state of its own.
 */
package com.dorvira.cheek.ui.terms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selfie.sweet.camera.R;

import lombok.NonNull;

public class TermsHeaderFragment extends Fragment implements TermsContract.TermsHeaderView {
    private static final String TAG = TermsHeaderFragment.class.getSimpleName();

    public static TermsHeaderFragment newInstance() {
        TermsHeaderFragment fragment = new TermsHeaderFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    // Super class methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Override methods
    /**
     * Inherits methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.terms_header, container, false);

        // Binding here attaches the back button's click listener; without it onMoveBackClick is
        // never called.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void setPresenter(@NonNull TermsContract.TermsPresenter newPresenter) {
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
    }

    @OnClick(R.id.terms_header_move_back)
    public void onMoveBackClick() {
        // Routing through the activity's onBackPressed gives this button the same finish and close
        // animation as the system back key.
        getActivity().onBackPressed();
    }
}
