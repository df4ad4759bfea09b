/*
 * Popup dialog that shows a match's bench players in a grid, with a single accept button that
 * closes it. The player list can be handed in through setPlayers either before or after the view
 * exists: it is stored, then bound to the grid once the grid is found. On screens whose smallest
 * width is over 720, the dialog window is widened to 60% of the display width after its first
 * layout.
 */
package nbn23.scoresheetintg.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.adapters.PlayerGridAdapter;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

public class BenchFragment extends PopupFragment {
    /**
     * The last list passed to setPlayers, kept so onViewCreated can bind it once the grid exists.
     */
    private List<ScoreSheetPlayer> players;
    private String matchId;
    private GridView gridView;

    public static BenchFragment newInstance(String matchId) {
        Bundle args = new Bundle();
        args.putString("matchId", matchId);
        BenchFragment fragment = new BenchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            matchId = getArguments().getString("matchId");
        }

        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_popup_bench, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only wide screens get the resize; others keep the default dialog size.
        if (ViewUtils.smallestScreenWidth() > 720) {
            onViewSizeChange(view);
        }

        gridView = view.findViewById(R.id.gridView);

        // Binds any list that was set before the view was created.
        setPlayers(players);

        view.findViewById(R.id.button_accept)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    /**
     * Waits for the first global layout so the decor view has a real height, then removes the
     * listener so the resize runs only once. The width becomes 60% of the display (for example,
     * 1920 px gives 1152 px), and the height stays as laid out.
     */
    private void onViewSizeChange(final View view) {
        final DisplayMetrics metrics = new DisplayMetrics();
        view
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Window dialogWindow = BenchFragment.this.getDialog().getWindow();
                if (dialogWindow != null) {
                    WindowManager windowManager = dialogWindow.getWindowManager();
                    windowManager.getDefaultDisplay().getMetrics(metrics);
                    int new_width = (int) (metrics.widthPixels * 0.6f);
                    int new_height = dialogWindow.getDecorView().getHeight();
                    dialogWindow.setLayout(new_width, new_height);
                }
            }
        });
    }

    /**
     * Returns this for chaining. Before the view exists, only the list is stored.
     */
    public BenchFragment setPlayers(List<ScoreSheetPlayer> players) {
        this.players = players;
        if (gridView != null) {
            gridView.setAdapter(new PlayerGridAdapter(getActivity(), matchId, players, false));
        }
        return this;
    }
}
