/*
 * Shows a grid of a match's players from which the user must pick exactly maxPlayers, 5 unless
 * set, and hands the selection to an OnPlayersListener. Players and listener come through chained
 * setters that may run before the view exists, so onViewCreated calls both again once the grid is
 * found. checkedPlayers is shared by two parts. The adapter draws each cell's checked state from
 * it, and the click listener adds and removes players as cells toggle. Accept passes that list
 * when its size equals the limit and otherwise shows a toast naming the number.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerGridAdapter;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

public class SwapsFragment extends PopupFragment {

	protected Button buttonAccept;
	protected Button buttonCancel;
	private GridView gridView;
	private List<ScoreSheetPlayer> players;
	private String matchId;
	private OnPlayersListener onPlayersListener;
	/**
	 * Accept requires exactly this many selected players, and the click listener caps selection at
	 * it.
	 */
	private int maxPlayers = 5;
	/**
	 * The constructor argument only sets the initial capacity; the click listener enforces the
	 * limit.
	 */
	private List<ScoreSheetPlayer> checkedPlayers = new ArrayList<>(maxPlayers);

	// | | | | | | | | INTERFACE | | | | | | | | |

	public interface OnPlayersListener {
		void onSelectPlayers(List<ScoreSheetPlayer> players);
		void onCancel();
	}

	//	Constructors
	public static SwapsFragment newInstance(String matchId) {
		Bundle bundle = new Bundle();
		bundle.putString("matchId", matchId);
		SwapsFragment fragment = new SwapsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	//	On life cycle overridden methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
		setCancelable(false);
		// Recreated by the system, it has neither its players nor its listener: it closes.
		if (onPlayersListener == null) dismiss();

		if (getArguments() != null) {
			// Read in onCreate, before onViewCreated builds the adapter that receives the match
			// id.
			matchId = getArguments().getString("matchId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_popup_swaps, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The window is resized only when the reported smallest width exceeds 720.
		if (ViewUtils.smallestScreenWidth() > 720) {
			onViewSizeChange(view);
		}
		gridView = view.findViewById(R.id.gridView);
		// Reapplies values set before the view existed; if no players were set, the adapter is
		// built with null.
		setPlayers(players);
		setOnPlayersListener(onPlayersListener);

		view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlayersListener.onCancel();
				dismiss();
			}
		});
		buttonAccept = view.findViewById(R.id.button_accept);
		buttonCancel = view.findViewById(R.id.button_cancel);
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exactly the limit is required: with 5 and only 4 picked, the toast shows and the
				// dialog stays open.
				if (checkedPlayers.size() == maxPlayers) {
					// The listener receives checkedPlayers itself, not a copy.
					onPlayersListener.onSelectPlayers(checkedPlayers);
					dismiss();
				} else {
					Toast.makeText(getActivity(),
							String.format(Locale.getDefault(), getString(R.string.min_players), maxPlayers),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onPlayersListener.onCancel();
				dismiss();
			}
		});
	}

	// On wide screens the dialog takes 60% of the display width
	private void onViewSizeChange(final View view) {

		final DisplayMetrics metrics = new DisplayMetrics();
		// After the first layout the window takes 60% width, for example 1600 px gives 960, and
		// keeps the decor view's current height.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed on the first call so the resize runs once, not after every later layout.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				Window window = getDialog().getWindow();
				if (window != null) {
					window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
					window.setLayout((int) (metrics.widthPixels * 0.6f), window.getDecorView().getHeight());
				}
			}
		});
	}

	// | | | | | | | | SETTER METHODS | | | | | | | | |

	public SwapsFragment setPlayers(List<ScoreSheetPlayer> players) {
		this.players = players;
		if (gridView != null) {
			// The adapter is rebuilt on each call. Positions clicked in the grid index into this
			// same list. A recycled cell shows the selection of the player it now holds.
			gridView.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View cell = super.getView(position, convertView, parent);
					((Checkable) cell).setChecked(checkedPlayers.contains(getItem(position)));
					return cell;
				}
			});
		}
		return this;
	}

	public SwapsFragment setMaxPlayers(int maxPlayers) {
		// Affects only later clicks and accepts; players already checked stay checked even above a
		// lowered limit.
		this.maxPlayers = maxPlayers;
		return this;
	}

	public SwapsFragment setOnPlayersListener(final OnPlayersListener onPlayersListener) {
		this.onPlayersListener = onPlayersListener;
		if (gridView != null) {
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Checkable checkable = (Checkable) view;
					// A cell can be checked only while fewer than maxPlayers are selected, but it
					// can always be unchecked; with 5 of 5 chosen, tapping an unchecked cell is
					// ignored.
					if (checkedPlayers.size() < maxPlayers || checkable.isChecked()) {
						checkable.setChecked(!checkable.isChecked());
						if (checkable.isChecked()) {
							// Players come from the list at the clicked position, and remove and
							// contains match them by equals.
							checkedPlayers.add(players.get(position));
						} else {
							checkedPlayers.remove(players.get(position));
						}
					}
				}
			});
		}
		return this;
	}
}
