/*
 * Binds each Match in the list to a row of layout_score_sheet_list_item showing both team names,
 * the date, time, result, a send button and an incidence label. getView caches the row's views in
 * a ViewHolder kept as the view's tag, so recycled rows skip the lookups. The match id is stored
 * on the send button's tag, and the inner Listener hands it to MatchesIncidenceActivity.onSendData
 * when the button is clicked. The match's incidence type is converted to a MatchIncidence, which
 * picks the label text and decides whether the affected team is shown.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.MatchesIncidenceActivity;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.enumerations.MatchIncidence;
import nbn23.scoresheetintg.models.Match;

public class MatchIncidenceAdapter extends ArrayAdapter<Match> {

    /**
     * Receives the send clicks handled by Listener, as the match id in string form.
     */
    private MatchesIncidenceActivity activity;
    /**
     * Used both to get the layout inflater and to resolve the A and B team letters.
     */
    private Context                  context;

    public MatchIncidenceAdapter(Context context, int resource, List<Match> matches, MatchesIncidenceActivity activity) {
        super(context, resource, matches);
        this.context = context;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Match match = getItem(position);

        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Creem un nou objecte
            convertView = inflater.inflate(R.layout.layout_score_sheet_list_item, null);
            // Views are looked up only when a row is first created; setTag carries their
            // references with the row when it is recycled.
            holder = new ViewHolder();
            holder.teamA = convertView.findViewById(R.id.matchlist_A_team);
            holder.teamB = convertView.findViewById(R.id.matchlist_B_team);
            holder.date = convertView.findViewById(R.id.text_view_date);
            holder.time = convertView.findViewById(R.id.text_view_time);
            holder.result = convertView.findViewById(R.id.text_view_result);
            holder.send = convertView.findViewById(R.id.button_send);
            holder.incidence = convertView.findViewById(R.id.text_view_incidence);
            // The incidence label is made visible once, when the row is created; later binds only
            // change its text.
            holder.incidence.setVisibility(View.VISIBLE);
            holder.incidenceTeam = convertView.findViewById(R.id.text_view_incidence_team);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (match != null) {
            holder.teamA.setText(match.getLocalName());
            holder.teamB.setText(match.getVisitorName());

            // Only a date of at least ten characters is shown, cut to its first ten, so substring
            // cannot throw on a shorter value.
            if (match.getDate() != null && match.getDate().length() >= 10) {
                String date = match.getDate().substring(0, 10);
                holder.date.setText(date);
            }

            holder.time.setText(match.getTime());
            // Printed as local then visitor, e.g. results 72 and 65 give "72 - 65".
            holder.result.setText(match.getLocalResult() + " - " + match.getVisitorResult());
            // The id is read back from the tag at click time, so a recycled button sends the match
            // it currently shows.
            holder.send.setTag(match.getId());
            holder.send.setOnClickListener(new Listener());

            // Each listed case also sets the team label's visibility: hidden for a delay, shown
            // for the two incidences that concern one team.
            MatchIncidence matchIncidence = MatchIncidence.fromValue(match.getIncidenceType());
            switch (matchIncidence) {
                case DELAYED:
                    holder.incidence.setText(R.string.delayed);
                    holder.incidenceTeam.setVisibility(View.GONE);
                    break;
                case NOT_PRESENTED:
                    holder.incidence.setText(R.string.not_presented);
                    // An incidenceTeam of 1 maps to the A letter and any other value to B, wrapped
                    // in parentheses.
                    String notPresentedTeam = String.format(Locale.getDefault(), "(%s)",
                                                            match.getIncidenceTeam() == 1 ? context.getString(R.string.a_caps) : context.getString(R.string.b_caps));
                    holder.incidenceTeam.setText(notPresentedTeam);
                    holder.incidenceTeam.setVisibility(View.VISIBLE);
                    break;
                case DISQUALIFIED:
                    holder.incidence.setText(R.string.disqualified);
                    String eliminatedTeam = String.format(Locale.getDefault(), "(%s)",
                                                          match.getIncidenceTeam() == 1 ? context.getString(R.string.a_caps) : context.getString(R.string.b_caps));
                    holder.incidenceTeam.setText(eliminatedTeam);
                    holder.incidenceTeam.setVisibility(View.VISIBLE);
                    break;
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView teamA;
        TextView teamB;
        TextView date;
        TextView time;
        TextView result;
        TextView incidence;
        Button   send;
        TextView incidenceTeam;
    }

    /**
     * Converts the clicked view's tag, the match id set in getView, to a string and passes it to
     * the activity.
     */
    private class Listener extends OnClickedListener {

        @Override
        public void onClicked(View view) {
            activity.onSendData(view.getTag().toString());
        }
    }
}
