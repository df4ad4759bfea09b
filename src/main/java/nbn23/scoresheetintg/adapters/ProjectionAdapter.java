/*
 * Shows match projections as rows with the two teams, the start date and time, the competition and
 * group, and a checkbox that marks the match as selected. Start times are ISO 8601 strings parsed
 * with Joda-Time and shown as dd-MM-yyyy and HH:mm. Each checkbox change first writes the state
 * onto its MatchProjection, then forwards the event to the listener given to the constructor, when
 * there is one.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.MatchProjection;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class ProjectionAdapter extends ArrayAdapter<MatchProjection> {

    private final LayoutInflater mInflater;
    private final int resourceId;
    private final CompoundButton.OnCheckedChangeListener listener;

    /**
     * Parses ISO 8601 date-times, with or without milliseconds and offset. A start time in any
     * other form makes parseDateTime throw.
     */
    private final DateTimeFormatter dateTimeFormatter = ISODateTimeFormat.dateTimeParser();

    public ProjectionAdapter(Context context, int resource, List<MatchProjection> objects, CompoundButton.OnCheckedChangeListener listener) {
        super(context, resource, objects);
        this.resourceId = resource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        MatchProjection projection = getItem(position);

        if (convertView == null) {

            // With attachToRoot false, the row gets layout params from parent but is not added to
            // it; the list adds it itself.
            convertView = mInflater.inflate(resourceId, parent, false);

            holder = new ViewHolder();
            holder.teamA = convertView.findViewById(R.id.matchlist_A_team);
            holder.teamB = convertView.findViewById(R.id.matchlist_B_team);
            holder.date = convertView.findViewById(R.id.matchlist_date);
            holder.time = convertView.findViewById(R.id.matchlist_hour);
            holder.competition = convertView.findViewById(R.id.text_view_competition);
            holder.group = convertView.findViewById(R.id.text_view_group);
            holder.started = convertView.findViewById(R.id.matchlist_started);
            holder.checkedMatch = convertView.findViewById(R.id.button_check_match);
            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(projection != null){

            try {
                // The parse comes first in the try block, so a start time that fails to parse
                // skips all six texts below and only prints the stack trace.
                DateTime dateTime = dateTimeFormatter.parseDateTime(projection.getStartTime());

                holder.teamA.setText(projection.getHomeTeam());
                holder.teamB.setText(projection.getAwayTeam());
                holder.date.setText(dateTime.toString("dd-MM-yyyy"));
                holder.time.setText(dateTime.toString("HH:mm"));
                holder.competition.setText(projection.getCompetition());
                holder.group.setText(projection.getGroup());
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // A row layout without button_check_match skips the checkbox wiring.
            if (holder.checkedMatch != null) {

                // The listener is replaced before setChecked, so the change made by binding goes
                // to this row's projection and not to the one a recycled row showed before. When
                // the box's current state differs, binding fires this listener: it writes the same
                // value back and notifies the outer listener.
                holder.checkedMatch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    projection.setCheck(isChecked);

                    if (listener != null) {
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                });

                holder.checkedMatch.setChecked(projection.isCheck());
            }
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView teamA;
        TextView teamB;
        TextView date;
        TextView time;
        TextView competition;
        TextView group;
        TextView started;
        CheckBox checkedMatch;
    }
}
