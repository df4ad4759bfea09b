/*
 * Mirror service that puts the ScoreBoard presentation on screen and reports external display
 * changes as events on the default EventBus.
 */
package nbn23.scoresheetintg.services;

import android.content.Intent;

import nbn23.scoresheetintg.managers.MirrorService;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.views.ScoreBoard;

import org.greenrobot.eventbus.EventBus;

public class ScoreBoardService extends MirrorService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass runs first so its start handling is done before the presentation is
        // shown. Its return value is passed back unchanged.
        int startCommand = super.onStartCommand(intent, flags, startId);
        showPresentation(new ScoreBoard(this));
        return startCommand;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        super.onDisplayAdded(displayId);
        // Posted after the superclass has processed the new display.
        EventBus.getDefault().post(new Event(Event.Type.DISPLAY_ADDED));
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        super.onDisplayRemoved(displayId);
        EventBus.getDefault().post(new Event(Event.Type.DISPLAY_REMOVED));
    }
}
