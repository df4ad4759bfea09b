/*
 * Records match statistics from taps on a court image. A touch on the zone-colour image picks a
 * scoring zone from the pixel colour under the finger. The press length decides between a made
 * shot and a missed one. The result is fed back through onClickAction as if a button were pressed.
 * checkAction then executes the action and chains follow-up dialogs (assist, rebound, loss, RB,
 * received foul, RTAP), each of which saves extra actions through addAction. State shared across
 * these steps includes the inherited current action, the touch-down position, the two press flags,
 * and currentPlayer, which links the two free-throw popups.
 */
package nbn23.scoresheetintg.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.enumerations.ScoreboardType;
import nbn23.scoresheetintg.fragments.AddReboundFragment;
import nbn23.scoresheetintg.fragments.MenuFragment;
import nbn23.scoresheetintg.fragments.ObservationsFragment;
import nbn23.scoresheetintg.fragments.PlayersFragment;
import nbn23.scoresheetintg.fragments.TeamsFragment;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Court;
import nbn23.scoresheetintg.models.Dunk;
import nbn23.scoresheetintg.models.FreeThrow;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Zone;
import nbn23.scoresheetintg.util.ColorTool;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.Fonts;
import nbn23.scoresheetintg.util.SessionData;
import nbn23.scoresheetintg.util.Utils;

/**
 * Only the colour hotspot image gets this touch listener; the visible court image below it
 * receives none.
 */
public class StatisticsActivity extends ScoreSheetActivity implements View.OnTouchListener {
	/**
	 * Milliseconds the finger must stay down for a long press: releasing earlier records the shot
	 * as missed, releasing later records it as made.
	 */
	private static final int longPressTimeDownBegin = 300;
	/**
	 * Exclusive bound on ColorTool.tolerance between a zone colour and the touched pixel; it lets
	 * a pixel that is near a zone colour, but not equal to it, still select that zone.
	 */
	private static final int toleranceLimit = 100;

	/**
	 * Resolved once at class load through the application context, so these colours do not depend
	 * on any activity instance.
	 */
	private static final int GREEN =
			ContextCompat.getColor(DigitalScoreSheet.getContext(), R.color.match_results_green);
	private static final int RED =
			ContextCompat.getColor(DigitalScoreSheet.getContext(), R.color.match_results_red);

	/**
	 * Static paints shared by every instance; onCreate reconfigures them on each creation, and
	 * markPoints and markFail read them.
	 */
	private static final Paint paintFillGreen = new Paint();
	private static final Paint paintFillRed = new Paint();
	private static final Paint paintStroke = new Paint();

	private View board;
	/**
	 * Overlay whose background holds the current marker bitmap; setBackgroundResource(0) erases
	 * it, which most handlers do to drop a pending mark.
	 */
	private View drawn;
	/**
	 * Image whose pixel colours identify the scoring zones; every touch is read against its
	 * rendered pixels.
	 */
	private ImageView colorCourt;
	private Dunk dunk;
	private View layoutActions;

	/**
	 * Zones in the order Court returns them; getZone stores the list index on the action, so this
	 * order matters.
	 */
	private List<Zone> zones;
	/**
	 * A new timer is created per ACTION_DOWN and cancelled on ACTION_UP, so its task fires only if
	 * the finger stays down long enough.
	 */
	private Timer longPressTimer;
	/**
	 * isAcceptedAction is true from ACTION_DOWN until the long-press task runs; isLongClick
	 * becomes true only when that task runs. ACTION_UP reads both flags and then resets them.
	 */
	private boolean isAcceptedAction;
	private boolean isLongClick = false;
	/**
	 * Touch-down position in colorCourt pixels; the zone lookup, the marker position and the
	 * stored coordinate all use it, never the release point. initAction resets it to 0.
	 */
	private int xIni = 0;
	private int yIni = 0;
	private int circleRadius;

	/**
	 * Foul receiver picked in openPopupSelectionFreeThrowNumber, carried over so that
	 * openPopupSelectionFreeThrowPlayer can skip asking again; it is cleared there after use.
	 */
	private ScoreSheetPlayer currentPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Circle radius in whole pixels for the press marker drawn by drawCircle.
		circleRadius = getResources().getDimensionPixelSize(R.dimen.stats_circle_size);
		// getDimension already returns pixels, so with the cast a 24.6px dimension becomes 24.
		// applyDimension with COMPLEX_UNIT_PX then returns that 24 unchanged.
		final int fontSize = (int) getResources().getDimension(R.dimen.stats_text_size);


		// The three paints differ only in colour and style: the fill paints draw the digit or the
		// X, and paintStroke outlines the same glyph in black with a 1px stroke.
		paintFillGreen.setColor(GREEN);
		paintFillGreen.setAlpha(255);
		paintFillGreen.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize,
				getResources().getDisplayMetrics()));
		paintFillGreen.setTypeface(Fonts.Euro(this, Typeface.BOLD));
		paintFillGreen.setAntiAlias(true);
		paintFillGreen.setStyle(Paint.Style.FILL);

		paintFillRed.setColor(RED);
		paintFillRed.setAlpha(255);
		paintFillRed.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize,
				getResources().getDisplayMetrics()));
		paintFillRed.setTypeface(Fonts.Euro(this, Typeface.BOLD));
		paintFillRed.setAntiAlias(true);
		paintFillRed.setStyle(Paint.Style.FILL);

		paintStroke.setColor(Color.BLACK);
		paintStroke.setAlpha(255);
		paintStroke.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize,
				getResources().getDisplayMetrics()));
		paintStroke.setTypeface(Fonts.Euro(this, Typeface.BOLD));
		paintStroke.setAntiAlias(true);
		paintStroke.setStrokeWidth(1.0f);
		paintStroke.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected int getContentView() {
		// The panel-reversal setting picks between the two layouts; both must contain every view
		// id that setViews looks up.
		return SessionData.sharedSession().getReversePanel() ? R.layout.activity_statistics_reverse : R.layout.activity_statistics;
	}

	@Override
	protected void initializeMatchValues() {
		super.initializeMatchValues();
		// fieldType picks the zone colours and the dunk settings here, and the court drawables in
		// setViews.
		zones = Court.getZones(fieldType);
		dunk = Court.getDunk(fieldType);
	}

	@Override
	protected void setViews() {
		super.setViews();

		board = findViewById(R.id.board);
		drawn = findViewById(R.id.layout_drawn);
		layoutActions = findViewById(R.id.layout_actions);

		colorCourt = findViewById(R.id.color_court);
		colorCourt.setOnTouchListener(this);

		String courtImgPrefix = "ic_court_";
		String colorPrefix = "ic_court_color_";
		// The reverse images are used when getReverseField is false; initAction mirrors stored
		// coordinates under the same condition, so saved points share one orientation.
		if (!SessionData.sharedSession().getReverseField()) {
			courtImgPrefix = "ic_court_reverse_";
			colorPrefix = "ic_court_color_reverse_";
		}

		// The drawable is found by a name built from the prefix plus fieldType; getIdentifier
		// returns 0 when no resource has that name.
		Drawable courtDrawable =
				ContextCompat.getDrawable(this,
						getResources().getIdentifier(courtImgPrefix + fieldType,
								"drawable", getPackageName()));
		ImageView court = findViewById(R.id.court);
		court.setImageDrawable(courtDrawable);


		Drawable colorCourtDrawable =
				ContextCompat.getDrawable(this,
						getResources().getIdentifier(colorPrefix + fieldType,
								"drawable", getPackageName()));
		colorCourt.setImageDrawable(colorCourtDrawable);

		// Con valor 1 el mate cuenta como tiro de 1 punto
		if (dunk.getValue() == 1)
			findViewById(R.id.button_action_dunk).setTag("MAT1");
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Only DOWN and UP are handled; moves and all other events are consumed with no effect, so
		// dragging does not move the mark.
		final int action = event.getAction();

		final int x = (int) event.getX();
		final int y = (int) event.getY();

		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				// A red circle marks the press; the timer task redraws it green at the same point
				// once the finger has stayed down for 300 ms.
				drawCircle(x, y, RED);
				isAcceptedAction = true;
				xIni = x;
				yIni = y;

				longPressTimer = new Timer();
				// The TimerTask runs on the timer's background thread, which is why drawCircle
				// posts its view work to the main looper.
				longPressTimer.schedule(
						new TimerTask() {
							@Override
							public void run() {
								isAcceptedAction = false;
								isLongClick = true;
								drawCircle(x, y, GREEN);
								v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
										HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
							}
						},
						longPressTimeDownBegin);

				break;
			}

			case MotionEvent.ACTION_UP: {
				// Cancelling stops a pending long-press task and purge removes it from the queue;
				// if the task has already run, the flags it set remain.
				longPressTimer.cancel();
				longPressTimer.purge();
				drawn.setBackgroundResource(0);

				// Example: a touch on a 3-point zone held for 400 ms gives points 3 with
				// isAcceptedAction false and isLongClick true, so markPoints(3) prepares 3P. The
				// same touch released at 100 ms calls markFail(3) and prepares 3PF. A result of -1
				// (no zone) cancels the pending action.
				int points = getTouchPoints();

				if (points > 0) {
					if (isAcceptedAction)
						markFail(points);
					else
						if (isLongClick)
							markPoints(points);
				}
				else
					cancelNewAction();

				// Both flags are reset so the next touch starts clean.
				isAcceptedAction = false;
				isLongClick = false;

				break;
			}

			default:
				return true;
		}

		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume-down is swallowed for both its down and up events and never reaches the base
		// class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
			return true;

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClickAction(View v) {
		// The base handling runs first; this override then only decides whether the field marker
		// stays on screen or whether a rebound type must be chosen.
		super.onClickAction(v);

		if (action == null || action.getAction_code() == null)
			return;

		// Shot codes and the listed turnover codes keep the marker on the field; any other code
		// clears it.
		switch (action.getAction_code()) {
			case "1P":
			case "2P":
			case "3P":
			case "1PF":
			case "2PF":
			case "3PF":
			case "T3S":
			case "T5S":
			case "T8S":
			case "T24S":
			case "PRD":
			case "TIC":
			case "TOF":
			case "TFB":
			case "TBM":
			case "TWP":
			case "TOTF":
			case "TDO":
			case "TST":
				break;
			case "REBOUND": {
				// Muestra popup con el listado de tipo de rebotes.
				unCheckSelectedAction();
				// Picking a type replaces action with a new Action that carries only the code, the
				// title and the deleted flag. Cancelling just unchecks the selection.
				new AddReboundFragment().setReboundListener(new AddReboundFragment.ReboundListener() {
					@Override
					public void onSelectRebound(String code) {
						action = new Action();
						action.setDeleted(0);
						action.setAction_code(code);
						action.setAction_title(getActionTitle(StatisticsActivity.this, code));
					}

					@Override
					public void onCancel() {
						unCheckSelectedAction();
					}})
						.show(getSupportFragmentManager(), "reboundTag");
				break;
			}
			default:
				drawn.setBackgroundResource(0);
		}
	}

	@Override
	protected void cancelNewAction() {
		super.cancelNewAction();
		// Borra el campo si se cancela una acción de campo.
		drawn.setBackgroundResource(0);

		unCheckSelectedAction();
	}

	@Override
	protected void initAction() {
		super.initAction();

		// Dunks ignore the touch point: they get a fixed coordinate of (0.5, 0.85) and the dunk's
		// own zone.
		if (action.getAction_code().equals("MAT") || action.getAction_code().equals("MAT1")) {
			action.setCoord(new PointF(0.5f, 0.85f));
			action.setZone(dunk.getZone());
		}
		else if (action.getAction_code().equals("1P") || action.getAction_code().equals("2P") || action.getAction_code().equals("3P")
				|| action.getAction_code().equals("1PF") || action.getAction_code().equals("2PF") || action.getAction_code().equals("3PF")) {
			// Inicializa las coordenadas de los tiros
			float x = (float) xIni / colorCourt.getWidth();
			// The touch is normalised to the view size: x 300 on a width of 600 gives 0.5, and y
			// 100 on a height of 400 gives 0.25.
			float y = (float) yIni / colorCourt.getHeight();
			// Under the same condition that selects the reverse images, the point is mirrored:
			// (0.5, 0.25) is stored as (0.5, 0.75).
			if (!SessionData.sharedSession().getReverseField())
				action.setCoord(reversePoint(new PointF(x, y)));
			else
				action.setCoord(new PointF(x, y));
			// getZone returns the zone index, or -1 when no zone colour is close enough.
			action.setZone(getZone());
		}

		// Cleared so that a later non-touch action does not reuse this touch position.
		xIni = 0;
		yIni = 0;
	}

	@Override
	public void onClickBench(View v) {
		super.onClickBench(v);
		// Borra el campo si se toca en el banquillo antes de completar una acción de campo.
		drawn.setBackgroundResource(0);
	}

	@Override
	public void onClickPlayer(View v) {
		// An action must be selected first; T8S and T24S are refused for individual players and
		// are accepted only through onClickTeam.
		if (action == null || action.getAction_code() == null)
			showOkDialog(getString(R.string.select_action));
		else
			if (action.getAction_code().equals("T8S") || action.getAction_code().equals("T24S"))
				showOkDialog(getString(R.string.action_not_allowed));
			else
				super.onClickPlayer(v);

		// The field marker is cleared on every branch.
		drawn.setBackgroundResource(0);
	}

	@Override
	protected void checkAction() {
		// The team and member ids are read before execAction and before MAT or MAT1 is rewritten,
		// so the follow-up prompts refer to this action's player.
		String teamId = action.getTeam_id();
		String memberId = action.getMember_id();
		boolean editMode = isEditMode();

		// Outside edit mode, each scoring branch ends in an assist prompt whose two answers both
		// call checkPointsToWin; in edit mode checkPointsToWin runs at once with no prompt.
		switch (action.getAction_code()) {
			case "1P":
				execAction();

				updateScorePoints();

				if (!editMode)
					existsAssistance(memberId, teamId);
				else
					checkPointsToWin();
				break;
			case "2P":
				execAction();

				updateScorePoints();

				if (!editMode)
					existsAssistance(memberId, teamId);
				else
					checkPointsToWin();
				break;
			case "3P":
				execAction();

				updateScorePoints();

				if (!editMode)
					existsAssistance(memberId, teamId);
				else
					checkPointsToWin();

				break;
			// Missed field goals ask for the rebounder outside edit mode.
			case "1PF":
			case "2PF":
			case "3PF":
				execAction();

				if (!editMode)
					existsRebound(teamId);

				break;
			// After RB, the other team is asked who made the loss, recorded as PRD.
			case "RB":
				execAction();

				if (!editMode)
					associatedLose(teamId);
				break;
			// After PRD, TBM or TWP, the other team is asked who made the RB.
			case "PRD":
			case "TBM":
			case "TWP":
				execAction();

				if (!editMode)
					existsStole(teamId);
				break;
			case "RFOUL":
				execAction();
				break;
			case "AST":
				execAction();
				break;
			case "REBOF":
			case "REBDF":
				execAction();
				break;
			case "CON":
			case "T3S":
			case "T5S":
			case "T8S":
			case "T24S":
			case "TIC":
			case "TFB":
			case "TOTF":
			case "TDO":
			case "TST":
				execAction();
				break;
			case "TAP":
				execAction();

				if (!editMode)
					receivedCap(teamId);
				break;
			// TOF asks for the receiver; the answer records FOUL for the actor and RFOUL for the
			// receiver.
			case "TOF":
				execAction();

				if (!editMode)
					receivedFoul(memberId, teamId);
				break;
			// MAT is stored as a plain 2P, and MAT1 as 1P, by rewriting the code before
			// execAction; getPoints still maps the original codes to 2 and 1.
			case "MAT" :
				action.setAction_code("2P");
				execAction();

				updateScorePoints();

				if (!editMode)
					existsAssistance(memberId, teamId);
				else
					checkPointsToWin();
				break;
			case "MAT1" :
				action.setAction_code("1P");
				execAction();

				updateScorePoints();

				if (!editMode)
					existsAssistance(memberId, teamId);
				else
					checkPointsToWin();
				break;
			default:
				super.checkAction();
		}
	}

	@Override
	protected int getPoints(String code) {
		// Only the dunk codes are valued here; every other code uses the base mapping.
		switch (code) {
			case "MAT":
				return 2;
			case "MAT1":
				return 1;
			default:
				return super.getPoints(code);
		}
	}

	@Override
	protected void openPopupSelectionFreeThrowNumber(final Action attached) {
		// Edit mode, and fouls whose attached member is not a player, go straight to the base
		// flow; otherwise the roster of the team other than the attached action's team is offered
		// first as the foul receiver.
		if (isEditMode() || attached.getMember_type() != MemberType.PLAYER.ordinal()) {
			super.openPopupSelectionFreeThrowNumber(attached);
			return;
		}

		List<ScoreSheetPlayer> players = !attached.getTeam_id().equals(localTeam) ? playersA : playersB;

		PlayersFragment.newInstance(matchId).setTitle(R.string.received_question)
				.setButtonCancelText(R.string.no_received_foul)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						// RFOUL is saved at once, and the picked player is kept so the free-throw
						// player popup can be skipped.
						addAction(selectedPlayer, "RFOUL");
						currentPlayer = selectedPlayer;
						StatisticsActivity.super.openPopupSelectionFreeThrowNumber(attached);
					}

					@Override
					public void onCancel() {
						// Cancelling continues the base flow with currentPlayer left null, so the
						// player is asked for normally.
						StatisticsActivity.super.openPopupSelectionFreeThrowNumber(attached);
					}})
				.show(getSupportFragmentManager());
	}

	@Override
	public void openPopupSelectionFreeThrowPlayer(Action action) {
		// The stored receiver goes straight to the result popup with the inherited
		// totalFreeThrowNumber and is then cleared, so the shortcut applies only once.
		if (currentPlayer != null) {
			openPopupSelectionFreeThrowResult(totalFreeThrowNumber, currentPlayer, action);
			currentPlayer = null;
		}
		else
			super.openPopupSelectionFreeThrowPlayer(action);
	}

	@Override
	protected void saveFreeThrowActions(int missedLaidUp) {
		// The snapshot and the edit flag are taken before the base save runs, so the check below
		// sees the series as it was before saving. get(size-1) throws IndexOutOfBoundsException if
		// the list is empty.
		List<Action> freeThrows = new ArrayList<>(freeThrowActions);

		// Último tiro libre antes de guardar la serie.
		Action foul = freeThrows.get(freeThrows.size()-1);
		boolean isEditMode = isEditMode();

		super.saveFreeThrowActions(missedLaidUp);

		// A rebound prompt follows only outside edit mode, when missedLaidUp is 0 and the last
		// free throw's code equals FreeThrow.MISSED.
		if (!isEditMode)
			if (missedLaidUp == 0 && foul.getAction_code().equals(FreeThrow.MISSED.toString()))
				existsRebound(foul.getTeam_id());
	}

	private void drawCircle(final int x, final int y, final int color) {
		// Posted to the main looper because the long-press task calls this from a background
		// thread; each call draws on a new bitmap the size of colorCourt.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Paint paintFill = new Paint();
				paintFill.setColor(color);
				paintFill.setAlpha(255);
				paintFill.setAntiAlias(true);

				Paint paintStroke = new Paint();
				paintStroke.setColor(Color.GRAY);
				paintStroke.setAlpha(255);
				paintStroke.setAntiAlias(true);
				paintStroke.setStyle(Paint.Style.STROKE);
				paintStroke.setStrokeWidth(10);

				Bitmap bitmap = Bitmap.createBitmap(colorCourt.getMeasuredWidth(),
						colorCourt.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// The fill comes first and a 10px gray ring is drawn over its edge.
				canvas.drawCircle(x, y, circleRadius, paintFill);
				canvas.drawCircle(x, y, circleRadius, paintStroke);
				drawn.setBackground(new BitmapDrawable(getApplicationContext().getResources(), bitmap));
			}
		});
	}

	private void markPoints(int points) {
		drawn.setBackgroundResource(0);

		String text = "" + points;
		Rect textBounds = new Rect();
		paintFillGreen.getTextBounds(text, 0, text.length(), textBounds);

		Bitmap bitmap = Bitmap.createBitmap(colorCourt.getMeasuredWidth(),
				colorCourt.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// The text is centred on the touch: for a digit 20px wide and 30px tall at (100, 200), the
		// baseline starts at (90, 215).
		canvas.drawText(text, xIni - textBounds.width() / 2.0f, yIni + textBounds.height() / 2.0f, paintFillGreen);
		canvas.drawText(text, xIni - textBounds.width() / 2.0f, yIni + textBounds.height() / 2.0f, paintStroke);

		drawn.setBackground(new BitmapDrawable(getResources(), bitmap));

		// Prepara la acción
		preparePointsAction(points + "P");
	}

	private void markFail(int points) {
		drawn.setBackgroundResource(0);

		String text = "X";
		Rect textBounds = new Rect();
		// Same centring as markPoints, using the red fill and the code suffix PF.
		paintFillRed.getTextBounds(text, 0, 1, textBounds);

		Bitmap bitmap = Bitmap.createBitmap(colorCourt.getMeasuredWidth(),
				colorCourt.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawText(text, xIni - textBounds.width() / 2.0f, yIni + textBounds.height() / 2.0f, paintFillRed);
		canvas.drawText(text, xIni - textBounds.width() / 2.0f, yIni + textBounds.height() / 2.0f, paintStroke);

		drawn.setBackground(new BitmapDrawable(getResources(), bitmap));

		// Prepara la acción
		preparePointsAction(points + "PF");
	}

	private int getTouchPoints() {
		// The pixel is read at the touch-down point, not at the release point.
		int colorTouched = getHotspotColor(xIni, yIni);

		// A transparent pixel means off the zones, which returns -1 so ACTION_UP cancels the
		// action.
		if (colorTouched == Color.TRANSPARENT)
			return -1;

		// Sentinel whose -1 points remain when no zone matches.
		Zone minZone = new Zone(Color.BLACK, -1);

		// An exact colour match returns at once; otherwise the last zone in list order with a
		// tolerance under 100 is kept, so two close colours resolve to the later zone.
		for (Zone z: zones) {
			if (z.getColor() == colorTouched)
				return z.getPoints();

			if (ColorTool.tolerance(z.getColor(), colorTouched) < toleranceLimit)
				minZone = z;
		}

		return minZone.getPoints();
	}

	/**
	 * Same matching rules as getTouchPoints, but it returns the list index, or -1 when nothing
	 * matches.
	 */
	private int getZone() {
		int colorTouched = getHotspotColor(xIni, yIni);
		int zone = -1;

		for (int i = 0; i < zones.size(); i ++) {
			Zone z = zones.get(i);

			if (z.getColor() == colorTouched)
				return i;

			if (ColorTool.tolerance(z.getColor(), colorTouched) < toleranceLimit)
				zone = i;
		}

		return zone;
	}

	private int getHotspotColor(int x, int y) {
		// The drawing cache holds colorCourt as it is displayed, so the pixel positions match
		// touch coordinates. getPixel throws IllegalArgumentException if x or y lies outside the
		// bitmap.
		colorCourt.setDrawingCacheEnabled(true);
		Bitmap hotspots = Bitmap.createBitmap(colorCourt.getDrawingCache());
		colorCourt.setDrawingCacheEnabled(false);
		return hotspots.getPixel(x, y);
	}

	private void preparePointsAction(String actionCode) {
		// A throwaway view carries the code in its tag, just as the dunk button's tag carries
		// MAT1, so shots recorded by touch go through onClickAction like button presses.
		View v = new View(this);
		v.setTag(actionCode);
		onClickAction(v);
	}

	private void associatedLose(final String teamId) {
		// The list is the other team's roster plus that team's own entry, so the loss can be
		// charged to the team itself; picking the team entry marks the action as a team action.
		List<ScoreSheetPlayer> players = new ArrayList<>(!teamId.equals(localTeam) ? playersA : playersB);
		players.add(!teamId.equals(localTeam) ? teamA : teamB);

		PlayersFragment.newInstance(matchId).setTitle(R.string.lose_question)
				.setButtonCancelText(R.string.no_lose)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						addAction(selectedPlayer, "PRD", selectedPlayer.getMember_type() == MemberType.TEAM.ordinal());
					}

					@Override
					public void onCancel() {
						// Cancelling drops the current action.
						action = null;
					}})
				.show(getSupportFragmentManager());
	}

	private void existsStole(final String teamId) {
		// No team entry is added here, so only players of the other team can be chosen.
		List<ScoreSheetPlayer> players = new ArrayList<>(!teamId.equals(localTeam) ? playersA : playersB);

		PlayersFragment.newInstance(matchId).setTitle(R.string.stole_question)
				.setButtonCancelText(R.string.no_stole)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						addAction(selectedPlayer, "RB", selectedPlayer.getMember_type() == MemberType.TEAM.ordinal());
					}

					@Override
					public void onCancel() {
						action = null;
					}})
				.show(getSupportFragmentManager());
	}

	private void existsAssistance(String memberId, String teamId) {
		// The list is the scorer's own team with the scorer removed; if memberId is not found,
		// nothing is removed.
		List<ScoreSheetPlayer> players = new ArrayList<>(teamId.equals(localTeam) ? playersA : playersB);

		Iterator<ScoreSheetPlayer> itPlayers = players.iterator();
		while (itPlayers.hasNext()) {
			ScoreSheetPlayer p = itPlayers.next();
			if (p.getPlayer_id().equals(memberId)){
				itPlayers.remove();
				break;
			}
		}

		PlayersFragment.newInstance(matchId).setTitle(R.string.assistance)
				.setButtonCancelText(R.string.no_assistance)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						addAction(selectedPlayer, "AST");
						checkPointsToWin();
					}

					@Override
					public void onCancel() {
						checkPointsToWin();
					}})
				.show(getSupportFragmentManager());
	}

	private void existsRebound(final String team_id) {
		// Both rosters are offered, each with its team entry, since either side can take the
		// rebound.
		List<ScoreSheetPlayer> players = new ArrayList<>(playersA);
		players.add(teamA);

		List<ScoreSheetPlayer> players2 = new ArrayList<>(playersB);
		players2.add(teamB);

		TeamsFragment.newInstance(matchId).setPlayersA(players)
				.setPlayersB(players2)
				.setButtonCancelText(R.string.no_rebound)
				.setOnPlayerListener(new TeamsFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						// Example: after a miss by the local team, picking a local player records
						// REBOF and picking a visitor records REBDF.
						addAction(selectedPlayer, selectedPlayer.getTeam_id().equals(team_id) ? "REBOF" : "REBDF",
								selectedPlayer.getMember_type() == MemberType.TEAM.ordinal());
					}

					@Override
					public void onCancel() {
					}})
				.show(getSupportFragmentManager());
	}

	private void receivedFoul(final String playerId, final String teamId) {
		// The list is the other team's roster, from which the foul receiver is chosen.
		ArrayList<ScoreSheetPlayer> players = new ArrayList<>(!teamId.equals(localTeam) ? playersA : playersB);

		PlayersFragment.newInstance(matchId).setTitle(R.string.foul_question)
				.setButtonCancelText(R.string.no_received_foul)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						// FOUL is saved for the original actor, looked up by id, and RFOUL for the
						// picked player; cancelling saves neither.
						addAction(getPlayer(playerId), "FOUL");
						addAction(selectedPlayer, "RFOUL");
					}

					@Override
					public void onCancel() {
					}})
				.show(getSupportFragmentManager());
	}

	private void receivedCap(final String teamId) {
		// The list is the other team's roster; the picked player gets RTAP.
		ArrayList<ScoreSheetPlayer> players = new ArrayList<>(!teamId.equals(localTeam) ? playersA : playersB);

		PlayersFragment.newInstance(matchId).setTitle(R.string.cap_question)
				.setButtonCancelText(R.string.no_received_cap)
				.setPlayers(players)
				.setOnPlayerListener(new PlayersFragment.OnPlayerListener() {
					@Override
					public void onSelectPlayer(ScoreSheetPlayer selectedPlayer) {
						addAction(selectedPlayer, "RTAP");
					}

					@Override
					public void onCancel() {
					}})
				.show(getSupportFragmentManager());
	}

	private Action addAction(ScoreSheetPlayer p, String code) {
		return addAction(p, code, false, null);
	}

	private Action addAction(ScoreSheetPlayer p, String code, boolean team_action) {
		return addAction(p, code, team_action, null);
	}

	/**
	 * Builds an action from the player plus the current match state and saves it; the two shorter
	 * overloads pass null for attached.
	 */
	private Action addAction(ScoreSheetPlayer player, String actionCode, boolean teamAction, Action attached) {
		Action a = new Action();
		a.setAction_code(actionCode);
		a.setAction_title(getActionTitle(this, a.getAction_code()));
		a.setMatch_id(matchId);
		a.setPeriod(period);
		a.setPlayer_dorsal(player.getDorsal());
		a.setMember_id(player.getPlayer_id());
		a.setMember_type(player.getMember_type());
		a.setTeam_id(player.getTeam_id());
		// Team type is 0 and team letter A for the local team, and 1 and B otherwise.
		a.setTeam_type(!player.getTeam_id().equals(localTeam) ? 1 : 0);
		// The scores are parsed from the scoreboard texts; Integer.parseInt throws
		// NumberFormatException if a text is not a plain integer.
		a.setLocal_score(Integer.parseInt(resultA.getText().toString()));
		a.setVisitor_score(Integer.parseInt(resultB.getText().toString()));
		a.setNow(System.currentTimeMillis());
		a.setTime(Utils.minuteSecondFormat.print(currentMillis));
		a.setTeam(player.getTeam_id().equals(localTeam) ? "A" : "B");
		a.setDeleted(0);
		a.setTeam_action(teamAction);

		if (attached != null)
			a.setAttached(attached.getId());

		// In edit mode the timestamp, period and clock come from the insertion point instead of
		// now.
		if (isEditMode()){
			a.setNow(insertActionNow);
			a.setPeriod(insertActionPeriod);
			a.setTime(insertActionTime);
		}

		// The database id is stored on the action, so later actions can attach to it by id.
		a.setId(db.addScoreSheetAction(a));

		addToLog(a);
		unCheckSelectedAction();

		// Guardar la base de datos en el directorio compartido.
		ExternalBackup.exportDB(this);

		return a;
	}

	/*
		Listeners
	 */

	@Override
	public void onClickTeam(View v) {
		// With no selected action the base handles the tap; otherwise only team-level codes are
		// accepted and any other code shows a dialog.
		if (action == null || action.getAction_code() == null) {
			super.onClickTeam(v);
		}
		else {
			final ScoreSheetPlayer currentTeam = v.getTag().equals("A") ? teamA : teamB;

			switch (action.getAction_code()) {
				case "RB":
					// RB is saved for the team, then the other team is asked who made the loss.
					addAction(currentTeam, action.getAction_code(), true);
					associatedLose(currentTeam.getTeam_id());
					break;
				case "TO":
					if (v.getTag().equals("A"))
						onAddTOA(v);
					else
						onAddTOB(v);
					break;
				case "REBOF":
				case "REBDF":
				case "CON":
				case "T8S":
				case "T24S":
					addAction(currentTeam, action.getAction_code(), true);
					break;
				case "PRD":
					addAction(currentTeam, action.getAction_code(), true);
					existsStole(currentTeam.getTeam_id());
					break;
				default:
					showOkDialog(getString(R.string.action_not_allowed));
			}
		}

		// The selection is unchecked on every path, including after the base call.
		unCheckSelectedAction();
	}

	/**
	 * The field and the action history share the screen; each handler shows one and hides the
	 * other.
	 */
	public void onShowField(View view) {
		board.setVisibility(View.VISIBLE);
		layoutActions.setVisibility(View.GONE);
	}

	public void onShowHistoric(View view) {
		board.setVisibility(View.GONE);
		layoutActions.setVisibility(View.VISIBLE);
	}

	@Override
	public void onShowMenu(View view) {
		// The clock is paused before the menu opens and is not resumed here.
		pauseTime();

		MenuFragment menuFragment = new MenuFragment();
		menuFragment.addButton(R.string.observations,
						v -> ObservationsFragment.newInstance(matchId).show(getSupportFragmentManager(), "observationsFragment"))
				.addButton(R.string.scorecard_qr, R.drawable.ic_qr, v -> showScorecardQR());

		ScoreboardType scoreboardType = ScoreboardType.fromValue(confScoreboardType);

		// The score sheet entry is added only for a known scoreboard type, whose ordinal is passed
		// to ScorecardActivity.
		if (scoreboardType != ScoreboardType.UNKNOWN)
			menuFragment.addButton(R.string.score_sheet_caps, v -> startActivity(new Intent(this, ScorecardActivity.class).putExtra("matchId", matchId).putExtra("scoreboardType", scoreboardType.ordinal())));

		menuFragment.addButton(R.string.box_score_caps, v -> startActivity(new Intent(this, BoxScoreActivity.class).putExtra("matchId", matchId)))
				.addButton(R.string.show_info, v -> startActivity(new Intent(this, MatchInformationActivity.class).putExtra("matchId", matchId)))
				.addButton(R.string.defer_game, v -> startActivity(new Intent(this, DeferMatchActivity.class).putExtra("matchId", matchId)))
				.addButton(R.string.close_match, this::onClose)
				.show(getSupportFragmentManager(), "menuFragment");
	}

	/**
	 * Gives the rotated position of a two dimensional point
	 * in coordinates normalized to the view size
	 *
	 * @param p f(x,y) point
	 * @return PointF f(x',y')
	 */
	private PointF reversePoint(PointF p) {
		PointF p2 = new PointF();

		// Both axes are flipped around the centre, a 180-degree turn: (0.2, 0.3) becomes (0.8,
		// 0.7).
		p2.x = 1 - p.x;
		p2.y = 1 - p.y;
		return p2;
	}
}
