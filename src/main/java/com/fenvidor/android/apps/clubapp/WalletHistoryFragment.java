/*
 * Shows the logged-in member's wallet history as one list of recharges and deductions, plus
 * totals. When the view is created it installs an empty WalletHistoryRechargeRVA and, if the app
 * is online, sends a WalletHistoryRequest for the member's id. The reply reaches
 * walletHistoryRechargeBaseCallBack, whose onDataReady turns both lists into WalletHistoryFinal
 * rows and sums the amounts. It then either fills the list and summary or shows the
 * empty-transactions layout. The options menu is cut down to the home action.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.WalletDeductionList;
import com.fenvidor.android.apps.clubapp.model.WalletHistory;
import com.fenvidor.android.apps.clubapp.model.WalletHistoryFinal;
import com.fenvidor.android.apps.clubapp.model.WalletRechargeList;
import com.fenvidor.android.apps.clubapp.requests.WalletHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletHistoryFragment extends Fragment {

    public static final String TAG = WalletHistoryFragment.class.getSimpleName();
    private WalletHistoryRechargeRVA rechargeRVA;
    TextView total_balance;
    TextView sumRecharge;
    TextView sumDeduction;
    TextView sumTotal;
    private RecyclerView rvwallet;
    private WalletHistory walletHistory;

    /**
     * These sums start from zero on each onDataReady call, so a second request (when the view is
     * created again) does not add to the earlier sums.
     */
    Integer sumBalance = 0;
    Integer sumTotalRecharge = 0;
    Integer sumTotalDeduction = 0;

    public static WalletHistoryFragment newInstance() {
        WalletHistoryFragment fragment = new WalletHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onPrepareOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
        // Asks the host activity to rebuild its menu, so the visibility rules below take effect
        // when the fragment appears.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen reports another screen view.
        ClubAppApplication.getInstance().trackScreenView("Wallethistory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallethistory_list, container, false);
        total_balance = (TextView) view.findViewById(R.id.tv_wallet_balance);
        rvwallet = (RecyclerView) view.findViewById(R.id.rv_wallet_list);
        sumRecharge = (TextView) view.findViewById(R.id.tv_summary_recharge);
        sumDeduction = (TextView) view.findViewById(R.id.tv_summary_deduction);
        sumTotal = (TextView) view.findViewById(R.id.tv_summary_total);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvwallet.setLayoutManager(llm);

        // The adapter starts empty; rows arrive only when the callback hands it the merged list.
        rechargeRVA = new WalletHistoryRechargeRVA(getActivity());
        rvwallet.setAdapter(rechargeRVA);

        // A request goes out each time the view is created, using the id of the stored logged-in
        // member. When offline, the callback's showAlertBox is called and no request is sent.
        if (ClubAppApplication.getInstance().isOnline()) {
            WalletHistoryRequest request = new WalletHistoryRequest();
            Member member = UserUtil.getLoggedInMember(getActivity());
            request.walletHistoryRequest(member.getId(), walletHistoryRechargeBaseCallBack);
        } else{
            walletHistoryRechargeBaseCallBack.showAlertBox();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Each findItem result is used without a null check, so the host menu must define all six
        // ids; only the home action stays visible.
        MenuItem item = menu.findItem(R.id.action_sms_mail);
        item.setVisible(false);

        MenuItem itemHome = menu.findItem(R.id.action_member_home);
        itemHome.setVisible(true);

        MenuItem itemSearch = menu.findItem(R.id.action_member_search);
        itemSearch.setVisible(false);

        MenuItem itemHistory = menu.findItem(R.id.action_history);
        itemHistory.setVisible(false);


        MenuItem itemNotification = menu.findItem(R.id.action_notification);
        itemNotification.setVisible(false);


        MenuItem members = menu.findItem(R.id.action_members);
        members.setVisible(false);

    }

    /**
     * Built with the fragment itself; onDataReady reads and writes this fragment's views and
     * fields.
     */
    private BaseCallBack<WalletHistory> walletHistoryRechargeBaseCallBack = new BaseCallBack<WalletHistory>(this) {
        @Override
        public void onDataReady(WalletHistory data) {
            walletHistory = data;
            sumBalance = 0;
            sumTotalRecharge = 0;
            sumTotalDeduction = 0;
            List<WalletRechargeList> walletRecharge = data.getRecharge();
            List<WalletDeductionList> walletDeduction = data.getDeduction();
            Log.d("rc", data+"");

            List<WalletHistoryFinal> lstWallet = new ArrayList<WalletHistoryFinal>();
            // Recharge rows are added before deduction rows, so the list is grouped by type in
            // reply order and is not sorted by date.
            for (WalletRechargeList list:walletRecharge){
                WalletHistoryFinal detail = new WalletHistoryFinal();
                detail.setDescription("Recharge");
                detail.setType("Recharge");
                detail.setAmount(list.getReachargeamount());
                detail.setDate(list.getRechargedatetime());
                lstWallet.add(detail);

                // Amounts must be whole numbers in string form, since parseInt throws on anything
                // else. Example: recharges "500" and "200" and one deduction "150" give a recharge
                // total of 700, a deduction total of 150 and a balance of 550.
                sumBalance += Integer.parseInt(list.getReachargeamount());
                sumTotalRecharge += Integer.parseInt(list.getReachargeamount());
            }

            for (WalletDeductionList list:walletDeduction){
                WalletHistoryFinal detail = new WalletHistoryFinal();
                // Deductions use their reason as the description, while recharges use the fixed
                // word "Recharge".
                detail.setDescription(list.getReason());
                detail.setType("Deduction");
                detail.setAmount(list.getDeductionamount());
                detail.setDate(list.getDeductiondatetime());
                lstWallet.add(detail);

                sumBalance -= Integer.parseInt(list.getDeductionamount());
                sumTotalDeduction += Integer.parseInt(list.getDeductionamount());
            }

            // With no entries at all, the empty-transactions layout is shown and the list and
            // summary are hidden; the balance text views are left as they were.
            if(lstWallet.size() == 0){
                LinearLayout lyTransaction = (LinearLayout) getView().findViewById(R.id.ly_transaction);
                lyTransaction.setVisibility(View.VISIBLE);
                RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv_wallet_list);rv.setVisibility(View.GONE);
                LinearLayout lySummary = (LinearLayout) getView().findViewById(R.id.ly_summary);lySummary.setVisibility(View.GONE);
            }else{
                // The balance is shown twice: at the top and as the summary total.
                total_balance.setText(sumBalance.toString());
                sumRecharge.setText(sumTotalRecharge.toString());
                sumDeduction.setText(sumTotalDeduction.toString());
                sumTotal.setText(sumBalance.toString());

                // The adapter replaces its list with this one, so a second reply does not
                // duplicate rows.
                rechargeRVA.appendWalletHistory(lstWallet);
                LinearLayout lyTransaction = (LinearLayout) getView().findViewById(R.id.ly_transaction);
                lyTransaction.setVisibility(View.GONE);
            }
        }
    };

}
