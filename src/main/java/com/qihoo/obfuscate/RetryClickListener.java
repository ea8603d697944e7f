/*
 * Each listener serves exactly one target, fixed by its constructor, and onClick branches on which
 * field is non-null. For the question list it disables the retry text, restores the message kept
 * in its tag, shows progress and reloads the first page, with InitialLoadCallback handling
 * completion. For the rights page it acts only while the page is marked failed: it clears that
 * mark, shows the loading tip and reloads.
 */
package com.qihoo.obfuscate;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.accountsetting.view.MyRightContentView;
import com.garvotor.outsdk.cservice.MyQuestionsLayout;

/** A tap-to-retry text: reloads the question list, or the account-rights page. */
public final class RetryClickListener implements View.OnClickListener {
    private final MyQuestionsLayout layout;
    private final MyRightContentView rightView;

    public RetryClickListener(MyQuestionsLayout layout) {
        this.layout = layout;
        this.rightView = null;
    }

    public RetryClickListener(MyRightContentView rightView) {
        this.layout = null;
        this.rightView = rightView;
    }

    @Override
    public final void onClick(View v) {
        if (layout != null) {
            // The text goes back to the empty-list message that EmptyStateRunnable kept.
            TextView empty = MyQuestionsLayout.getEmptyView(layout);
            empty.setEnabled(false);
            empty.setText((CharSequence)empty.getTag());
            MyQuestionsLayout.displayProgress(layout);
            MyQuestionsLayout.loadFirstPage(layout, new InitialLoadCallback(layout));
        } else if (MyRightContentView.isLoadFailed(rightView)) {
            MyRightContentView.setLoadFailed(rightView, false);
            MyRightContentView.getLoadingText(rightView).setText(StringResolver.getString(StringIds.loading_tip));
            MyRightContentView.reload(rightView);
        }
    }
}
