/*
 * Feeds a RecyclerView with one row per ItemModel in the list given to the constructor.
 * onCreateViewHolder inflates an item_dish row, and the ViewHolder looks up its two TextViews
 * once. onBindViewHolder then copies the model's two strings into those views, and getItemCount
 * takes its size from the same list.
 */
package com.ralbenix.restaurant.MyOrder.Details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.R;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

    Context context;
    /**
     * The list reference is stored as given, so later changes to it show up only after the adapter
     * is notified.
     */
    private List<ItemModel> list;

    public ItemsAdapter(Context context, List<ItemModel> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textItem,textMenuItem;

        public ViewHolder(View itemView) {
            super(itemView);

            textItem = itemView.findViewById(R.id.textItem);
            textMenuItem = itemView.findViewById(R.id.textMenuItem);

        }
    }


    @Override
    public ItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false applies the layout's params and leaves adding
        // the row to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dish, parent, false);
        return new ItemsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemsAdapter.ViewHolder holder, final int position) {

        ItemModel myList = list.get(position);

        holder.textItem.setText(myList.getItmes());
        holder.textMenuItem.setText(myList.getMenuItems());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
