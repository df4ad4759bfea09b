/*
 * Binds a list of score-sheet players to a RecyclerView, each item showing only the player's
 * dorsal.
 */
package nbn23.scoresheetintg.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;

public class RecyclerAdapterPlayer extends RecyclerView.Adapter<RecyclerAdapterPlayer.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself, so the caller must notify the adapter after
     * changing that list.
     */
    private List<ScoreSheetPlayer> scoreSheetPlayers;

    public RecyclerAdapterPlayer(List<ScoreSheetPlayer> objects) {
        this.scoreSheetPlayers = objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View v = layoutInflater.inflate(R.layout.layout_popup_player_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.dorsal.setText(this.scoreSheetPlayers.get(position).getDorsal());
    }

    @Override
    public int getItemCount() {
        return scoreSheetPlayers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dorsal;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dorsal = itemView.findViewById(R.id.dorsal);
        }
    }
}
