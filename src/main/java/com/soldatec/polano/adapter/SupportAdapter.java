/*
 * Shows a chat-style message list in which each UserProfile entry is drawn as either a received or
 * a sent bubble. getItemViewType returns the entry's role, and onCreateViewHolder picks the layout
 * and holder class from that role. onBindViewHolder casts by the same test before calling the
 * holder's bind. Unlike the other adapters, it keeps one list instance, and setItems refills that
 * list in place.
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
import com.soldatec.polano.model.UserProfile;

import java.util.List;

public class SupportAdapter extends RecyclerView.Adapter {

    /**
     * Passed in by the caller and changed in place by clear and setItems, so those calls alter the
     * caller's list.
     */
    private List<UserProfile> items;

    public SupportAdapter(List<UserProfile> messages) {
        items = messages;
    }

    public void clear() {
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setItems(List<UserProfile> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // view type 0 is a received message, any other type a sent one
        if (viewType == UserProfile.Role.Status_Admin_VALUE) {
            return new ReceiveViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_receive_msg, viewGroup, false));

        } else {
            return new SendViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_send_msg, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserProfile message = items.get(position);
        // Uses the holder's own view type, which is the role it was created for, so the cast
        // agrees with the class chosen in onCreateViewHolder.
        if (viewHolder.getItemViewType() == UserProfile.Role.Status_Admin_VALUE) {
            ((ReceiveViewHolder) viewHolder).bind(message);
        } else {
            ((SendViewHolder) viewHolder).bind(message);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The role doubles as the view type, so RecyclerView only reuses a holder for a row with
        // the same role.
        return items.get(position).getRole();
    }

    public static class ReceiveViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_message_body)
        TextView txtContent;

        @BindView(R.id.text_message_time)
        TextView txtTime;

        public ReceiveViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(UserProfile message) {
            txtContent.setText(message.getText());
            txtTime.setText(AppHelper.toTimeOnly(message.getDate()));
        }
    }

    public static class SendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_message_body)
        TextView txtContent;

        @BindView(R.id.text_message_time)
        TextView txtTime;

        public SendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(UserProfile message) {
            txtContent.setText(message.getText());
            txtTime.setText(AppHelper.toTimeOnly(message.getDate()));
        }
    }
}
