package com.dramevan.utils.activities;

import androidx.appcompat.widget.Toolbar;

import com.dramevan.utils.R;

/**
 * CoordinatorActivity whose layout may hold a Toolbar with id toolBar. That toolbar becomes the
 * support action bar, unless the theme already gives the window one; the up arrow closes the
 * activity.
 */
public class ToolBarActivity extends CoordinatorActivity {

    /**
     * Set only by setContentView(int); stays null if the layout has no view with id toolBar.
     */
    private Toolbar toolBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.toolBar = findViewById(R.id.toolBar);
        // setSupportActionBar throws when the window already has an action bar, and
        // getSupportActionBar is null only when it has none.
        if (this.toolBar != null && getSupportActionBar() == null) {
            setSupportActionBar(this.toolBar);
        }
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
