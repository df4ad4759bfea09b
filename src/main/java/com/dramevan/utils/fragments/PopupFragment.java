/*
 * Dialog fragment base that ignores back and outside touches, drops the window title and shows
 * only once per tag. Showing goes through the FragmentManager overload; the transaction overload
 * throws. The static dismiss closes a shown popup found by its tag.
 */
package com.dramevan.utils.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@SuppressWarnings("ALL")
public class PopupFragment extends DialogFragment
{

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCancelable(false);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		if (dialog.getWindow() != null)
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void show(@NonNull FragmentManager manager, @Nullable String tag)
	{
		if (!manager.isDestroyed()) {
			PopupFragment dialog = (PopupFragment) manager.findFragmentByTag(tag);
			if (dialog == null) {
				super.show(manager, tag);
				try {
					// Commits at once so a second show with the same tag already finds this
					// fragment; any failure here is ignored.
					manager.executePendingTransactions();
				}
				catch (Exception ignored) {}
			}
		}
	}

	@Override
	public int show(FragmentTransaction transaction, String tag)
	{
		throw new UnsupportedOperationException("Method not supported: 'public int show(FragmentTransaction, String)'");
	}

	public static void dismiss(FragmentManager manager, String tag)
	{
		if (manager != null && !manager.isDestroyed()) {
			PopupFragment dialog = (PopupFragment) manager.findFragmentByTag(tag);
			if (dialog != null) {
				// Allowing state loss lets this run even after the host has saved its state.
				dialog.dismissAllowingStateLoss();
			}
		}
	}

}
