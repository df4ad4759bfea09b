/*
 * Uploads everything not yet sent for one match, on its own thread, in a fixed order of stages.
 * The stages are: start-of-match actions, players, pending team, coach, bench and swap actions,
 * edited actions, deleted actions, end-of-period actions, end-of-match actions, and, if sendSigned
 * is set, staff and referee signatures. Each stage runs a sub-task on AsyncTask.SERIAL_EXECUTOR
 * and blocks on get(). On success it marks the local rows sent, clears their edited flag, or
 * removes them. On failure it throws the returned Error, which stops every later stage. execute()
 * catches that and posts onError, while onFinish is posted only after all stages pass.
 */
package nbn23.scoresheetintg.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import nbn23.scoresheetintg.activities.ScoreSheetActivity;
import nbn23.scoresheetintg.application.DigitalScoreSheet;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Action;
import nbn23.scoresheetintg.models.Referee;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.models.Swap;
import nbn23.scoresheetintg.models.Technical;
import nbn23.scoresheetintg.util.Utils;

public class SendDataTask{

    public interface SendDataCallback{
        void onFinish();

        void onError(Error error);
    }

    private DatabaseHelper db = DatabaseHelper.sharedHelper();

    private SendDataCallback sendDataCallback;

    private String matchId;
    private String localTeam;
    private String visitorTeam;
    private boolean sendSigned;

    public SendDataTask(String matchId, boolean sendSigned, SendDataCallback sendDataCallback) {
        this.matchId = matchId;
        this.sendSigned = sendSigned;
        // Both team ids are read from the database on the constructing thread. Later,
        // generateSwapAction compares against localTeam to label swap sides.
        this.localTeam = db.getLocalTeamFromMatch(matchId);
        this.visitorTeam = db.getVisitorTeamFromMatch(matchId);
        this.sendDataCallback = sendDataCallback;
    }

    public void execute() {
        // Each call starts a new thread, so calling execute twice runs two independent uploads of
        // the same pending rows.
        new Thread(() -> {
            try {
                sendNoSentData();
            } catch (Throwable t) {
                // With no callback, a failure is dropped after stopping the upload.
                if(sendDataCallback != null)
                    new Handler(Looper.getMainLooper()).post(() -> sendDataCallback.onError(new Error(t)));
            }
        }).start();
    }



    private void sendNoSentData() throws Throwable {
        Log.d("MARK", "matchId -> " + matchId);

        // Send start of match (SOM)
        List<Action> SOMActions = db.getScoreSheetActions(matchId, false, "SOM");
        Log.d("MARK", "SOM -> " + SOMActions.size());
        // Runs first. Only when its batch is accepted are these rows marked sent; otherwise the
        // throw below skips every later stage.
        if (SOMActions.size() > 0) {
            Action[] somActionsArray = Utils.toArray(SOMActions);
            // get() blocks this worker thread until the sub-task's doInBackground returns.
            // SERIAL_EXECUTOR is process-wide, so the batch may wait behind other queued
            // AsyncTasks. The task's onPostExecute still fires the global SendActionTask callback
            // on the main thread.
            Pair<Action[], Error> actionResult = new SendActionTask(somActionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                db.updateScoreSheetActionsSent(somActionsArray, true);
            } else if (actionResult.second != null) {
                // The returned Error is thrown as is and ends up in execute's catch, where it is
                // wrapped in a new Error for onError.
                throw actionResult.second;
            }
        }

        // Send player data
        List<ScoreSheetPlayer> noSentPlayers = db.getScoreSheetPlayers(matchId, false);
        Log.d("MARK", "noSentPlayers -> " + noSentPlayers.size());
        if (noSentPlayers.size() > 0) {
            ScoreSheetPlayer[] playersArray = Utils.toArray(noSentPlayers);
            Pair<ScoreSheetPlayer[], Error> actionResult = new SendPlayerTask(playersArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                if (playersArray.length > 0) {
                    db.updateScoreSheetPlayersSent(playersArray, true);
                }
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Get no sent actions
        List<Action> modifiedActions = db.getScoreSheetActionsSent(matchId, false);
        List<Action> teamActions = db.getScoreSheetTeamActions(matchId, false);
        List<Action> coachActions = db.getCoachActions(matchId, false);
        List<Action> benchActions = db.getScoreSheetBenchActions(matchId, false);
        List<Swap> swapActions = db.getScoreSheetSwaps(matchId, false);
        List<Action> relativeSwapActions = generateSwapActions(swapActions);

        // Send pending actions, including swaps (SWIN - SWOUT)
        modifiedActions.addAll(teamActions);
        modifiedActions.addAll(coachActions);
        modifiedActions.addAll(benchActions);
        modifiedActions.addAll(relativeSwapActions);
        Log.d("MARK", "noSentActions -> " + modifiedActions.size());
        if (modifiedActions.size() > 0) {
            Action[] actionsArray = Utils.toArray(modifiedActions);
            Pair<Action[], Error> actionResult = new SendActionTask(actionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            // Swaps are tracked in their own rows apart from the SWIN/SWOUT actions built from
            // them, so after the batch is accepted those rows are flagged as well.
            if (actionResult.first != null) {
                if (actionsArray.length > 0)
                    db.updateScoreSheetActionsSent(actionsArray, true);
                if (swapActions.size() > 0)
                    db.updateScoreSheetSwapsSent(Utils.toArray(swapActions), true);
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Send edited actions
        List<Action> editedActions = db.getScoreSheetActionsEdited(matchId, true);
        Log.d("MARK", "noSentEditedActions -> " + editedActions.size());
        if (editedActions.size() > 0) {
            Action[] editedActionsArray = Utils.toArray(editedActions);
            Pair<Action[], Error> actionResult = new SendEditedActionTask(editedActionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                db.updateScoreSheetActionsEdited(editedActionsArray, false);
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Send deleted actions
        List<Action> deletedActions = db.getScoreSheetActionsDeleted(matchId, true);
        List<Swap> deletedSwaps = db.getScoreSheetDeletedSwaps(matchId, true);
        List<Action> allDeletedCoachActions = db.getDeletedCoachActions(matchId, true);
        List<Action> allDeletedBenchActions = db.getDeletedBenchActions(matchId, true);
        List<Action> allDeletedTeamActions = db.getDeletedTimeoutActions(matchId, true);
        deletedActions.addAll(allDeletedCoachActions);
        deletedActions.addAll(allDeletedBenchActions);
        deletedActions.addAll(allDeletedTeamActions);

        // Deleted swaps are expanded into SWIN/SWOUT pairs the same way as pending ones and go out
        // in the same deletion batch.
        if (deletedSwaps.size() > 0) {
            List<Action> deletedRelativeSwapActions = generateSwapActions(deletedSwaps);
            deletedActions.addAll(deletedRelativeSwapActions);
        }

        Log.d("MARK", "noSentDeletedActions -> " + deletedActions.size());
        if (deletedActions.size() > 0) {
            Action[] deletedActionsArray = Utils.toArray(deletedActions);
            Pair<Action[], Error> actionResult = new SendDeletedActionTask(deletedActionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                // Accepted deletions are removed from the local database, not flagged, so they are
                // not picked up again.
                db.removeScoreSheetActions(deletedActionsArray);
                Action[] deletedSwapActionsArray = deletedSwaps.toArray(new Action[0]);
                if(deletedSwapActionsArray.length > 0){
                    db.removeScoreSheetSwaps(deletedSwapActionsArray);
                }
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Send end of period (EOQ)
        List<Action> EOQActions = db.getScoreSheetActions(matchId, false, "EOQ");
        Log.d("MARK", "EOQ -> " + EOQActions.size());
        if (EOQActions.size() > 0) {
            Action[] eoqActionsArray = Utils.toArray(EOQActions);
            Pair<Action[], Error> actionResult = new SendActionTask(eoqActionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                db.updateScoreSheetActionsSent(eoqActionsArray, true);
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Send end match (EOM)
        List<Action> EOMActions = db.getScoreSheetActions(matchId, false, "EOM");
        Log.d("MARK", "EOM -> " + EOMActions.size());
        if (EOMActions.size() > 0) {
            // Scores are totalled from the local database at send time and stamped onto every
            // end-of-match action. For example, 78 and 72 points give local_score 78 and
            // visitor_score 72 on each.
            int localScore = db.getScoreSheetPoints(matchId, localTeam);
            int visitorScore = db.getScoreSheetPoints(matchId, visitorTeam);

            for (int i = 0; i < EOMActions.size(); i++) {
                EOMActions.get(i).setLocal_score(localScore);
                EOMActions.get(i).setVisitor_score(visitorScore);
            }

            Action[] eomActionsArray = Utils.toArray(EOMActions);
            Pair<Action[], Error> actionResult = new SendActionTask(eomActionsArray)
                    .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            if (actionResult.first != null) {
                db.updateScoreSheetActionsSent(eomActionsArray, true);
                // The match is flagged as ended only after the end-of-match batch is accepted.
                db.updateMatchEnded(true, matchId);
            } else if (actionResult.second != null) {
                throw actionResult.second;
            }
        }

        // Signatures are sent only when requested. Their stages run after end of match, so a
        // failure in any earlier stage leaves them unsent.
        if (sendSigned) {
            // Send staff signatures
            List<Technical> noSentTechnicals = db.getSignedStaff(matchId, false);
            Log.d("MARK", "noSentTechnicals -> " + noSentTechnicals.size());
            if (noSentTechnicals.size() > 0) {
                Technical[] technicalsArray = Utils.toArray(noSentTechnicals);
                Pair<Technical[], Error> actionResult = new SendTechnicalTask(technicalsArray)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
                if (actionResult.first != null) {
                    if (technicalsArray.length > 0) {
                        db.updateSignedStaffSent(technicalsArray, true);
                    }
                } else if (actionResult.second != null) {
                    throw actionResult.second;
                }
            }

            // Send referees signatures
            List<Referee> noSentReferees = db.getSignedReferees(matchId, false);
            Log.d("MARK", "noSentReferees -> " + noSentReferees.size());
            if (noSentReferees.size() > 0) {
                Referee[] refereesArray = Utils.toArray(noSentReferees);
                Pair<Referee[], Error> actionResult = new SendRefereeTask(refereesArray)
                        .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
                if (actionResult.first != null) {
                    if (refereesArray.length > 0) {
                        db.updateSignedRefereesSent(refereesArray, true);
                    }
                } else if (actionResult.second != null) {
                    throw actionResult.second;
                }
            }
        }

        // Reached only when no stage threw; stages with nothing pending count as passed.
        if(sendDataCallback != null)
            new Handler(Looper.getMainLooper()).post(() -> sendDataCallback.onFinish());
    }

    /**
     * Each swap becomes SWIN then SWOUT, in list order; an empty list gives an empty result.
     */
    private List<Action> generateSwapActions(List<Swap> swapActions) {
        List<Action> relativeSwapActions = new ArrayList<>();

        for (Swap swap : swapActions) {
            relativeSwapActions.add(generateSwapAction(swap, "SWIN"));
            relativeSwapActions.add(generateSwapAction(swap, "SWOUT"));
        }

        return relativeSwapActions;
    }

    /**
     * Both actions of a pair reuse the swap's id, and the title comes from the swap's own action
     * code. The player dorsal and member id come from the incoming side for SWIN and the outgoing
     * side for SWOUT.
     */
    private Action generateSwapAction(Swap swap, String swapCode) {
        Action act = new Action();
        act.setId(swap.getId());
        act.setAction_title(ScoreSheetActivity.getActionTitle(DigitalScoreSheet.getContext(), swap.getAction_code()));
        act.setAction_code(swapCode);
        act.setMatch_id(matchId);
        act.setPeriod(swap.getPeriod());
        act.setPlayer_dorsal(swapCode.equals("SWIN") ? swap.getPlayer_in_dorsal() :
                swap.getPlayer_out_dorsal());
        act.setMember_id(swapCode.equals("SWIN") ? swap.getPlayer_in_id() :
                swap.getPlayer_out_id());
        act.setMember_type(swap.getMember_type());
        act.setTeam_id(swap.getTeam_id());
        act.setNow(swap.getNow());
        act.setTime(swap.getTime());
        // A swap for localTeam is labeled team "A" with team_type 0; any other team id gives "B"
        // with team_type 1.
        act.setTeam(swap.getTeam_id().equals(localTeam) ? "A" : "B");
        act.setTeam_type(!swap.getTeam_id().equals(localTeam) ? 1 : 0);
        act.setDeleted(0);
        act.setTeam_action(false);

        return act;
    }
}
