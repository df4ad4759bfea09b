/*
 * Lists players with their photo, ID, name, category and dorsal, plus a checkbox that writes each
 * player's enabled flag. A text filter matches against name, both last names and license. players
 * is the adapter's own backing list, and playersCopy is a snapshot taken at construction.
 * Filtering refills players in place from that snapshot and then notifies the list. The listener
 * is only stored here and can be read or replaced through its getter and setter.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.CheckBoxLayout;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.util.Globals;

public class AllowedPlayersAdapter extends ArrayAdapter<Player> implements Filterable {

    /**
     * players is the same object given to super, so clearing or refilling it changes the rows
     * shown. playersCopy holds only the players present at construction.
     */
    private List<Player> players, playersCopy;
    private LayoutInflater inflater;
    private AllowedPlayersListener listener;

    public interface AllowedPlayersListener
    {
        void onAddPlayers(List<Player> pl);
    }

    private static class ViewHolder {
        ImageView photo;
        ImageView healthCheck;
        TextView license;
        TextView name;
        TextView category;
        TextView dorsal;
        CheckBoxLayout checkBox;
    }

    public AllowedPlayersAdapter(Context context, List<Player> objects, AllowedPlayersListener listener)
    {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        players = objects;
        playersCopy = new ArrayList<>();
        playersCopy.addAll(objects);
        this.listener = listener;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_allow_player_list_item, null);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.image_view_player_photo);
            holder.healthCheck = convertView.findViewById(R.id.image_view_covid);
            holder.license = convertView.findViewById(R.id.text_view_license);
            holder.name = convertView.findViewById(R.id.text_view_name);
            holder.category = convertView.findViewById(R.id.text_view_category);
            holder.dorsal = convertView.findViewById(R.id.text_view_dorsal);
            holder.checkBox = convertView.findViewById(R.id.checkbox_added);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels any photo load still bound to a recycled row, so the previous player's photo
        // cannot arrive after this row is rebound.
        Glide.with(holder.photo.getContext()).clear(holder.photo);

        final Player player = getItem(position);


        if (player != null) {

            // Health check has three states: true shows a check, false shows a cross, and null
            // shows a minus.
            if (player.isHealthCheck() != null) {
                holder.healthCheck.setImageResource(player.isHealthCheck() ? R.drawable.ic_check : R.drawable.ic_cross);
            } else {
                holder.healthCheck.setImageResource(R.drawable.ic_minus);
            }

            // The license is preferred, and the DNI is shown only when there is no license.
            if (player.getLicense() != null) {

                holder.license.setText(player.getLicense());

            } else if (player.getDni() != null) {

                holder.license.setText(player.getDni());

            }

            String fullName = String.format("%s %s", player.getName(), player.getLastName());
            holder.name.setText(fullName);

            holder.category.setText(player.getCategoryInfo());

            holder.dorsal.setText(player.getDorsal());

            // The row's listener is this player's before the box shows its state, so a recycled
            // row does not write into the player it showed before.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> player.setEnabled(isChecked));
            holder.checkBox.setChecked(player.isEnabled());

            // The picture path is turned into a full URL, with a placeholder shown until the image
            // arrives and the image cached on disk.
            if (player.getPicture() != null) {

                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.player_photo);

                Glide.with(holder.photo.getContext())
                        .load(Globals.getImageURL(player.getPicture()))
                        .apply(requestOptions)
                        .into(holder.photo);

            } else {

                // Without a picture, the default photo is set directly, and the clear call above
                // has already cancelled any pending load.
                holder.photo.setImageResource(R.drawable.player_photo);

            }
        }
        return convertView;
    }

    public AllowedPlayersListener getListener() {
        return listener;
    }

    public void setListener(AllowedPlayersListener listener) {
        this.listener = listener;
    }

    private Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            List<Player> tempList = new ArrayList<>();
            // Matching is a lower-case substring test, so "ar" matches a name with "Ar" in it, and
            // an empty constraint matches every player.
            String filter = constraint.toString().toLowerCase();

            for (Player player : playersCopy) {

                // Any missing field is treated as empty, so it can only match an empty constraint.
                String playerName = player.getName() != null ? player.getName().toLowerCase() : "";
                String playerLastName = player.getLastName() != null ? player.getLastName().toLowerCase() : "";
                String playerLastName2 = player.getLastName2() != null ? player.getLastName2().toLowerCase() : "";
                String playerLicense = player.getLicense() != null ? player.getLicense().toLowerCase() : "";

                if (playerName.contains(filter) || playerLastName.contains(filter) || playerLastName2.contains(filter) || playerLicense.contains(filter))
                    tempList.add(player);

                // The results are set inside the loop, so with no players they keep a count of 0.
                results.values = tempList;
                results.count = tempList.size();
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Matches replace the list. No matches with an empty constraint restores the full
            // snapshot, and no matches otherwise leave the list empty. For example, "zz" with no
            // hits shows no rows.
            players.clear();
            if (results.count > 0)
                players.addAll((ArrayList<Player>) results.values);
            else if (constraint.toString().isEmpty())
                players.addAll(playersCopy);
            else
                players.addAll(new ArrayList<>());

            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return myFilter;
    }



}
