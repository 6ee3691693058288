/*
 * Club chat screen that polls the server for new messages and sends the member's own.
 * requestMessages fetches messages after lastMessageId and hands each answer to displayMessages,
 * which appends them and moves lastMessageId to the newest id. runnableRefresh repeats this every
 * REFRESH_RATE ms between onResume and onPause, skipping a round while requestPending is true.
 * sendMessage posts the typed text as JSON and adds nothing to the list itself, so the list grows
 * only from poll answers.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.reflect.TypeToken;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.DiscussMessage;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.requests.DiscussSendRequest;
import com.fenvidor.android.apps.clubapp.requests.GsonRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    EditText messageBox;
    ImageView sendButton;
    DiscussAdapter adapter;
    LinearLayoutManager layoutManager;
    String myId;
    String TAG = getClass().getSimpleName();
    /**
     * Every message shown so far; it stays empty until the first non-empty batch, which is also
     * when adapter gets created, so adapter is only used once this list has items.
     */
    List<DiscussMessage> messageList = Lists.newArrayList();
    long refreshTimer = 0;
    Handler handler = new Handler();
    long REFRESH_RATE = 2000;
    /**
     * Starts at "0" for the first request; after each non-empty batch it holds the id of that
     * batch's last message.
     */
    String lastMessageId = "0",baseUrl;
    /** True while a poll waits for its answer; the next poll waits for it, so no batch comes twice. */
    boolean requestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss);
        baseUrl = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        messageBox = (EditText) findViewById(R.id.messageBox);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        Member member = UserUtil.getLoggedInMember(getApplicationContext());
        Log.d("id", member.getId());
        myId = member.getId();

        requestMessages();

        if (refreshTimer == 0) {
            refreshTimer = SystemClock.uptimeMillis();
            // Clears any refresh already queued on the handler; the polling loop itself is posted
            // in onResume.
            handler.removeCallbacks(runnableRefresh);
        }

    }

    void requestMessages() {
        // E.g. club code C1 and lastMessageId 42 give the query club_code=C1&chat_id=42 on
        // chat_limit_list under baseUrl.
        String url = String.format("%s/api/chat_limit_list?club_code=%s&chat_id=%s",baseUrl,UserUtil.getClubCode(this), lastMessageId);
        Log.d(TAG, "requestMessages url=" + url);
        Response.Listener<List<DiscussMessage>> responseListener =
                new Response.Listener<List<DiscussMessage>>() {
                    @Override
                    public void onResponse(List<DiscussMessage> res) {
                        Log.d(TAG, "requestMessages res " + res);
                        // Both listeners clear the flag, so a failed poll does not stop later
                        // rounds.
                        requestPending = false;
                        displayMessages(res);
                    }
                };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestPending = false;
                VolleyLog.d(TAG, "requestMessages Error: " + error.getMessage());
                Log.e(TAG, "requestMessages " + error.getMessage());
            }
        };
        // The TypeToken keeps the full List<DiscussMessage> type, which Gson needs because a plain
        // List.class loses the element type.
        Type type = new TypeToken<List<DiscussMessage>>() {
        }.getType();

        GsonRequest<List<DiscussMessage>> request = new GsonRequest<List<DiscussMessage>>(Request.Method.GET, url, type, Maps.<String, String>newHashMap(), Maps.<String, String>newHashMap(), responseListener, errorListener);
        // Set before queuing; Volley delivers answers on the main thread, the same thread
        // runnableRefresh runs on, so the flag is read and written on one thread.
        requestPending = true;
        ClubAppApplication.getInstance().addToRequestQueue(request);
    }

    private Runnable runnableRefresh = new Runnable() {
        @Override
        public void run() {
            Log.d("runnableRefresh", "" + 1);
            if (!requestPending) {
                requestMessages();
            }
            // Reposts itself even when it skipped the request, so polling keeps going until
            // onPause removes it.
            handler.postDelayed(this, REFRESH_RATE);
        }
    };


    private BaseCallBack<String> discussSendCallBack = new BaseCallBack<String>(DiscussActivity.this) {
        @Override
        public void onDataReady(String data) {
            Log.d("discussSendCallBack", data.toString());
            try {
                // A reply that is not JSON or has no "status" field raises JSONException, which is
                // printed and ignored.
                JSONObject object = new JSONObject(data);
                boolean success = object.getString("status").equals("1");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    };

    @Override
    protected void onPause() {
        handler.removeCallbacks(runnableRefresh);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(runnableRefresh, REFRESH_RATE);
    }

    void displayMessages(List<DiscussMessage> msgList) {
        // An empty batch changes nothing, so lastMessageId stays and the next poll asks from the
        // same point.
        if (msgList.size() > 0) {
            Log.d("Messages", "" + msgList.size());
            if (messageList.isEmpty()) {
                Log.d("messageList.isEmpty()", "" + msgList.size());
                messageList.addAll(msgList);
                // The adapter keeps this first batch list itself, not messageList; later batches
                // are added to both, so each holds every shown message.
                adapter = new DiscussAdapter(getApplicationContext(), myId, msgList);
                recyclerView.setAdapter(adapter);
            } else {
                Log.d("messageList update", "" + msgList.size());
                messageList.addAll(msgList);
                adapter.appendMessages(msgList);
            }
            recyclerView.scrollToPosition(messageList.size() - 1);

            // E.g. a batch with ids 5, 6, 7 sets lastMessageId to "7"; this takes the batch's last
            // element, so it relies on the server listing messages oldest first.
            lastMessageId = msgList.get(msgList.size() - 1).getId();
            Log.d("lastMessageId", lastMessageId);
        }
    }

    void sendMessage() {
        JSONObject subParams = new JSONObject();
        try {
            subParams.put("chat_mid", myId);
            subParams.put("chat_message", messageBox.getText().toString());
            subParams.put("club_code", UserUtil.getClubCode(this));
            Log.d("subParams", "" + subParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The request sends one field, chat_details, whose value is the JSON text, e.g.
        // {"chat_mid":"12","chat_message":"hi","club_code":"C1"}.
        HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder()
                .put("chat_details", subParams.toString())
                .build());
        Log.d("updateParams", params.toString());

        if (ClubAppApplication.getInstance().isOnline()) {

            DiscussSendRequest request = new DiscussSendRequest(this);
            request.DiscussRequest(params, discussSendCallBack);
        } else {
            discussSendCallBack.showAlertBox();
        }
    }

}
