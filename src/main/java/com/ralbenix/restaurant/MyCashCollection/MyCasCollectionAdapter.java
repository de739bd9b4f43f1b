/*
 * Turns each MyCollectionModel in a list into one row of item_my_case_collection_list, showing the
 * delivery number, date, order number, postcode and cash amount with a pound sign. The list is
 * held by reference, so the owning screen changes it in place and then notifies the adapter. The
 * row count is the list's current size. ViewHolder looks up the row's text views and button once
 * per inflated row, and onBindViewHolder fills the text views for a position.
 */
package com.ralbenix.restaurant.MyCashCollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.R;

import java.util.List;

public class MyCasCollectionAdapter extends RecyclerView.Adapter<MyCasCollectionAdapter.ViewHolder> {
    /**
     * Same instance the caller passed in, not a copy, so changes the caller makes to it show up
     * after a notify call.
     */
    private List<MyCollectionModel> list;
    Context context;



    public MyCasCollectionAdapter(Context context,List<MyCollectionModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passes the parent so the row gets its layout parameters, but with attachToRoot false,
        // since RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_my_case_collection_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // i is the adapter position, from 0 to getItemCount() - 1.
        final MyCollectionModel model = list.get(i);


        viewHolder.textDelveryNo.setText(model.getDeliveryNo());
        viewHolder.textDeliveryDate.setText(model.getDeliveryDate());
        viewHolder.textOrderNo.setText(model.getOrderNo());
        viewHolder.textPostCode.setText(model.getPostCode());

        // Pads the amount to two decimals by its form: a whole amount gets ".00" and one decimal
        // digit gets "0", so "5" shows as "£ 5.00" and "12.5" as "£ 12.50". Any other form is
        // shown as it is.
        try {
            String cashCollected=model.getCashCollected();
            if (cashCollected.indexOf(".") < 0)
            {
                viewHolder.textCashCollected.setText("£ "+model.getCashCollected() + ".00");
            }else if (cashCollected.indexOf(".") == cashCollected.length() - 2) {
                viewHolder.textCashCollected.setText("£ "+model.getCashCollected() + "0");
            }else {
                viewHolder.textCashCollected.setText("£ "+model.getCashCollected());
            }
        } catch (Exception e) {
            // A null amount throws at indexOf. The exception is caught and printed, and the amount
            // text is not set for that row.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the view lookups so that binding a recycled row does not call findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textDelveryNo,textDeliveryDate,textOrderNo,textPostCode,textCashCollected;
        public Button btnDetails;

        public ViewHolder(View view) {
            super(view);
            textDelveryNo=view.findViewById(R.id.textDelveryNo);
            textDeliveryDate=view.findViewById(R.id.textDeliveryDate);
            textOrderNo=view.findViewById(R.id.textOrderNo);
            textPostCode=view.findViewById(R.id.textPostCode);
            textCashCollected=view.findViewById(R.id.textCashCollected);
            btnDetails=view.findViewById(R.id.btnDetails) ;
        }

    }
}
