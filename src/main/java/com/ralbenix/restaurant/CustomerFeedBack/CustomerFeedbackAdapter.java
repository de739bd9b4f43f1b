/*
 * Binds CustomerFeedbackModel rows to item_customer_feed_back_list views and opens the details
 * screen for a chosen row. It keeps the list reference passed in, so the owning activity adds rows
 * and calls notifyDataSetChanged. Tapping Details stores that row's delivery number in
 * Common.strDeliveryNo and then starts CustomerFeedbackDetailsActivity, which reads the field.
 */
package com.ralbenix.restaurant.CustomerFeedBack;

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

public class CustomerFeedbackAdapter extends RecyclerView.Adapter<CustomerFeedbackAdapter.ViewHolder> {

    /**
     * The same list object the activity fills; it is not copied here.
     */
    private List<CustomerFeedbackModel> list;
    /**
     * The caller passes an activity context, which is what lets startActivity run without a
     * new-task flag.
     */
    Context context;

    public CustomerFeedbackAdapter (Context context,List<CustomerFeedbackModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public CustomerFeedbackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_feed_back_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomerFeedbackAdapter.ViewHolder holder, int position) {
        // The row is final so the click listener below captures the row bound at this position.
        final CustomerFeedbackModel myList = list.get(position);

        holder.textCustomerName.setText(myList.getCustomerName());
        holder.textDelveryNo.setText(myList.getDeliveryNo());
        holder.textDeliveryDate.setText(myList.getDeliveryDate());
        holder.textOrderNo.setText(myList.getOrderNo());
        holder.textCustomerFeedback.setText(myList.getCustomerFeedBack());

        // A new listener is set on every bind. A recycled holder therefore always acts on its
        // currently bound row.
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before startActivity, because the details screen reads it in
                // onCreate to build its request.
                Common.strDeliveryNo = myList.getDeliveryNo();
                context.startActivity(new Intent(context, CustomerFeedbackDetailsActivity.class));
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textDelveryNo,textDeliveryDate,textOrderNo,textCustomerName, textCustomerFeedback;
        public Button btnDetails;

        public ViewHolder(View view) {
            super(view);

            textCustomerName = view.findViewById(R.id.textCustomerName);
            textDelveryNo = view.findViewById(R.id.textDelveryNo);
            textDeliveryDate = view.findViewById(R.id.textDeliveryDate);
            textOrderNo = view.findViewById(R.id.textOrderNo);
            textCustomerFeedback = view.findViewById(R.id.textCustomerFeedback);
            btnDetails = view.findViewById(R.id.btnDetails);
        }
    }
}
