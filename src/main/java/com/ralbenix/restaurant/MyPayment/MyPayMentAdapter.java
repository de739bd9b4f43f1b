/*
 * Shows payment records in a RecyclerView, one item_payment_list row per PayMentModel. The
 * ViewHolder finds the row's four texts and its details button once. onBindViewHolder fills them
 * with the delivery number, date, distance and a pound-formatted amount. Tapping the amount or the
 * button writes the delivery number into Common statics and starts DeliveryDetailsActivity.
 */
package com.ralbenix.restaurant.MyPayment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.restaurant.R;

import java.util.List;

public class MyPayMentAdapter extends RecyclerView.Adapter<MyPayMentAdapter.ViewHolder> {

    Context context;
    private List<PayMentModel> list;

    public MyPayMentAdapter(Context context, List<PayMentModel> list) {
        this.list = list;
        this.context = context;
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textDeliverNo,textDeliveryDate,textDistance,textAmoutEarned;
        public Button btnDetails;
        public ViewHolder(View itemView) {
            super(itemView);

            textDeliverNo = itemView.findViewById(R.id.textDeliverNo);
            textDeliveryDate = itemView.findViewById(R.id.textDeliveryDate);
            textDistance = itemView.findViewById(R.id.textDistance);
            textAmoutEarned = itemView.findViewById(R.id.textAmoutEarned);
            btnDetails = itemView.findViewById(R.id.btnDetails);

        }
    }



    @Override
    public MyPayMentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_list, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyPayMentAdapter.ViewHolder holder, int position) {

        // Declared final so the click listener created below can capture this row's model.
        final PayMentModel myList = list.get(position);

        holder.textDeliverNo.setText(myList.getDeliveryNo());
        holder.textDeliveryDate.setText(myList.getDeliveryDate());
        holder.textDistance.setText(myList.getDistance());

        // If getAmountEarn returns null, indexOf throws, and the catch prints the error and leaves
        // the amount view with whatever text it already had.
        try {
            // Pad the amount with decimals depending on its form
            String total=myList.getAmountEarn();
            // Examples: "7" and "1500" become "£ 7.00" and "£ 1500.00", and "5.5" becomes
            // "£ 5.50". Amounts that already have two decimals are shown unchanged.
            if(total.indexOf(".")<0)
            {
                holder.textAmoutEarned.setText("£ "+myList.getAmountEarn()+".00");
            }else if(total.indexOf(".")==total.length()-2)
            {
                // A dot in the second-to-last place means one decimal. For "12.3" the length is 4
                // and the dot is at 2, which equals 4-2, so the row shows "£ 12.30".
                holder.textAmoutEarned.setText("£ "+myList.getAmountEarn()+"0");
            }else {
                // Reached whenever a dot is present but not second-to-last, so every other decimal
                // form passes through as it is.
                holder.textAmoutEarned.setText("£ "+myList.getAmountEarn());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The listener is replaced on each bind, so a recycled row opens the delivery it currently
        // shows. The amount and the details button both open it.
        View.OnClickListener openDetails = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both Common statics are app-wide shared state and are written before
                // startActivity, so they hold this row's values when the activity is launched.
                Common.strClickOnPaymentDetails="PAYMENT";
                Common.strDeliveryNo=myList.getDeliveryNo();
                context.startActivity(new Intent(context,DeliveryDetailsActivity.class));

            }
        };
        holder.textAmoutEarned.setOnClickListener(openDetails);
        holder.btnDetails.setOnClickListener(openDetails);


    }

    @Override
    public int getItemCount() {
        // The list is read on each call, so the row count follows the list's current size.
        return list.size();
    }
}
