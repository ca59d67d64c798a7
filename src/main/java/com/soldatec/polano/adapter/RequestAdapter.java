/*
 * Lists jobs in a RecyclerView with the same shape as the purchase list. onCreateViewHolder
 * inflates a request row, onBindViewHolder casts the holder and passes it to bind, and bind copies
 * the job at that position into the row's text views. The list given to the constructor is held by
 * reference, so clear also empties it for the caller. setItems replaces the reference and
 * refreshes every row.
 */
package com.soldatec.polano.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldatec.polano.AppHelper;
import com.soldatec.polano.R;
import com.soldatec.polano.model.Job;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter {
    private List<Job> items = null;

    public RequestAdapter(List<Job> dataset) {
        items = dataset;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_request_row, parent, false));
    }

    public void bind(ViewHolder holder, int listPosition) {
        Job job = items.get(listPosition);
        holder.txtToken.setText(job.getToken());
        // The start and end dates both go through AppHelper.toShortDateTime, so the two columns
        // share one format.
        holder.txtDate.setText(AppHelper.toShortDateTime(job.getDate()));
        holder.txtType.setText(job.getType());
        // The amount is shown through AppHelper.formatWithSeparators rather than as a raw
        // number.
        holder.txtAmount.setText(AppHelper.formatWithSeparators(job.getAmount()));
        holder.txtEndDate.setText(AppHelper.toShortDateTime(job.getEndDate()));
        holder.txtNote.setText(job.getNote());
        // A label is chosen for each known job status; the branches set only the text, leaving the
        // status view's colour as the layout defines it.
        if (job.getStatus() == Job.Status.Status_Pending) {
            holder.txtStatus.setText("در حال بررسی");
        } else if (job.getStatus() == Job.Status.Status_Processing) {
            holder.txtStatus.setText("در حال انجام");
        } else if (job.getStatus() == Job.Status.Status_Completed) {
            holder.txtStatus.setText("انجام شده");
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        // The size is captured before clearing; for example, 3 jobs lead to
        // notifyItemRangeRemoved(0, 3).
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setItems(List<Job> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders for this adapter.
        bind((ViewHolder) holder,position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtToken)
        TextView txtToken;

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtType)
        TextView txtType;

        @BindView(R.id.txtAmount)
        TextView txtAmount;

        @BindView(R.id.txtStatus)
        TextView txtStatus;

        @BindView(R.id.txtEndDate)
        TextView txtEndDate;

        @BindView(R.id.txtNote)
        TextView txtNote;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
