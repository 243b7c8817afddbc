/*
 * Builds a fixed one-button dialog telling the player to enter a name; getInstance passes no
 * arguments, so the dialog carries no state of its own to restore.
 */
package com.alrifen.mathduel.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Tells the player to enter a name before connecting.
 */
public class NoNameDialogFragment extends DialogFragment {

	public static NoNameDialogFragment getInstance() {
		return new NoNameDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new MaterialDialog.Builder(getActivity())
				.title("No name")
				.content("Enter your name first.")
				.positiveText("OK")
				.build();
	}
}
