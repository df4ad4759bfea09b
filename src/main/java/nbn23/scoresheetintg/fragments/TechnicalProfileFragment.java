/*
 * Shows a cancelable dialog with one Technical's name, DNI, photo and role value. newInstance puts
 * the object straight into a field and leaves the arguments bundle empty. onViewCreated reads that
 * field to fill the views, hides the DNI line when it is null, and always hides the sanctioned
 * line. The photo is fetched through Glide only when a picture value exists.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.util.Globals;

public class TechnicalProfileFragment extends DialogFragment {

    private Technical technical;

    public static TechnicalProfileFragment newInstance(Technical technical) {
        Bundle args = new Bundle();
        TechnicalProfileFragment fragment = new TechnicalProfileFragment();
        // The Technical lives only in this field and not in the bundle, so it does not survive the
        // fragment being recreated from saved state.
        fragment.technical = technical;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(true);
        // Recreated by the system, it has no technical to show: it closes.
        if (technical == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_profile, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textViewName = view.findViewById(R.id.text_view_name);
        TextView textViewLicense = view.findViewById(R.id.text_view_license);
        TextView textViewSanctioned = view.findViewById(R.id.text_view_sanctioned);
        TextView textViewCategory = view.findViewById(R.id.text_view_category);
        ImageView imageViewImage = view.findViewById(R.id.image_view_photo);
        textViewName.setText(technical.getName());
        // A null DNI sets the view to GONE, so it takes no space in the layout instead of leaving
        // a blank row.
        if (technical.getDni() != null) {
            textViewLicense.setText(technical.getDni());
        } else {
            textViewLicense.setVisibility(View.GONE);
        }
        // With no picture no request is made, and the ImageView keeps whatever the layout gives
        // it.
        if (technical.getPicture() != null) {
            // Glide caches both the fetched source and the resized image on disk, and shows the
            // player_photo drawable until the load finishes.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.player_photo);
            Glide.with(getContext())
                    .load(Globals.getImageURL(technical.getPicture()))
                    .apply(options)
                    .into(imageViewImage);
        }
        // The role must be non-null here; the category view shows the role's value.
        textViewCategory.setText(technical.getRole().getValue());
        textViewSanctioned.setVisibility(View.GONE);
    }
}
