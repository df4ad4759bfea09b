/*
 * Builds a list of official rows, one per referee role, where each row holds name, last name and
 * license fields plus sign and clear buttons. Each row is tagged with its role value, so later
 * lookups find it with findViewWithTag. onViewCreated fills the rows from the match's referees and
 * its already signed referees. signOfficial opens a signature pad and stores the drawn image as a
 * PNG in the app's private images directory, deleteOfficial clears a row and its image, and
 * saveOfficials, called from outside, writes each filled row to the database as a signed referee.
 * Each of these methods reads the match id from the arguments that newInstance sets.
 */
package nbn23.scoresheetintg.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.managers.IOImage;
import nbn23.scoresheetintg.models.Referee;

public class AssignOfficialsFragment extends Fragment {
    /**
     * Display string ids indexed by role ordinal, so their order has to follow the declaration
     * order of Referee.Role for every role that gets a row.
     */
    private List<Integer> displayRoles;
    private DatabaseHelper db;
    public AssignOfficialsFragment() {
        db = DatabaseHelper.sharedHelper();
        displayRoles = Arrays.asList(
                R.string.referee_main,
                R.string.referee_umpire_1,
                R.string.referee_umpire_2,
                R.string.referee_scorekeeper,
                R.string.referee_timer,
                R.string.referee_clock24);
    }

    /**
     * Stores the match id under the "matchId" key, which onViewCreated, saveOfficials,
     * signOfficial and deleteOfficial all read back, so the fragment is meant to be built through
     * this factory.
     */
    public static AssignOfficialsFragment newInstance(String matchId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        AssignOfficialsFragment fragment = new AssignOfficialsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_assign_officials, container, false);

        // The minimum width is three quarters of the physical screen width taken from system
        // metrics; for example, a 1280 px wide screen gives 960 px.
        float pixelWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        view.setMinimumWidth((int) (pixelWidth * 0.75));

        final LinearLayout contentLayout = view.findViewById(R.id.scroll_view_content);
        // Builds a row for every role except the last one in declaration order. saveOfficials
        // walks the same range, so each role it looks up has a row.
        for (int i=0; i < Referee.Role.values().length-1; ++i) {
            final Referee.Role role = Referee.Role.values()[i];
            final ViewGroup item = (ViewGroup) inflater.inflate(R.layout.item_assign, contentLayout, false);

            TextView textViewRole = item.findViewById(R.id.text_view_role);
            // role.ordinal() picks the label from displayRoles, which therefore needs an entry for
            // each role below the last.
            textViewRole.setText(displayRoles.get(role.ordinal()));

            ImageButton buttonSign = item.findViewById(R.id.image_view_sign);
            // The lambdas capture this row and this role, so each button acts only on its own row.
            buttonSign.setOnClickListener(v -> signOfficial(item, role));

            ImageButton buttonClear = item.findViewById(R.id.image_view_delete);
            buttonClear.setOnClickListener(v -> deleteOfficial(item, role));

            // This role-value tag is the key that onViewCreated, saveOfficials and isOfficialValid
            // use to find the row again.
            item.setTag(role.getValue());
            contentLayout.addView(item);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context or arguments, the rows stay empty.
        if (getContext() == null || getArguments() == null) {
            return;
        }

        String matchId = getArguments().getString("matchId");

        List<Referee> matchReferees = db.getAllMatchReferees(matchId);
        List<Referee> signedReferees = db.getSignedReferees(matchId, false);

        // Signed referees and match referees are merged into one set, so entries that are equal
        // under Referee's equality fill a row once. Set iteration order is not defined, so when
        // two different entries share a role, the row keeps whichever one is filled last.
        Set<Referee> allReferees = new HashSet<>(signedReferees);
        allReferees.addAll(matchReferees);

        ViewGroup contentLayout = view.findViewById(R.id.scroll_view_content);

        for (Referee ref : allReferees) {
            // Referees whose role has no row, such as the last role, are skipped by this null
            // check.
            ViewGroup item = contentLayout.findViewWithTag(ref.getRole().getValue());
            if (item != null) {
                fillRole(item, matchId, ref);
            }
        }
    }

    /**
     * Public entry point for the owner to persist the form. It does nothing before the view exists
     * or when there are no arguments.
     */
    public void saveOfficials() {
        if (getArguments() == null || getView() == null) {
            return;
        }

        String matchId = getArguments().getString("matchId");

        for (int i=0; i < Referee.Role.values().length-1; ++i) {
            Referee.Role role = Referee.Role.values()[i];
            ViewGroup roleLayout = getView().findViewWithTag(role.getValue());
            TextView edit_text_license = roleLayout.findViewById(R.id.edit_text_license);
            // A row is saved only when both its license and its name are non-empty. The last name
            // may be blank.
            if (edit_text_license.getEditableText().length() < 1)
                continue;
            TextView edit_text_name = roleLayout.findViewById(R.id.edit_text_name);
            if (edit_text_name.getEditableText().length() < 1)
                continue;
            TextView edit_text_last_name = roleLayout.findViewById(R.id.edit_text_last_name);
            Referee referee = new Referee();
            // Each saved row gets a new random id every time this method runs.
            referee.setId(UUID.randomUUID().toString());
            referee.setMatchId(matchId);
            referee.setName(edit_text_name.getEditableText().toString());
            referee.setLastName(edit_text_last_name.getEditableText().toString());
            referee.setLicense(edit_text_license.getEditableText().toString());
            referee.setRole(role);
            db.addSignedReferee(referee);
        }
    }

    /**
     * Copies a referee's text into a row. If a signature image for this match and role already
     * exists on disk, it also tints the sign button green to show the row is signed.
     */
    private void fillRole(ViewGroup item, String matchId, Referee referee) {
        if (getContext() == null) {
            return;
        }
        TextView edit_text_name = item.findViewById(R.id.edit_text_name);
        edit_text_name.setText(referee.getName());

        TextView edit_text_last_name = item.findViewById(R.id.edit_text_last_name);
        edit_text_last_name.setText(referee.getLastName());

        TextView edit_text_license = item.findViewById(R.id.edit_text_license);
        edit_text_license.setText(referee.getLicense());

        // Uses the same name that signOfficial and deleteOfficial build, so all three point at one
        // file per match and role.
        String fileName = getFileName(matchId, referee.getRole());
        File file = new File(getContext().getDir("images", Context.MODE_PRIVATE),
                fileName + ".png");
        if (file.exists()) {
            ColorStateList tint = ColorStateList.valueOf(getResources().getColor(android.R.color.holo_green_dark));
            ImageButton button_sign = item.findViewById(R.id.image_view_sign);
            button_sign.setBackgroundTintList(tint);
        }
    }

    /**
     * A role can be signed only when its row has both a license and a name.
     */
    private boolean isOfficialValid(Referee.Role role) {
        if (getView() == null) {
            return false;
        }
        ViewGroup roleLayout = getView().findViewWithTag(role.getValue());
        TextView edit_text_license = roleLayout.findViewById(R.id.edit_text_license);
        TextView edit_text_name = roleLayout.findViewById(R.id.edit_text_name);
        return edit_text_license.getEditableText().length() > 0 && edit_text_name.getEditableText().length() > 0;
    }

    private void signOfficial(ViewGroup item, Referee.Role role) {
        // Returns without opening the pad when the row lacks a license or a name.
        if (getContext() == null || getArguments() == null || !isOfficialValid(role)) {
            return;
        }
        String matchId = getArguments().getString("matchId");
        String fileName = getFileName(matchId, role);
        File file = new File(getContext().getDir("images", Context.MODE_PRIVATE),
                fileName + ".png");

        final ImageButton imageButton = item.findViewById(R.id.image_view_sign);
        final TextView textViewLicense = item.findViewById(R.id.edit_text_license);
        final TextView textViewName = item.findViewById(R.id.edit_text_name);
        final TextView textViewLastName = item.findViewById(R.id.edit_text_last_name);
        final ColorStateList tintWhite = ColorStateList.valueOf(getResources().getColor(android.R.color.white));
        final ColorStateList tintGreen = ColorStateList.valueOf(getResources().getColor(android.R.color.holo_green_dark));

        // The pad is given the target file, and the listener below keeps the row's state in step
        // with that file.
        SignatureFragment fragment = new SignatureFragment(file);
        fragment.setSignatureListener(new SignatureFragment.SignatureListener() {
            @Override
            public void onAccept(Bitmap bitmap) {
                try {
                    // On accept, the bitmap is written to the file and then recycled, so it must
                    // not be used after this point. The green tint and the disabled fields lock
                    // the row's details to the signature just taken.
                    IOImage.save(bitmap, file);
                    bitmap.recycle();
                    imageButton.setBackgroundTintList(tintGreen);
                    textViewLicense.setEnabled(false);
                    textViewName.setEnabled(false);
                    textViewLastName.setEnabled(false);
                } catch (IOException e) {
                    InfoFragment fragment = new InfoFragment();
                    fragment.setMessage(e.getLocalizedMessage())
                            .show(AssignOfficialsFragment.this.getParentFragmentManager(), "infoFragment");
                }
            }

            @Override
            public void onClear() {
                // Clearing deletes the image and returns the row to unsigned: white tint and
                // editable fields.
                IOImage.remove(file);
                imageButton.setBackgroundTintList(tintWhite);
                textViewLicense.setEnabled(true);
                textViewName.setEnabled(true);
                textViewLastName.setEnabled(true);
            }

            @Override
            public void onCancel() {

            }
        })
        .show(getParentFragmentManager(), "signatureFragment");
    }

    /**
     * Resets a row to empty and unsigned and deletes its signature image. It does not touch the
     * database.
     */
    private void deleteOfficial(ViewGroup item, Referee.Role role) {
        if (getContext() == null || getArguments() == null) {
            return;
        }
        String matchId = getArguments().getString("matchId");
        String fileName = getFileName(matchId, role);
        File file = new File(getContext().getDir("images", Context.MODE_PRIVATE),
                fileName + ".png");
        IOImage.remove(file);
        TextView edit_text_name = item.findViewById(R.id.edit_text_name);
        edit_text_name.setText("");
        edit_text_name.setEnabled(true);
        TextView edit_text_last_name = item.findViewById(R.id.edit_text_last_name);
        edit_text_last_name.setText("");
        edit_text_last_name.setEnabled(true);
        TextView edit_text_license = item.findViewById(R.id.edit_text_license);
        edit_text_license.setText("");
        edit_text_license.setEnabled(true);
        ColorStateList tint = ColorStateList.valueOf(getResources().getColor(android.R.color.white));
        ImageButton button_sign = item.findViewById(R.id.image_view_sign);
        button_sign.setBackgroundTintList(tint);
    }

    /**
     * Builds the signature file's base name from the match id and the role value; callers append
     * ".png". For example, match "m1" with role value 2 gives
     * "signature:official:matchFid:m1:role:2".
     */
    private String getFileName(String matchId, Referee.Role role) {
        return "signature:official:matchFid:"+matchId+":role:"+role.getValue();
    }
}
