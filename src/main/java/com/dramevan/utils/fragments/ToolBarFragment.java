package com.dramevan.utils.fragments;

import androidx.appcompat.widget.Toolbar;

import com.dramevan.utils.activities.ToolBarActivity;

/**
 * Fragment Base que puede ser utilizada para configurar un toolbar por cada fragment.
 *
 */
public class ToolBarFragment extends CoordinatorFragment
{

	public ToolBarActivity getToolBarActivity() {
		// Null when the fragment is detached or its activity is not a ToolBarActivity; callers
		// must check.
		if (getActivity() != null && getActivity() instanceof ToolBarActivity) {
			return (ToolBarActivity) getActivity();
		}
		return null;
	}

	public Toolbar getToolBar() {
		if (getToolBarActivity() != null) {
			return getToolBarActivity().getToolBar();
		}
		return null;
	}

}
