/*
 * Supplies a spinner with the score sheet members of one match, labelling players as "P-" plus
 * their dorsal and any other member type by name. The constructor reads the match once through
 * DatabaseHelper and keeps its local and visitor second colours. getView recycles rows through a
 * ViewHolder stored as the view's tag.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class SimplePlayerSpinnerAdapter extends BaseAdapter {

    private Context context;
    private int resource;
    private List<ScoreSheetPlayer> objects;
    /**
     * Filled from the match in the constructor; getView does not read either colour.
     */
    private int localColor2 = 0;
    private int visitorColor2 = 0;
    public SimplePlayerSpinnerAdapter(Context context, String matchId, int resource, List<ScoreSheetPlayer> objects) {
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        // The match lookup runs once, during construction, on the calling thread.
        Match match = DatabaseHelper.sharedHelper().getMatchData(matchId);
        localColor2 = match.getLocalColor2();
        visitorColor2 = match.getVisitorColor2();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ScoreSheetPlayer getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ScoreSheetPlayer object = getItem(position);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.dorsal = convertView.findViewById(R.id.number);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Member type is stored as an int and compared with the enum's ordinal, so the check
        // depends on MemberType's declaration order; a player with dorsal 7 shows "P-7".
        if(object.getMember_type() == MemberType.PLAYER.ordinal()) {

            viewHolder.dorsal.setText(String.format(Locale.getDefault(), "P-%s", object.getDorsal()));

        } else {

            viewHolder.dorsal.setText(object.getName());

        }
        return convertView;
    }


    private static class ViewHolder {
        TextView dorsal;
    }

}
