/*
 * Shows a read-only profile card for one player in a dialog: full name, license or DNI, photo,
 * category and sanction state. The player is handed over through newInstance and kept only in a
 * field. onCreate closes the dialog when that field is empty, and onViewCreated fills every view
 * from it in one pass.
 */
package nbn23.scoresheetintg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.util.Globals;

public class PlayerProfileFragment extends DialogFragment {

    private Player player;

    /**
     * The player is not put in the bundle; only the field holds it, which is why onCreate checks
     * it for null.
     */
    public static PlayerProfileFragment newInstance(Player player) {
        Bundle args = new Bundle();
        PlayerProfileFragment fragment = new PlayerProfileFragment();
        fragment.player = player;
        fragment.setArguments(args);
        return fragment;
    }

    public PlayerProfileFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(true);
        // Recreated by the system, it has no player to show: it closes.
        if (player == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_profile, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textViewName       = view.findViewById(R.id.text_view_name);
        TextView textViewLicense    = view.findViewById(R.id.text_view_license);
        TextView textViewSanctioned = view.findViewById(R.id.text_view_sanctioned);
        TextView textViewCategory   = view.findViewById(R.id.text_view_category);
        ImageView imageViewPhoto   = view.findViewById(R.id.image_view_photo);

        // Null or empty last names are skipped, so name X, last name Y and an empty second last
        // name give "X Y" with no trailing space.
        String fullName = player.getName();
        if (player.getLastName() != null && !player.getLastName().equals("")) fullName += " "+player.getLastName();
        if (player.getLastName2() != null && !player.getLastName2().equals("")) fullName += " "+player.getLastName2();
        textViewName.setText(fullName);

        // The license wins over the DNI. Only null is checked, so an empty license still shows as
        // blank text; with neither value, the view is removed from the layout.
        if (player.getLicense() != null) {
            textViewLicense.setText(player.getLicense());
        } else if (player.getDni() != null) {
            textViewLicense.setText(player.getDni());
        } else {
            textViewLicense.setVisibility(View.GONE);
        }

        // Without a picture the image view keeps what the layout gives it. With one, Glide loads
        // the URL built by Globals, shows the placeholder meanwhile and caches the result on disk.
        if (player.getPicture() != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.player_photo);

            // Skips loading when the fragment has no context.
            if (getContext() != null) {
                Glide.with(getContext())
                        .load(Globals.getImageURL(player.getPicture()))
                        .apply(requestOptions)
                        .into(imageViewPhoto);
            }
        }

        // A player not flagged as added shows the plain category in white; an added one shows the
        // category info in dark orange.
        if (!player.isAdded()) {
            textViewCategory.setTextColor(Color.WHITE);
            textViewCategory.setText(player.getCategory());
        } else {
            textViewCategory.setTextColor(ContextCompat.getColor(getContext(), android.R.color.holo_orange_dark));
            textViewCategory.setText(player.getCategoryInfo());
        }

        if (player.isSanctioned()) {
            // Uses the default locale for the digits, so 2 matches served out of 5 gives the
            // sanctioned label followed by " (2/5)".
            String info = String.format(Locale.getDefault(), "%s (%d/%d)",
                    getContext().getString(R.string.sanctioned),
                    player.getSanctionAccomplishMatches(), player.getSanctionMatches());
            textViewSanctioned.setText(info);
            textViewSanctioned.setVisibility(View.VISIBLE);
        } else {
            textViewSanctioned.setVisibility(View.GONE);
        }
    }
}
