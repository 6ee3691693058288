/*
 * Extends MemberRVAdapter in MEMBER mode over a list supplied by the caller, and hooks a scroll
 * listener onto the given RecyclerView in the constructor. The loading flag gates page requests:
 * it turns true when the last row comes into view and only setLoaded turns it false. The owner
 * must therefore call setLoaded after each page, or no further pages are requested. A null entry
 * stands for the loading row, and getItemViewType, onCreateViewHolder and onBindViewHolder each
 * test for it.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.fenvidor.android.apps.clubapp.model.Member;

/**
 * Member list that loads page after page: when the user scrolls to the last row, a loading row
 * (a null entry) is added and the OnLoadMoreListener asks for the next page; setLoaded allows the
 * next one. Rows look and open like MemberRVAdapter's MEMBER rows.
 */
public class MemberPaginationRvAdapter extends MemberRVAdapter {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * View type of the null placeholder row; member rows use 0.
     */
    private static final int VIEW_LOADING = 1;
    /**
     * True from the moment a page is requested until setLoaded is called.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public MemberPaginationRvAdapter(Context context, List<Member> members, RecyclerView recyclerView) {
        super(context, Mode.MEMBER);
        setLayout(R.layout.member_recycler_view_row);
        // Keeps a reference to the caller's list, so the placeholder and appended pages also
        // appear in the caller's list.
        this.members = members;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Every condition must hold: not already loading, a listener set, a non-empty
                // list, this adapter still attached, and the last visible position equal to the
                // last index. For example, with 20 rows the check passes when row 19 comes into
                // view.
                if (!loading && onLoadMoreListener != null && getItemCount() > 0
                        && recyclerView.getAdapter() == MemberPaginationRvAdapter.this
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    // Set before anything is posted, so further scroll callbacks in the same
                    // gesture cannot add a second placeholder.
                    loading = true;
                    MemberPaginationRvAdapter.this.members.add(null);
                    // Posts the insert notification and the listener call so they run after the
                    // current scroll callback rather than inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemInserted(MemberPaginationRvAdapter.this.members.size() - 1);
                            onLoadMoreListener.onLoadMore();
                        }
                    });
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void appendMembers(List<Member> newMembers) {
        // Appends after whatever is already in the list, including a null placeholder if it is
        // still there. Then the whole list is redrawn.
        members.addAll(newMembers);
        notifyDataSetChanged();
    }

    /**
     * Re-enables paging; until this is called, onScrolled never asks for another page.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemViewType(int position) {
        return members.get(position) == null ? VIEW_LOADING : 0;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_LOADING) {
            View loadingRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.member_loading_row, viewGroup, false);
            // The loading row is wrapped in a MemberViewHolder so the adapter keeps a single
            // holder type.
            return new MemberViewHolder(loadingRow, Mode.MEMBER);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        // Placeholder rows are left unbound, because there is no member to show.
        if (members.get(i) != null) {
            super.onBindViewHolder(memberViewHolder, i);
        }
    }
}
