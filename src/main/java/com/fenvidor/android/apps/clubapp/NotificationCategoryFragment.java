/*
 * Fetches the full notification list once and labels four topic buttons with how many items carry
 * each topic tag. The callback runs filter over the fetched list for "Tax", "Gst", "Company" and
 * "General" and writes the counts into the button fields that onCreateView sets. Each button
 * replaces this fragment in R.id.container with a NotificationListFragment whose "tag" argument
 * holds the same topic string, and that fragment fetches and filters the list on its own.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvidor.android.apps.clubapp.model.NotificationBO;
import com.fenvidor.android.apps.clubapp.requests.NotificationRequest;

import java.util.ArrayList;
import java.util.List;

public class NotificationCategoryFragment extends Fragment {
    private String tag;
    private Button btnIncome;
    private Button btnGst;
    private Button btnLaw;
    private Button btnGeneral;


    /**
     * The callback replaces this with its data, so it holds the list from the latest fetch.
     */
    private List<NotificationBO> allNotificationList = new ArrayList<NotificationBO>();
    /**
     * These hold the per-topic results of filter; only their sizes reach the UI.
     */
    List<NotificationBO> notifyIncome = new ArrayList<NotificationBO>();
    List<NotificationBO> notifyGst = new ArrayList<NotificationBO>();
    List<NotificationBO> notifyLaw = new ArrayList<NotificationBO>();
    List<NotificationBO> notifyGeneral = new ArrayList<NotificationBO>();

    public static NotificationCategoryFragment newInstance() {
        return new NotificationCategoryFragment();
    }

    /**
     * Bound to this fragment through the BaseCallBack constructor; onCreateView starts its
     * progress dialog before sending the request.
     */
    private BaseCallBack<List<NotificationBO>> notifyCallBack = new BaseCallBack<List<NotificationBO>>(this) {
        @Override
        public void onDataReady(List<NotificationBO> data) {
            allNotificationList = data;
            // An empty response skips filtering, so the buttons keep the text set in the layout.
            if(data.size()>0){
                notifyIncome = filter(allNotificationList, "Tax");
                // Example: tags "tax", "GST" and "Tax" give "Income Tax ( 2 )" and "GST ( 1 )",
                // because matching ignores case.
                btnIncome.setText("Income Tax ( "+notifyIncome.size()+" )");

                notifyGst = filter(allNotificationList, "Gst");
                btnGst.setText("GST ( "+notifyGst.size()+" )");

                notifyLaw = filter(allNotificationList,"Company");
                btnLaw.setText("Company Law ( "+notifyLaw.size()+" )");

                notifyGeneral = filter(allNotificationList,"General");
                btnGeneral.setText("General ( "+notifyGeneral.size()+" )");
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_category, container, false);
        final NotificationRequest request = new NotificationRequest();
        notifyCallBack.startProgressDialog();
        request.list(notifyCallBack);

        btnIncome = (Button) view.findViewById(R.id.btn_income);
        btnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    // The tag must be the same string this button's count uses, so the list screen
                    // shows exactly the items that were counted.
                    bundle.putString("tag", "Tax");
                    Class fragmentClass = NotificationListFragment.class;
                    Fragment fragment = null;
                    // Reflection calls the public no-argument constructor; its checked exceptions
                    // are only logged, and the screen stays unchanged.
                    fragment = (Fragment) fragmentClass.newInstance();
                    fragment.setArguments(bundle);
                    // The cast only succeeds if the host context is a FragmentActivity.
                    FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Adding the transaction to the back stack lets back return to this category
                    // screen.
                    transaction.replace(R.id.container, fragment).addToBackStack("tag").commit();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }


            }
        });

        btnGst = (Button) view.findViewById(R.id.btn_gst);
        btnGst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    // Same flow as the income button but with the "Gst" tag; the two buttons below
                    // differ only in "Company" and "General".
                    bundle.putString("tag", "Gst");
                    Class fragmentClass = NotificationListFragment.class;
                    Fragment fragment = null;
                    fragment = (Fragment) fragmentClass.newInstance();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment).addToBackStack("tag").commit();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        btnLaw = (Button) view.findViewById(R.id.btn_law);
        btnLaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "Company");
                    Class fragmentClass = NotificationListFragment.class;
                    Fragment fragment = null;
                    fragment =  (Fragment) fragmentClass.newInstance();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment).addToBackStack("tag").commit();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        btnGeneral = (Button) view.findViewById(R.id.btn_general);
        btnGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "General");
                    Class fragmentClass = NotificationListFragment.class;
                    Fragment fragment = null;
                    fragment =  (Fragment) fragmentClass.newInstance();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.container, fragment).addToBackStack("tag").commit();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                }catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    /**
     * Keeps the items whose topic tag equals the query, ignoring case. The match is exact, so
     * "Tax" matches "TAX" but not "Income Tax".
     */
    private List<NotificationBO> filter(List<NotificationBO> notification, String query) {
        String lowerCaseQuery = query.toLowerCase();

        final List<NotificationBO> filteredModelList = new ArrayList<>();

        Log.d("filter", "members=" + notification.size());

        for (NotificationBO model : notification) {
            // Each item needs a non-null topic tag, because the tag is lowercased without a check.
            final String text = model.getTopic_tag().toLowerCase();
            Log.d("filter", "q=" + query + " text=" + text);
            if (text.equalsIgnoreCase(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        Log.d("filter", "filteredModelList=" + filteredModelList.size());
        return filteredModelList;
    }
}
