/*
 * Backs the attendance RecyclerView with a list of AttendanceList rows that only grows.
 * appendEvents adds to the end and notifies just the inserted range. Each bound row shows the
 * event name, a shortened date and a yes or no icon picked from the attended flag, using views
 * that AttendanceViewHolder looks up once per inflated row.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.AttendanceList;

import java.util.List;

public class AttendanceRecyclerViewAdapter extends RecyclerView.Adapter<AttendanceRecyclerViewAdapter.AttendanceViewHolder> {

    List<AttendanceList> attendance= Lists.newArrayList();
    private Context context;


    AttendanceRecyclerViewAdapter(Context context){
        this.context=context;
    }

    public void appendEvents(List<AttendanceList> event){

        // The old size is the first new position: 4 existing rows plus 3 new ones notify positions
        // 4 to 6.
        int start = attendance.size();
        attendance.addAll(event);

        notifyItemRangeInserted(start, event.size());
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attendance_recycler_view_row, viewGroup, false);
        return new AttendanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder attendanceViewHolder, int i) {

        AttendanceList attendanceList=attendance.get(i);
        attendanceViewHolder.event_name.setText(attendanceList.getName());
        attendanceViewHolder.event_date.setText(getDate(attendanceList.getEventdate()));
        // Only the exact string "1" counts as attended; anything else gets the "no" icon, and
        // getAttended() must not return null.
        if(attendanceList.getAttended().equals("1")){
            attendanceViewHolder.attend.setImageResource(R.drawable.atten_yes);
        }else{
            attendanceViewHolder.attend.setImageResource(R.drawable.atten_no);
        }
    }

    @Override
    public int getItemCount() {
        return attendance == null ? 0 : attendance.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    // Keeps the text up to two characters past the last '-'
    String getDate(String date) {
        String dates = " ";
        try {
            dates = date.substring(0, date.lastIndexOf('-') + 3);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return dates;
    }

    public static class AttendanceViewHolder extends RecyclerView.ViewHolder{

            CardView cv;
            TextView event_name, event_date;
            ImageView attend;

            /**
             * The row's root view, kept alongside the looked-up child views.
             */
            public final View eView;

            AttendanceViewHolder(View itemView) {
                super(itemView);

                eView =  itemView;
                event_name=(TextView)itemView.findViewById(R.id.event_name);
                event_date=(TextView)itemView.findViewById(R.id.date);
                    attend=(ImageView) itemView.findViewById(R.id.attended);

            }



    }


}
