/*
 * Tracks paging of the user guide. It records whether the user has scrolled and keeps a flip flag
 * and page index in the UserGuideView. When a page settles, it swaps the two indicator dot images.
 * It closes the guide when a scroll ends on page index 1 after scrolling without settling on a
 * page.
 */
package com.qihoo.obfuscate;

import com.garvotor.outsdk.pay.view.UserGuideView;

/**
 * 引导页翻页操作
 *
 */
public final class UserGuidePageChangeListener implements OnPageScrollListener {
    final UserGuideView view;

    private UserGuidePageChangeListener(UserGuideView view) {
        this.view = view;
    }

    /**
     * The byte argument is unused; it only gives a public constructor that delegates to the
     * private one.
     */
    public UserGuidePageChangeListener(UserGuideView view, byte dummy) {
        this(view);
    }

    @Override
    public final void onScroll(int distance) {
        // Scrolls shorter than 10 are not counted.
        if (distance >= 10) {
            // 标记条目已经滚动过，必须滚动过才允许在最后一页关闭引导页
            UserGuideView.markScrolled(view);
        }
    }

    @Override
    public final void onScrollStateChanged(int scrollState, int childIndex) {
        String msg = "onScrollStateChanged -- > childIndex = " + childIndex
                + ", scrollState = " + scrollState;
        Logger.log();
        // State 1 clears the flip flag and state 4 sets it again. So the guide closes on state 0
        // only when no state 4 came after the last state 1, the page index is 1, and scrolling was
        // recorded.
        if (scrollState == 1) {
            UserGuideView.setFlipEnabled(view, false);
        } else if (scrollState == 0
                && !UserGuideView.isFlipEnabled(view)
                && UserGuideView.getPageIndex(view) == 1
                && UserGuideView.hasScrolled(view)) {
            UserGuideView.hideGuide(view);
        }
        if (scrollState == 4) {
            switch (childIndex) {
                case 0:
                    UserGuideView.getUnselectedDotView(view).setImageDrawable(
                            UserGuideView.getUnselectedDot(view));
                    UserGuideView.getSelectedDotView(view).setImageDrawable(
                            UserGuideView.getSelectedDot(view));
                    break;
                case 1:
                    UserGuideView.getSelectedDotView(view).setImageDrawable(
                            UserGuideView.getUnselectedDot(view));
                    UserGuideView.getUnselectedDotView(view).setImageDrawable(
                            UserGuideView.getSelectedDot(view));
                    break;
            }
            UserGuideView.setPageIndex(view, childIndex);
            UserGuideView.setFlipEnabled(view, true);
        }
    }

}
