package nbn23.scoresheetintg.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.tasks.SendDataTask;
import nbn23.scoresheetintg.util.ExternalBackup;
import nbn23.scoresheetintg.util.ProgressDialogFragment;
import nbn23.scoresheetintg.util.SessionData;

/**
 * Base of the screens that send a finished score sheet (EndMatchActivity, ScoreSheetsActivity).
 * onSendData runs SendDataTask for the match, signatures included, behind a progress dialog. When
 * every step is accepted the sheet is marked as sent (score_sheet.data_sent = 1, which takes it off
 * the finished-sheets list), the backup is exported, a confirmation is shown, and accepting it calls
 * onFinish. A failed step shows the task's message, and accepting it calls onError; the rows that
 * were accepted stay marked, so sending again sends only what is still unsent.
 * Error is java.lang.Error, as in SendDataTask.SendDataCallback.
 */
public abstract class CloseScoreSheetActivity extends AppCompatActivity {

    private static final String SENDING_TAG = "sendingFragment";

    protected DatabaseHelper db;
    protected SessionData sd;
    /** The match to send. Subclasses set it (from the intent, or from the tapped row). */
    protected String matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, not at construction: deleting the data replaces the shared helper.
        db = DatabaseHelper.sharedHelper();
        sd = SessionData.sharedSession();
    }

    /** Sends everything still unsent for the match; the result goes to onFinish or onError. */
    public void onSendData(Match match) {
        if (match != null) {
            matchId = match.getId();
        }
        final String id = matchId;
        ProgressDialogFragment.newInstance(R.string.loading).show(getSupportFragmentManager(), SENDING_TAG);
        new SendDataTask(id, true, new SendDataTask.SendDataCallback() {
            @Override
            public void onFinish() {
                db.updateScoreSheetSentStatus(1, id);
                ExternalBackup.exportDB(CloseScoreSheetActivity.this);
                report(getString(R.string.send_perfectly), CloseScoreSheetActivity.this::onFinish);
            }

            @Override
            public void onError(Error error) {
                // SendDataTask wraps the failing step's Error in a new Error. The step's Error
                // holds the app's message (error_conexion) or the server's refusal (models.Error);
                // a request that failed (no connection) wraps an IOException, shown as the app's.
                Throwable cause = error;
                while (cause.getCause() != null) cause = cause.getCause();
                final String message = cause instanceof IOException || cause.getLocalizedMessage() == null
                        ? getString(R.string.error_conexion) : cause.getLocalizedMessage();
                report(message, () -> CloseScoreSheetActivity.this.onError(error));
            }
        }).execute();
    }

    private void report(String message, Runnable then) {
        ProgressDialogFragment.dismiss(getSupportFragmentManager(), SENDING_TAG);
        if (isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved()) {
            then.run();
            return;
        }
        new InfoFragment()
                .setMessage(message)
                .setCallback(new InfoCallback() {
                    @Override
                    protected void onAccept() {
                        then.run();
                    }
                })
                .show(getSupportFragmentManager());
    }

    /** The match was sent completely and the user accepted the confirmation. */
    protected abstract void onFinish();

    /** Sending stopped at a failing step and the user accepted its message. */
    protected abstract void onError(Error error);
}
