/*
 * Feeds a RecyclerView one row per delivery model, each showing a delivery number, customer
 * number, customer name and order number, with a details button. Pressing the button writes the
 * DELIVERY marker and the row's order number into static fields of Common, then starts
 * DeliveryDetailsActivity. That screen reads those fields to choose its order-number lookup. The
 * list is held by reference and sized by getItemCount.
 */
package com.ralbenix.restaurant.MyDeliveries;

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

public class MyDeliveryAdapter extends RecyclerView.Adapter<MyDeliveryAdapter.ViewHolder> {

    private List<MyDeliveryModel> list;

    Context context;

    /**
     * The stored context is the one each row's button uses to start DeliveryDetailsActivity.
     */
    public MyDeliveryAdapter(Context context, List<MyDeliveryModel> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textDeliverNo;
        TextView textCustomerNo;
        TextView textCustomerName;
        TextView textOrderNo;

        /**
         * Public while the text fields are package-private; onBindViewHolder sets its click
         * listener.
         */
        public Button btnDetails;

        public ViewHolder(View itemView) {
            super(itemView);

            textDeliverNo = itemView.findViewById(R.id.textDeliverNo);
            textCustomerNo = itemView.findViewById(R.id.textCustomerNo);
            textCustomerName = itemView.findViewById(R.id.textCustomerName);
            textOrderNo = itemView.findViewById(R.id.textOrderNo);

            btnDetails = itemView.findViewById(R.id.btnDetails);

        }
    }

    @Override  // Return a new holder instance
     public MyDeliveryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_delivery_list, parent, false);

        return new MyDeliveryAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyDeliveryAdapter.ViewHolder holder, int position) {


        // Final so the click listener below can capture this row's model.
        final MyDeliveryModel myList = this.list.get(position);
        holder.textDeliverNo.setText(myList.getDeliverNo());
        holder.textCustomerNo.setText(myList.getCustomerNo());
        holder.textCustomerName.setText(myList.getCustomerName());
        holder.textOrderNo.setText(myList.getOrderNo());

        // The listener is replaced on every bind, so a recycled holder opens the item it now shows
        // rather than the one it first displayed.
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static values must be set before the activity starts, because its onCreate
                // reads them to choose the lookup and build the request body.
                Common.strClickOnPaymentDetails="DELIVERY";
                Common.orderNo = myList.getOrderNo();
                context.startActivity(new Intent(context, DeliveryDetailsActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
