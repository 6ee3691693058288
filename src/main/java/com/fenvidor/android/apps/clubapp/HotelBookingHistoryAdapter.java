/*
 * Binds hotel booking records to card rows in a RecyclerView. Records build up in
 * hotelBookingHistories through appendHotelHistory, and getItemCount reports their number.
 * onBindViewHolder fills a holder's text views from the record at its position. It splits the
 * check-in and check-out strings on whitespace and passes them to dateFormat and monthFormat,
 * which read the first token as yyyy-MM-dd and produce a day part and a "month, year" part.
 * HotelHistoryHolder looks up each row's views once, when the row is inflated.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HotelBookingHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HotelBookingHistoryAdapter extends RecyclerView.Adapter<HotelBookingHistoryAdapter.HotelHistoryHolder> {

    /**
     * Starts empty and only grows; appendHotelHistory adds to it and nothing in the adapter
     * removes items.
     */
    List<HotelBookingHistory> hotelBookingHistories = Lists.newArrayList();
    private Context context;

    HotelBookingHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * The inserted range starts at the new size minus the number added. With 3 rows already
     * present and 2 appended, the size becomes 5, so the range starts at 3 with a count of 2.
     * notifyDataSetChanged then asks the RecyclerView to rebind every row as well.
     */
    public void appendHotelHistory(List<HotelBookingHistory> hotelBookingHistory) {
        this.hotelBookingHistories.addAll(hotelBookingHistory);
        this.notifyItemRangeInserted(hotelBookingHistories.size() - hotelBookingHistory.size(), hotelBookingHistory.size());
        this.notifyDataSetChanged();
    }

    @Override
    public HotelHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView can attach the row itself, while
        // the parent still supplies layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_booking_history_item, parent, false);
        HotelHistoryHolder holder = new HotelHistoryHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(HotelHistoryHolder holder, int position) {

        final HotelBookingHistory hotelBookingHistory = hotelBookingHistories.get(position);
        Log.d("history", hotelBookingHistory.getHotelname());
        holder.tvHotel.setText(hotelBookingHistory.getHotelname());
        holder.tvRate.setText(hotelBookingHistory.getRate());
        // Splitting on whitespace means a value with a time after the date still works, because
        // only the first token, the yyyy-MM-dd part, is read by dateFormat and monthFormat.
        holder.tvCheckin.setText(dateFormat(hotelBookingHistory.getCheckin().split("\\s")));
        holder.tvCheckout.setText(dateFormat(hotelBookingHistory.getCheckout().split("\\s")));
        // The same check-in string is parsed a second time, here to produce the "month, year"
        // label shown beside the day.
        holder.tvCheckinMonth.setText(monthFormat(hotelBookingHistory.getCheckin().split("\\s")));
        holder.tvCheckoutMonth.setText(monthFormat(hotelBookingHistory.getCheckout().split("\\s")));
        holder.tvNoofdays.setText(hotelBookingHistory.getNoofdays());
        holder.tvNoofrooms.setText(hotelBookingHistory.getNoofrooms());
        holder.tvNoofadults.setText(hotelBookingHistory.getNoofadults());
        holder.tvNoofchild.setText(hotelBookingHistory.getNoofchild());
        holder.tvGroup.setText(hotelBookingHistory.getHotel_group());

    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows.
        return (hotelBookingHistories == null) ? 0 : hotelBookingHistories.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Parses the first token as yyyy-MM-dd, formats it again as "dd MMM yyyy", and returns the
     * first space-separated piece, which is the two-digit day. The new SimpleDateFormat objects
     * use the device's default locale, so the month name in the formatted text depends on that
     * locale.
     */
    public String dateFormat(String[] dateArray) {
        String date = dateArray[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date testDate = null;
        try {
            testDate = sdf.parse(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        // The "dd MMM yyyy" output has three space-separated parts: day, short month name and
        // year.
        String[] result = formatter.format(testDate).split("\\s");
        String dateOnly = result[0];
        return dateOnly;
    }

    /**
     * Runs the same parse and format as dateFormat, but keeps the second and third parts and joins
     * them as "<short month>, <year>".
     */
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
        // Indexes 1 and 2 rely on the formatted text splitting into exactly three parts on
        // whitespace.
        String dateOnly = result[1] + ", " + result[2];
        return dateOnly;
    }

    /**
     * Static so it holds no reference to the adapter; each instance keeps the views of one
     * inflated row.
     */
    public static class HotelHistoryHolder extends RecyclerView.ViewHolder {

        TextView tvHotel, tvRate, tvCheckin, tvCheckout, tvNoofdays, tvNoofrooms, tvNoofadults, tvNoofchild;
        TextView tvGroup, tvMobile, tvCheckinMonth, tvCheckoutMonth;
        View eView;
        CardView cardView;

        /**
         * Looks up the text views once per inflated row, so that binding only sets text and does
         * no further view searches.
         */
        public HotelHistoryHolder(View itemView) {
            super(itemView);
            eView = itemView;
            tvHotel = (TextView) itemView.findViewById(R.id.hotel_name);
            tvRate = (TextView) itemView.findViewById(R.id.hotel_rate);
            tvCheckin = (TextView) itemView.findViewById(R.id.checkin);
            tvCheckout = (TextView) itemView.findViewById(R.id.checkout);
            tvCheckinMonth = (TextView) itemView.findViewById(R.id.checkinMonth);
            tvCheckoutMonth = (TextView) itemView.findViewById(R.id.checkoutMonth);
            tvNoofdays = (TextView) itemView.findViewById(R.id.noofdays);
            tvNoofrooms = (TextView) itemView.findViewById(R.id.noofrooms);
            tvNoofadults = (TextView) itemView.findViewById(R.id.noofadults);
            tvNoofchild = (TextView) itemView.findViewById(R.id.noofchild);
            tvGroup = (TextView) itemView.findViewById(R.id.hotel_group);
        }
    }
}
