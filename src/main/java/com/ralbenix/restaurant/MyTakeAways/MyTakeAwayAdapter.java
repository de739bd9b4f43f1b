/*
 * Shows each takeaway record as a row with its delivery number, customer number, customer name and
 * order number, and opens the details screen for that row's order when its button is tapped. The
 * adapter keeps the caller's list by reference and reads it on every bind and count, so the owning
 * activity appends items and then notifies the adapter. The tap passes the order number by writing
 * it to the static Common.orderNo before starting MyTakeAwayDetailsActivity, which reads that
 * field when it sends its request.
 */
package com.ralbenix.restaurant.MyTakeAways;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.R;

import java.util.List;

public class MyTakeAwayAdapter extends RecyclerView.Adapter<MyTakeAwayAdapter.ViewHolder> {
    private List<TakeAwayModel> list;
    Context context;

    public MyTakeAwayAdapter(Context context, List<TakeAwayModel> list) {
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        final TakeAwayModel myList = this.list.get(i);

        viewHolder.textDeliverNo.setText(myList.getDeliverNo());
        viewHolder.textCustomerNo.setText(myList.getCustomerNo());
        viewHolder.textCustomerName.setText(myList.getCustomerName());
        viewHolder.textOrderNo.setText(myList.getOrderNo());

        viewHolder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before startActivity, because the details screen reads this
                // static field rather than an Intent extra, so the most recently tapped row
                // decides which order it loads.
                Common.orderNo = myList.getOrderNo();
                context.startActivity(new Intent(context, MyTakeAwayDetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textDeliverNo, textCustomerNo, textCustomerName, textOrderNo;
        public Button btnDetails;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textDeliverNo = itemView.findViewById(R.id.textDeliverNo);
            textCustomerNo = itemView.findViewById(R.id.textCustomerNo);
            textCustomerName = itemView.findViewById(R.id.textCustomerName);
            textOrderNo = itemView.findViewById(R.id.textOrderNo);

            btnDetails = itemView.findViewById(R.id.btnDetails);
        }
    }
}
