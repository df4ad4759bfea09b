/*
 * Activity base that, after each setContentView by layout id, finds and keeps the view with id
 * coordinatorLayout for getCoordinatorLayout; that getter returns null before then or if the
 * layout lacks the view.
 */
package com.dramevan.utils.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dramevan.utils.R;

/**
 * Actividad básica con una vista x defecto coordinador.
 *
 */
public class CoordinatorActivity extends AppCompatActivity {

	private CoordinatorLayout coordinatorLayout;

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		this.coordinatorLayout = findViewById(R.id.coordinatorLayout);
	}

	public CoordinatorLayout getCoordinatorLayout()
	{
		return coordinatorLayout;
	}

}
