/*
 * Lists players in rows showing photo, health-check mark, license, full name and dorsal. Each row
 * lets the user sign the player up and marks created, added and sanctioned players with colored
 * dots. getView binds a recycled row through its ViewHolder. Tapping the dorsal opens
 * SelectDorsalFragment through onEditDorsal, and checking the box goes through onCheckSignedUp,
 * which caps sign-ups at maxPlayers. Both paths change the Player object itself and then report to
 * the optional InfoPlayerAdapterListener, which is how the owner learns of the change.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.customs.CheckBoxLayout;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.fragments.SelectDorsalFragment;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.util.Globals;

public class InfoPlayerAdapter extends ArrayAdapter<Player> {

    private LayoutInflater inflater;

    /**
     * Needed for its support fragment manager, which shows the limit message and the dorsal
     * picker.
     */
    private AppCompatActivity activity;

    /**
     * May be null; every call to it is guarded.
     */
    private InfoPlayerAdapterListener listener;

    /**
     * Upper bound on signed-up players, checked in onCheckSignedUp.
     */
    private int maxPlayers;

    public InfoPlayerAdapter(AppCompatActivity activity, List<Player> objects,
                             int maxPlayers, InfoPlayerAdapterListener listener) {
        super(activity, 0, objects);

        this.activity = activity;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.maxPlayers = maxPlayers;

        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.layout_info_player_list_item, null);

            holder = new ViewHolder();

            holder.photo = convertView.findViewById(R.id.image_view_player_photo);
            holder.healthCheck = convertView.findViewById(R.id.image_view_covid);
            holder.license = convertView.findViewById(R.id.text_view_license);
            holder.name = convertView.findViewById(R.id.text_view_name);
            holder.dorsal = convertView.findViewById(R.id.text_view_dorsal);
            holder.checkSignedUp = convertView.findViewById(R.id.checkbox_signed_up);
            holder.circlePurple = convertView.findViewById(R.id.view_circle_purple);
            holder.circleOrange = convertView.findViewById(R.id.view_circle_orange);
            holder.circleRed = convertView.findViewById(R.id.view_circle_red);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels a Glide load still aimed at this recycled ImageView, so an earlier player's
        // photo cannot arrive late.
        Glide.with(getContext()).clear(holder.photo);

        final Player player = getItem(position);

        if (player != null) {

            // Three states: true shows a check, false a cross and null a minus.
            if (player.isHealthCheck() != null) {
                holder.healthCheck.setImageResource(player.isHealthCheck() ? R.drawable.ic_check : R.drawable.ic_cross);
            } else {
                holder.healthCheck.setImageResource(R.drawable.ic_minus);
            }

            if (player.getPicture() != null) {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.player_photo);

                Glide.with(getContext())
                        .load(Globals.getImageURL(player.getPicture()))
                        .apply(options)
                        .into(holder.photo);

            } else {
                holder.photo.setImageResource(R.drawable.player_photo);
            }

            // The license is preferred; the DNI is shown only when there is no license.
            if (player.getLicense() != null) {
                holder.license.setText(player.getLicense());
            } else if (player.getDni() != null) {
                holder.license.setText(player.getDni());
            }

            // Empty or null last names are skipped, so "Ana", "Ruiz", "" gives "Ana Ruiz" with no
            // trailing space.
            String fullName = player.getName();

            if (player.getLastName() != null && !player.getLastName().equals("")) {
                fullName += " " + player.getLastName();
            }

            if (player.getLastName2() != null && !player.getLastName2().equals("")) {
                fullName += " " + player.getLastName2();
            }

            holder.name.setText(fullName);

            holder.dorsal.setText(player.getDorsal());
            // A new click listener replaces the previous one on each bind, so a recycled row opens
            // the picker for the player it now shows.
            holder.dorsal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditDorsal(player, holder);
                }
            });

            // A recycled row still holds the listener of the player it showed before: it is
            // dropped before the box takes this player's state.
            holder.checkSignedUp.setOnCheckedChangeListener(null);
            holder.checkSignedUp.setChecked(player.isSignedUp());
            // A disabled player's box cannot be clicked and is drawn at a quarter opacity.
            holder.checkSignedUp.setClickable(player.isEnabled());
            holder.checkSignedUp.setAlpha(player.isEnabled() ? 1 : 0.25F);
            holder.checkSignedUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking must pass the limit in onCheckSignedUp before the listener hears of
                    // it; unchecking is passed to the listener at once, and the adapter does not
                    // change the player's flag itself.
                    if (isChecked) {
                        if (onCheckSignedUp(player, holder)) {
                            if (listener != null) {
                                listener.onCheckSignedUp(player, isChecked);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onCheckSignedUp(player, isChecked);
                        }
                    }
                }
            });

            // Each dot is shown only when its flag is set and removed from layout otherwise, so
            // recycled rows never keep a stale dot.
            holder.circlePurple.setVisibility(player.isCreated() ? View.VISIBLE:View.GONE);
            holder.circleOrange.setVisibility(player.isAdded() ? View.VISIBLE:View.GONE);
            holder.circleRed.setVisibility(player.isSanctioned() ? View.VISIBLE:View.GONE);
        }

        return convertView;
    }

    /**
     * Counts players already marked signed up across every item; the player being checked is not
     * counted yet, because its flag is set only on success. With maxPlayers 12 and 12 signed up,
     * the box is reset, a message is shown and false is returned; with 11, the player is flagged
     * and true is returned.
     */
    private boolean onCheckSignedUp(final Player player, ViewHolder holder) {
        int n = 0;

        for (int i = 0; i < getCount(); i++) {
            // getItem is dereferenced without a check, so the list must not hold null players.
            if (getItem(i).isSignedUp()) {
                n++;
            }
        }

        if (n == maxPlayers) {
            holder.checkSignedUp.setChecked(false);

            new InfoFragment()
                    .setMessage(R.string.maxim_players)
                    .show(activity.getSupportFragmentManager());

            return false;

        } else {
            player.setSignedUp(true);
            holder.checkSignedUp.setChecked(true);
            return true;
        }
    }

    /**
     * On a chosen dorsal, the player, the row's text and the listener are updated in that order;
     * cancelling leaves everything as it was.
     */
    private void onEditDorsal(final Player player, final ViewHolder viewHolder) {
        SelectDorsalFragment.newInstance(player)
                .setSelectDorsalListener(new SelectDorsalFragment.SelectDorsalListener() {
                    @Override
                    public void onSelectDorsal(String dorsal) {
                        player.setDorsal(dorsal);
                        viewHolder.dorsal.setText(dorsal);

                        if (listener != null) {
                            listener.onEditDorsal(player, dorsal);
                        }
                    }

                    @Override
                    public void onCancel() { }

                })
                .show(activity.getSupportFragmentManager(), "EditDorsalFragment");
    }

    private static class ViewHolder {
        ImageView photo;
        ImageView healthCheck;
        TextView name;
        TextView license;
        TextView dorsal;
        CheckBoxLayout checkSignedUp;
        View circlePurple;
        View circleOrange;
        View circleRed;
    }

    /**
     * Implemented by the owner to react to sign-up and dorsal changes made in the rows.
     */
    public interface InfoPlayerAdapterListener {
        void onCheckSignedUp(Player player, boolean signedUp);
        void onEditDorsal(Player player, String dorsal);
    }
}
