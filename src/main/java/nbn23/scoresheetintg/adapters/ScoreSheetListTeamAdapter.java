/*
 * Lists a team's score-sheet players, each row showing licence, name and dorsal. When a row is
 * inflated, the periods value decides the branch: only 4, 6 and 8 inflate the resource, and only 4
 * also looks up the tLicencia view. Recycled rows keep whatever their inflation found and are
 * refilled with the item at the given position.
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
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class ScoreSheetListTeamAdapter extends ArrayAdapter<ScoreSheetPlayer> {

    public int resource;
    public Context context;
    public int periods;

    public ScoreSheetListTeamAdapter(Context context, int resource, int periods,
                                     List<ScoreSheetPlayer> players) {

        super(context, resource, periods, players);
        this.context = context;
        this.resource = resource;
        this.periods = periods;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ScoreSheetPlayer item = getItem(position);
        ViewHolder holder;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            holder = new ViewHolder();

            // All three branches inflate the same resource. Only periods 4 also binds tLicencia
            // into typeLicence.
            if (periods == 4) {
                convertView = mInflater.inflate(resource, null);
                holder.typeLicence = convertView.findViewById(R.id.tLicencia);
            }

            if (periods == 6) {
                convertView = mInflater.inflate(resource, null);
            }

            if (periods == 8) {
                convertView = mInflater.inflate(resource, null);
            }

            holder.licence = convertView.findViewById(R.id.nLicencia);
            holder.name = convertView.findViewById(R.id.nJugador);
            holder.dorsal = convertView.findViewById(R.id.numJugador);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Licence, name and dorsal are set on every call, so a recycled row shows this item and
        // none of the previous one.
        holder.licence.setText(item.getLicense());
        holder.name.setText(item.getName());
        holder.dorsal.setText(item.getDorsal());

        return convertView;
    }

    private class ViewHolder {
        TextView typeLicence;
        TextView licence;
        TextView name;
        TextView dorsal;
    }

}
