/*
 * Shows a list of editable Observation rows, each an IMEditText with a delete icon, and writes
 * typed text straight back into the Observation object. Each bind attaches a fresh TextWatcher and
 * back-key listener that close over that row's observation. Pressing back either drops an empty
 * row or saves the text and reports it through Callback.onAdd. Deleting asks for confirmation
 * through an InfoFragment and then reports through Callback.onRemove. Giving every position its
 * own view type keeps a row from being recycled into another position.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.IMEditText;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.models.Observation;

public class ObservationAdapter extends ArrayAdapter<Observation> {

	/**
	 * Returned as the view type count; because getItemViewType returns the position, each row
	 * index is its own type to the ListView recycler.
	 */
	private static int NOT_REUSE = 500;

	private Callback callback;

	private LayoutInflater layoutInflater;
	/**
	 * Shows the keyboard for new observations and hides it after the back key.
	 */
	private       InputMethodManager inputMethodManager;

	public ObservationAdapter(Context context, List<Observation> observations, Callback callback) {
		super(context, 0, observations);

		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.callback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Observation observation = getItem(position);

		// A null item gets an empty plain View with no holder attached.
		if (observation == null) {
			return new View(getContext());
		} else {
			ViewHolder holder;

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_observation, null);
				holder = new ViewHolder();
				holder.editTextObservation = convertView.findViewById(R.id.edit_text_observation);
				holder.imageViewDelete = convertView.findViewById(R.id.image_view_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A reused row drops the watcher of the observation it showed before, so neither this
			// text nor later typing is copied into that observation.
			holder.editTextObservation.removeTextChangedListener(holder.watcher);
			holder.editTextObservation.setText(observation.getText());
			holder.editTextObservation.addTextChangedListener(holder.watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// Not used
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Copies any non-empty text, and empty text only after a single character was
					// deleted, e.g. backspace on "a" gives before 1 and count 0 and stores "".
					if (s.length() > 0 || before == 1 && count == 0) {
						observation.setText(s.toString());
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
					// Not used
				}
			});
			// When the back key is released, an empty row is removed from the adapter. A filled
			// one is saved, loses focus, has the keyboard hidden and is passed to onAdd.
			holder.editTextObservation.setListener((editText, keyEvent) -> {
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					if (editText.getText().length() == 0) {
						remove(observation);
					} else {
						observation.setText(editText.getText().toString());
						editText.clearFocus();
						inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						callback.onAdd(observation);
					}
				}
			});

			// A null text marks a new observation. Posting with no delay runs the focus request
			// after getView returns, and then the keyboard is forced open.
			if (observation.getText() == null) {
				holder.editTextObservation.postDelayed(new Runnable() {
					@Override
					public void run() {
						holder.editTextObservation.requestFocus();
						inputMethodManager.showSoftInput(holder.editTextObservation, InputMethodManager.SHOW_FORCED);
					}
				}, 0);
			}

			holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeObservation(observation);
				}
			});

			// Disabled observations are greyed out and lose the delete icon, so the row offers
			// neither editing nor removal.
			if (observation.isEnabled()) {
				holder.editTextObservation.setEnabled(true);
				holder.editTextObservation.setTextColor(Color.WHITE);
				holder.imageViewDelete.setVisibility(View.VISIBLE);
			} else {
				holder.editTextObservation.setEnabled(false);
				holder.editTextObservation.setTextColor(Color.DKGRAY);
				holder.imageViewDelete.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	@Override
	public int getViewTypeCount() {
		return NOT_REUSE;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	private class ViewHolder {
		IMEditText editTextObservation;
		ImageView  imageViewDelete;
		/**
		 * The watcher last added to the edit text, kept so the next bind can detach it.
		 */
		TextWatcher watcher;
	}

	public interface Callback {
		void onAdd(Observation observation);

		void onRemove(Observation observation);
	}

	/**
	 * The confirmation is shown only when the context is an AppCompatActivity; otherwise the click
	 * does nothing. On accept, the item leaves the adapter first and then the callback, if set, is
	 * told.
	 */
	private void removeObservation(Observation observation) {
		if (getContext() instanceof AppCompatActivity) {
			FragmentManager fragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
			new InfoFragment()
					.setMessage(R.string.delete_observation)
					.setShowCancel(true)
					.setCallback(
							new InfoCallback() {
								@Override
								protected void onAccept() {
									remove(observation);
									if (callback != null) {
										callback.onRemove(observation);
									}
								}
							}
					).show(fragmentManager, "deleteObservationFragment");
		}
	}
}
