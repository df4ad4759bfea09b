package com.dramevan.utils.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.dramevan.utils.R;
import com.dramevan.utils.fragments.ListFragment;
import com.dramevan.utils.others.ViewUtils;
import com.dramevan.utils.preference.fragments.HeadersFragment;
import com.dramevan.utils.preference.models.Header;

import java.util.List;

/**
 * Actividad de preferencias con una lista de cabeceras y un contenedor para el fragment seleccionado.
 *
 */
@SuppressWarnings("ALL")
public abstract class PreferenceActivity extends ToolBarActivity
{

	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);

		setContentView(R.layout.activity_preferences);

		// At 720 or more the header list is made visible beside the preference container; below
		// that it keeps the visibility the layout declares.
		if (ViewUtils.smallestScreenWidth() >= 720
				/*true Tablets Layout && large screens*/) {
			findViewById(R.id.container_list_headers).setVisibility(View.VISIBLE);
		}

		// A recreated activity gets its headers fragment back; it only needs the listener again.
		HeadersFragment restored = (HeadersFragment) getSupportFragmentManager().findFragmentById(R.id.container_list_headers);
		HeadersFragment headersFragment = restored != null ? restored : HeadersFragment.newInstance(resourceHeaders());
		// Set before the commit so the listener is in place when the headers fragment runs its
		// onCreate.
		headersFragment.setListener(new ListFragment.Listener<Header>() {
			@Override
			public void onCreate(Bundle state) {
				List<Header> headers = headersFragment.getItems();
				// When the header list is empty, no preference fragment is shown.
				if (headers.size() > 0) {
					addPreferenceFragment(headers.get(0).getFragment());
				}
			}

			@Override
			public void onItemClick(AdapterView parent, View view, int position, Header item) {
				addPreferenceFragment(item.getFragment());
			}
		});

		if (restored == null) getSupportFragmentManager().beginTransaction()
				.add(R.id.container_list_headers, headersFragment).commit();
	}

	/**
	 * Método que puede ser utilizado para añadir preferencias por defecto.
	 * @param preferenceManager instancia de {@link PreferenceManager}.
	 */
	protected void onCreatePreferences(PreferenceManager preferenceManager){};

	/**
	 * Añade un fragment relacionado con alguna preferencia
	 * @param fragment nombre del fragment
	 */
	private void addPreferenceFragment(String fragment) {
		// The tag is the fragment class name. A fragment with that tag is reused; otherwise the
		// class is created by reflection and needs a public no-argument constructor.
		Fragment preferencesFragment = getSupportFragmentManager().findFragmentByTag(fragment);
		if (preferencesFragment == null) {
			try {
				preferencesFragment = (Fragment) Class.forName(fragment).newInstance();
			} catch (Exception e) {
				// A bad class name or a failed instantiation is only logged, and the container
				// keeps its current fragment.
				e.printStackTrace();
			}
		}

		if (preferencesFragment != null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container_preference, preferencesFragment).commit();
		}
	}

	public abstract int resourceHeaders();

}
