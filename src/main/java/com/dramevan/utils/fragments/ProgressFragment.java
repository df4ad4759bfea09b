/*
 * Non-cancelable popup showing a message given as a string resource id. The id comes from saved
 * state on recreation, otherwise from the arguments, and it is saved again. setMessage can change
 * it later and updates the text only once the view exists.
 */
package com.dramevan.utils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dramevan.utils.R;

@SuppressWarnings("ALL")
public class ProgressFragment extends PopupFragment
{

	private int message;
	private TextView textViewMessage;

	public static ProgressFragment newInstance(@StringRes int message)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("message", message);
		ProgressFragment fragment = new ProgressFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			this.message = savedInstanceState.getInt("message");
		}

		else if (getArguments() != null)
		{
			// A missing key gives 0, which means no message.
			this.message = getArguments().getInt("message", 0);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view itself.
		return inflater.inflate(R.layout.fragment_progress, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		this.textViewMessage = view.findViewById(R.id.text_view_message);

		// With id 0 the layout's own text is kept; 0 is not a valid resource id for getString.
		if (this.message != 0)
		{
			this.textViewMessage.setText(getString(this.message));
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putInt("message", this.message);
	}

	public int getMessage()
	{
		return message;
	}

	public void setMessage(@StringRes int message)
	{
		this.message = message;
		// Before onViewCreated only the id is stored, and onViewCreated shows it then.
		if (this.textViewMessage != null && message != 0){
			this.textViewMessage.setText(getString(message));
		}
	}

}
