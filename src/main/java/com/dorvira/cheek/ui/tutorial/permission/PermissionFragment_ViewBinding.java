/*
 * Extends the base fragment binding for PermissionFragment. It binds the list view and the agree
 * button's click, and loads the color, drawables and strings from the context's resources into the
 * fragment's fields. unbind clears the list view and the click listener, then calls the base
 * unbind.
 */
package com.dorvira.cheek.ui.tutorial.permission;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class PermissionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PermissionFragment target;

  private View agreeView;

  public PermissionFragment_ViewBinding(final PermissionFragment target, View source) {
    // The base binding receives the source view's context before any field here is set.
    super(target, source.getContext());

    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.tutorial_permission_elv_contents, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tutorial_permission_btn_agree, "method 'onClick'");
    agreeView = view;
    // Repeated quick clicks are debounced before onClick reaches the fragment, which forwards the
    // press to its presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the color and drawables through the context on every API level; the
    // plain strings come from Resources.
    target.btnColor = ContextCompat.getColor(context, R.color.authPopupButton);
    target.iconCamera = ContextCompat.getDrawable(context, R.drawable.tutorial_permission_icon_camera);
    target.iconStorage = ContextCompat.getDrawable(context, R.drawable.tutorial_permission_icon_storage);
    target.strCamera = res.getString(R.string.camera);
    target.strSave = res.getString(R.string.save);
    target.strCameraDesc = res.getString(R.string.tutorial_permission_camera_desc);
    target.strSaveDesc = res.getString(R.string.tutorial_permission_storage_desc);
    target.settingBtnStr = res.getString(R.string.setting);
    target.negativeBtnStr = res.getString(R.string.negative);
  }

  @Override
  public void unbind() {
    PermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // The listener is removed so the button keeps no reference to the fragment after unbind.
    agreeView.setOnClickListener(null);
    agreeView = null;

    super.unbind();
  }
}
