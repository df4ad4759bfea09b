/*
 * Supplies a spinner with one row per ActionType, showing each action's title in the R.id.number
 * text view of the given row layout. getView inflates the layout only when no recycled view is
 * passed, keeps the text view in a ViewHolder stored as the view's tag, and reuses it on later
 * calls.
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
import nbn23.scoresheetintg.models.ActionType;

public class SimpleActionSpinnerAdapter extends BaseAdapter {

    private Context context;
    private int resource;
    private List<ActionType> objects;
    /**
     * Looked up once in the constructor so getView can inflate without a system service lookup on
     * each call.
     */
    private LayoutInflater layoutInflater;

    public SimpleActionSpinnerAdapter(Context context, int resource, List<ActionType> objects) {
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ActionType getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ActionType object = getItem(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.number);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.title.setText(object.getTitle());
        return convertView;
    }


    private static class ViewHolder {
        TextView title;
    }

}
