/*
 * Shows a team's technical staff as rows with photo, licence number, name, role and an attendance
 * checkbox whose changes are written straight back into the Technical objects. Photos load
 * asynchronously through Glide from the URL built by Globals.getImageURL, with a placeholder when
 * no picture is set. setUserInteraction switches every row's checkbox between clickable and
 * read-only and forces a redraw so the change shows at once.
 */
package nbn23.scoresheetintg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.CheckBoxLayout;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.util.Globals;

public class TechnicalAdapter extends ArrayAdapter<Technical> {

    /**
     * When false, getView makes each checkbox non-clickable so attendance is shown but cannot be
     * edited.
     */
    private boolean userInteraction = true;
    private LayoutInflater inflater;

    public TechnicalAdapter(Context context, List<Technical> objects) {
        // Resource id 0 is passed because getView always inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public boolean isUserInteraction() {
        return userInteraction;
    }

    public void setUserInteraction(boolean userInteraction) {
        this.userInteraction = userInteraction;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Technical member = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_technical_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.photo = convertView.findViewById(R.id.image_view_player_photo);
            viewHolder.name = convertView.findViewById(R.id.text_view_name);
            viewHolder.license = convertView.findViewById(R.id.text_view_license);
            viewHolder.role = convertView.findViewById(R.id.text_view_role);
            viewHolder.attend = convertView.findViewById(R.id.check_box_attend);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Rebind on every call so a recycled row updates the member it currently shows
        viewHolder.attend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes the model in place; the list given to the constructor holds these same
                // objects, so its owner sees the new attendance without a callback.
                member.setAttend(isChecked);
            }
        });

        // Cancels any pending load for a recycled row first, so a slow request for the member
        // previously shown cannot land in this row's image after the new one is set.
        Glide.with(getContext()).clear(viewHolder.photo);

        if(member.getPicture() != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.player_photo);

            Glide.with(getContext()).load(Globals.getImageURL(member.getPicture()))
                    .apply(options).into(viewHolder.photo);
        }
        else
            viewHolder.photo.setImageResource(R.drawable.player_photo);

        viewHolder.license.setText(member.getDni());
        viewHolder.name.setText(member.getName());
        // Delegates show their type information in the role column; every other technical shows
        // its role's value.
        if(member instanceof Delegate) viewHolder.role.setText(((Delegate) member).getTypeInfo());
        else viewHolder.role.setText(member.getRole().getValue());
        viewHolder.attend.setChecked(member.isAttend());
        viewHolder.attend.setClickable(userInteraction);
        return convertView;
    }

    private class ViewHolder {
        ImageView photo;
        TextView license;
        TextView name;
        TextView role;
        CheckBoxLayout attend;
    }
}
