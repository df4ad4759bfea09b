/*
 * Shows a list of Action records as rows with team, period, time, result, player number and action
 * name. getView reuses rows through a ViewHolder tag and turns the three foul codes into one label
 * before filling the text views.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Action;

public class HistorialAdapter extends ArrayAdapter<Action> {

    public Context context;
    public int resource;

    PopupWindow popupEdit;
    PopupWindow popupDelete;

    public HistorialAdapter(Context context, int resource, List<Action> objects){
        super(context, resource, objects);

        this.context = context;
        this.resource=resource;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The item and its action code are used with no null check, so the list must hold non-null
        // actions that carry a code.
        final Action item = getItem(position);

        // The inflater is fetched from the stored context on every call, though it is only needed
        // when a new row is built.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null) {

            convertView = inflater.inflate(resource, null);

            holder = new ViewHolder();

            holder.team = convertView.findViewById(R.id.team);
            holder.period = convertView.findViewById(R.id.period);
            holder.min =  convertView.findViewById(R.id.min);
            holder.marker = convertView.findViewById(R.id.marker);
            holder.player = convertView.findViewById(R.id.player);
            holder.action = convertView.findViewById(R.id.action);

            convertView.setTag(holder);


        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        String actionCode;
        // FOUL, FLATK and FLDF all display as "Falta"; any other code is shown exactly as stored.
        if (item.getAction_code().equals("FOUL") || item.getAction_code().equals("FLATK") || item.getAction_code().equals("FLDF")){
            actionCode="Falta";
        }else{
            actionCode= item.getAction_code();

        }


        holder.team.setText(item.getTeam());
        // Period 3 is shown as "(P3)".
        holder.period.setText("(P"+ Integer.toString(item.getPeriod())+")");
        holder.min.setText(item.getTime());
        holder.marker.setText(item.getResult());
        // A dorsal "7" becomes " J-7"; concat needs the dorsal to be non-null.
        holder.player.setText(" J-".concat(item.getPlayer_dorsal()));
        holder.action.setText(actionCode);

        return convertView;
    }

    @SuppressLint("StaticFieldLeak")
    private class ViewHolder {

        TextView team;
        TextView period;
        TextView min;
        TextView marker;
        TextView player;
        TextView action;

    }
}
