/*
 * Lists a roster of players, each with a photo, health-check icon, license or DNI, status circles,
 * full name, dorsal and three checkboxes for captain, five and signed up. Checking a box applies a
 * rule over every player in the adapter: one captain at most, fives capped at minPlayers and
 * signed-up players capped at maxPlayers. Captain and five also sign the player up. When a rule is
 * broken, the check is undone and an InfoFragment explains why. Box changes and dorsal edits made
 * in a SelectDorsalFragment are reported through the optional PlayerAdapterListener, and
 * setUserInteraction switches the rows' controls between clickable and not.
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

public class PlayerAdapter extends ArrayAdapter<Player> {

    private LayoutInflater         inflater;
    private AppCompatActivity      activity;
    private PlayerAdapterListener  listener;
    /**
     * Caps the number of players marked five.
     */
    private int                    minPlayers;
    /**
     * Caps the number of signed-up players; the captain and five checks also use it, since both
     * sign the player up.
     */
    private int                    maxPlayers;
    /**
     * Starts true; getView applies it as the clickable state of the dorsal and the three boxes.
     */
    private boolean                userInteraction = true;

    public PlayerAdapter(AppCompatActivity activity, List<Player> players, int minPlayers, int maxPlayers, PlayerAdapterListener listener) {
        super(activity, 0, players);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.listener = listener;
    }

    public boolean isUserInteraction() {
        return userInteraction;
    }

    public void setUserInteraction(boolean userInteraction) {
        this.userInteraction = userInteraction;
        // Redraws the list so getView applies the new clickable state to each visible row.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_player_list_item, null);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.image_view_player_photo);
            holder.healthCheck = convertView.findViewById(R.id.image_view_covid);
            holder.license = convertView.findViewById(R.id.text_view_license);
            holder.name = convertView.findViewById(R.id.text_view_name);
            holder.dorsal = convertView.findViewById(R.id.text_view_dorsal);
            holder.circlePurple = convertView.findViewById(R.id.view_circle_purple);
            holder.circleOrange = convertView.findViewById(R.id.view_circle_orange);
            holder.circleRed = convertView.findViewById(R.id.view_circle_red);
            holder.checkBoxCaptain = convertView.findViewById(R.id.checkbox_captain);
            holder.checkBoxFive = convertView.findViewById(R.id.checkbox_five);
            holder.checkBoxSignedUp = convertView.findViewById(R.id.checkbox_signed_up);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cancels any load Glide started for the row's previous player, so that photo cannot land
        // here; a player without a picture then gets no new load.
        Glide.with(getContext()).clear(holder.photo);

        Player player = getItem(position);

        if (player != null) {
            // Dades del jugador

            // Estat COVID
            if (player.isHealthCheck() != null) {
                // A null flag shows a minus icon, true a check and false a cross.
                holder.healthCheck.setImageResource(player.isHealthCheck() ? R.drawable.ic_check : R.drawable.ic_cross);
            } else {
                holder.healthCheck.setImageResource(R.drawable.ic_minus);
            }

            // Foto
            if (player.getPicture() != null) {
                // Photos are cached on disk in both original and transformed form, with
                // player_photo shown while loading.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.player_photo);
                Glide.with(holder.photo.getContext()).load(Globals.getImageURL(player.getPicture())).apply(options).into(holder.photo);
            }
            // Llicencia o document
            if (player.getLicense() != null) {
                // The license is preferred; the DNI is shown only when the license is null.
                holder.license.setText(player.getLicense());
            } else if (player.getDni() != null) {
                holder.license.setText(player.getDni());
            }

            // Cercles d'estat
            holder.circlePurple.setVisibility(player.isCreated() ? View.VISIBLE : View.GONE);
            holder.circleOrange.setVisibility(player.isAdded() ? View.VISIBLE : View.GONE);
            holder.circleRed.setVisibility(player.isSanctioned() ? View.VISIBLE : View.GONE);

            // Nom del jugador
            String name = player.getName();
            // Each last name is appended with a space only when it is set and not empty, e.g. name
            // "A", lastName "" and lastName2 "B" give "A B".
            if (player.getLastName() != null && !player.getLastName().equals("")) {
                name = name + " " + player.getLastName();
            }
            if (player.getLastName2() != null && !player.getLastName2().equals("")) {
                name = name + " " + player.getLastName2();
            }
            holder.name.setText(name);

            // Dorsal
            holder.dorsal.setText(player.getDorsal());
            // A new listener is set on each bind, so a click edits the player the row currently
            // shows.
            holder.dorsal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditDorsal(player, holder);
                }
            });
            // A recycled row still holds the listeners of the player it showed before: they are
            // dropped before the boxes take this player's state.
            holder.checkBoxCaptain.setOnCheckedChangeListener(null);
            holder.checkBoxFive.setOnCheckedChangeListener(null);
            holder.checkBoxSignedUp.setOnCheckedChangeListener(null);
            // Checkbox capità
            holder.checkBoxCaptain.setChecked(player.isCpSelected());
            holder.checkBoxCaptain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A check goes through onCheckCaptain, which may undo it, while an uncheck
                    // only clears the model flag; the listener hears both.
                    if (isChecked) {
                        onCheckCaptain(player, holder);
                    } else {
                        player.setCpSelected(false);
                    }
                    if (listener != null) {
                        listener.onCheckCaptain(player, isChecked);
                    }
                }
            });
            // Checkbox cinc
            holder.checkBoxFive.setChecked(player.isFiveSelected());
            holder.checkBoxFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same pattern as captain: a check is validated by onCheckFive, and an uncheck
                    // just clears the flag.
                    if (isChecked) {
                        onCheckFive(player, holder);
                    } else {
                        player.setFiveSelected(false);
                    }
                    if (listener != null) {
                        listener.onCheckFive(player, isChecked);
                    }
                }
            });
            // Checkbox inscrit
            holder.checkBoxSignedUp.setChecked(player.isSignedUp());
            holder.checkBoxSignedUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking sign-up also clears captain and five in the model and unticks
                    // both boxes, so no captain or five remains outside the signed-up players.
                    if (isChecked) {
                        onCheckSignedUp(player, holder);
                    } else {
                        player.setSignedUp(false);
                        player.setCpSelected(false);
                        player.setFiveSelected(false);
                        holder.checkBoxCaptain.setChecked(false);
                        holder.checkBoxFive.setChecked(false);
                    }
                    if (listener != null) {
                        listener.onCheckSignedUp(player, isChecked);
                    }
                }
            });
        }

        // Applied to every row whatever its item, so a recycled row takes the adapter's current
        // interaction state.
        holder.dorsal.setClickable(userInteraction);
        holder.checkBoxCaptain.setClickable(userInteraction);
        holder.checkBoxFive.setClickable(userInteraction);
        holder.checkBoxSignedUp.setClickable(userInteraction);

        return convertView;
    }

    /**
     * Shows a plain InfoFragment with the given string resource on the activity's fragment
     * manager.
     */
    private void showErrorDialog(int message) {
        new InfoFragment()
                .setMessage(message)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Counts signed-up players while scanning, but stops at the first player who is already
     * captain, undoing this check with the exist_captain error. A second captain is therefore
     * refused before the roster size is looked at.
     */
    private void onCheckCaptain(Player player, ViewHolder holder) {
        int numPlayers = 0;

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSignedUp()) {
                numPlayers++;
            }
            if (getItem(i).isCpSelected()) {
                holder.checkBoxCaptain.setChecked(false);
                showErrorDialog(R.string.exist_captain);
                return;
            }
        }

        // A full roster blocks a captain who would take a new slot: with maxPlayers 12 and 12
        // signed up, an unsigned player is refused while a signed-up one may still become captain.
        if (numPlayers == maxPlayers && !player.isSignedUp()) {
            holder.checkBoxCaptain.setChecked(false);
            holder.checkBoxSignedUp.setChecked(false);
            showErrorDialog(R.string.maxim_players);
            return;
        }

        // Being captain implies being signed up, so both flags are set and the signed-up box is
        // ticked.
        player.setCpSelected(true);
        player.setSignedUp(true);
        holder.checkBoxSignedUp.setChecked(true);
    }

    /**
     * Counts fives and signed-up players over the whole list, including this player.
     */
    private void onCheckFive(Player player, ViewHolder holder) {
        int numFives = 0;
        int numPlayers = 0;

        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isFiveSelected()) {
                numFives++;
            }
            if (getItem(i).isSignedUp()) {
                numPlayers++;
            }
        }

        // minPlayers caps the fives: with minPlayers 5 and five already marked, a sixth is
        // refused. A full roster also refuses a player not yet signed up, and both cases give the
        // maxim_players error.
        if (numFives == minPlayers || (numPlayers == maxPlayers && !player.isSignedUp())) {
            holder.checkBoxFive.setChecked(false);
            showErrorDialog(R.string.maxim_players);
        } else {
            // As with captain, marking a player five also signs them up.
            player.setFiveSelected(true);
            player.setSignedUp(true);
            holder.checkBoxSignedUp.setChecked(true);
        }
    }

    /**
     * Counts the other signed-up players; the identity comparison skips this player's own entry.
     */
    private void onCheckSignedUp(Player player, ViewHolder holder) {
        int numPlayers = 0;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isSignedUp() && getItem(i) != player) {
                numPlayers++;
            }
        }

        // The player being checked is not counted, even when captain or five marked them signed
        // up just before. With maxPlayers 12 and 12 others signed up, the check is undone.
        if (numPlayers == maxPlayers) {
            holder.checkBoxSignedUp.setChecked(false);
            showErrorDialog(R.string.maxim_players);
        } else {
            player.setSignedUp(true);
            holder.checkBoxSignedUp.setChecked(true);
        }
    }

    /**
     * Opens a SelectDorsalFragment for the player. A chosen dorsal is written to the model, shown
     * in the holder passed in and sent to the listener, while cancel changes nothing.
     */
    private void onEditDorsal(Player player, ViewHolder viewHolder) {
        SelectDorsalFragment
                .newInstance(player)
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
                    public void onCancel() {
                        // Not used
                    }
                })
                .show(activity.getSupportFragmentManager(), "EditDorsalFragment");
    }

    /**
     * Static, so it holds only the row's views and no reference to the adapter.
     */
    private static class ViewHolder {
        ImageView     photo;
        ImageView     healthCheck;
        TextView      license;
        TextView      name;
        TextView      dorsal;
        View          circlePurple;
        View          circleOrange;
        View          circleRed;
        CheckBoxLayout checkBoxCaptain;
        CheckBoxLayout checkBoxFive;
        CheckBoxLayout checkBoxSignedUp;
    }

    /**
     * Told after each checkbox change with the new checked state, and after each dorsal choice;
     * the adapter skips it when it is null.
     */
    public interface PlayerAdapterListener {
        void onCheckCaptain(Player player, boolean checked);

        void onCheckFive(Player player, boolean checked);

        void onCheckSignedUp(Player player, boolean checked);

        void onEditDorsal(Player player, String dorsal);
    }
}
