/*
 * Fills one row of layout_official_scoresheet_lista_tanteos per Score, copying its four values
 * into the a1, a2, b1 and b2 text views. Views are looked up once for each new row and kept in a
 * ViewHolder on the row's tag.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Score;

public class OfficialScoreSheetAdapter extends ArrayAdapter<Score> {

    /**
     * Public, so other code can read or replace the context used to get the inflater.
     */
    public Context context;

    public OfficialScoreSheetAdapter(Context context, int resource, List<Score> scores) {

        super(context, resource, scores);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Score score = getItem(position);

        // The inflater is fetched from the stored context on every call, although only new rows
        // use it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        OfficialScoreSheetAdapter.ViewHolder holder;

        if (convertView == null) {
            // holder pattern
            convertView = inflater.inflate(R.layout.layout_official_scoresheet_lista_tanteos, null);
            holder = new ViewHolder();
            holder.a1 = convertView.findViewById(R.id.a1);
            holder.a2 = convertView.findViewById(R.id.a2);
            holder.b1 = convertView.findViewById(R.id.b1);
            holder.b2 = convertView.findViewById(R.id.b2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Dades de l'anotació
        holder.a1.setText(score.getA1());
        holder.a2.setText(score.getA2());
        holder.b1.setText(score.getB1());
        holder.b2.setText(score.getB2());

        return convertView;
    }

    private class ViewHolder {
        TextView a1;
        TextView a2;
        TextView b1;
        TextView b2;
    }
}
