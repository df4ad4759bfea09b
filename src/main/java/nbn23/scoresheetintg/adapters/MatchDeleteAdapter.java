/*
 * Lists matches with teams, date, time and a delete button, colouring started matches differently.
 * getView reuses rows through a ViewHolder tag. A tap on a row's button passes that row's Match to
 * the optional MatchDeleteListener.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;

@SuppressLint("InflateParams")
public class MatchDeleteAdapter extends ArrayAdapter<Match> {
    private LayoutInflater mInflater;

    /**
     * Row layout given by the caller; it must contain the four text views and the button_delete
     * Button.
     */
    private int resourceId;

    private MatchDeleteListener matchDeleteListener;

    public MatchDeleteAdapter(Context context, int resourceId, List<Match> objects,
                              MatchDeleteListener matchDeleteListener) {
        super(context, resourceId, objects);

        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.resourceId = resourceId;

        this.matchDeleteListener = matchDeleteListener;
    }

    @SuppressLint("StaticFieldLeak")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = this.mInflater.inflate(this.resourceId,null);

            holder = new ViewHolder();

            holder.teamA = convertView.findViewById(R.id.matchlist_A_team);
            holder.teamB = convertView.findViewById(R.id.matchlist_B_team);
            holder.date = convertView.findViewById(R.id.matchlist_date);
            holder.time = convertView.findViewById(R.id.matchlist_hour);
            holder.delete = convertView.findViewById(R.id.button_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Used without a null check, so the list must not contain null entries.
        final Match match = getItem(position);

        holder.teamA.setText(match.getLocalName());
        holder.teamB.setText(match.getVisitorName());
        // Keeps only the first ten characters of the stored date and drops anything after them; a
        // date string shorter than ten characters makes substring throw.
        holder.date.setText(match.getDate().substring(0, 10));
        holder.time.setText(match.getTime());
        // Rebound on every call, so a recycled row deletes the match it now shows, not the one it
        // showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(matchDeleteListener!=null) {
                    matchDeleteListener.onMatchDelete(match);
                }
            }
        });

        // The started check runs against the shared DatabaseHelper on each bind, and both branches
        // set a background, so recycled rows take the right one.
        if (DatabaseHelper.sharedHelper().isMatchStarted(match.getId())){
            convertView.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.selector_match_item2));
        } else {
            convertView.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.selector_match_item));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView teamA;
        TextView teamB;
        TextView date;
        TextView time;
        Button delete;
    }

    /**
     * Receives the match whose delete button was tapped; the adapter itself removes nothing from
     * its list.
     */
    public interface MatchDeleteListener {
        void onMatchDelete(Match match);
    }
}
