/*
 * Asks the user to mark each free throw of a series as made or missed, in a non-cancelable panel
 * at the bottom of the screen. setThrowNumber must be called before the view is built, because it
 * creates the result list. onCreateView fills that list with one UNSPECIFIED entry per throw and
 * links each entry to one row of buttons. Accept hands the list to the listener only once no entry
 * is UNSPECIFIED, cancel calls onCancel, and both then dismiss.
 */
package nbn23.scoresheetintg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.models.FreeThrow;
import nbn23.scoresheetintg.util.ViewUtils;

public class ResultFreeThrowsFragment extends PopupFragment {

	public interface ResultFreeThrowsListener {
		void onSelectResultFreeThrows(List<FreeThrow> freeThrows);
		void onCancel();
	}

	private ArrayList<FreeThrow>     freeThrows;
	private ResultFreeThrowsListener resultFreeThrowsListener;
    private String                   title;
	private int                      throwNumber = 0;
	private int                      color;
	private int                      textColor = Color.BLACK;
	private TextView                 textViewTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_selection_free_throws, container);
		ViewGroup viewGroup = v.findViewById(R.id.selections);
		textViewTitle = v.findViewById(R.id.free_throw_result_text);
		setTitle(title);

		// Row i is the i-th child of the selections group, so the layout needs at least
		// throwNumber children; rows beyond that stay as the layout declares them.
		for (int i = 0; i < throwNumber; i++) {
			freeThrows.add(FreeThrow.UNSPECIFIED);
			View view = viewGroup.getChildAt(i);
			TextView miss = view.findViewById(R.id.miss);
			TextView make = view.findViewById(R.id.make);
			// Copied to a final local so each click handler writes its own slot.
			final int throwIndex = i;

			miss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting one button clears the other, so each row holds one answer; tapping
					// miss and then make leaves MAKE at that index.
					miss.setSelected(true); make.setSelected(false);
					freeThrows.set(throwIndex, v.isSelected() ? FreeThrow.MISSED : FreeThrow.UNSPECIFIED);
				}
			});
			make.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					miss.setSelected(false); make.setSelected(true);
					freeThrows.set(throwIndex, v.isSelected() ? FreeThrow.MAKE : FreeThrow.UNSPECIFIED);
				}
			});
			int freeThrowColor = getResources().getColor(R.color.secondaryColor);
			miss.setBackground(ViewUtils.createDrawable(getActivity(), freeThrowColor, Color.WHITE));
			make.setBackground(ViewUtils.createDrawable(getActivity(), freeThrowColor, Color.WHITE));
			view.setVisibility(View.VISIBLE);
		}

		v.findViewById(R.id.button_accept).setOnClickListener(new OnClickedListener() {
			@Override
			public void onClicked(View v) {
				// With three throws and only two marked, the toast shows and the dialog stays
				// open.
				for (FreeThrow freeThrow : freeThrows) {
					if (freeThrow == FreeThrow.UNSPECIFIED) {
						Toast.makeText(getActivity(), R.string.no_select_free_throws, Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The listener receives the fragment's own list.
				resultFreeThrowsListener.onSelectResultFreeThrows(freeThrows);
				ResultFreeThrowsFragment.this.dismiss();
			}
		});

		v.findViewById(R.id.button_cancel).setOnClickListener(new OnClickedListener() {
			@Override
			public void onClicked(View v) {
				resultFreeThrowsListener.onCancel();
				ResultFreeThrowsFragment.this.dismiss();
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Posted so the window change runs after the view is attached, when the dialog window can
		// be adjusted.
		view.post(new Runnable() {
			@Override
			public void run() {
				Window window = getDialog().getWindow();
				if (window != null) {
					window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
					// Not touch modal lets touches outside the panel reach the screen behind it,
					// and clearing the dim keeps that screen fully visible.
					window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
							WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
					window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
				view.invalidate();
			}
		});
	}

	/**
	 * The list gets capacity only; its entries are added in onCreateView.
	 */
	public ResultFreeThrowsFragment setThrowNumber(int throwNumber) {
		this.throwNumber = throwNumber;
		freeThrows = new ArrayList<>(throwNumber);
		return this;
	}

	public String getTitle() {
		return title;
	}

	public ResultFreeThrowsFragment setTitle(String title) {
		this.title = title;
		if (textViewTitle != null) textViewTitle.setText(title);
		return this;
	}

	public int getColor() {
		return color;
	}

	public ResultFreeThrowsFragment setColor(int color) {
		this.color = color;
		return this;
	}

	public int getTextColor() {
		return textColor;
	}

	public ResultFreeThrowsFragment setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public ResultFreeThrowsFragment setResultFreeThrowsListener(ResultFreeThrowsListener resultFreeThrowsListener) {
		this.resultFreeThrowsListener = resultFreeThrowsListener;
		return this;
	}
}
