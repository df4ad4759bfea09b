/*
 * Non-cancelable popup with an optional title, a message, and accept and cancel buttons. The
 * factories store the title and message in the arguments either as text or as a string resource
 * id. onCreate turns either form into text, and onViewCreated finds the views, wires the buttons
 * and pushes the stored values through the setters. Each setter keeps its value and touches a
 * widget only once the view exists, so calls can be chained before showing. Only the cancel flag
 * is written to saved state; the listener and the accept text are not.
 */
package com.dramevan.utils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dramevan.utils.R;

@SuppressWarnings("ALL")
public class AlertFragment extends PopupFragment
{

	private Listener listener;
	private String title;
	private String message;
	private String textButtonAccept;
	/**
	 * Defaults to true, so the cancel button shows unless it is turned off.
	 */
	private boolean showCancel = true;
	private TextView textViewTitle;
	private TextView textViewMessage;
	private Button buttonAccept;
	private Button buttonCancel;

	public static AlertFragment newInstance(String message)
	{
		return AlertFragment.newInstance(null, message);
	}

	public static AlertFragment newInstance(String title, String message)
	{
		Bundle bundle = new Bundle();

		// A null title is left out, so onCreate leaves title null and the title view is never set.
		if (title != null)
			bundle.putString("title", title);
		bundle.putString("message", message);

		AlertFragment fragment = new AlertFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	public static AlertFragment newInstance(@StringRes int message)
	{
		return AlertFragment.newInstance(0, message);
	}

	public static AlertFragment newInstance(@StringRes int title, @StringRes int message)
	{
		AlertFragment fragment = new AlertFragment();

		Bundle bundle = new Bundle();

		// Resource id 0 means no title, as a null title does in the String factory.
		if (title != 0)
			bundle.putInt("title", title);
		bundle.putInt("message", message);

		fragment.setArguments(bundle);

		return fragment;
	}

	public static AlertFragment newInstance(@StringRes int title, String message)
	{
		AlertFragment fragment = new AlertFragment();

		Bundle bundle = new Bundle();

		if (title != 0)
			bundle.putInt("title", title);
		bundle.putString("message", message);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only the cancel flag is restored here; the title and message come again from the
		// arguments, which the framework keeps across recreation.
		if (savedInstanceState != null)
		{
			showCancel = savedInstanceState.getBoolean("showCancel");
		}

		if (getArguments() != null)
		{
			// The same key may hold a String or an Integer depending on the factory used, so the
			// value is read untyped and checked; an Integer is resolved through getString.
			Object argTitle = getArguments().get("title");
			if (argTitle != null)
			{
				if (argTitle instanceof String) {
					title = (String) argTitle;
				}
				else if (argTitle instanceof Integer) {
					title = getString((int) argTitle);
				}
			}

			Object argMessage = getArguments().get("message");
			if (argMessage != null)
			{
				if (argMessage instanceof String) {
					message = (String) argMessage;
				}
				else if (argMessage instanceof Integer) {
					message = getString((int) argMessage);
				}
			}

		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.dialog_alert, container);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		this.textViewTitle = view.findViewById(R.id.text_view_title);

		this.textViewMessage = view.findViewById(R.id.text_view_message);

		this.buttonCancel = view.findViewById(R.id.button_cancel);
		this.buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The listener is optional; the dialog dismisses itself after either button in
				// every case.
				if (listener != null)
					listener.onCancel();
				dismiss();
			}
		});

		this.buttonAccept = view.findViewById(R.id.button_accept);
		this.buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onAccept();
				dismiss();
			}
		});

		// Applies the values set before the view existed, now that the widgets are found.
		setTitle(title);
		setMessage(message);
		setShowCancel(showCancel);
		setTextButtonAccept(textButtonAccept);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putBoolean("showCancel", showCancel);
	}

	public Listener getListener()
	{
		return listener;
	}

	public AlertFragment setListener(Listener listener)
	{
		this.listener = listener;
		return this;
	}

	public AlertFragment setTitle(String title)
	{
		this.title = title;
		// A null title, or no view yet, leaves the widget as it is; the title view is made visible
		// only when text is set.
		if (getView() != null && title != null) {
			this.textViewTitle.setText(title);
			this.textViewTitle.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public AlertFragment setMessage(String message)
	{
		this.message = message;
		if (getView() != null && message != null) {
			this.textViewMessage.setText(message);
		}
		return this;
	}

	public String getTextButtonAccept()
	{
		return textButtonAccept;
	}

	public AlertFragment setTextButtonAccept(String textButtonAccept)
	{
		this.textButtonAccept = textButtonAccept;
		if (this.buttonAccept != null && textButtonAccept != null) {
			this.buttonAccept.setText(textButtonAccept);
		}
		return this;
	}

	public AlertFragment setShowCancel(boolean showCancel)
	{
		this.showCancel = showCancel;
		if (this.buttonCancel != null) {
			// GONE rather than INVISIBLE, so the hidden button takes no space.
			this.buttonCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public interface Listener
	{

		void onAccept();

		void onCancel();

	}

}
