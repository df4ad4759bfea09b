/*
 * Binds a list of Delegate objects to rows that show photo, name, DNI and role, plus an attendance
 * check box. getView reuses rows through a ViewHolder stored as the row's tag and loads the photo
 * with Glide. Each box change is written straight into the row's Delegate, so the list given to
 * the constructor ends up carrying the attendance the user set.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.CheckBoxLayout;
import nbn23.scoresheetintg.models.Delegate;
import nbn23.scoresheetintg.util.Globals;

@SuppressLint("inflateParams")
public class DelegateAdapter extends ArrayAdapter<Delegate> {

    /**
     * Taken once from the context's system service and reused for every new row.
     */
    private LayoutInflater inflater;

    public DelegateAdapter(@NonNull Context context, List<Delegate> objects) {
        super(context, 0, objects);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("StaticFieldLeak")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            // A row is inflated only when the list has none to recycle, so the view lookups below
            // run once per row instead of on every bind.
            convertView = inflater.inflate(R.layout.layout_delegate_list_item, null);

            holder = new ViewHolder();

            holder.photo = convertView.findViewById(R.id.image_view_player_photo);
            holder.name = convertView.findViewById(R.id.text_view_name);
            holder.license = convertView.findViewById(R.id.text_view_license);
            holder.role = convertView.findViewById(R.id.text_view_role);
            holder.attend = convertView.findViewById(R.id.check_box_attend);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels any Glide load still aimed at this recycled ImageView, so a photo requested for
        // an earlier delegate cannot land after this one is bound.
        Glide.with(getContext()).clear(holder.photo);

        final Delegate delegate = getItem(position);

        if (delegate != null) {
            if (delegate.getPicture() != null) {
                // ALL keeps both the downloaded and the resized image on disk; the placeholder
                // shows until the load finishes.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.player_photo);


                Glide.with(getContext())
                        .load(Globals.getImageURL(delegate.getPicture()))
                        .apply(options)
                        .into(holder.photo);

            }
            else {

                // Without a picture the default photo is set directly, replacing whatever the
                // recycled row last showed.
                holder.photo.setImageResource(R.drawable.player_photo);
            }

            holder.license.setText(delegate.getDni());
            holder.name.setText(delegate.getName());
            holder.role.setText(delegate.getTypeInfo());

            // A recycled row still holds the listener of the delegate it showed before: it is
            // dropped before the box takes this delegate's state.
            holder.attend.setOnCheckedChangeListener(null);
            holder.attend.setChecked(delegate.isAttend());
            holder.attend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener captures this row's delegate, so the check state is stored on
                    // the model and survives the row being recycled.
                    delegate.setAttend(isChecked);
                }
            });

        }

        return convertView;
    }

    private class ViewHolder {

        private ImageView photo;
        private TextView name;
        private TextView license;
        private TextView role;
        private CheckBoxLayout attend;

    }
}
