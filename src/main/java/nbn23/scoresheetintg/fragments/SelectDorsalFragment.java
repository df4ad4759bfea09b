/*
 * Shows a dialog where the user types a new dorsal for one player, who is held as either a Player
 * or a ScoreSheetPlayer, and hands the accepted text to a SelectDorsalListener. Each private
 * getter branches on that runtime type to read the name, dorsal and ids, and returns "" for any
 * other object. Callers may invoke setSelectDorsalListener before the view exists, so
 * onViewCreated calls it again to give the accept button its handler. On accept, a Player's dorsal
 * is taken as typed. A ScoreSheetPlayer's dorsal is first checked against its teammates in the
 * database, and anything else clears the field with a toast.
 */
package nbn23.scoresheetintg.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class SelectDorsalFragment extends DialogFragment {

    private EditText editTextDorsal;
    private Button buttonAccept;
    private TextView textView;
    private SelectDorsalListener selectDorsalListener;
    /**
     * Typed as Object so one dialog serves both player models; isBeforeMatchStarts and
     * isFromMatchStarted choose the path by instanceof.
     */
    private Object player;

    public interface SelectDorsalListener {
        void onSelectDorsal(String dorsal);

        void onCancel();
    }

    public static SelectDorsalFragment newInstance(Object player) {
        SelectDorsalFragment f = new SelectDorsalFragment();
        // Stored on the instance rather than in the arguments bundle, so a system-recreated
        // fragment has no player, which onCreate handles.
        f.player = player;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        setCancelable(false);
        // Recreated by the system, it has neither its player nor its listener: it closes.
        if (player == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_popup_change_dorsal, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        editTextDorsal = view.findViewById(R.id.edit_text_dorsal);
        // The current dorsal is only a hint, so the field starts empty and accept ignores it until
        // the user types.
        editTextDorsal.setHint(getDorsal());

        // At most two digits, and no second digit after a leading zero other than another zero
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {

                // Returning "" rejects the typed text and null keeps it. The length check counts
                // the text left after the replaced range, so "7" then "3" gives "73", a third
                // digit (1 + 2 = 3) is refused, and a digit typed over both selected is taken.
                int length = source.length() + dest.length() - (dend - dstart);
                if (length > 2) {
                    return "";
                }
                if (length == 2) {
                    if (dest.toString().equals("0")) {
                        if (!source.toString().equals("0")) {
                            return "";
                        }
                    }
                }

                return null;
            }
        };
        editTextDorsal.setFilters(FilterArray);

        buttonAccept = view.findViewById(R.id.button_accept);
        textView = view.findViewById(R.id.text_view_player);
        textView.setText(getName());
        // Binds the accept button now, because a listener set before the view existed found
        // buttonAccept still null.
        if (selectDorsalListener != null)
            setSelectDorsalListener(selectDorsalListener);

        view.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDorsalListener != null) {
                    selectDorsalListener.onCancel();
                    SelectDorsalFragment.this.dismiss();
                }
                SelectDorsalFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Focus and the keyboard request run 100 ms after resume, on the looper of the thread
        // calling onResume, after the dialog is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editTextDorsal.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm .showSoftInput(editTextDorsal, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    public SelectDorsalListener getSelectDorsalListener() {
        return selectDorsalListener;
    }

    public SelectDorsalFragment setSelectDorsalListener(final SelectDorsalListener selectDorsalListener) {
        this.selectDorsalListener = selectDorsalListener;
        // Without a view the listener is only stored; onViewCreated calls this method again to
        // bind the button.
        if (buttonAccept != null)
            buttonAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tests the parameter captured by this handler, not the field.
                    if (selectDorsalListener != null) {
                        String dorsal = editTextDorsal.getText().toString();
                        // Blank or whitespace-only input does nothing: no toast, and the dialog
                        // stays open.
                        if (dorsal.trim().length() > 0) {
                            // A Player is accepted with no duplicate check. A ScoreSheetPlayer is
                            // accepted only if no teammate holds the number. Any other type
                            // reaches the else branch and gets the duplicate toast.
                            if (isBeforeMatchStarts()) {
                                selectDorsalAndDismissDialog(dorsal);
                            } else if (isFromMatchStarted() && dorsalIsNotDuplicated(dorsal)) {
                                selectDorsalAndDismissDialog(dorsal);
                            } else {
                                editTextDorsal.setText("");
                                Toast.makeText(getActivity(), R.string.exist_number, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

        return this;
    }

    private void selectDorsalAndDismissDialog(String dorsal) {
        // The listener is told before the dialog closes.
        selectDorsalListener.onSelectDorsal(dorsal);
        dismiss();
    }

    private boolean isBeforeMatchStarts() {
        return player instanceof Player;
    }

    private boolean isFromMatchStarted() {
        return player instanceof ScoreSheetPlayer;
    }

    /**
     * Loads every ScoreSheetPlayer of this match and team and fails on the first one with the same
     * dorsal but a different player id, so the edited player's own row never counts. The
     * comparison is exact text: with a teammate on "7", typing "7" fails while "07" passes.
     */
    private boolean dorsalIsNotDuplicated(String dorsal) {
        DatabaseHelper dbh = DatabaseHelper.sharedHelper();
        String playerId = getPlayerId();
        String teamId = getTeamId();
        List<ScoreSheetPlayer> players = dbh.getScoreSheetPlayersFromTeam(getMatchId(), teamId);

        for (ScoreSheetPlayer p : players) {
            if (p.getDorsal().equals(dorsal) && !p.getPlayer_id().equals(playerId))
                return false;
        }
        return true;
    }

    /**
     * Feeds the label above the field; it is empty if player is neither model type.
     */
    private String getName() {
        String name = "";
        if (player instanceof Player) {
            name = ((Player) player).getName();
        } else if (player instanceof ScoreSheetPlayer) {
            name = ((ScoreSheetPlayer) player).getName();
        }
        return name;
    }

    private String getDorsal() {
        String dorsal = "";
        if (player instanceof Player) {
            dorsal = ((Player) player).getDorsal();
        } else if (player instanceof ScoreSheetPlayer) {
            dorsal = ((ScoreSheetPlayer) player).getDorsal();
        }
        return dorsal;
    }

    private String getPlayerId() {
        String playerId = "";
        if (player instanceof Player) {
            playerId = ((Player) player).getPlayerId();
        } else if (player instanceof ScoreSheetPlayer) {
            playerId = ((ScoreSheetPlayer) player).getPlayer_id();
        }
        return playerId;
    }

    private String getTeamId() {
        String teamId = "";
        if (player instanceof Player) {
            teamId = ((Player) player).getTeamId();
        } else if (player instanceof ScoreSheetPlayer) {
            teamId = ((ScoreSheetPlayer) player).getTeam_id();
        }
        return teamId;
    }

    private String getMatchId() {
        String matchId = "";
        if (player instanceof Player) {
            matchId = ((Player) player).getMatchId();
        } else if (player instanceof ScoreSheetPlayer) {
            matchId = ((ScoreSheetPlayer) player).getMatch_id();
        }
        return matchId;
    }
}
