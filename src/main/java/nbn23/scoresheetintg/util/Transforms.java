/*
 * Converts match data from the NewAction, NewEvent, NewPlayer and StaffMember models into Action,
 * Swap, ScoreSheetPlayer and Technical objects. A player-number map built from "PL" events feeds
 * both actions and swaps, giving each player actor its shirt number. Action codes are translated
 * in two steps: getActionCode turns a code and subcode into a short code, and getActionTitle turns
 * that short code into a localized title. swaps pairs the two halves that share a uuid.
 * scoreSheetPlayers starts from each event's start flag and then replays those swaps in time order
 * to set each player's playing status. The only state is the Context used for string resources.
 */
package nbn23.scoresheetintg.util;

import android.content.Context;
import android.graphics.PointF;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.enumerations.MemberType;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.NewAction;
import nbn23.scoresheetintg.models.NewEvent;
import nbn23.scoresheetintg.models.NewMatch;
import nbn23.scoresheetintg.models.NewPlayer;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.StaffMember;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;

import org.joda.time.format.DateTimeFormat;

public class Transforms {

    private final Context context;

    public Transforms(Context context) {
        this.context = context;
    }

    /**
     * Any code not listed gets an empty title. For example, a foul with no subcode keeps the code
     * FOUL and still gets the foul title.
     */
    private String getActionTitle(String code) {
        switch (code) {
            case "TO":
                return context.getString(R.string.timeout_caps);
            case "FOUL":
                return context.getString(R.string.foul_caps);
            case "TL":
                return context.getString(R.string.free_throw);
            case "TLF":
                return context.getString(R.string.free_throw_missed);
            case "RTAP":
                return context.getString(R.string.received_cap_caps);
            case "REBDF":
                return context.getString(R.string.deffensive_rebound_caps);
            case "REBOF":
                return context.getString(R.string.offensive_rebound_caps);
            case "PRD":
                return context.getString(R.string.turnover_caps);
            case "AST":
                return context.getString(R.string.assistance_caps);
            case "TAP":
                return context.getString(R.string.block_caps);
            case "RFOUL":
                return context.getString(R.string.received_foul_caps);
            case "MAT":
            case "MAT1":
                return context.getString(R.string.dunk_caps);
            case "1P":
                return context.getString(R.string.point1);
            case "1PF":
                return context.getString(R.string.one_point_missed);
            case "RB":
                return context.getString(R.string.stole_caps);
            case "2P":
                return context.getString(R.string.point2);
            case "2PF":
                return context.getString(R.string.two_points_missed);
            case "3P":
                return context.getString(R.string.point3);
            case "3PF":
                return context.getString(R.string.three_points_missed);
            case "TFOUL":
                return context.getString(R.string.technical_foul);
            case "DISQFOUL":
                return context.getString(R.string.disqualifying);
            case "BRAWL":
                return context.getString(R.string.brawl);
            case "UNFOUL":
                return context.getString(R.string.unsportmanlike);
            case "SW":
                return context.getString(R.string.swap_action_caps);
            default:
                return "";
        }
    }

    /**
     * Value and result pick the variant. OUT_ARC with value 2 and a made shot gives 3P, IN_ARC
     * with value 1 missed gives 1PF, and OUT_ARC with value 1 maps to the two-point codes. Any
     * other subcode is returned as the code itself.
     */
    private String getPointsActionCode(NewAction newAction) {
        switch (newAction.getSubCode()) {
            case "DUNK":
                return newAction.getValue() == 1 ? "MAT1" : "MAT";
            case "FREE_THROW":
                return newAction.isResult() ? "TL" : "TLF";
            case "IN_ARC":
                return newAction.getValue() == 1 ? newAction.isResult() ? "1P" : "1PF" : newAction.isResult() ? "2P" : "2PF";
            case "OUT_ARC":
                return newAction.getValue() == 1 ? newAction.isResult() ? "2P" : "2PF" : newAction.isResult() ? "3P" : "3PF";
            default:
                return newAction.getSubCode();
        }
    }

    private String getFoulActionCode(NewAction newAction) {
        // A foul with no subcode keeps its top-level code, FOUL.
        if (newAction.getSubCode() == null)
            return newAction.getCode();

        switch (newAction.getSubCode()) {
            case "DISQUALIFYING":
                return "DISQFOUL";
            case "TECHNICAL":
                return "TFOUL";
            case "UNSPORTSMANLIKE":
                return "UNFOUL";
            case "BRAWL":
                return "BRAWL";
            default:
                return newAction.getCode();
        }
    }

    private String getReceiveActionCode(NewAction newAction) {
        switch (newAction.getSubCode()) {
            case "RECEIVE_BLOCK":
                return "RTAP";
            case "RECEIVE_FOUL":
                return "RFOUL";
            default:
                return newAction.getCode();
        }
    }

    private String getReboundActionCode(NewAction newAction) {
        switch (newAction.getSubCode()) {
            case "DEFENSIVE_REBOUND":
                return "REBDF";
            case "OFFENSIVE_REBOUND":
                return "REBOF";
            default:
                return newAction.getCode();
        }
    }

    /**
     * Top-level codes not listed pass through unchanged. The four codes that have variants hand
     * off to their subcode translators.
     */
    private String getActionCode(NewAction newAction) {
        switch (newAction.getCode()) {
            case "POINTS":
                return getPointsActionCode(newAction);
            case "TIMEOUT":
                return "TO";
            case "FOUL":
                return getFoulActionCode(newAction);
            case "TURNOVER":
                return "PRD";
            case "STEAL":
                return "RB";
            case "ASSIST":
                return "AST";
            case "BLOCK":
                return "TAP";
            case "REBOUND":
                return getReboundActionCode(newAction);
            case "RECEIVE":
                return getReceiveActionCode(newAction);
            default:
                return newAction.getCode();
        }
    }

    private MemberType getMemberType(NewAction newAction) {
        // Timeouts belong to the team whoever the actor is. Otherwise fixed actor ids mark the
        // coach and the bench, and every other id is a player.
        if (newAction.getCode().equals("TIMEOUT")) return MemberType.TEAM;

        switch (newAction.getActor().getId()) {
            case "*coach*":
                return MemberType.TECHNICAL;
            case "*bench*":
                return MemberType.BENCH;
            default:
                return MemberType.PLAYER;
        }
    }

    /**
     * If a player has several PL events, the number from the last one wins.
     */
    private HashMap<String, String> getPlayerNumbers(List<NewEvent> newEvents) {
        HashMap<String, String> valuesMap = new HashMap<>();
        for (NewEvent event : newEvents) {
            if (event.getType().equals("PL")) {
                valuesMap.put(event.getPlayer(), event.getNumber());
            }
        }
        return valuesMap;
    }

    /**
     * Each NewAction becomes one Action, swap halves included, in input order.
     */
    public List<Action> actions(NewMatch newMatch, List<NewEvent> newEvents, List<NewAction> newActions) {
        List<Action> actions = new ArrayList<>();

        HashMap<String, String> playerNumbers = getPlayerNumbers(newEvents);

        for (NewAction newAction : newActions) {
            Action action = new Action();

            action.setId(newAction.getUuid());
            action.setMatch_id(newAction.getMatch());
            action.setTeam_id(newAction.getTeam());
            // team_type is 0 for the home team and 1 for any other team id.
            action.setTeam_type(newMatch.getHomeTeam().getId().equals(newAction.getTeam()) ? 0 : 1);
            action.setMember_id(newAction.getActor().getId());
            action.setPeriod(newAction.getPeriod());
            // Time is printed as minutes and seconds in UTC. For example, a millisecond value of
            // 125000 prints as 02:05, and the mm field wraps past 59 minutes.
            action.setTime(DateTimeFormat.forPattern("mm:ss").withZoneUTC().print(newAction.getTime()));
            action.setNow(newAction.getSequence());
            // position must hold at least two values, x then y.
            action.setCoord(new PointF(newAction.getPosition()[0], newAction.getPosition()[1]));
            action.setZone(newAction.getZone());
            action.setSent(true);

            String actionCode = getActionCode(newAction);
            action.setAction_code(actionCode);
            // The title is looked up from the translated short code, not from the original code.
            action.setAction_title(getActionTitle(actionCode));

            // Only fouls carry a foul value, copied from the action's value as a string.
            if (newAction.getCode().equals("FOUL"))
                action.setFoul_value(String.valueOf(newAction.getValue()));

            MemberType memberType = getMemberType(newAction);
            action.setMember_type(memberType.ordinal());
            // Only player actors get a shirt number, and it stays null when no PL event lists that
            // player.
            if (memberType == MemberType.PLAYER) {
                action.setPlayer_dorsal(playerNumbers.get(newAction.getActor().getId()));
            }
            actions.add(action);
        }
        return actions;
    }

    /**
     * Produces one Swap for each uuid that has at least two halves, with shirt numbers taken from
     * PL events.
     */
    public List<Swap> swaps(NewMatch newMatch, List<NewEvent> newEvents, List<NewAction> newActions) {
        HashMap<String, String> playerNumbers = getPlayerNumbers(newEvents);

        // Both halves of a swap share the same uuid
        ImmutableMap<String, Collection<NewAction>> groupedActions = Multimaps.index(newActions, NewAction::getUuid).asMap();

        List<Swap> swaps = new ArrayList<>();
        // Groups keep the order in which each uuid first appears in the input.
        for (String key : groupedActions.keySet()) {
            Collection<NewAction> pair = groupedActions.get(key);
            // A group with a single half is skipped. With more than two halves, only the first two
            // are used.
            if (pair == null || pair.size() < 2) continue;

            final List<NewAction> pairedActions = new ArrayList<>(pair);
            NewAction in, out, semiAction = pairedActions.get(0);

            // Id, team, time, sequence and member id all come from whichever half appears first.
            Swap swap = new Swap();
            swap.setId(semiAction.getUuid());
            swap.setMatch_id(semiAction.getMatch());
            swap.setTeam_id(semiAction.getTeam());
            swap.setTeam_type(newMatch.getHomeTeam().getId().equals(semiAction.getTeam()) ? 0 : 1);
            swap.setMember_id(semiAction.getActor().getId());
            swap.setPeriod(semiAction.getPeriod());
            swap.setTime(DateTimeFormat.forPattern("mm:ss").withZoneUTC().print(semiAction.getTime()));
            swap.setNow(semiAction.getSequence());
            swap.setSent(true);

            String actionCode = "SW";
            swap.setAction_code(actionCode);
            swap.setAction_title(getActionTitle(actionCode));
            // Each swap is recorded as a player action with the code SW, and its title comes from
            // the same lookup as other actions.
            swap.setMember_type(MemberType.PLAYER.ordinal());

            NewAction a1 = semiAction;
            NewAction a2 = pairedActions.get(1);
            // Only a first half with subcode SWAP_IN counts as the incoming player. Any other
            // subcode makes the second half the incoming one.
            if (a1.getSubCode().equals("SWAP_IN")) {
                in = a1;
                out = a2;
            } else {
                out = a1;
                in = a2;
            }
            String playerIn = in.getActor().getId();
            String playerOut = out.getActor().getId();
            swap.setPlayer_in_id(playerIn);
            swap.setPlayer_out_id(playerOut);
            // Numbers come from the PL events and are null for a player without one.
            swap.setPlayer_in_dorsal(playerNumbers.get(playerIn));
            swap.setPlayer_out_dorsal(playerNumbers.get(playerOut));

            swaps.add(swap);
        }
        return swaps;
    }

    /**
     * If ids repeat, the last player with that id is kept.
     */
    private HashMap<String, NewPlayer> mapNewPlayers(List<NewPlayer> newPlayers) {
        HashMap<String, NewPlayer> valuesMap = new HashMap<>();
        for (NewPlayer newPlayer : newPlayers) {
            valuesMap.put(newPlayer.getId(), newPlayer);
        }
        return valuesMap;
    }

    /**
     * Counts players with status 1, the status scoreSheetPlayers gives starters and incoming
     * players.
     */
    private int getPlayersPlaying(Iterable<ScoreSheetPlayer> players) {
        int value = 0;
        for (ScoreSheetPlayer player : players) {
            if (player.getPlayingStatus() == 1) value++;
        }
        return value;
    }

    private void updatePlayingStatus(List<ScoreSheetPlayer> players, List<Swap> swaps) {
        // TimeComparator puts later periods first, so its reverse replays swaps from the earliest
        // period on. Within a period it goes from the highest clock value down, and equal clocks
        // go by ascending sequence. The last swap that touches a player decides that player's
        // status. For example, a player swapped out in period 1 and back in during period 2 ends
        // with status 1. sortedCopy leaves the caller's list in its original order.
        Ordering<Action> ordering = Ordering.from(new TimeComparator());
        List<Swap> sortedCopy = ordering.reverse().sortedCopy(swaps);

        for (Swap swap : sortedCopy) {
            // Only the first player with a matching id is changed, and swap ids with no matching
            // player are ignored.
            ScoreSheetPlayer in = Iterables.find(players, scoreSheetPlayer -> scoreSheetPlayer.getPlayer_id().equals(swap.getPlayer_in_id()), null);
            if (in != null) in.setPlayingStatus(1);

            ScoreSheetPlayer out = Iterables.find(players, scoreSheetPlayer -> scoreSheetPlayer.getPlayer_id().equals(swap.getPlayer_out_id()), null);
            if (out != null) out.setPlayingStatus(0);
        }
    }

    /**
     * Builds one player for each PL event. Each event's player id must be present in newPlayers,
     * because the name and license are read from that entry.
     */
    public List<ScoreSheetPlayer> scoreSheetPlayers(NewMatch match, List<NewPlayer> newPlayers, List<NewEvent> newEvents, List<Swap> swaps) {
        List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();

        HashMap<String, NewPlayer> mappedPlayers = mapNewPlayers(newPlayers);
        for (NewEvent event : newEvents) {
            if(event.getType().equals("PL")) {
                NewPlayer newPlayer = mappedPlayers.get(event.getPlayer());
                ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();

                scoreSheetPlayer.setId(event.getUuid());
                scoreSheetPlayer.setScore_sheet_id(event.getMatch());
                scoreSheetPlayer.setMatch_id(event.getMatch());
                scoreSheetPlayer.setTeam_id(event.getTeam());
                scoreSheetPlayer.setTeam_type(match.getHomeTeam().getId().equals(event.getTeam()) ? 0 : 1);
                scoreSheetPlayer.setLicense(newPlayer.getLicense());
                scoreSheetPlayer.setName(newPlayer.getName());
                scoreSheetPlayer.setLastName(newPlayer.getSurname());
                scoreSheetPlayer.setPlayer_id(event.getPlayer());
                scoreSheetPlayer.setDorsal(event.getNumber());
                scoreSheetPlayer.setCaptain(event.isCaptain());
                scoreSheetPlayer.setStarting(event.isStart());
                // Starters begin at status 1 and everyone else at 0, before the swaps are applied.
                scoreSheetPlayer.setPlayingStatus(event.isStart() ? 1 : 0);
                scoreSheetPlayer.setSent(true);

                scoreSheetPlayers.add(scoreSheetPlayer);
            }
        }
        // Swaps are applied only after every player exists, so a swap for a player listed later is
        // not missed.
        updatePlayingStatus(scoreSheetPlayers, swaps);
        return scoreSheetPlayers;
    }

    /**
     * Converts each staff member into one Technical, with the license stored in the dni field.
     */
    public List<Technical> signedStaff(List<StaffMember> newStaff) {
        List<Technical> staff = new ArrayList<>();

        for (StaffMember staffMember : newStaff) {
            Technical technical = new Technical();

            technical.setId(staffMember.getId());
            technical.setName(staffMember.getName());
            technical.setLastName(staffMember.getSurname());
            technical.setDni(staffMember.getLicense());
            technical.setMatchId(staffMember.getMatch());
            technical.setTeamId(staffMember.getTeam());
            technical.setImageUrl(staffMember.getImageUrl());
            // Only the first listed role is used, so roles must not be empty.
            Technical.Role role = Technical.Role.fromValue(staffMember.getRoles()[0]);
            technical.setRole(role);

            staff.add(technical);
        }
        return staff;
    }

}
