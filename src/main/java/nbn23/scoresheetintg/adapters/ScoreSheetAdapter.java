/*
 * Lists matches for ScoreSheetsActivity. Each row shows both team names, the date and time, and
 * the score as "local - visitor". Its buttons hand the row's Match to the activity's onScoreSheet,
 * onBoxScore and onSendData. The box-score button appears only for matches whose score-sheet type
 * is STATISTICS. Each button carries its row position as a tag, and its handler reads that tag at
 * click time to fetch the Match. So the list must still hold that match at the same position when
 * the click happens.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.ScoreSheetsActivity;
import nbn23.scoresheetintg.customs.OnClickedListener;
import nbn23.scoresheetintg.enumerations.ScoreSheetType;
import nbn23.scoresheetintg.models.Match;

public class ScoreSheetAdapter extends ArrayAdapter<Match> {

    private ScoreSheetsActivity activity;
    private Context context;

    public ScoreSheetAdapter(Context context, int resource, List<Match> objects,
                             ScoreSheetsActivity activity) {

        super(context, resource, objects);
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // The inflater is fetched again on every call, including for recycled rows that do not use
        // it.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.layout_score_sheet_list_item, null);

            holder = new ViewHolder();
            holder.teamA = convertView.findViewById(R.id.matchlist_A_team);
            holder.teamB = convertView.findViewById(R.id.matchlist_B_team);
            holder.date = convertView.findViewById(R.id.text_view_date);
            holder.time = convertView.findViewById(R.id.text_view_time);
            holder.result = convertView.findViewById(R.id.text_view_result);
            holder.scoreSheet = convertView.findViewById(R.id.button_score_sheet);
            holder.boxScore = convertView.findViewById(R.id.button_box_score);
            holder.send = convertView.findViewById(R.id.button_send);
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        Match matchData = getItem(position);

        if(matchData != null){

            holder.teamA.setText(matchData.getLocalName());
            holder.teamB.setText(matchData.getVisitorName());

            // Only the date part of the timestamp is shown
            if(matchData.getDate() != null && matchData.getDate().length() >= 10){
                // Ten characters is the length of a yyyy-MM-dd date. Shorter or null values show
                // no date, so a recycled row does not keep the previous one.
                String date = matchData.getDate().substring(0,10);
                holder.date.setText(date);
            }
            else {
                holder.date.setText("");
            }

            holder.time.setText(matchData.getTime());

            // For example, results 78 and 65 give "78 - 65". A null result prints as "null".
            String text = String.format("%s - %s", matchData.getLocalResult(), matchData.getVisitorResult());

            holder.result.setText(text);

            // New listeners are set on every bind. They read the position from the tag at click
            // time instead of capturing matchData.
            holder.scoreSheet.setOnClickListener(new OnClickedListener() {
                @Override
                public void onClicked(View v) {
                    // The tag holds the Integer set below; toString and Integer.valueOf turn it
                    // back into a position.
                    int position = Integer.valueOf(v.getTag().toString());
                    activity.onScoreSheet(getItem(position));
                }
            });

            holder.boxScore.setOnClickListener(new OnClickedListener() {
                @Override
                public void onClicked(View v) {
                    int position = Integer.valueOf(v.getTag().toString());
                    activity.onBoxScore(getItem(position));
                }
            });

            // Setting GONE explicitly clears the button that a recycled row may have shown for a
            // STATISTICS match.
            holder.boxScore.setVisibility(matchData.getScoreSheetType() == ScoreSheetType.STATISTICS ? View.VISIBLE : View.GONE);

            holder.send.setOnClickListener(new OnClickedListener() {
                @Override
                public void onClicked(View v) {
                    int position = Integer.valueOf(v.getTag().toString());
                    activity.onSendData(getItem(position));
                }
            });

            // The tags are refreshed on each bind, so a recycled row's buttons point at the row's
            // new position.
            holder.scoreSheet.setTag(position);
            holder.boxScore.setTag(position);
            holder.send.setTag(position);
        }

        return convertView;
    }

    private class ViewHolder {

        TextView teamA;
        TextView teamB;
        TextView date;
        TextView time;
        TextView result;

        Button scoreSheet;
        Button boxScore;
        Button send;
    }
}
