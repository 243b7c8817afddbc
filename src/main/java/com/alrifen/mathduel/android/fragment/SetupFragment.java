/*
 * Lets the player enter a name, get a random background color and start connecting, saving name
 * and color in the MathDuelApplication so a later visit shows them again. onCreateView binds the
 * views through ButterKnife, fills in the name and wires the listeners. onViewCreated then applies
 * the stored color or picks a new one, because coloring needs getView() to be non-null. Screen
 * views and setup events go to the analytics tracker.
 */
package com.alrifen.mathduel.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alrifen.mathduel.android.BaseCastActivity;
import com.alrifen.mathduel.android.CastApplication;
import com.alrifen.mathduel.android.MainActivity;
import com.alrifen.mathduel.android.MathDuelApplication;
import com.alrifen.mathduel.android.R;
import com.alrifen.mathduel.android.util.MaterialColorHelper;
import com.google.android.gms.analytics.HitBuilders;

public class SetupFragment extends BaseFragment {

	public static final String TAG_FRAG_NO_NAME_DIAG = "frag_no_name_diag";

	@InjectView(R.id.editTextName)
	TextView mEditTextName;
	@InjectView(R.id.textViewPickColor)
	TextView mTextViewPickColor;
	@InjectView(R.id.textViewConnect)
	TextView mTextViewConnect;

	public static SetupFragment getInstance() {
		return new SetupFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CastApplication.getInstance().getTracker().setScreenName("SetupScreen");
		CastApplication.getInstance().getTracker().send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_setup, container, false);
		ButterKnife.inject(this, v);
		// The stored name is set before the watcher is attached, so filling the field does not
		// write it back.
		mEditTextName.setText(((MathDuelApplication) CastApplication.getInstance()).getUserName());
		mEditTextName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			// Each edit saves the whole current text, so the stored name follows the field,
			// including an empty string after the field is cleared.
			@Override
			public void afterTextChanged(Editable s) {
				((MathDuelApplication) CastApplication.getInstance()).setUserName(mEditTextName.getText().toString());
			}
		});
		mTextViewPickColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPickRandomColor();
			}
		});
		mTextViewConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CastApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
						.setCategory("setup")
						.setAction("connect")
						.build());
				// TextUtils.isEmpty is true only for zero length, so a name made of spaces passes
				// and the dialog appears only for an empty field.
				if(TextUtils.isEmpty(mEditTextName.getText())) {
					NoNameDialogFragment.getInstance().show(getFragmentManager(), TAG_FRAG_NO_NAME_DIAG);
				} else {
					// With CastApplication.MOCK set, the host is cast to MainActivity and told the
					// cast application is ready; otherwise it is cast to BaseCastActivity and
					// asked to show its cast selection dialog.
					if(CastApplication.MOCK) {
						((MainActivity) getActivity()).onCastApplicationReady(true);
					} else {
						((BaseCastActivity) getActivity()).onShowCastSelectDialog();
					}
				}
			}
		});
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A stored color resource of 0 means none was chosen yet, since 0 is never a valid
		// resource id, so the first visit gets a random color that is saved for next time.
		if(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource() == 0) {
			onPickRandomColor();
		} else {
			onSetupUserColor(((MathDuelApplication) CastApplication.getInstance()).getUserColorResource());
		}
	}

	/**
	 * Picks a random material color resource, stores it, repaints the background and reports the
	 * color's hex value as the event label.
	 */
	private void onPickRandomColor() {
		int colorResource = MaterialColorHelper.getRandomMaterialColorResourceId();
		((MathDuelApplication) CastApplication.getInstance()).setUserColorResource(colorResource);
		onSetupUserColor(colorResource);
		CastApplication.getInstance().getTracker().send(new HitBuilders.EventBuilder()
				.setCategory("setup")
				.setAction("color")
				.setLabel(MaterialColorHelper.getHexFromMaterialColorResource(getActivity(), colorResource))
				.build());

	}
	private void onSetupUserColor(int colorResource) {
		// getView() is null before onCreateView returns, so this must run from onViewCreated or
		// later, as both callers do.
		getView().setBackgroundColor(getResources().getColor(colorResource));
	}
}
