/*
 * Turns a list of order records into list rows that show the order number, the customer number and
 * a pound-prefixed cash amount. Each row's button opens the order details screen. The chosen order
 * number reaches that screen only through the shared Common.orderNo field, which the details
 * screen reads when it starts, so the field must be set before the activity is launched.
 */
package com.ralbenix.restaurant.MyOrder;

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

public class MyOderAdapter extends RecyclerView.Adapter<MyOderAdapter.ViewHolder> {

    /**
     * Used only to launch the details screen from a row's button; the list activity passes itself
     * here.
     */
    Context context;
    private List<MyOrderModel> list;

    /**
     * Keeps the caller's list itself rather than a copy, so orders the caller appends show up once
     * it calls notifyDataSetChanged.
     */
    public MyOderAdapter(Context applicationContext, List<MyOrderModel> arryList) {
        this.list = arryList;
        this.context = applicationContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyOrderModel myList = list.get(position);
        holder.textOrderNo.setText(myList.getOrderNo());
        holder.textCustomerNo.setText(myList.getCustomerNo());
        // Shows the raw amount first, so that text stays visible if the formatting below throws,
        // for example on a null amount.
        holder.textCaseEarning.setText(myList.getCashEarning());

        try {
            // Padding depends on the amount's form. A whole amount such as "5" or "1000" gets
            // ".00", one decimal digit such as "12.5" gets "0", and any other form is shown as
            // received.
            String cashEarning = myList.getCashEarning();
            if (cashEarning.indexOf(".") < 0) {
                holder.textCaseEarning.setText("\u00A3 " + myList.getCashEarning() + ".00");
            } else if (cashEarning.indexOf(".") == cashEarning.length() - 2) {
                holder.textCaseEarning.setText("\u00A3 " + myList.getCashEarning() + "0");
            } else {
                holder.textCaseEarning.setText("\u00A3 " + myList.getCashEarning());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be written before the launch, since the details screen builds its request
                // from this value.
                Common.orderNo = myList.getOrderNo();
                context.startActivity(new Intent(context, MyOrderDetailsActivity.class));

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so appended orders count as soon as the adapter
        // is notified.
        return list.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binding only has to set text
     * and the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button btnDetails;
        TextView textOrderNo, textCustomerNo, textCaseEarning;

        public ViewHolder(View itemView) {
            super(itemView);
            textOrderNo  = itemView.findViewById(R.id.textOrderNo);
            textCustomerNo  = itemView.findViewById(R.id.textCustomerNo);
            textCaseEarning  = itemView.findViewById(R.id.textCaseEarning);
            btnDetails = itemView.findViewById(R.id.btnDetails);
        }
    }

}
