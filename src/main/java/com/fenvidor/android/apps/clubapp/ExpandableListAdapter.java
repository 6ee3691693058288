package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.Item;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Sections of people under headers (Item type 0) with their rows (type 1). A header whose
 * invisibleChildren are set is collapsed; tapping a header shows or hides its rows. Tapping a
 * person (BIRTHDAY mode) opens the birthday popup to call, SMS, WhatsApp or add the contact.
 */
public class ExpandableListAdapter extends RecyclerView.Adapter<ExpandableListAdapter.ItemViewHolder> {

    public enum Mode {
        BIRTHDAY
    }

    private static final int HEADER = 0;
    private Context context;
    private List<Item> data;
    private Mode mode;

    public ExpandableListAdapter(Context context, List<Item> data, Mode mode) {
        this.context = context;
        this.data = data;
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? R.layout.expandable_header_row : R.layout.expandable_child_row;
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final Item item = data.get(position);
        holder.name.setText(item.name);
        if (item.type == HEADER) {
            holder.dob.setText(item.invisibleChildren == null ? "-" : "+");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(item, holder.getAdapterPosition());
                }
            });
            return;
        }
        holder.dob.setText(dayAndMonth(item.dob));
        if (item.mobile == null || item.mobile.isEmpty()) {
            holder.photo.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.photo.setVisibility(View.VISIBLE);
        TextDrawable letter = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
                .buildRound(String.valueOf(item.name.charAt(0)), PopUpHandler.randomDrawableColorGenerator());
        Glide.with(context).load(String.format("%s/members/%s", ClubAppApplication.getInstance().getBackendImageUrl(), item.photo))
                .error(letter).placeholder(letter).dontAnimate().into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == Mode.BIRTHDAY) {
                    PopUpHandler.showFilterPopup(v, context, item.mobile, item.name);
                }
            }
        });
    }

    /**
     * Collapses the rows that follow the header into its invisibleChildren, or puts them back.
     */
    private void toggle(Item header, int position) {
        if (header.invisibleChildren == null) {
            header.invisibleChildren = new ArrayList<>();
            while (data.size() > position + 1 && data.get(position + 1).type != HEADER) {
                header.invisibleChildren.add(data.remove(position + 1));
            }
            notifyItemRangeRemoved(position + 1, header.invisibleChildren.size());
        } else {
            data.addAll(position + 1, header.invisibleChildren);
            notifyItemRangeInserted(position + 1, header.invisibleChildren.size());
            header.invisibleChildren = null;
        }
        notifyItemChanged(position);
    }

    /**
     * "1975-04-12" gives "12-Apr"; anything else is shown as it is.
     */
    private static String dayAndMonth(String date) {
        try {
            return new SimpleDateFormat("dd-MMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name, dob;
        CircleImageView photo;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.row_name);
            dob = (TextView) itemView.findViewById(R.id.row_detail);
            photo = (CircleImageView) itemView.findViewById(R.id.row_photo);
        }
    }
}
