/*
 * Connects TopMenuFragment's annotated fields to views found under the given root and attaches
 * click listeners that forward to its onCloseClicked and onItemContainerClicked handlers. The
 * constructor runs the BaseFragment_ViewBinding constructor first. unbind undoes the work in
 * reverse and calls the parent unbind last. The two listener-bearing views are kept in fields so
 * their listeners can be detached later.
 */
package com.dorvira.cheek.ui.gallery.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvira.cheek.ui.base.BaseFragment_ViewBinding;
import com.selfie.sweet.camera.R;

public class TopMenuFragment_ViewBinding extends BaseFragment_ViewBinding {
  private TopMenuFragment target;

  private View closeView;

  private View itemContainerView;

  public TopMenuFragment_ViewBinding(final TopMenuFragment target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    // A view that is missing from the layout, or has the wrong type, makes the lookup fail right
    // away instead of leaving the field null.
    target.folderNameView = Utils.findRequiredViewAsType(source, R.id.gallery_top_folder_name, "field 'folderNameView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.gallery_top_nums, "field 'numberView'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.gallery_top_arrow, "field 'arrow'", ImageView.class);
    // The close view is looked up once and used both for the close field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.gallery_top_close, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.gallery_top_close, "field 'close'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores a second tap that arrives before the main loop has moved on,
    // so a double tap posts a single event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gallery_top_item_container, "method 'onItemContainerClicked'");
    itemContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemContainerClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopMenuFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderNameView = null;
    target.numberView = null;
    target.arrow = null;
    target.close = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment, so the
    // views no longer keep it reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    itemContainerView.setOnClickListener(null);
    itemContainerView = null;

    super.unbind();
  }
}
