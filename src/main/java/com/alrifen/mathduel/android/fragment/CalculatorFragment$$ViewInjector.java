/*
 * Binds the calculator screen's views into the fields of a CalculatorFragment and clears them
 * again. inject looks up each id in source through the ButterKnife finder and casts the result to
 * the field's type. reset nulls the same fourteen fields. CalculatorFragment.onCreateView reaches
 * inject through ButterKnife.inject(this, v), so every field below is non-null once that call
 * returns.
 */
package com.alrifen.mathduel.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.markushi.ui.RevealColorView;

import butterknife.ButterKnife;

import com.alrifen.mathduel.android.R;

public class CalculatorFragment$$ViewInjector {
  /**
   * findRequiredView fails when source lacks the id, and the quoted text names the field in that
   * error. A view of the wrong class fails at the cast instead, for example if button0 were laid
   * out as an ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final CalculatorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewSolution, "field 'mTextViewSolution'");
    target.mTextViewSolution = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonEnter, "field 'mButtonEnter'");
    target.mButtonEnter = (TextView) view;
    view = finder.findRequiredView(source, R.id.button0, "field 'mButton0'");
    target.mButton0 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button1, "field 'mButton1'");
    target.mButton1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button2, "field 'mButton2'");
    target.mButton2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button3, "field 'mButton3'");
    target.mButton3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button4, "field 'mButton4'");
    target.mButton4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button5, "field 'mButton5'");
    target.mButton5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button6, "field 'mButton6'");
    target.mButton6 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button7, "field 'mButton7'");
    target.mButton7 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button8, "field 'mButton8'");
    target.mButton8 = (TextView) view;
    view = finder.findRequiredView(source, R.id.button9, "field 'mButton9'");
    target.mButton9 = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageViewClear, "field 'mImageViewClear'");
    target.mImageViewClear = (ImageView) view;
    view = finder.findRequiredView(source, R.id.reveal, "field 'mRevealView'");
    target.mRevealView = (RevealColorView) view;
  }

  /**
   * Drops each reference that inject set, so the fragment no longer holds the views; any of these
   * fields read afterwards is null.
   */
  public static void reset(CalculatorFragment target) {
    target.mTextViewSolution = null;
    target.mButtonEnter = null;
    target.mButton0 = null;
    target.mButton1 = null;
    target.mButton2 = null;
    target.mButton3 = null;
    target.mButton4 = null;
    target.mButton5 = null;
    target.mButton6 = null;
    target.mButton7 = null;
    target.mButton8 = null;
    target.mButton9 = null;
    target.mImageViewClear = null;
    target.mRevealView = null;
  }
}
