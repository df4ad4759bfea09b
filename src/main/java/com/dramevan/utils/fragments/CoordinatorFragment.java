/*
 * Fragment base that, once its view is created, keeps the child with id coordinatorLayout for
 * getCoordinatorLayout, which returns null before that or when the layout has no such view.
 */
package com.dramevan.utils.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dramevan.utils.R;

public class CoordinatorFragment extends Fragment
{

	private CoordinatorLayout coordinatorLayout;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
	}

	public CoordinatorLayout getCoordinatorLayout()
	{
		return this.coordinatorLayout;
	}

}
