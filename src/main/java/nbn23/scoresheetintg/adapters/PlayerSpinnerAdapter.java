/*
 * Feeds a spinner with score-sheet players, each shown by dorsal, or by name for members who are
 * not players. Colours come from the match, read once at construction. The adapter keeps the list
 * it is given, not a copy, so changes to that list show after notifyDataSetChanged. Only getView
 * is overridden, and BaseAdapter's getDropDownView calls it, so dropdown rows look the same as the
 * selected item.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

public class PlayerSpinnerAdapter extends BaseAdapter {

    private Context context;
    private int resource;
    private List<ScoreSheetPlayer> objects;

    private int localColor = 0;
    private int visitorColor = 0;
    private int localColor2 = 0;
    private int visitorColor2 = 0;

    /**
     * The match colours are read once here, so later changes to the match in the database do not
     * reach this adapter.
     */
    public PlayerSpinnerAdapter(Context context, String idMatch, int resource,
                                List<ScoreSheetPlayer> objects) {

        this.context = context;
        this.resource = resource;
        this.objects = objects;

        DatabaseHelper db = DatabaseHelper.sharedHelper();
        Match match = db.getMatchData(idMatch);

        this.localColor = match.getLocalColor();
        this.localColor2 = match.getLocalColor2();

        this.visitorColor = match.getVisitorColor();
        this.visitorColor2 = match.getVisitorColor2();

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
        // Every item reports id 0, so item ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreSheetPlayer player = getItem(position);

        // team_type 0 gives the local fill and text colours. Any other value gives the visitor
        // colours.
        int backgroundColor = player.getTeam_type() == 0 ? localColor : visitorColor;
        int color = player.getTeam_type() == 0 ? localColor2 : visitorColor2;

        ViewHolder viewHolder;

        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the layout passed to the constructor, which must contain a TextView with id
            // number.
            convertView = layoutInflater.inflate(resource, null);

            viewHolder = new ViewHolder();
            viewHolder.dorsal = convertView.findViewById(R.id.number);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if(player.getMember_type() == MemberType.PLAYER.ordinal()){
            viewHolder.dorsal.setText(player.getDorsal());
        }else{
            viewHolder.dorsal.setText(player.getName());
        }

        viewHolder.dorsal.setTextColor(color);
        // The player is stored on the view under TAG_ONLINE_ID, so code holding the view can get
        // it back.
        viewHolder.dorsal.setTag(R.id.TAG_ONLINE_ID, player);

        convertView.setBackground(ViewUtils.createDrawable(context, backgroundColor));

        return convertView;
    }

    private static class ViewHolder {
        TextView dorsal;
    }
}
