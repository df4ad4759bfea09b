/*
 * Lists sport actions in a pop-up, one text row per action showing its title, with inflated rows
 * recycled through a ViewHolder stored as the view's tag.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.SportAction;

public class TechnicalPopUpAdapter extends ArrayAdapter<SportAction>{

    private Context context;

    public TechnicalPopUpAdapter(Context context, int resource, ArrayList<SportAction> objects) {
        // The resource id goes to ArrayAdapter, but getView inflates
        // layout_popup_technical_list_item whatever id is passed.
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SportAction sportAction = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_popup_technical_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.technical =  convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);

        }
        else
            viewHolder = (ViewHolder) convertView.getTag();


        viewHolder.technical.setText(sportAction.getTitle());
        // The action's code is stored as the text view's tag, so code holding only the row's view
        // can recover which action it shows without the position.
        viewHolder.technical.setTag(sportAction.getCode());


        return convertView;
    }


    private class ViewHolder {
        TextView technical;
    }
}
