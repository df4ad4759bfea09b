/*
 * Non-cancelable dialog for entering one team's staff, with one row per technical role, each
 * holding a name, a last name and a license field that is stored as the DNI. onCreateView builds
 * the rows, and onViewCreated fills them from the team's technicals and signed staff and wires the
 * buttons. Accept runs saveStaff, which writes each filled row as a signed technical and then
 * closes the dialog. Rows are tagged with their role value and found again by that tag.
 */
package nbn23.scoresheetintg.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Technical;

public class AssignStaffFragment extends DialogFragment {
    /**
     * Label string ids indexed by Technical.Role ordinal.
     */
    private List<Integer> displayRoles;
    private DatabaseHelper db;
    public AssignStaffFragment() {
        db = DatabaseHelper.sharedHelper();
        displayRoles = Arrays.asList(
                R.string.staff_head_coach,
                R.string.staff_assistant_coach,
                R.string.staff_team_delegate,
                R.string.staff_court_delegate);
    }

    /**
     * Every later method reads the match and team ids back from these keys, so this factory is the
     * expected way to build the dialog.
     */
    public static AssignStaffFragment newInstance(String matchId, String teamId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        args.putString("teamId", teamId);
        AssignStaffFragment fragment = new AssignStaffFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        // Because the dialog is not cancelable, it closes only through the accept or cancel
        // buttons.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_assign_staff,
                container, false);

        // The minimum width is 75% of the screen width; for example, 1080 px gives 810 px.
        int pixelWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        view.setMinimumWidth((int) (pixelWidth * 0.75));

        final LinearLayout contentLayout = view.findViewById(R.id.scroll_view_content);

        // The row count depends on whether this team is the match's visitor; see getRolesSize.
        int rolesSize = getRolesSize();
        for (int i=0; i < rolesSize; ++i) {
            final Technical.Role role = Technical.Role.values()[i];
            final ViewGroup item = (ViewGroup) inflater.inflate(R.layout.item_staff_assign, contentLayout, false);

            TextView textViewRole = item.findViewById(R.id.text_view_role);
            textViewRole.setText(displayRoles.get(role.ordinal()));

            View buttonClear = item.findViewById(R.id.image_view_delete);
            // Until onViewCreated binds a stored technical to the row, the clear button only
            // empties the fields.
            buttonClear.setOnClickListener(v -> deleteTechnical(item, null));

            item.setTag(role.getValue());
            contentLayout.addView(item);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String matchId = getArguments().getString("matchId");
        String teamId = getArguments().getString("teamId");

        List<Technical> matchTechnicals = db.getTeamTechnicals(matchId, teamId);
        List<Technical> signedStaffs = db.getTeamSignedStaff(matchId, teamId);

        // Signed staff and team technicals are merged into one set, so equal entries fill a row
        // once. Iteration order is not defined.
        Set<Technical> allTechnicals = new HashSet<>(signedStaffs);
        allTechnicals.addAll(matchTechnicals);

        for (Technical tech : allTechnicals) {
            ViewGroup item = view.findViewWithTag(tech.getRole().getValue());
            if (item != null) {
                TextView edit_text_name = item.findViewById(R.id.edit_text_name);
                edit_text_name.setText(tech.getName());

                TextView edit_text_last_name = item.findViewById(R.id.edit_text_last_name);
                edit_text_last_name.setText(tech.getLastName());

                TextView edit_text_license = item.findViewById(R.id.edit_text_license);
                edit_text_license.setText(tech.getDni());

                View buttonClear = item.findViewById(R.id.image_view_delete);
                // Rebinds the clear button with this technical, so clearing also deletes the
                // signed record from the database.
                buttonClear.setOnClickListener(v -> deleteTechnical(item, tech));
            }
        }

        View button_accept = view.findViewById(R.id.button_accept);
        button_accept.setOnClickListener(v -> saveStaff());

        View button_cancel = view.findViewById(R.id.button_cancel);
        // Cancel closes the dialog without saving.
        button_cancel.setOnClickListener(v -> dismissAllowingStateLoss());
    }

    /**
     * The visitor team gets rows for every role except the last two, and any other team for every
     * role except the last one, so the visitor always has one row fewer.
     */
    private int getRolesSize() {
        String matchId = getArguments().getString("matchId");
        String teamId = getArguments().getString("teamId");
        if (db.getVisitorTeamFromMatch(matchId).equals(teamId)) {
            return Technical.Role.values().length-2;
        }
        return Technical.Role.values().length-1;
    }

    private void deleteTechnical(ViewGroup item, Technical tech) {
        // A database deletion happens only when the row was bound to a stored technical.
        if (tech != null) {
            db.deleteSignedTechnical(tech);
        }
        TextView edit_text_name = item.findViewById(R.id.edit_text_name);
        edit_text_name.setText("");
        TextView edit_text_last_name = item.findViewById(R.id.edit_text_last_name);
        edit_text_last_name.setText("");
        TextView edit_text_license = item.findViewById(R.id.edit_text_license);
        edit_text_license.setText("");
    }

    /**
     * Walks the same role range as onCreateView, so each tag lookup finds a row.
     */
    private void saveStaff() {
        String matchId = getArguments().getString("matchId");
        String teamId = getArguments().getString("teamId");

        final View view = getView();
        final ViewGroup contentLayout = view.findViewById(R.id.scroll_view_content);
        int rolesSize = getRolesSize();
        for (int i=0; i < rolesSize; ++i) {
            final Technical.Role role = Technical.Role.values()[i];
            final ViewGroup item = contentLayout.findViewWithTag(role.getValue());
            TextView edit_text_license = item.findViewById(R.id.edit_text_license);
            // Rows without both a license and a name are skipped. The last name may be blank.
            if (edit_text_license.getEditableText().length() < 1)
                continue;
            TextView edit_text_name = item.findViewById(R.id.edit_text_name);
            if (edit_text_name.getEditableText().length() < 1)
                continue;
            TextView edit_text_last_name = item.findViewById(R.id.edit_text_last_name);
            Technical technical = new Technical();
            // A fresh random id is generated each time the row is saved.
            technical.setId(UUID.randomUUID().toString());
            technical.setName(edit_text_name.getEditableText().toString());
            technical.setLastName(edit_text_last_name.getEditableText().toString());
            technical.setDni(edit_text_license.getEditableText().toString());
            technical.setRole(role);
            technical.setMatchId(matchId);
            technical.setTeamId(teamId);
            db.addSignedTechnical(technical);
        }
        // Closes the dialog even when no row was saved.
        dismissAllowingStateLoss();
    }
}
