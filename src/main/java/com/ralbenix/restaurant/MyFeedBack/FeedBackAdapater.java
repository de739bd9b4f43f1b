/*
 * Binds FeedBackModel rows from a list it shares with its caller, reading the list on every bind
 * so additions show after the caller notifies it. Each row shows the delivery number, delivery
 * date, order number and customer feedback. The row's Details button stores that row's order
 * number in the static Common.strOrderNo and starts FeedbackDetailsActivity, which reads that
 * field to pick the record to load.
 */
package com.ralbenix.restaurant.MyFeedBack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.R;

import java.util.List;

public class FeedBackAdapater extends RecyclerView.Adapter<FeedBackAdapater.ViewHolder> {
    Context context;
    private List<FeedBackModel> list;

    public FeedBackAdapater(Context context, List<FeedBackModel> list) {
        // Holds the caller's list by reference rather than a copy, which is why the activity's
        // later additions become visible here.
        this.list = list;
        this.context = context;
    }

    @Override
    public FeedBackAdapater.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the layout's own size parameters apply.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feed_back_list, parent,
                        false);

        return new FeedBackAdapater.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FeedBackModel myList = list.get(position);
        holder.textDelveryNo.setText(myList.getDeliveryNo());
        holder.textDeliveryDate.setText(myList.getDeliveryDate());
        holder.textOrderNo.setText(myList.getOrderNo());
        holder.textCustomerFeedback.setText(myList.getCustomerFeedBack());
        // The listener is set again on every bind because holders are reused, and the captured
        // myList makes each click use the row currently bound to this holder.
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order number travels through this static field rather than an intent extra,
                // so it must be set before startActivity, since the details screen reads it in
                // onCreate.
                Common.strOrderNo = myList.getOrderNo();
                // context is the activity given to the constructor, so the new screen opens in the
                // same task on top of the list.
                context.startActivity(new Intent(context, FeedbackDetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder indexes the list by position, so this count must match the list's
        // current size.
        return list.size();
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding only sets text and the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textDelveryNo, textDeliveryDate, textOrderNo, textCustomerFeedback;
        public Button btnDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            textDelveryNo = itemView.findViewById(R.id.textDelveryNo);
            textDeliveryDate = itemView.findViewById(R.id.textDeliveryDate);
            textOrderNo = itemView.findViewById(R.id.textOrderNo);
            textCustomerFeedback = itemView.findViewById(R.id.textCustomerFeedback);
            btnDetails = itemView.findViewById(R.id.btnDetails);
        }
    }
}
