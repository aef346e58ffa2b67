package com.dorvira.cheek.ui.photo.bottom;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back-key handling for the bottom bar. Returning false lets the key go on to the activity.
 */
final class BottomMenuKeyListener implements View.OnKeyListener {

  private final BottomMenuFragment fragment;

  private BottomMenuKeyListener(BottomMenuFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnKeyListener create(BottomMenuFragment fragment) {
    return new BottomMenuKeyListener(fragment);
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // return true 하면 이후 로직은 실행되지 않음.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      // On key-down, the event is consumed only while a dismissed dialog has left backPressPending
      // set.
      if(event.getAction() != KeyEvent.ACTION_UP){
        if(fragment.backPressPending) {
          return true;
        } else {
          return false;
        }
      }
      /**
       * 필터 저장이 끝나지 않고 back key 를 누르면
       * 초기화 할 수 없게 해야하므로
       * true 를 반환해야함.
       */
      else if (fragment.isExpanded() && !fragment.save.isEnabled()) {
        return true;
      }

      // A release while expanded closes the row, or opens the exit dialog. Otherwise any pending
      // flag is cleared and the key passes through.
      if(fragment.isExpanded() && !fragment.backPressPending) {
        fragment.onFilterButtonClick();
        return true;
      } else {
        fragment.backPressPending = false;
      }
    }
    return false;
  }
}
