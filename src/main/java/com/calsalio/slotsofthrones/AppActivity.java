/*
 * Runs the game in one full-screen activity and links it to the engine, the reminder alarm and a
 * billing list screen. onCreate stores this activity in several static engine fields and shows an
 * OpenGLRenderer inside a RelativeLayout. Focus and lifecycle changes pause or resume both the
 * renderer and ApplicationData. Each onPause calls setNotification, which builds the reminder
 * intent and cancels the previous alarm, and then setAlarm arms a new one. For the billing screen,
 * worker threads fetch SKU or purchase lists through dvwaa_2 and post them to refreshList. Item
 * taps store selectedSku, which the buy and consume buttons read.
 */
package com.calsalio.slotsofthrones;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import dormerix.core.ApplicationData;
import dormerix.core.NotificationPublisher;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;
import dormerix.system.SoundEngine;

import com.buongiorno.wrapper.SuperStartActivity;
import com.buongiorno.wrapper.util.Utils;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * instance and context are static so engine code and static helpers such as CreateChannel can
 * reach the live activity; each onCreate overwrites them.
 */
public class AppActivity extends SuperStartActivity {
    public static AppActivity instance;
    public static Context context;

    //**********************************************************************************************
    OpenGLRenderer renderer;
    RelativeLayout layout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These statics are assigned before super.onCreate runs, so they are already in place
        // during the superclass's own setup.
        context = this;
        instance = this;
        InternalStorage.m_Context = this;
        FileManager.m_Context = this;
        ApplicationData.m_AppActivity = this;
        SoundEngine.m_AppActivity = this;
        CGSoundSystem.m_AppActivity = this;


        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before content is added, which is why setContentView is
        // the last step here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The renderer's constructor registers it as its own GLSurfaceView renderer and touch
        // listener, so nothing more is wired here.
        renderer = new OpenGLRenderer(this);
        layout = new RelativeLayout(this);
        layout.addView(renderer);

        setContentView(layout);
    }

    /**
     * Losing focus pauses GL rendering and the game even when onPause does not follow, and
     * regaining focus resumes both. Because onResume also calls ApplicationData.resumeApp, resume
     * can arrive twice in a row.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            renderer.onResume();
            ApplicationData.resumeApp();
        }
        else{
            renderer.onPause();
            ApplicationData.pauseApp();
        }
    }

    /**
     * Set the first time the exact-alarm settings screen is launched and never cleared, so the
     * screen appears at most once for each activity instance.
     */
    private boolean exactAlarmAsked = false;
    /**
     * pendingIntent and alarmManager are assigned by setNotification and read by setAlarm, so they
     * stay null until the first setNotification call.
     */
    private PendingIntent pendingIntent;
    private AlarmManager alarmManager;
    /**
     * setAlarm adds this delay after the daily countdown, so the reminder fires 17 hours after the
     * countdown ends.
     */
    static final int notificationDelay =17*60*60*1000; // 17 hours

    /**
     * Prepares the reminder without scheduling it. The title and text are translated for
     * Options.languageID, decoded with the default font and put into a broadcast intent for
     * NotificationPublisher with id 1. The PendingIntent uses request code 0 with
     * FLAG_UPDATE_CURRENT, so every call reuses one slot and replaces its extras. The cancel at
     * the end removes any alarm left by an earlier pause, so only the one setAlarm sets next stays
     * pending.
     */
    public void setNotification() {
        String notificationTitle = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NOTIFICATION_TITLE");
        String notificationText = ApplicationData.lp.getTranslatedString(Options.languageID, "TID_NOTIFICATION_TEXT");
        // Notification channels exist only from Android O; the channel is named with the decoded
        // title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {createChannelIfNeeded(NotificationPublisher.NOTIFICATION_CHANNEL, ApplicationData.defaultFont.decodeDynamicString(notificationTitle));}
        //android 12 or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // This local AlarmManager is only used to check the exact-alarm grant; setAlarm uses
            // the field assigned further down.
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The settings screen is offered once, not on every pause.
            if (alarmManager != null && !alarmManager.canScheduleExactAlarms() && !exactAlarmAsked) {
                exactAlarmAsked = true;
                Intent settingsIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                settingsIntent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                startActivity(settingsIntent);

            }
        }

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, ApplicationData.defaultFont.decodeDynamicString(notificationTitle));
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TEXT, ApplicationData.defaultFont.decodeDynamicString(notificationText));

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and newer.
        pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent); // cancel (if any) previous scheduled notification
    }

    /**
     * dailyCountdown is in seconds; 1000L forces long arithmetic. With a countdown of 3600, the
     * alarm fires 3,600,000 + 61,200,000 ms from now, which is 18 hours. On Android 12 and newer
     * an exact alarm needs the user's permission; without it the alarm is set inexact.
     */
    private void setAlarm() {
//        SystemClock.elapsedRealtime()- time elapsed since boot/reboot
        long futureInMillis = SystemClock.elapsedRealtime() + ApplicationData.dailyCountdown * 1000L + notificationDelay;

        // setExact exists only from KITKAT. From S on it is used only while canScheduleExactAlarms
        // is true. ELAPSED_REALTIME_WAKEUP counts time since boot, including deep sleep, and wakes
        // the device when the alarm fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    /**
     * Holds the channel most recently created by CreateChannel; setNotification reads its id for
     * the exact-alarm settings intent.
     */
    static private NotificationChannel channel = null;
    private static Set<String> channels = new HashSet<>();
    /**
     * Returns without doing anything below Android O. The static context set in onCreate must
     * exist, because the NotificationManager is looked up through it. Every channel made here has
     * lights and vibration turned off.
     */
    public static void CreateChannel(String channelId, String channelName, String description, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        // Each channel id is created at most once per process.
        if(channels.contains(channelId))
        {
            return;
        }
        channels.add(channelId);
        channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
        channel.enableLights(false);
        channel.enableVibration(false);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Supplies a description made from the id plus " notifications", so an id "daily" gives "daily
     * notifications", along with default importance.
     */
    private static void createChannelIfNeeded(String channelId, String channelName) {
        String description = channelId + " notifications";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        CreateChannel(channelId, channelName, description, importance);
    }


    //**********************************************************************************************
    @Override
    protected void onResume() {
        super.onResume();
        ApplicationData.resumeApp();
    }
    //**********************************************************************************************
    @Override
    protected void onPause() {
        // The game is paused first, then the reminder is rebuilt and rescheduled. setNotification
        // must run before setAlarm because it assigns the fields setAlarm uses and cancels the
        // previous alarm.
        super.onPause();
        ApplicationData.pauseApp();

        setNotification();
        setAlarm();
    }

    //**********************************************************************************************
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The process is ended only when the game has set m_bDestroyApp; otherwise the process
        // keeps running after the activity is destroyed.
        if (ApplicationData.m_bDestroyApp){
            Utils.exit(0);
        }

    }
    @Override
    public void onBackPressed() {
        // super is not called, so the default finish-on-back does not happen; ApplicationData
        // decides what back does.
        ApplicationData.backPressed();
    }

    public AppActivity() {
        super();
    }
    public void adWhirlGeneric() {
        System.out.println("In adWhirlGeneric()");
    }

    //**********************************************************************************************
    // Billing: the SKU picked in the list, read by the buy and consume listeners.
    SkuDetail selectedSku;

    /**
     * The dvwaa_2 lookup runs on a new thread, and the result returns through runOnUiThread
     * because the ListView may only be changed on the UI thread.
     */
    public void retriveSkuDetails(final String packageName, final ListView listView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SkuDetail> skuDetails = dvwaa_2.getSkuDetails(AppActivity.this, packageName);
                runOnUiThread(new ListRefreshRunnableA(AppActivity.this, listView, skuDetails));
            }
        }).start();
    }

    /**
     * Same thread hop as retriveSkuDetails, but it fetches the purchases that are already owned.
     */
    public void retrievePurchases(final String packageName, final ListView listView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<SkuDetail> purchases = dvwaa_2.getPurchases(AppActivity.this, packageName);
                runOnUiThread(new ListRefreshRunnableB(AppActivity.this, listView, purchases));
            }
        }).start();
    }

    /**
     * After the consume the purchases are fetched again, so the list shows what is left.
     */
    public void consumePurchase(final String packageName, final String title, final String productId, final ListView listView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dvwaa_2.consumePurchase(AppActivity.this, packageName, title, productId);
                ArrayList<SkuDetail> purchases = dvwaa_2.getPurchases(AppActivity.this, packageName);
                runOnUiThread(new ListRefreshRunnableC(AppActivity.this, listView, purchases));
            }
        }).start();
    }

    /**
     * Runs on the UI thread. A tap on an item selects its SKU.
     */
    public void refreshList(ListView listView, ArrayList list) {
        // simple_list_item_1 shows each SkuDetail's toString(). Each refresh creates a new adapter
        // and sets the item click listener again.
        ArrayAdapter<SkuDetail> adapter = new ArrayAdapter<SkuDetail>(this, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SkuItemClickListener(this));
    }

    public void manageSubs() {
        dvwaa_2.manageSubscriptions(this);
    }
    /**
     * Maps the clicked view's id to a requested screen orientation and applies it to the activity.
     */
    private static class OrientationClickListener implements View.OnClickListener {
        private Activity activity;

        public OrientationClickListener (Activity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Any id that no case matches keeps this landscape default.
            int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            switch (view.getId()) {
                case 2131296349:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    break;

                case 2131296350:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;

                case 2131296351:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;

                case 2131296352:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;

                case 2131296353:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;

                case 2131296354:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;

                case 2131296355:
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
            }

            this.activity.setRequestedOrientation(screenOrientation);
        }
    }
}
