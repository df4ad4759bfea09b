/*
 * Generic list fragment that reports its creation and item clicks to an optional listener, passing
 * the element of items at the clicked position. A listener must be set before onCreate runs to get
 * the onCreate callback.
 */
package com.dramevan.utils.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ListFragment<E> extends androidx.fragment.app.ListFragment
{

	private Listener listener;
	/**
	 * Starts empty; getItems hands out this same list, so callers can fill it.
	 */
	protected List<E> items = new ArrayList<>();

	@Override
	public void onCreate(Bundle state)
	{
		super.onCreate(state);
		if (this.listener != null)
			this.listener.onCreate(state);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		getListView().setDividerHeight(0);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The click position indexes items directly, so the adapter rows must follow
					// the order of items.
					listener.onItemClick(parent, view, position, items.get(position));
				}
			}
		});
	}

	public Listener getListener()
	{
		return listener;
	}

	public void setListener(Listener listener)
	{
		this.listener = listener;
	}

	public List<E> getItems()
	{
		return items;
	}

	public interface Listener<E> {

		void onCreate(Bundle state);

		void onItemClick(AdapterView<?> parent, View view, int position, E item);

	}

}
