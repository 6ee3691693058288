/*
 * Shows a club chat that polls the server every REFRESH_RATE milliseconds for new messages and
 * lets the logged-in member send new ones. onResume posts runnableRefresh on the Handler and
 * onPause removes it. Each tick calls requestMessages unless an earlier poll is still waiting, and
 * the reply goes to displayMessages, which appends the batch and moves lastMessageId, the cursor
 * sent in the next URL. sendMessage removes the runnable while a send is in flight, and
 * discussSendCallBack posts it again once the send ends, if the fragment is resumed.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionFragment extends Fragment
{
    String TAG = getClass().getSimpleName();
    EditText messageBox;
    ImageView sendButton;
    Toolbar toolbar;
    RecyclerView recyclerView;
    DiscussAdapter adapter;
    String baseUrl;
    LinearLayoutManager layoutManager;
    List<DiscussMessage> messageList = Lists.newArrayList();
    String myId;
    /**
     * Stays zero until the first onCreateView stores SystemClock.uptimeMillis() here; later view
     * creations leave it unchanged.
     */
    long refreshTimer = 0;
    Handler handler = new Handler();
    /**
     * Delay in milliseconds between polls, and before the first poll after onResume or a finished
     * send.
     */
    long REFRESH_RATE = 2000;
    /**
     * Sent as chat_id; it starts at "0", and after each non-empty batch it becomes the id of that
     * batch's last element, so each batch is taken to end with its newest message.
     */
    String lastMessageId = "0";
    /** True while a poll waits for its answer; the next poll waits for it, so no batch comes twice. */
    boolean requestPending;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_discuss, container, false);
        messageBox = (EditText) view.findViewById(R.id.messageBox);
        sendButton = (ImageView) view.findViewById(R.id.sendButton);
        // A click with an empty box does nothing; sendMessage reads the box text again itself.
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String message = messageBox.getText().toString();
                if(!message.isEmpty())
                {
                    sendMessage();
                }
            }});
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the latest messages at the bottom of the screen.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // The member id becomes myId, which is the sender id in sendMessage and is passed to every
        // adapter that displayMessages builds.
        Member member = UserUtil.getLoggedInMember(getActivity());
        Log.d("id", member.getId());
        myId = member.getId();
        if(refreshTimer == 0)
        {
            refreshTimer = SystemClock.uptimeMillis();
            // This only removes a refresh that is already posted; polling starts in onResume.
            handler.removeCallbacks(runnableRefresh);
        }
        return view;
    }
    // Fetches only the messages newer than lastMessageId
    void requestMessages() {
        baseUrl = (String) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.BASE_URL);
        // For example, with lastMessageId "42" the query ends in chat_id=42.
        String url = String.format("%s/api/chat_limit_list?club_code=%s&chat_id=%s",baseUrl,UserUtil.getClubCode(getActivity()),lastMessageId);
        Log.d(TAG, "requestMessages url=" + url);
        Response.Listener listener = new Response.Listener<List<DiscussMessage>>() {
            @Override
            public void onResponse(List<DiscussMessage> response) {
                Log.d(TAG, "requestMessages res " + response);
                // Both listeners clear the flag, so the next tick can poll again; if neither ran,
                // every later tick would skip its poll.
                requestPending = false;
                displayMessages(response);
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

        // Empty header and parameter maps are passed, and the TypeToken gives Gson the generic
        // list type, so the reply parses into DiscussMessage objects.
        GsonRequest request = new GsonRequest<List<DiscussMessage>>(Request.Method.GET, url,
                new TypeToken<List<DiscussMessage>>() {
                }.getType(), Maps.<String, String>newHashMap(), Maps.<String, String>newHashMap(), listener, errorListener);

        // The flag is set before the request is queued, so a tick that runs before the reply skips
        // its poll.
        requestPending = true;
        ClubAppApplication.getInstance().addToRequestQueue(request);
    }

    // Polls the server for new messages every REFRESH_RATE milliseconds
    private Runnable runnableRefresh = new Runnable() {
        @Override
        public void run() {
            Log.d("runnableRefresh","1");
            if (!requestPending) {
                requestMessages();
            }
            // Posting again on every tick, even one that skips the poll, keeps the chain alive
            // until its callbacks are removed.
            handler.postDelayed(this, REFRESH_RATE);
        }
    };
    @Override
    public void onPause()
    {
        handler.removeCallbacks(runnableRefresh);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first poll comes REFRESH_RATE ms after resuming, not at once.
        handler.postDelayed(runnableRefresh, REFRESH_RATE);
    }
    void displayMessages(List<DiscussMessage> msgList)
    {
        try
        {
            // An empty batch changes nothing, so the next poll sends the same cursor.
            if(msgList.size()>0) {

                Log.d("Messages", "" + msgList.size());
                // Both branches append the batch and build a new adapter over the whole list.
                if (messageList.isEmpty()) {
                    Log.d("messageList.isEmpty()","msg="+msgList.size());
                    messageList.addAll(msgList);
                    adapter = new DiscussAdapter(getActivity(), myId, messageList);
                    recyclerView.setAdapter(adapter);
                } else {
                    Log.d(TAG,"messageList.size="+messageList.size()+" msgList="+msgList.size());
                    messageList.addAll(msgList);
                    adapter = new DiscussAdapter(getActivity(), myId, messageList);
                    recyclerView.setAdapter(adapter);
                }
                // After each batch the list scrolls to its end, so the new messages come into
                // view.
                recyclerView.scrollToPosition(messageList.size());
                // With a batch of three messages, the third one's id becomes the cursor.
                lastMessageId = msgList.get(msgList.size() - 1).getId();
                Log.d("lastMessageId", lastMessageId);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    void sendMessage()
   {
       // The body is a JSON object holding the member id, the box text and the club code.
       JSONObject subParams = new JSONObject();
       try
       {
           subParams.put("chat_mid",myId);
           subParams.put("chat_message",messageBox.getText().toString());
           subParams.put("club_code",UserUtil.getClubCode(getActivity()));
           Log.d("subParams",""+subParams);
       }catch (Exception ex)
       {
           ex.printStackTrace();
       }
       // The JSON is sent as a string under the single form key chat_details.
       HashMap<String, String> params = Maps.newHashMap(new ImmutableMap.Builder<String, String>().put
                        ("chat_details", subParams.toString())
                .build());
       Log.d("updateParams", params.toString());
       // When offline, no request is made and polling is not stopped; the callback's showAlertBox
       // is called instead.
       if (ClubAppApplication.getInstance().isOnline()) {
           // Polling is paused while the send is in flight. onDataReady or onError re-posts it.
           handler.removeCallbacks(runnableRefresh);
           DiscussSendRequest request = new DiscussSendRequest(getActivity());
           request.DiscussRequest(params, discussSendCallBack);
       } else {
           discussSendCallBack.showAlertBox();
       }
   }
    /**
     * Handles the send reply: it restarts polling if the fragment is resumed, then clears the box
     * only when the JSON status is "1", and shows a toast for any other status.
     */
    private BaseCallBack<String> discussSendCallBack = new BaseCallBack<String>(this) {

        @Override
        public void onDataReady(String data) {
            Log.d("discussSendCallBack",data.toString());
            try
            {
                // The refresh is re-posted before parsing, so a malformed reply still resumes
                // polling; only once, and not while paused (onResume posts it again then).
                handler.removeCallbacks(runnableRefresh);
                if (isResumed()) {
                    handler.postDelayed(runnableRefresh, REFRESH_RATE);
                }
                JSONObject obj = new JSONObject(data);
                // getString throws JSONException when status is missing; the catch below logs it
                // and leaves the box text in place.
                String status = obj.getString("status");
                if(status.equals("1"))
                {
                    // Nothing here adds the sent message to messageList; only polls fill the list.
                    messageBox.setText("");
                }
                else
                {
                    Toast.makeText(DiscussionFragment.this.getContext(),"Message sending failed",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorMessage) {
            // A send that fails (its alert is shown) resumes polling too.
            handler.removeCallbacks(runnableRefresh);
            if (isResumed()) {
                handler.postDelayed(runnableRefresh, REFRESH_RATE);
            }
        }
    };
}
