/*
 * Receives Firebase Cloud Messaging data messages and turns each into a system notification whose
 * look and buttons depend on the payload's "type" value. Birthday and anniversary messages fetch
 * an image in the background and get WhatsApp, Call and Sms buttons. Event messages get Yes and No
 * buttons, and normal messages show a fetched picture. Button taps come back as broadcasts to the
 * nested actionListener receiver, which opens a messaging or dialer app for the "mobile" extra or
 * sends an RSVP request for the "eventid" extra. All paths share the static NOTIFICATION_ID, which
 * is reassigned before each post and used as both notification id and PendingIntent request code.
 */
package com.fenvidor.android.apps.clubapp.fcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.ClubAppApplication;
import com.fenvidor.android.apps.clubapp.DrawerMainActivity;
import com.fenvidor.android.apps.clubapp.R;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FcmFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * The six action strings are the only values the receiver's switch handles. Each button's
     * Intent carries one of them, so intents aimed at the same receiver with the same request code
     * still compare as different and yield separate PendingIntents.
     */
    private static final String WHATSAPP_ACTION = "com.fenvidor.android.apps.clubapp.fcm.WHATSAPP";
    private static final String CALL_ACTION = "com.fenvidor.android.apps.clubapp.fcm.CALL";
    private static final String SMS_ACTION = "com.fenvidor.android.apps.clubapp.fcm.SMS";
    private static final String EVENT_ACTION = "com.fenvidor.android.apps.clubapp.fcm.EVENT";
    private static final String EVENT_NO_ACTION = "com.fenvidor.android.apps.clubapp.fcm.EVENTNO";
    private static final String YES_ACTION = "com.fenvidor.android.apps.clubapp.fcm.YES";
    /**
     * Static and shared by sendNotification and both AsyncTasks, so whichever path assigned it
     * last decides the id that the next notify call uses.
     */
    public static int NOTIFICATION_ID = 0;
    Activity activity;
    /**
     * Together with max, this bounds the random offset: nextInt(100) yields 0..99, and adding 1
     * gives 1..100.
     */
    final int min = 1;
    final int max = 100;
    Random random = new Random();

    /**
     * Handles the broadcasts fired by notification action buttons; every case reads its data only
     * from the extras put on the Intent when the button was built.
     */
    public static class actionListener extends BroadcastReceiver {

        /**
         * Holds the context of the latest onReceive so that rsvpCallBack, which runs later, has a
         * context for its Toast.
         */
        Context cxt;

        @Override
        public void onReceive(Context context, Intent intent) {

            cxt = context;
            // Broadcasting ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade, so the
            // app started by the tap shows in front instead of behind it.
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);

            // An action that matches no case does nothing, because the switch has no default
            // branch.
            switch (intent.getAction()) {
                case WHATSAPP_ACTION:
                    String mobileNumber = intent.getStringExtra("mobile");
                    Log.d("Mobile", mobileNumber);
                    // The intent is launched only when this check returns true; otherwise the user
                    // gets a Toast and nothing starts.
                    boolean waInstall = PopUpHandler.whatsappInstalledOrNot(context, "com.whatsapp");
                    if(waInstall) {
                        Intent whatIntent = new Intent(Intent.ACTION_SENDTO);
                        whatIntent.setPackage("com.whatsapp");
                        // FLAG_ACTIVITY_NEW_TASK is needed because a BroadcastReceiver context is
                        // not an Activity, and starting an activity from it without this flag
                        // throws.
                        whatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // The "smsto:" URI combined with the package set above sends SENDTO to
                        // that one app with the number from the "mobile" extra filled in.
                        whatIntent.setData(Uri.parse("smsto:" + mobileNumber));
                        context.startActivity(whatIntent);
                    }else{
                        Toast.makeText(context,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CALL_ACTION:
                    String contactNumber = intent.getStringExtra("mobile");
                    Log.d("Mobile", contactNumber);
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so it needs no call permission.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // A fixed "+91 " prefix is put in front of the stored number. For example, a
                    // "mobile" extra of 9876543210 becomes "tel:+91 9876543210".
                    callIntent.setData(Uri.parse("tel:+91 "+contactNumber));
                    context.startActivity(callIntent);
                    break;
                case SMS_ACTION:
                    String smsNumber = intent.getStringExtra("mobile");
                    Log.d("Mobile", smsNumber);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The "sms:" scheme with ACTION_VIEW lets the system pick the messaging app,
                    // unlike the WhatsApp case, which is pinned to one package.
                    sendIntent.setData(Uri.parse("sms:"+smsNumber));
                    context.startActivity(sendIntent);
                    break;
                case EVENT_ACTION:
                    /*
                        RSVP Request
                     */
                    Member member = UserUtil.getLoggedInMember(context);
                    // Club code and the member's id and mobile come from the stored login, while
                    // only the event id comes from the button Intent.
                    String clubCode = UserUtil.getClubCode(context);
                    String eventId = intent.getStringExtra("eventid");
                    String memberId = member.getId();
                    String memberMobile = member.getMobile();
                    // Guava's ImmutableMap.Builder throws NullPointerException on a null value, so
                    // a missing "eventid" extra or a null member field makes build() throw before
                    // any request is sent. Maps.newHashMap copies the result into a mutable
                    // HashMap.
                    HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("club_code", clubCode)
                            .put("event_id", eventId)
                            .put("mid", memberId)
                            .put("loginname", memberMobile)
                            .put("attending", "true")
                            .put("spouse_attending", "false")
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type","notification")
                            .build());
                    Log.d("RSVP Not Params:", params.toString());
                    // With no connection the request is skipped and only a Toast is shown, so the
                    // tap is not retried later.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        RsvpRequest request = new RsvpRequest();
                        // The response arrives through rsvpCallBack, which shows the server
                        // message to the user.
                        request.get(rsvpCallBack, params);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case EVENT_NO_ACTION:
                    /*
                        RSVP Request
                     */
                    Member member1 = UserUtil.getLoggedInMember(context);
                    String clubCode1 = UserUtil.getClubCode(context);
                    String eventId1 = intent.getStringExtra("eventid");
                    String memberId1 = member1.getId();
                    String memberMobile1 = member1.getMobile();
                    // Built the same way as the Yes request, except attending is "false". The same
                    // null rule for Guava builder values applies here.
                    HashMap<String, String> params1 = Maps.newHashMap(new ImmutableMap.Builder()
                            .put("club_code", clubCode1)
                            .put("event_id",eventId1)
                            .put("mid", memberId1)
                            .put("loginname", memberMobile1)
                            .put("attending", "false")
                            .put("spouse_attending", "false")
                            .put("kids_attending", "0")
                            .put("guests", "0")
                            .put("rsvp_type","notification")
                            .build());
                    // This uses the same online check as the Yes branch, so an offline No tap is
                    // also dropped after a Toast.
                    if (ClubAppApplication.getInstance().isOnline()) {
                        RsvpRequest request = new RsvpRequest();
                        request.get(rsvpCallBack, params1);
                    } else {
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

        /**
         * There is one callback per receiver instance. It uses cxt, so it relies on onReceive
         * having run on this instance first.
         */
        private BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>() {
            @Override
            public void onDataReady(RsvpResponse data) {
                // Both the log and the Toast call toString on getMessage(), so a response with a
                // null message throws here.
                Log.d("rsvpRes", data.getMessage().toString());
                Toast.makeText(cxt, data.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Every incoming message is passed to sendNotification, whatever its payload holds.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Notify: " + remoteMessage.toString());
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData().toString());
        Map<String, String> params = remoteMessage.getData();
        new JSONObject(params);
        sendNotification(remoteMessage);

    }

    /**
     * Builds and posts one notification according to the "type" data key. An unknown type posts
     * nothing, and a missing "type" key throws NullPointerException on equals, which the catch
     * below only logs.
     */
    private void sendNotification(RemoteMessage data) {
        NOTIFICATION_ID = 0;
        Log.d("INotId", String.valueOf(NOTIFICATION_ID));
        // This sets the shared id for the event and PendingIntent paths. Example: nextInt gives
        // 41, so the id is 42; adding currentTimeMillis gives a long, and the int cast keeps only
        // its low 32 bits, so the id can come out negative.
        NOTIFICATION_ID = random.nextInt(max) + min;
        NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

        Intent intent = new Intent(this, DrawerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the fresh id, so each notification gets its own PendingIntent.
        // FLAG_ONE_SHOT lets it be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            if (data.getData().get("type").equals("birthday") == true || data.getData().get("type").equals("anniversary")) {
                loadNotification(data.getData().get("message"), data.getData().get("mobile"), "http://" + data.getData().get("image"), this);
            }
            else if(data.getData().get("type").equals("event") == true){
                String eventId = data.getData().get("eventid");
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(getNotificationIcon())
                        .setColor(ContextCompat.getColor(this, R.color.app_primary_dark))
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setContentText(data.getData().get("message"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getData().get("message")))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

                // Yes and No share the request code NOTIFICATION_ID but carry different actions,
                // so they do not replace each other. FLAG_UPDATE_CURRENT swaps the extras of any
                // matching PendingIntent for this event id.
                Intent yesReceive = new Intent(this, actionListener.class);
                yesReceive.setAction(EVENT_ACTION);
                yesReceive.putExtra("eventid",eventId);
                PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, NOTIFICATION_ID,
                        yesReceive, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_done, "Yes", pendingIntentYes);

                Intent noReceive = new Intent(this, actionListener.class);
                noReceive.setAction(EVENT_NO_ACTION);
                noReceive.putExtra("eventid",eventId);
                PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, NOTIFICATION_ID,
                        noReceive, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.ic_clear_white_24dp, "No", pendingIntentNo);

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The event notification is posted at once, with no image fetch, under the id
                // computed at the top of this method.
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
            }
            else if(data.getData().get("type").equals("normal") == true){
                loadLiveNotification(data.getData().get("message"), ClubAppApplication.getInstance().getBackendImageUrl() + "/photos/" + data.getData().get("image"),this );

            }
        }
        catch (Exception e){
            // Any exception in the dispatch above ends here, so a malformed payload posts no
            // notification and only writes a log line.
            Log.d("gcmError", e.getStackTrace().toString());
        }
    }

    /**
     * Fetches the picture off the main thread and posts a BigPictureStyle notification with no
     * action buttons once the bitmap is ready.
     */
    private void loadLiveNotification(final String message, final String imageUrl, final Context context){
        AsyncTask<String, Void, Bitmap> notificationAsyncTask = new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                // This id is overwritten again in onPostExecute before any use, so only the later
                // value reaches notify.
                NOTIFICATION_ID = random.nextInt(max) + min;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {

                // Get the remote image
                Bitmap bitmap;
                try {
                    // get() blocks until Glide has loaded the bitmap, which is allowed here
                    // because doInBackground runs on a worker thread.
                    bitmap = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch(Exception e) {
                    // Any load failure, including a bad URL or no network, falls back to a bundled
                    // drawable, so onPostExecute always gets a bitmap to show.
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.happy_birthday_balloon);
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {

                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The id is recomputed on the main thread just before posting, so it also serves
                // as the request code of this notification's own PendingIntent.
                NOTIFICATION_ID = random.nextInt(max) + min;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));

                // A failure while building or posting is swallowed without a log, so the
                // notification just does not appear.
                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(ContextCompat.getColor(context, R.color.app_primary_dark))
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(result)
                                    .setSummaryText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                } catch(Exception e) {}
            }
        };

        // execute starts the background load and returns at once, so sendNotification returns
        // before this notification exists.
        notificationAsyncTask.execute(message, imageUrl);
    }


    /**
     * Works like loadLiveNotification but also adds WhatsApp, Call and Sms buttons that broadcast
     * the "mobile" value back to actionListener.
     */
    private void loadNotification(final String message, final String mobile, final String imageUrl, final Context context) {

        AsyncTask<String, Void, Bitmap> notificationAsyncTask = new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                NOTIFICATION_ID = random.nextInt(max) + min;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {

                // Get the remote image
                Bitmap bitmap;
                try {
                    bitmap = Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .asBitmap()
                            .into(-1, -1)
                            .get();
                } catch(Exception e) {
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.happy_birthday_balloon);
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {

                Intent intent = new Intent(context, DrawerMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // This final id becomes the notification id and the request code for all four
                // PendingIntents built below.
                NOTIFICATION_ID = random.nextInt(max) + min;
                NOTIFICATION_ID = (int) (NOTIFICATION_ID + System.currentTimeMillis());

                PendingIntent pendingIntent = PendingIntent.getActivity(context,
                        NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Log.d("notUrl", imageUrl);
                Log.d("notMsg", message);
                Log.d("NotId", String.valueOf(NOTIFICATION_ID));

                try {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(ContextCompat.getColor(context, R.color.app_primary_dark))
                            .setContentTitle(getApplicationContext().getString(R.string.app_name))
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(result)
                                    .setSummaryText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_HIGH);

                    // The three button Intents share one request code and differ only in action,
                    // which keeps their PendingIntents separate. Each carries the same "mobile"
                    // extra.
                    Intent whatsAppIntent = new Intent(context, actionListener.class);
                    whatsAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    whatsAppIntent.setAction(WHATSAPP_ACTION);
                    whatsAppIntent.putExtra("mobile",mobile);
                    PendingIntent pendingIntentWhatsApp = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                            whatsAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_whatsapp_white_18dp, "WhatsApp", pendingIntentWhatsApp);

                    Intent callIntent = new Intent(context, actionListener.class);
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    callIntent.setAction(CALL_ACTION);
                    callIntent.putExtra("mobile",mobile);
                    PendingIntent pendingIntentCall = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                            callIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_phone_white_18dp, "Call", pendingIntentCall);

                    Intent smsIntent = new Intent(context, actionListener.class);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    smsIntent.setAction(SMS_ACTION);
                    smsIntent.putExtra("mobile",mobile);
                    PendingIntent pendingIntentSms = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                            smsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.addAction(R.drawable.ic_wechat_white_18dp, "Sms", pendingIntentSms);

                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Posting under the id shared by the buttons ties them to this notification
                    // only, and setAutoCancel removes it when its body is tapped.
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
                } catch(Exception e) {}
            }
        };

        // The task reads the captured final parameters, so the values passed to execute are the
        // same ones it shows.
        notificationAsyncTask.execute(message, mobile, imageUrl);
    }

    /**
     * Returns the launcher mipmap on every API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return R.mipmap.ic_launcher;
    }

    /**
     * Posts a plain notification under the fixed id 0 with request code 0, so each call replaces
     * the previous one instead of adding another.
     */
    private void sendTestNotification(String messageBody) {
        Intent intent = new Intent(this, DrawerMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Firebase Push Notification")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0, notificationBuilder.build());
    }
}
