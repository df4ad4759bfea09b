/*
 * Adapts a match's action log for ScoreSheetActivity. Rows whose action code is "I" use an
 * insert-marker layout, and every other row uses the full action layout. filter builds filterItems
 * from the full list and switches getCount and getItem to it, while the full list stays untouched.
 * Delete and edit taps call back into the activity: deleteLog after a confirm dialog, editAction
 * directly, and removeAction for insert rows. The team colours are read from the match record at
 * construction and again whenever updateColors is called.
 */
package nbn23.scoresheetintg.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.ScoreSheetActivity;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.util.ViewUtils;

public class ActionAdapter extends ArrayAdapter<Action>
{

    /**
     * This is the same list handed to ArrayAdapter, read directly so that filtering can rebuild
     * its subset from it.
     */
    private final List<Action> items;
    /**
     * Rebuilt by every filter call, and read only while filter is true.
     */
    private final List<Action> filterItems = new ArrayList<>();
    private final LayoutInflater layoutInflater;
    private final ScoreSheetActivity activity;
    private final String matchId;
    private boolean filter = false;
    private int localColor, visitorColor;

    /**
     * View type values must lie in 0..getViewTypeCount()-1, which is why there are two types and a
     * count of 2.
     */
    private static final int TYPE_ACTION = 0;
    private static final int TYPE_INSERT_ACTION = 1;

    private static class ViewHolder
    {
        ImageView tick;
        TextView team, period, min, marker, player, action;
        AppCompatImageView delete, edit;
    }

    public ActionAdapter(@NonNull Context context, String matchId, @NonNull List<Action> objects, ScoreSheetActivity activity)
    {
        super(context, 0, objects);
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = objects;
        this.activity = activity;
        this.matchId = matchId;
        updateColors();
    }

    @Override
    public int getItemViewType(int position) {

        Action a = getItem(position);
        if (a != null)
        {
            // Only the action code "I" selects the insert-marker layout.
            return a.getAction_code().equals("I") ? TYPE_INSERT_ACTION : TYPE_ACTION;
        }
        return TYPE_ACTION;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Count and item lookup both switch on the filter flag, so the filtered subset and the
        // full list are never mixed.
        return (filter ? filterItems.size() : items.size());
    }

    @Nullable
    @Override
    public Action getItem(int position) {
        return (filter ? filterItems.get(position) : items.get(position));
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {

        View v = convertView;
        ViewHolder holder;

        // ListView recycles a view only into a row of the same type, so a reused holder always has
        // the fields that its layout set.
        int type = getItemViewType(position);

        if (convertView == null) {
            // The insert layout fills only holder.delete, which is why the action branch below
            // must never run on an insert row.
            if (type != TYPE_INSERT_ACTION) {
                v = layoutInflater.inflate(R.layout.item_action, null);
                holder = new ViewHolder();
                holder.team = v.findViewById(R.id.team);
                holder.period = v.findViewById(R.id.period);
                holder.min = v.findViewById(R.id.min);
                holder.marker = v.findViewById(R.id.marker);
                holder.player = v.findViewById(R.id.player);
                holder.action = v.findViewById(R.id.action);
                holder.tick = v.findViewById(R.id.tick);


                holder.delete = v.findViewById(R.id.delete);
                holder.delete.setBackground(ViewUtils.createDrawableResource(getContext(), android.R.drawable.ic_menu_delete));

                holder.edit = v.findViewById(R.id.edit);
                holder.edit.setBackground(ViewUtils.createDrawableResource(getContext(), android.R.drawable.ic_menu_edit));
            } else {
                v = layoutInflater.inflate(R.layout.item_insert_action, null);
                holder = new ViewHolder();
                holder.delete = v.findViewById(R.id.delete);
                holder.delete.setBackground(ViewUtils.createDrawableResource(getContext(), android.R.drawable.ic_menu_delete));
            }
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (type == TYPE_ACTION) {
            final Action item = getItem(position);
            if (item != null) {
                holder.tick.setImageResource(item.isSent() ? R.drawable.ic_tick_on : R.drawable.ic_tick_off);
                holder.team.setText(item.getTeam());
                // Team "A" gets the local colour, and any other team value gets the visitor
                // colour.
                if (item.getTeam().equals("A")){
                    holder.team.setTextColor(localColor);
                }else{
                    holder.team.setTextColor(visitorColor);
                }
                // Period 2 is shown as "(P2)".
                holder.period.setText("(P".concat(Integer.toString(item.getPeriod())).concat(")"));
                holder.min.setText(item.getTime());

                // Scores below ten get a leading zero, so 8 and 15 show as "08-15".
                String local = item.getLocal_score() < 10 ? "0" + item.getLocal_score() : Integer.toString(item.getLocal_score());
                String visitor = item.getVisitor_score() < 10 ? "0" + item.getVisitor_score() : Integer.toString(item.getVisitor_score());
                holder.marker.setText(local.concat("-").concat(visitor));


                // An "SW" action is cast to Swap and shows both dorsals, for example "P-4 IN | P-7
                // OUT".
                if (item.getAction_code().equals("SW")) {
                    Swap swap = (Swap) item;
                    String player = "P-" + swap.getPlayer_in_dorsal() + " IN | " + "P-" + swap.getPlayer_out_dorsal() + " OUT";
                    holder.player.setText(player);
                } else {

                    // A non-empty dorsal shows as "P-12" for a player, "C" for technical staff, or
                    // the raw dorsal for any other member type. Without a dorsal the row shows the
                    // team, as in "T-A".
                    if (item.getPlayer_dorsal() != null && !item.getPlayer_dorsal().equals("")) {
                        if (item.getMember_type() == MemberType.PLAYER.ordinal())
                            holder.player.setText("P-".concat(item.getPlayer_dorsal()));
                        else if (item.getMember_type() == MemberType.TECHNICAL.ordinal())
                            holder.player.setText("C");
                        else
                            holder.player.setText(item.getPlayer_dorsal());
                    } else {
                        String team = "T-".concat(item.getTeam());
                        holder.player.setText(team);
                    }

                }

                holder.action.setText(item.getAction_title());

                // The item id is stored as a tag on each button.
                holder.delete.setTag(item.getId());
                holder.edit.setTag(item.getId());

                // Listeners are set again on every bind because rows are recycled. Code 0 means
                // delete and code 1 means edit.
                holder.delete.setOnClickListener(new ListenerAction(item, 0));
                holder.edit.setOnClickListener(new ListenerAction(item, 1));
            }
        } else if (type == TYPE_INSERT_ACTION) {
            // position is the adapter position, so while a filter is on it indexes filterItems
            // rather than the full list.
            holder.delete.setOnClickListener(v1 -> activity.removeAction(position));
        }

        return v;
    }

    @Override
    public boolean isEnabled(int position) {

        Action a = getItem(position);
        // A row can be selected only if its item exists and its team value is not "I".
        return (a != null && !a.getTeam().equals("I"));

    }

    public boolean isFilter() {
        return filter;
    }

    /**
     * A period or teamType of -1, or a null memberId or action, leaves that criterion out. With
     * everything left out, filter stays false and the full list shows. For example, period 2 with
     * the rest left out keeps only period-2 actions. filter is set inside the loop, so an empty
     * list never turns it on.
     */
    public void filter(int period, int teamType, String memberId, String action)
    {
        filter = false;
        filterItems.clear();

        for (Action i : items) {

            if (period != -1) {
                filter = true;
                if (i.getPeriod() != period) {
                    continue;
                }
            }

            if (teamType != -1) {
                filter = true;
                if (i.getTeam_type() != teamType) {
                    continue;
                }
            }

            if (memberId != null) {
                filter = true;
                // A swap matches when the member is either the player coming in or the player
                // going out.
                if (i instanceof Swap) {
                    Swap swap = (Swap) i;
                    if (!swap.getPlayer_in_id().equals(memberId) && !swap.getPlayer_out_id().equals(memberId)) {
                        continue;
                    }
                } else if (!memberId.equals(i.getMember_id())) {
                    continue;
                }
            }

            if (action != null) {
                filter = true;
                if (!i.getAction_code().equals(action)) {
                    continue;
                }
            }

            filterItems.add(i);
        }
        // Notifying after the rebuild makes the ListView re-read the count and rows.
        notifyDataSetChanged();
    }

    /**
     * Reads the match afresh from the database, and rows bound after this call use the new
     * colours.
     */
    public void updateColors(){
        DatabaseHelper db = DatabaseHelper.sharedHelper();
        Match match = db.getMatchData(matchId);
        localColor = match.getLocalColor();
        visitorColor = match.getVisitorColor();
    }

    private class ListenerAction implements View.OnClickListener {

        private final Action action;
        private final int listAction;

        private ListenerAction(Action action, int listAction) {
            this.action = action;
            this.listAction = listAction;
        }

        @Override
        public void onClick(View v)
        {

            // Delete asks for confirmation first, while edit goes straight to the activity.
            if (listAction == 0)
            {

                new InfoFragment().setShowCancel(true)
                        .setMessage(R.string.deleteAction)
                        .setCallback(new InfoCallback() {
                            @Override
                            protected void onAccept() {
                                activity.deleteLog(action.getId());
                            }
                        }).show(activity.getSupportFragmentManager());

            }
            else if (listAction == 1)
            {
                activity.editAction(action);
            }

        }
    }
}
