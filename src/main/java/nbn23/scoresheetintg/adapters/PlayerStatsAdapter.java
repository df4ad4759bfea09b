/*
 * Lists player stats, one row per PlayerStats, each showing the player's name and dorsal in the
 * item_player_stats layout, reusing rows through a view holder.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.PlayerStats;

/**
 * The type Player stats adapter.
 */
public class PlayerStatsAdapter extends ArrayAdapter<PlayerStats> {

    /**
     * This field is static, so the two-argument constructor can pass it to this(...) before the
     * instance exists. getView always inflates this layout, whatever resource the three-argument
     * constructor received.
     */
    private static int resource = R.layout.item_player_stats;
    /**
     * Field initializers run after super(...) returns, so getContext() already holds the context
     * passed to the constructor.
     */
    private LayoutInflater layoutInflater =(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * Instantiates a new Player stats adapter.
     *
     * @param context the context
     * @param objects the objects
     */
    public PlayerStatsAdapter(@NonNull Context context, List<PlayerStats> objects) {
        this(context, resource, objects);
    }

    /**
     * Instantiates a new Player stats adapter.
     *
     * @param context  the context
     * @param resource the resource
     * @param objects  the objects
     */
    public PlayerStatsAdapter(@NonNull Context context, int resource, List<PlayerStats> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = layoutInflater.inflate(resource, null);

            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.player_stats_name);
            holder.dorsal = convertView.findViewById(R.id.player_stats_dorsal);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlayerStats stats = getItem(position);

        holder.name.setText(stats.getName());
        holder.dorsal.setText(stats.getDorsal());

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView dorsal;
    }
}
