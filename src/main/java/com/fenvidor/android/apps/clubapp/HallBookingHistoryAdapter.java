/*
 * Shows past hall bookings in a RecyclerView, one inflated card per booking with the hall name,
 * rate, hours, head count, and the start and end each split into a day line and a month-and-year
 * line. Rows enter only through appendHistory, which grows the backing list and notifies the view.
 * onBindViewHolder then passes each start and end timestamp to dateFormat and monthFormat. Both
 * parse the first whitespace-separated token as yyyy-MM-dd and reformat it as dd MMM yyyy before
 * picking tokens out.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HallBookingHistoryAdapter extends RecyclerView.Adapter<HallBookingHistoryAdapter.HallHistoryHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty and only grows,
     * since nothing here removes items.
     */
    List<HallBookingHistory> hallBookingHistories = Lists.newArrayList();
    private Context context;

    /**
     * Looks up each row's text views once, when the row is inflated, so binding a recycled row
     * only sets text.
     */
    public static class HallHistoryHolder extends RecyclerView.ViewHolder {
        View eView;
        CardView cardView;
        TextView tvHall;
        TextView tvRate;
        TextView tvSDate;
        TextView tvEDate;
        TextView tvSMonth;
        TextView tvEMonth;
        TextView tvNoOfHrs;
        TextView tvNoOfPeople;
        TextView tvMobile;

        public HallHistoryHolder(View itemView) {
            super(itemView);
            eView = itemView;
            tvHall = (TextView) itemView.findViewById(R.id.hall_name);
            tvRate = (TextView) itemView.findViewById(R.id.hall_rate);
            tvSDate = (TextView) itemView.findViewById(R.id.start_date);
            tvEDate = (TextView) itemView.findViewById(R.id.end_date);
            tvSMonth = (TextView) itemView.findViewById(R.id.start_month);
            tvEMonth = (TextView) itemView.findViewById(R.id.end_month);
            tvNoOfHrs = (TextView) itemView.findViewById(R.id.no_of_hrs);
            tvNoOfPeople = (TextView) itemView.findViewById(R.id.no_of_people);
        }
    }

    HallBookingHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the new bookings after the existing ones and reports them as inserted at the old
     * end: with 5 items held and 3 appended, the size becomes 8 and the range starts at 8 - 3 = 5
     * with count 3. The full notifyDataSetChanged that follows also redraws every row.
     */
    public void appendHistory(List<HallBookingHistory> hallHistory) {
        hallBookingHistories.addAll(hallHistory);
        notifyItemRangeInserted(hallBookingHistories.size() - hallHistory.size(), hallHistory.size());
        notifyDataSetChanged();
    }

    @Override
    public HallHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_booking_history_item, parent, false);
        return new HallHistoryHolder(v);
    }

    @Override
    public void onBindViewHolder(HallHistoryHolder holder, int position) {
        HallBookingHistory hallBookingHistory = hallBookingHistories.get(position);
        holder.tvHall.setText(hallBookingHistory.getHallname());
        holder.tvRate.setText(hallBookingHistory.getRate());

        // Splitting on whitespace separates the date from any time part; the format helpers read
        // only the first token.
        holder.tvSDate.setText(dateFormat(hallBookingHistory.getStartdatetime().split("\\s")));
        holder.tvEDate.setText(dateFormat(hallBookingHistory.getEnddatetime().split("\\s")));

        holder.tvSMonth.setText(monthFormat(hallBookingHistory.getStartdatetime().split("\\s")));
        holder.tvEMonth.setText(monthFormat(hallBookingHistory.getEnddatetime().split("\\s")));

        holder.tvNoOfHrs.setText(hallBookingHistory.getNoofhours());
        holder.tvNoOfPeople.setText(hallBookingHistory.getNoofpeople());
    }

    @Override
    public int getItemCount() {
        return (hallBookingHistories == null) ? 0 : hallBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    SimpleDateFormat sdf;

    // Returns the day of month of the first token ("yyyy-MM-dd").
    public String dateFormat(String[] dateArray) {

        // Only the date token is read; a timestamp without whitespace arrives whole as the single
        // token.
        String date = dateArray[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date testDate = null;

        // A parse failure is only printed; nothing here substitutes a default date.
        try {
            testDate = sdf.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        // The dd MMM yyyy output splits into three tokens (day, month abbreviation and year), so
        // index 0 is the two-digit day. Month names follow the device's default locale because no
        // Locale is given.
        String[] result = formatter.format(testDate).split("\\s");
        String dateOnly = result[0];

        return dateOnly;
    }

    // Returns "MMM, yyyy" of the first token ("yyyy-MM-dd").
    public String monthFormat(String[] dateArray) {

        String date = dateArray[0];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date testDate = null;

        try {
            testDate = sdf.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        String[] result = formatter.format(testDate).split("\\s");
        // Tokens 1 and 2 are the month abbreviation and the year, joined with a comma and a space.
        String dateOnly = result[1] + ", " + result[2];

        return dateOnly;
    }

}
