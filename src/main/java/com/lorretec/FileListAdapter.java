/*
 * RecyclerView adapter that shows each item's string form in a row of the given layout and
 * forwards clicks on a row's name and delete views to one ItemChildClickListener, together with
 * the row's position.
 */
package com.lorretec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced wholesale by setData; getItem and getItemCount read it directly.
     */
    public List data = new ArrayList();
    private final int layoutId;
    private ItemChildClickListener listener;

    public FileListAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setData(List list) {
        data = list;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(ItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The position is read at click time, not bind time, so it stays right after rows shift;
        // it can be RecyclerView.NO_POSITION while a row is being removed, and a listener must be
        // set before any click.
        View.OnClickListener click = v -> listener.onItemChildClick(this, v, holder.getBindingAdapterPosition());
        view.findViewById(R.id.tvName).setOnClickListener(click);
        // Both views share one handler; the listener tells them apart by v.
        view.findViewById(R.id.tvDel).setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(String.valueOf(getItem(position)));
    }
}
