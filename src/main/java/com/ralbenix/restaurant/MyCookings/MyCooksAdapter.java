/*
 * Feeds a RecyclerView one row per entry of a list of cook models, each row a single text view
 * showing the model's name string. onCreateViewHolder inflates the row layout and keeps its text
 * view in a holder, onBindViewHolder copies the name for a position into it, and getItemCount
 * reports the list size.
 */
package com.ralbenix.restaurant.MyCookings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.R;

import java.util.List;

public class MyCooksAdapter extends RecyclerView.Adapter<MyCooksAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller's list is what each row reads; changes to it
     * appear only after the adapter is notified.
     */
    private List<MyCooksModel> list ;

    Context context;

    public MyCooksAdapter(Context context, List<MyCooksModel> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_coock;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated row, so binding a recycled row needs no further view
            // search.
            text_coock = itemView.findViewById(R.id.text_coock);
        }
    }

    @Override
    public MyCooksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_coock_list, parent, false);

        return new MyCooksAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyCooksAdapter.ViewHolder holder, int position) {


        MyCooksModel cook = list.get(position);
        holder.text_coock.setText(cook.getCoock());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
