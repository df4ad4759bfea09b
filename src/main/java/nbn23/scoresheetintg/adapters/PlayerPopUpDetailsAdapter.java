/*
 * Lists players in a pop-up. Each row shows the player id, the last three characters of the
 * licence (or of the DNI when there is no licence) and the name, with a checkbox bound to the
 * player's added flag. Ticking or unticking the box updates both the in-memory Player and the
 * database through the shared DatabaseHelper. getView stores that helper in the db field before
 * any click listener reads it.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Player;

public class PlayerPopUpDetailsAdapter extends ArrayAdapter<Player> {

    private Context context;
    private DatabaseHelper db;

    public PlayerPopUpDetailsAdapter(Context context, int resource, List<Player> objects) {
        super(context, resource, objects);

        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // db is assigned here and not in the constructor. The click listener reads this field, so
        // it is set once any row has been bound.
        db = DatabaseHelper.sharedHelper();

        ViewHolder holder;
        Player player = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_popup_player_details_list_item, null);

            holder = new ViewHolder();
            holder.playerId = convertView.findViewById(R.id.player_list_item_id);
            holder.file = convertView.findViewById(R.id.player_list_item_file);
            holder.name = convertView.findViewById(R.id.player_list_item_name);
            holder.ok = convertView.findViewById(R.id.player_list_item_ok);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The licence takes priority, and the DNI is the fallback when the licence is null. If
        // both are null, the text view is set to null and shows nothing.
        String document = player.getLicense();

        if (document == null) {
            document = player.getDni();
        }

        // Only the last three characters of the document are shown
        if (document != null) {
            int document_number_length = document.length();
            // For example, "AB12345" has length 7, and substring(4) keeps "345". A shorter
            // document is shown whole.
            document = document.substring(Math.max(0, document_number_length - 3));
        }

        holder.file.setText(document);
        holder.playerId.setText(player.getPlayerId());
        holder.name.setText(player.getName());
        // The box shows this player's status, as the click below writes it.
        holder.ok.setChecked(player.isAdded());
        // A new listener on each bind replaces the one that a recycled row held for its previous
        // player.
        holder.ok.setOnClickListener(new StatusClickListener(player));

        return convertView;
    }

    /**
     * Writes the checkbox's state after the click to the player captured at bind time and to the
     * database, keyed by its id.
     */
    private class StatusClickListener implements View.OnClickListener {
        private Player player;
        private StatusClickListener(Player player) {
            this.player=player;
        }
        @Override
        public void onClick(View v) {
            CheckBox cb=(CheckBox)v;
            player.setAdded(cb.isChecked());
            db.updatePlayerStatus(cb.isChecked(),player.getPlayerId());
        }
    }

    private class ViewHolder {
        TextView file;
        TextView playerId;
        TextView name;
        CheckBox ok;
    }

}
