/*
 * Keeps a subclass-supplied view shown as a full-screen overlay window on a secondary presentation
 * display, for as long as this started service runs. onCreate stores the service in a static field
 * and starts listening for display changes. Presentation uses that static field to build a
 * display-specific, themed context, so a Presentation can only be shown after the service has been
 * created. showPresentation swaps in a new Presentation and shows it on the first presentation
 * display; added or removed displays re-show or hide it. onStartCommand makes the service
 * foreground with an ongoing notification and asks the system to restart it if killed.
 */
package nbn23.scoresheetintg.managers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.activities.OptionsActivity;

public abstract class MirrorService extends Service implements DisplayManager.DisplayListener {

    /**
     * Set in onCreate and not reset anywhere in this class; while it is null,
     * createPresentationContext returns null and show does nothing.
     */
    private static MirrorService sharedInstance;

    /**
     * A fixed id, so each onStartCommand updates the same foreground notification instead of
     * adding another one.
     */
    private static final int NOTIFICATION_ID = 718215;
    /**
     * The channel name users see in settings; the builder and the channel are tied together by
     * NOTIFICATION_CHANNEL_ID.
     */
    private static final String NOTIFICATION_CHANNEL = "channel_monitor";
    private static final String NOTIFICATION_CHANNEL_ID = "scoreboard_service_channel";

    /**
     * The one presentation owned by the service; showPresentation hides the previous one before
     * replacing it, so at most one overlay is added at a time.
     */
    protected Presentation presentation;
    private DisplayManager displayManager;

    /**
     * Subclasses supply a layout and two lifecycle hooks; the outer service calls the private show
     * and hide, which add the inflated view to an overlay window on a display and later remove it.
     */
    public abstract static class Presentation {

        private final Context context;
        /**
         * One bundle for the object's whole life, passed to both hooks, so anything a subclass
         * writes in onViewDestroyed is there for the next onViewCreated after a re-show.
         */
        private final Bundle outState;

        private Display display;
        private View view;
        private WindowManager windowManager;

        /**
         * 0 means the platform presentationTheme is resolved on the first show; the resolved id is
         * stored here and reused after that.
         */
        private int theme;

        public Presentation(Context context) {
            this(context, 0);
        }

        public Presentation(Context context, int theme) {
            this.context = context;
            this.theme = theme;
            this.outState = new Bundle();
        }

        public Context getContext() {
            return this.context;
        }

        /**
         * Null before the first show and after hide.
         */
        public Display getDisplay() {
            return this.display;
        }

        public View getView() {
            return this.view;
        }

        protected abstract int contentView();

        /**
         * Called with the freshly inflated view before it is added to the window;
         * savedInstanceState is the shared outState bundle.
         */
        protected abstract void onViewCreated(View view, Bundle savedInstanceState);

        /**
         * Called after the view has been removed and the fields cleared, so getView and getDisplay
         * already return null here.
         */
        protected abstract void onViewDestroyed(Bundle savedInstanceState);


        /**
         * Re-adds the view with the display's exact pixel size instead of MATCH_PARENT. The
         * offsets are half the gap between the display and the laid-out view: a 1920x1080 display
         * with a view laid out at 1280x1080 gives x = 320, y = 0.
         */
        private void fixWrongWindowSize(DisplayMetrics displaymetrics) {
            windowManager.removeView(view);
            int xPos = Math.round((displaymetrics.widthPixels - view.getWidth()) / 2.0f),
                    yPos = Math.round((displaymetrics.heightPixels - view.getHeight()) / 2.0f);

            windowManager.addView(view, new WindowManager.LayoutParams(
                    displaymetrics.widthPixels,
                    displaymetrics.heightPixels,
                    xPos,
                    yPos,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.OPAQUE));
        }

        /**
         * Inflates with a null parent, so the layout's root params are ignored and the full-screen
         * window params below decide the size.
         */
        private void show(Display display) {
            Context presentationContext = createPresentationContext(display);
            if (null != presentationContext) {

                view = LayoutInflater.from(presentationContext).inflate(this.contentView(), null, false);
                
                onViewCreated(view, outState);

                if(null != view) {
                    // Taken from the display context, so the overlay is added to that display
                    // rather than the default one.
                    windowManager = (WindowManager) presentationContext.getSystemService(WINDOW_SERVICE);
                    if(null != windowManager) {

                        // Full-screen overlay: APPLICATION_OVERLAY from API 26 and SYSTEM_OVERLAY
                        // before that, shown over the lock screen, allowed past the screen
                        // decorations, opaque.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                                WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.MATCH_PARENT, 
                                0,
                                0,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                PixelFormat.OPAQUE);

                        windowManager.addView(view, params);

                        // after the first layout, re-add the view at display size if it came out narrower than the display

                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Removed first so the check runs only once; the remove and re-add
                                // in fixWrongWindowSize cause new layout passes that would
                                // otherwise call it again.
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                DisplayMetrics newmetrics = new DisplayMetrics();
                                // This display is show's parameter, which hides the field, so the
                                // metrics come from the display the view was added to.
                                display.getMetrics(newmetrics);

                                // Only the width is compared; a full-width view that is shorter
                                // than the display is left as it is.
                                if(view.getWidth() < newmetrics.widthPixels) fixWrongWindowSize(newmetrics);
                            }
                        });
                    }
                }
                // Recorded whenever a context was built, even if no window manager was obtained
                // and nothing was added.
                this.display = display;
            }
        }

        /**
         * Returns early when nothing was added. If removeView throws, the exception is printed,
         * the fields stay set and onViewDestroyed is not called.
         */
        private void hide() {
            if(null == windowManager) return;
            try {
                windowManager.removeView(view);

                windowManager = null;
                display = null;
                view = null;

                onViewDestroyed(outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a context for the display from the service instance and wraps it in the theme. A
         * theme of 0 is replaced by the resolved presentationTheme resource id.
         */
        private Context createPresentationContext(Display display) {
            Context presentationContext = null;
            if (sharedInstance != null) {
                Context context = sharedInstance.createDisplayContext(display);
                if (theme == 0) {
                    TypedValue outTheme = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.presentationTheme, outTheme, false);
                    theme = outTheme.resourceId;
                }
                presentationContext = new ContextThemeWrapper(context, theme);
            }
            return presentationContext;
        }
    }

    /**
     * Returning null means clients cannot bind; the service only works as a started service.
     */
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        return null;
    }


    /**
     * Channels exist only from API 26; on older versions NotificationCompat ignores the channel
     * id. Creating a channel that already exists does not add a second one.
     */
    private void createNotificationChannel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = MirrorServiceApiHelper.newNotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager m = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            m.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * The channel is created before the notification is built, so on API 26+ the notification has
     * a channel to post to; tapping it opens OptionsActivity.
     */
    private void startAsForeground() {
        Intent notificationIntent = new Intent(this, OptionsActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        createNotificationChannel();

        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_screen_share)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the listener is registered, so display callbacks and later
        // showPresentation calls can build display contexts from this service.
        sharedInstance = this;

        displayManager = (DisplayManager) getSystemService(DISPLAY_SERVICE);
        // A null handler delivers the callbacks on the calling thread's looper.
        if (null != displayManager) displayManager.registerDisplayListener(this, null);
    }

    @Override
    public void onDisplayAdded(int displayId) {
        // displayId is ignored: adding any display tears down the current view and inflates it
        // again on whatever firstDisplay returns.
        Display display = firstDisplay(this);

        if (null != presentation && null != display) {
            presentation.hide();
            presentation.show(display);
        }
    }

    /**
     * Size or state changes are not handled; the width check in show runs only after the first
     * layout.
     */
    @Override
    public void onDisplayChanged(int displayId) {

    }

    @Override
    public void onDisplayRemoved(int displayId) {
        // Hides only if the removed display is the one being used; the presentation object is
        // kept, so a later onDisplayAdded can show it again.
        if (null != presentation && null != presentation.getDisplay() && presentation.getDisplay().getDisplayId() == displayId)
            presentation.hide();
    }

    @Override
    public void onDestroy() {
        // The presentation is hidden and dropped and display callbacks stop; sharedInstance still
        // refers to this service.
        super.onDestroy();
        if (null != presentation) {
            presentation.hide();
            presentation = null;
        }
        if (null != displayManager) {
            displayManager.unregisterDisplayListener(this);
            displayManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Below API 23 the service stays an ordinary started service with no notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startAsForeground();
        }
        // The system recreates the service after killing it; the intent, which may then be null,
        // is not read here.
        return START_STICKY;
    }

    /**
     * If no presentation display exists, p is stored but not shown; the next onDisplayAdded shows
     * it.
     */
    public void showPresentation(Presentation p) {
        if (null != presentation) presentation.hide();
        presentation = p;

        Display newDisplay = firstDisplay(this.getApplicationContext());
        if (null != newDisplay) presentation.show(newDisplay);
    }

    /**
     * Precondition: a presentation must be set, since it is used without a null check.
     */
    public void hidePresentation() {
        presentation.hide();
        presentation = null;
    }

    /**
     * Returns the first display in the presentation category, in the order DisplayManager lists
     * them, or null when the service is unavailable or there are no such displays.
     */
    public static Display firstDisplay(Context context) {
        DisplayManager dm;
        if ((dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)) == null)
            return null;

        Display[] displays = dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
        if (displays.length > 0) {
            return displays[0];
        }

        return null;
    }

}
