/*
 * Binds the ready screen's two labels, progress bar and overlay into a ReadyFragment and clears
 * them again. ReadyFragment.onCreateView reaches inject through ButterKnife.inject, and
 * findRequiredView fails for an absent id, naming the field in the quoted text.
 */
package com.alrifen.mathduel.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrifen.mathduel.android.R;

public class ReadyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ReadyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewReadyStatus, "field 'mTextViewReadyStatus'");
    target.mTextViewReadyStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewReadyHint, "field 'mTextViewReadyHint'");
    target.mTextViewReadyHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.viewReadyOverlay, "field 'mReadyOverlay'");
    // Stored without a cast because the field is a plain View.
    target.mReadyOverlay = view;
  }

  public static void reset(ReadyFragment target) {
    target.mTextViewReadyStatus = null;
    target.mTextViewReadyHint = null;
    target.mProgressBar = null;
    target.mReadyOverlay = null;
  }
}
