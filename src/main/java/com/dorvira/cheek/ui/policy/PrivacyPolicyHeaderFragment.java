/*
 * Shows the policy screen's header and turns a tap on its back control into the activity's back
 * handling. Neither setPresenter overload keeps its argument: one casts, and the other checks for
 * null. The click wiring comes from the view binding made in onCreateView.
 */
package com.dorvira.cheek.ui.policy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selfie.sweet.camera.R;

import lombok.NonNull;

public class PrivacyPolicyHeaderFragment extends Fragment implements PrivacyPolicyContract.HeaderView {

    @SuppressWarnings("unused")
    private static final String tag = PrivacyPolicyHeaderFragment.class.getSimpleName();

    /**
     * Casts to the policy presenter type, so an object of another type fails with
     * ClassCastException, while null passes the cast and fails in the typed overload.
     */
    @Override
    public void setPresenter(@NonNull Object presenter) {
        setPresenter((PrivacyPolicyContract.PolicyPresenter) presenter);
    }

    public static PrivacyPolicyHeaderFragment newInstance() {
        final PrivacyPolicyHeaderFragment fragment = new PrivacyPolicyHeaderFragment();

        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.privacy_policy_header, container, false);
        // Attaches the back control's click listener to this fragment.
        ButterKnife.bind(this, v);
        return v;
    }


    /**
     * Checks the argument and throws NullPointerException on null; the presenter is not kept.
     */
    public void setPresenter(@NonNull final PrivacyPolicyContract.PolicyPresenter newPresenter) {
        if (newPresenter == null) {
            throw new NullPointerException("newPresenter");
        }
    }

    @OnClick(R.id.privacy_policy_header_move_back)
    public void onMoveBackClick() {
        // Needs the fragment to be attached when the tap arrives, because getActivity() is called
        // on every tap; the activity then finishes with its close animation.
        getActivity().onBackPressed();
    }

}
