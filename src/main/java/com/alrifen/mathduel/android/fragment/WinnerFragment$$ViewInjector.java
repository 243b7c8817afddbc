/*
 * Binds the winner name, winner score, player score and progress bar of a WinnerFragment from
 * views found by id in the given source, and reset clears all four fields. Each lookup is
 * required, so a layout missing one of these ids fails at inject time rather than later when the
 * field is used.
 */
package com.alrifen.mathduel.android.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrifen.mathduel.android.R;

public class WinnerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrifen.mathduel.android.fragment.WinnerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewWinnerName, "field 'mTextViewWinnerName'");
    target.mTextViewWinnerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewWinnerScore, "field 'mTextViewWinnerScore'");
    target.mTextViewWinnerScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewYourScore, "field 'mTextViewYourScore'");
    target.mTextViewYourScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.alrifen.mathduel.android.fragment.WinnerFragment target) {
    target.mTextViewWinnerName = null;
    target.mTextViewWinnerScore = null;
    target.mTextViewYourScore = null;
    target.mProgressBar = null;
  }
}
