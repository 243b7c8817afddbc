/*
 * Binds the three TextView fields of a SetupFragment from views found by id in a given source, and
 * clears them again. Each id uses the finder's required lookup, and reset nulls every field so the
 * fragment keeps no view references.
 */
package com.alrifen.mathduel.android.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alrifen.mathduel.android.R;

public class SetupFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.alrifen.mathduel.android.fragment.SetupFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editTextName, "field 'mEditTextName'");
    target.mEditTextName = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewPickColor, "field 'mTextViewPickColor'");
    target.mTextViewPickColor = (TextView) view;
    view = finder.findRequiredView(source, R.id.textViewConnect, "field 'mTextViewConnect'");
    target.mTextViewConnect = (TextView) view;
  }

  public static void reset(com.alrifen.mathduel.android.fragment.SetupFragment target) {
    target.mEditTextName = null;
    target.mTextViewPickColor = null;
    target.mTextViewConnect = null;
  }
}
