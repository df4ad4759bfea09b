/*
 * Lists matches with teams, date, time, competition, group, score-sheet kind and started state,
 * optionally with a check box for picking matches. getView reuses rows through a ViewHolder tag.
 * It asks the shared DatabaseHelper for each row whether the match has started, to choose the
 * background and label. The check box state is written back into the Match, so the caller's list
 * records which matches were picked.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;

@SuppressLint({"ServiceCast","InflateParams"})
public class MatchAdapter extends ArrayAdapter<Match> {

    // Layout for each row, supplied by the caller; it decides whether the check box exists.
    private int resourceId;
    private LayoutInflater mInflater;

    public MatchAdapter(Context context, int resourceId, List<Match> objects) {
        super(context, resourceId, objects);

        this.resourceId = resourceId;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        final Match match = getItem(position);

        if (convertView == null) {
            // Inflated without a parent; the view lookups then run once per new row.
            convertView = this.mInflater.inflate(this.resourceId,null);

            holder = new ViewHolder();

            holder.teamA = convertView.findViewById(R.id.matchlist_A_team);
            holder.teamB = convertView.findViewById(R.id.matchlist_B_team);
            holder.date = convertView.findViewById(R.id.matchlist_date);
            holder.time = convertView.findViewById(R.id.matchlist_hour);
            holder.competition = convertView.findViewById(R.id.text_view_competition);
            holder.group = convertView.findViewById(R.id.text_view_group);
            holder.scoreSheetType = convertView.findViewById(R.id.text_view_score_sheet_type);
            holder.started = convertView.findViewById(R.id.matchlist_started);
            holder.checkedMatch = convertView.findViewById(R.id.button_check_match);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (match != null) {
            holder.teamA.setText(match.getLocalName());
            holder.teamB.setText(match.getVisitorName());
            holder.date.setText(match.getDate());
            holder.time.setText(match.getTime());
            holder.competition.setText(match.getCompetition());
            holder.group.setText(match.getGroup());
            // SCORE_SHEET shows the basic label; any other type shows the advanced one.
            holder.scoreSheetType.setText(match.getScoreSheetType() == ScoreSheetType.SCORE_SHEET
                    ? R.string.basic : R.string.advanced);

            // Queried on every bind, so a match started since the last refresh shows its new state
            // once its row is redrawn.
            if (DatabaseHelper.sharedHelper().isMatchStarted(match.getId())){
                // Background and label are set in both branches, so a recycled row never keeps the
                // previous match's look.
                convertView.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.selector_match_item2));
                holder.started.setText(R.string.match_started);
            } else {
                convertView.setBackground(ContextCompat.getDrawable(getContext(),
                        R.drawable.selector_match_item));
                holder.started.setText(R.string.match_not_started);
            }

            // findViewById gives null when the supplied layout has no check box, and the selection
            // step is then skipped.
            if (holder.checkedMatch != null){
                // Detach the listener of a recycled row so it does not update the previous match
                holder.checkedMatch.setOnCheckedChangeListener(null);
                // Set while no listener is attached, so restoring the stored state does not call
                // setCheck.
                holder.checkedMatch.setChecked(match.isCheck());
                holder.checkedMatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stores the choice on the Match captured for this row, not on the view.
                        match.setCheck(isChecked);
                    }
                });

            }

        }

        return convertView;
    }

    private class ViewHolder {

        TextView teamA;
        TextView teamB;
        TextView date;
        TextView time;
        TextView competition;
        TextView group;
        TextView scoreSheetType;
        TextView started;
        CheckBox checkedMatch;

    }
}
