/*
 * Shows a live match scoreboard on a MirrorService.Presentation: team names and logos, scores,
 * team fouls, timeouts, period and game clock. onViewCreated binds the views and registers with
 * the default EventBus. onEvent then receives each Event on the main thread and updates the
 * matching views from the event's string values, and onViewDestroyed unregisters. Team names are
 * resolved through the shared DatabaseHelper, and logos load through Glide.
 */
package nbn23.scoresheetintg.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.AutoResizeTextView;
import nbn23.scoresheetintg.enumerations.TimeState;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.MirrorService;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.util.Fonts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreBoard extends MirrorService.Presentation {

    /**
     * Shared helper used only to turn team keys from TEAM events into names.
     */
    private final DatabaseHelper db;

    private ImageView imageViewLocalTeam;
    private TextView textViewLocalTeam;
    private TextView textViewLocalScore;

    private TextView textViewLocalTeamFouls;
    private TextView textViewLocalTimeouts;

    private ImageView imageViewVisitorTeam;
    private TextView textViewVisitorTeam;
    private TextView textViewVisitorScore;
    private TextView textViewVisitorTeamFouls;
    private TextView textViewVisitorTimeouts;

    /**
     * An AutoResizeTextView, so the clock text can shrink to fit; its upper size is fixed after
     * the first layout.
     */
    private AutoResizeTextView textViewTime;
    private TextView textViewPeriod;
    private ImageView imageViewMatch;

    public ScoreBoard(Context context) {
        super(context);
        db = DatabaseHelper.sharedHelper();
    }

    public ScoreBoard(Context context, int theme) {
        super(context, theme);
        db = DatabaseHelper.sharedHelper();
    }

    @Override
    protected int contentView() {
        return R.layout.layout_score_board;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstance) {

        // The local and visitor panels reuse the same child ids, so each lookup is scoped to its
        // own panel layout, since searching from view would find only the first match.
        ViewGroup local_layout = view.findViewById(R.id.layout_local_team);
        textViewLocalTeam = local_layout.findViewById(R.id.text_view_team_name);
        textViewLocalTeam.setTypeface(Fonts.Titillium(getContext(), Typeface.ITALIC));
        imageViewLocalTeam = local_layout.findViewById(R.id.image_view_team);
        textViewLocalScore = local_layout.findViewById(R.id.text_view_score);
        textViewLocalScore.setTypeface(Fonts.Euro(getContext(), Typeface.BOLD));

        textViewLocalTeamFouls = local_layout.findViewById(R.id.text_view_fouls_value);
        textViewLocalTeamFouls.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));
        textViewLocalTimeouts = local_layout.findViewById(R.id.text_view_timeouts_value);
        textViewLocalTimeouts.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));

        ViewGroup visitor_layout = view.findViewById(R.id.layout_visitor_team);
        textViewVisitorTeam = visitor_layout.findViewById(R.id.text_view_team_name);
        textViewVisitorTeam.setTypeface(Fonts.Titillium(getContext(), Typeface.ITALIC));
        imageViewVisitorTeam = visitor_layout.findViewById(R.id.image_view_team);
        textViewVisitorScore = visitor_layout.findViewById(R.id.text_view_score);
        textViewVisitorScore.setTypeface(Fonts.Euro(getContext(), Typeface.BOLD));

        textViewVisitorTeamFouls = visitor_layout.findViewById(R.id.text_view_fouls_value);
        textViewVisitorTeamFouls.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));
        textViewVisitorTimeouts = visitor_layout.findViewById(R.id.text_view_timeouts_value);
        textViewVisitorTimeouts.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));

        ViewGroup match_layout = view.findViewById(R.id.layout_match);
        textViewPeriod = match_layout.findViewById(R.id.text_view_period);
        textViewPeriod.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));

        textViewTime = match_layout.findViewById(R.id.text_view_time);
        textViewTime.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));
        // Starting text that the first layout measures before any TIME event arrives.
        textViewTime.setText("00:00");

        TextView fouls_text = match_layout.findViewById(R.id.text_view_fouls);
        fouls_text.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));

        TextView timeouts_text = match_layout.findViewById(R.id.text_view_timeouts);
        timeouts_text.setTypeface(Fonts.Titillium(getContext(), Typeface.NORMAL));

        imageViewMatch = match_layout.findViewById(R.id.image_view_logo_center);

        textViewTime.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once, so it runs only for the first layout pass.
                textViewTime.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Caps the auto-resize at the size the initial text was laid out with, so later
                // clock text can shrink but never grow past it.
                textViewTime.setMaxTextSize(textViewTime.getTextSize());
            }
        });

        // Done after all views are bound, since onEvent writes to them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onViewDestroyed(Bundle savedInstance) {
        // Pairs with the registration in onViewCreated, because EventBus holds this subscriber
        // until it is unregistered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which the view updates need even when events are
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Each type reads fixed positions in getValues(), and a type not listed here matches no
        // case and changes nothing.
        switch (event.getType()) {

            case TIME:

                // TIME carries the state name, the clock in milliseconds and the already formatted
                // text. valueOf throws if the name matches no TimeState constant.
                TimeState timeState = TimeState.valueOf(event.getValues()[0]);
                long clock = Long.parseLong(event.getValues()[1]);

                String formattedTime = event.getValues()[2];

                if (timeState == TimeState.PLAY) {
                    // While running, the clock turns red once it is under one minute: 59000 ms
                    // shows red, while 60000 keeps the active color.
                    textViewTime.setTextColor(ContextCompat.getColor(getContext(), clock >= 60000 ? R.color.time_active : android.R.color.holo_red_light));
                }
                else if (timeState == TimeState.PAUSE) {
                    textViewTime.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                } else if (timeState == TimeState.STOP) {
                    // A stopped clock at 0 shows red and any other stopped value shows white; any
                    // state other than PLAY, PAUSE or STOP keeps the previous color.
                    textViewTime.setTextColor(ContextCompat.getColor(getContext(), clock != 0 ? android.R.color.white : android.R.color.holo_red_light));
                }

                textViewTime.setText(formattedTime);

                break;

            case TEAM:

                // Values 0 and 1 are keys looked up in the database, not display names.
                String localTeamName = db.getTeamName(event.getValues()[0]);
                String visitorTeamName = db.getTeamName(event.getValues()[1]);

                textViewLocalTeam.setText(localTeamName);
                textViewVisitorTeam.setText(visitorTeamName);

                break;
            case LOGO:

                // The placeholder is set first, so an empty URL clears a previous team's logo
                // instead of leaving it shown.
                imageViewLocalTeam.setImageResource(R.drawable.ic_placeholder);
                if (event.getValues()[0].length() > 0) {

                    // DiskCacheStrategy.ALL caches both the source and the resized image on disk,
                    // so repeated LOGO events avoid refetching.
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder);

                    Glide.with(getContext())
                            .load(event.getValues()[0])
                            .apply(requestOptions)
                            .into(imageViewLocalTeam);
                }

                imageViewVisitorTeam.setImageResource(R.drawable.ic_placeholder);
                if (event.getValues()[1].length() > 0) {

                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder);

                    Glide.with(getContext())
                            .load(event.getValues()[1])
                            .apply(requestOptions)
                            .into(imageViewVisitorTeam);
                }

                // The match slot falls back to a bundled logo drawable, while Glide shows the
                // generic placeholder during loading.
                imageViewMatch.setImageResource(R.drawable.ic_logo_swish_big);
                if (event.getValues()[2].length() > 0) {

                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder);

                    Glide.with(getContext())
                            .load(event.getValues()[2])
                            .apply(requestOptions)
                            .into(imageViewMatch);
                }

                break;

            case SCORE:

                // Score, foul, timeout and period values are shown exactly as sent, with the local
                // value first and the visitor value second.
                textViewLocalScore.setText(event.getValues()[0]);
                textViewVisitorScore.setText(event.getValues()[1]);

                break;

            case FOUL:
                textViewLocalTeamFouls.setText(event.getValues()[0]);
                textViewVisitorTeamFouls.setText(event.getValues()[1]);

                break;

            case TIMEOUT:

                textViewLocalTimeouts.setText(event.getValues()[0]);
                textViewVisitorTimeouts.setText(event.getValues()[1]);

                break;

            case PERIOD:

                textViewPeriod.setText(event.getValues()[0]);

                break;
        }
    }
}
