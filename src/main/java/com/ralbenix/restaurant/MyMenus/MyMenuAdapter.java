/*
 * Binds each MyMenuModel to a one-line row. When a row is tapped, it passes that row's text to the
 * details screen through the static Common.strMenuItems and then starts MenuDetailsActivity. The
 * list is the caller's own instance, so the rows reflect whatever the owning activity appends to
 * it.
 */
package com.ralbenix.restaurant.MyMenus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.Constant.Common;
import com.ralbenix.restaurant.MyMenus.MyMenuDetails.MenuDetailsActivity;
import com.ralbenix.restaurant.R;

import java.util.List;

public class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.ViewHolder> {

    Context context;
    private List<MyMenuModel> list;

    public MyMenuAdapter(Context context, List<MyMenuModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final MyMenuModel myList = list.get(position);

        viewHolder.text_menuItem.setText(myList.getMenuItem());


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before startActivity, because MenuDetailsActivity reads the
                // field in onCreate to build its request; the most recent tap overwrites it.
                Common.strMenuItems = myList.getMenuItem();
                // Uses the context given to the constructor, which MyMenuActivity supplies as
                // itself.
                context.startActivity(new Intent(context, MenuDetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView text_menuItem;

        public ViewHolder(View itemView) {
            super(itemView);

            text_menuItem = itemView.findViewById(R.id.text_menuItem);
        }
    }
}
