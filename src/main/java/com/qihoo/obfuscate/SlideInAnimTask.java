/*
 * Slides a target view sideways to a position proportional to the current level within the level
 * range stored on a MyRightContentView. run computes the pixel distance from the bar width and
 * those stored values, then plays a 500 ms translation that stays at its end.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.garvotor.outsdk.accountsetting.view.MyRightContentView;

public final class SlideInAnimTask implements Runnable {
  final MyRightContentView view;
  final View target;

  public SlideInAnimTask(MyRightContentView view, View target) {
    this.view = view;
    this.target = target;
  }

  @Override
  public final void run() {
    // Distance is the bar width less 40 dp, times (index - count + 1) / (size - count + 1) in
    // integer math. Example: width 440 px with 40 dp as 40 px, index 3, count 1 and size 5 give
    // 400 * 3 / 5 = 240 px.
    int end = (MyRightContentView.getBarView(view).getWidth()
        - AppUtils.dipToPx(MyRightContentView.getViewContext(view), 40.0F))
        * (MyRightContentView.getPageIndex(view) - MyRightContentView.getPageCount(view) + 1)
        / (MyRightContentView.getPageSize(view) - MyRightContentView.getPageCount(view) + 1);

    TranslateAnimation anim = new TranslateAnimation(0, end, 0, 0);
    // setFillAfter keeps the view at the end position once the animation finishes.
    anim.setFillAfter(true);
    anim.setDuration(500);
    target.startAnimation(anim);
  }
}
