/*
 * Renders one grid cell per score-sheet player, coloured by team. Each cell shows the dorsal, or
 * the name for members who are not players, together with technical and unsportsmanlike foul
 * badges, disqualified and captain marks, and a row of personal-foul markers. The constructor
 * reads the match's four team colours and the configuration's foul limit from the shared
 * DatabaseHelper once. After that, getView works only from those fields and the player at the
 * given position. The first colour of a team fills the cell background, and the second colours its
 * texts and markers.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.FoulView;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

public class PlayerGridAdapter extends ArrayAdapter<ScoreSheetPlayer> {

    private Context context;
    private boolean enabled;

    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private int localColor = 0;
    private int visitorColor = 0;
    private int localColor2 = 0;
    private int visitorColor2 = 0;
    /**
     * The configuration's max fouls replaces this value in the constructor. A limit of 9999 or
     * more means no foul markers are built for any cell.
     */
    private int foulsForOut = 5;

    public PlayerGridAdapter(Context context, String idMatch, List<ScoreSheetPlayer> players) {
        this(context, idMatch, players, true);
    }

    public PlayerGridAdapter(Context context, String idMatch, List<ScoreSheetPlayer> players, boolean enabled) {
        super(context, 0, players);
        this.context = context;
        this.enabled = enabled;

        // The configuration is found in two steps: first the match's configuration id, then the
        // configuration stored under that id.
        String configuration_id = db.getConfigurationId(idMatch);
        Configuration configuration = db.getConfiguration(configuration_id);
        Match match = db.getMatchData(idMatch);

        this.localColor = match.getLocalColor();
        this.localColor2 = match.getLocalColor2();

        this.visitorColor = match.getVisitorColor();
        this.visitorColor2 = match.getVisitorColor2();

        this.foulsForOut = configuration.getMax_fouls();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder holder;

        ScoreSheetPlayer player = getItem(position);
        int backgroundColor = 0;
        int color = 0;
        // A team_type of 0 selects the local colours. Any other value selects the visitor colours,
        // not only 1.
        if (player.getTeam_type() == 0) {
            backgroundColor = localColor;
            color = localColor2;
        }
        else {
            backgroundColor = visitorColor;
            color = visitorColor2;
        }

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_popup_player_grid_item, null);

            holder = new ViewHolder();
            holder.textViewT = convertView.findViewById(R.id.text_view_t);
            // Badge text colours are applied here when the row is inflated, and again below when
            // a view is reused.
            holder.textViewT.setTextColor(color);
            holder.textViewU = convertView.findViewById(R.id.text_view_u);
            holder.textViewU.setTextColor(color);
            holder.textViewD = convertView.findViewById(R.id.text_view_d);
            holder.textViewD.setTextColor(color);
            holder.textViewCP = convertView.findViewById(R.id.text_view_cp);
            holder.textViewCP.setTextColor(color);
            holder.layoutFouls = convertView.findViewById(R.id.layout_fouls);
            holder.dorsal = convertView.findViewById(R.id.dorsal);

            // Five FoulView children are added only when the cell is inflated. With a limit of
            // 9999 or more, layout_fouls stays empty, so the recolour loop and updateFoulsViews do
            // nothing for that cell.
            if(foulsForOut < 9999){
                setFoulsViews(holder.layoutFouls, color);
            }

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            // A reused view may have shown the other team: its badges and foul markers take this
            // player's colour.
            holder.textViewT.setTextColor(color);
            holder.textViewU.setTextColor(color);
            holder.textViewD.setTextColor(color);
            holder.textViewCP.setTextColor(color);
            for (int i = 0; i < holder.layoutFouls.getChildCount(); i++) {
                ((FoulView) holder.layoutFouls.getChildAt(i)).setColor(color);
            }
        }

        // A member whose type equals PLAYER's ordinal shows its dorsal. Every other member type
        // shows its name.
        if(player.getMember_type() == MemberType.PLAYER.ordinal()){
            holder.dorsal.setText(player.getDorsal());
        }else{
            holder.dorsal.setText(player.getName());
        }

        holder.dorsal.setTextColor(color);
        // The bound player is kept on the dorsal view under TAG_ONLINE_ID, so code that holds the
        // view can get the player back.
        holder.dorsal.setTag(R.id.TAG_ONLINE_ID, player);

        if(player.getMember_type() == MemberType.PLAYER.ordinal()){
            holder.layoutFouls.setVisibility(View.VISIBLE);
            // For example, 3 total fouls mark markers 0 to 2 and clear markers 3 and 4.
            updateFoulsViews(holder.layoutFouls, player.getTotal_fouls());
        }else{
            holder.layoutFouls.setVisibility(View.GONE);
        }

        // Each branch sets both the text and the visibility, because a recycled cell may still
        // show another player's badges.
        if(player.getTecFoul() > 0){
            holder.textViewT.setText(getFormattedFouls("T", player.getTecFoul()));
            holder.textViewT.setVisibility(View.VISIBLE);
        }else{
            holder.textViewT.setText("");
            holder.textViewT.setVisibility(View.GONE);
        }

        if(player.getUnFoul() > 0){
            holder.textViewU.setText(getFormattedFouls("U", player.getUnFoul()));
            holder.textViewU.setVisibility(View.VISIBLE);
        }else{
            holder.textViewU.setText("");
            holder.textViewU.setVisibility(View.GONE);
        }

        holder.textViewD.setVisibility(player.getDisqFoul() > 0 ? View.VISIBLE : View.GONE);
        holder.textViewCP.setVisibility(player.isCaptain() ? View.VISIBLE : View.GONE);

        convertView.setBackground(ViewUtils.createDrawable(context, backgroundColor));

        // The alpha is set in both cases, so a recycled cell that showed a disqualified player
        // returns to full opacity.
        convertView.setAlpha(player.isDisqualified() ? 0.5f : 1f);

        return convertView;
    }

    /**
     * Always adds exactly five markers, whatever foulsForOut holds. It is called once per inflated
     * cell.
     */
    private void setFoulsViews(ViewGroup layout, int color){
        for (int i = 0; i < 5; i++) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            FoulView view = new FoulView(getContext());
            view.setColor(color);
            view.setLayoutParams(layoutParams);
            layout.addView(view);
        }
    }

    /**
     * Child i is marked when i < foulsCount. A count at or above the child count marks every
     * marker, and zero or a negative count marks none.
     */
    private void updateFoulsViews(ViewGroup layout, int foulsCount){
        for(int i = 0; i < layout.getChildCount(); i++){
            FoulView view = (FoulView) layout.getChildAt(i);
            view.setMarked(i < foulsCount);
        }
    }

    private class ViewHolder {
        TextView dorsal;
        ViewGroup layoutFouls;
        TextView textViewT;
        TextView textViewU;
        TextView textViewD;
        TextView textViewCP;
    }


    /**
     * Repeats the letter once per foul, space-separated, for one or two fouls: ("T", 2) gives "T
     * T". Any other count gives an empty string.
     */
    private String getFormattedFouls(String foulString, int numberFouls){

        String formattedFouls = "";

        switch (numberFouls){
            case 1:
                formattedFouls = foulString;
                break;
            case 2:
                formattedFouls = foulString + " " + foulString;
                break;
        }

        return formattedFouls;
    }

    /**
     * All cells share one enabled state, the constructor flag. The shorter constructor passes
     * true.
     */
    @Override
    public boolean isEnabled(int position) {
        return this.enabled;
    }
}
