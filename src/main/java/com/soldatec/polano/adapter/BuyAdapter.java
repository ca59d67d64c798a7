/*
 * Shows a list of purchases in a RecyclerView, one row per Purchase. onCreateViewHolder inflates a
 * row, and its ViewHolder binds the child views through ButterKnife. onBindViewHolder casts the
 * holder and hands it to bind, which fills the row from the purchase at that position. The adapter
 * keeps the list passed to it rather than a copy, so clear also empties the caller's list.
 * setItems swaps in a new list and redraws every row.
 */
package com.soldatec.polano.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldatec.polano.AppHelper;
import com.soldatec.polano.R;
import com.soldatec.polano.model.Purchase;

import java.util.List;

public class BuyAdapter extends RecyclerView.Adapter {
    /**
     * Read on every bind and count, so it must not be null once the adapter is attached, or
     * getItemCount throws.
     */
    private List<Purchase> items = null;

    public BuyAdapter(List<Purchase> dataset) {
        items = dataset;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_buy_row, parent, false));
    }

    /**
     * Fills one row from a purchase. Any status other than accepted or rejected shows as pending,
     * so a recycled row never keeps the previous purchase's status.
     */
    public void bind(ViewHolder holder, int listPosition) {
        Purchase purchase = items.get(listPosition);

        // The plan title and icon are both derived from the same product type and plan values.
        holder.txtDate.setText(AppHelper.toShortDateTime(purchase.getDate()));
        holder.txtToken.setText(purchase.getToken());
        holder.txtName.setText(AppHelper.getPlanTitle(purchase.getProductType(), purchase.getProductPlan()));
        holder.txtPayCode.setText(purchase.getPayCode());
        holder.txtNote.setText(purchase.getNote());
        holder.imgProduct.setImageResource(AppHelper.getPlanIcon(purchase.getProductType(), purchase.getProductPlan()));
        if (purchase.getStatus() == Purchase.PurchaseStatus.Status_Accepted) {
            holder.txtStatus.setText("تایید شده");
            holder.txtStatus.setTextColor(Color.parseColor("#1b5e20"));
        } else if (purchase.getStatus() == Purchase.PurchaseStatus.Status_Rejected) {
            holder.txtStatus.setText("تایید نشده");
            holder.txtStatus.setTextColor(Color.parseColor("#b71c1c"));
        } else {
            holder.txtStatus.setText("در حال بررسی");
            holder.txtStatus.setTextColor(Color.parseColor("#e65100"));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void clear() {
        // The size is read before clearing because notifyItemRangeRemoved needs the old count. For
        // example, with 5 purchases it reports positions 0 to 4 as removed, so the RecyclerView
        // can animate them out.
        int size = items.size();
        items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setItems(List<Purchase> items) {
        // notifyDataSetChanged rebinds all rows because the old and new lists are not compared.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns this class's ViewHolder.
        bind((ViewHolder) holder,position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtToken)
        TextView txtToken;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtStatus)
        TextView txtStatus;

        @BindView(R.id.txtPayCode)
        TextView txtPayCode;

        @BindView(R.id.txtNote)
        TextView txtNote;

        @BindView(R.id.imgProduct)
        ImageView imgProduct;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through
            // BuyAdapter$ViewHolder_ViewBinding, so the fields are usable as soon as the
            // constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
