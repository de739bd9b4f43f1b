/*
 * Renders each MenuDetailsModel as a row with a name, an optional description and a pound-prefixed
 * price padded to two decimals. Binding works only on the model's strings. An empty description
 * hides its view, and the price text gets "0" or ".00" appended depending on how many non-space
 * characters follow the point. Any exception in that step is printed and leaves the row's
 * remaining views as they were.
 */
package com.ralbenix.restaurant.MyMenus.MyMenuDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.restaurant.R;

import java.util.List;

public class MenuDetailsAdapter extends RecyclerView.Adapter<MenuDetailsAdapter.ViewHolder> {

    Context context;
    private List<MenuDetailsModel> list;

    public MenuDetailsAdapter(Context context, List<MenuDetailsModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final MenuDetailsModel myList = list.get(position);

        viewHolder.textItems.setText(myList.getItems());

        // A null description throws here and lands in the catch, which skips the price for that row.
        String point = myList.getDecription();

        try {
            // equalsIgnoreCase against an empty string matches only an empty string, so a
            // description made of spaces is still shown.
            if (point.equalsIgnoreCase("")) {
                viewHolder.textSpecialDish.setVisibility(View.GONE);
            } else {
                // Recycled holders may have been hidden before
                viewHolder.textSpecialDish.setVisibility(View.VISIBLE);
                viewHolder.textSpecialDish.setText(myList.getDecription());
            }

            String priceTotal = myList.getPrice();

            // Pad the price to two decimal places
            int countPrice = 0;
            // Counts the non-space characters, so both "5" and " 5" give 1.
            for (int i = 0; i < priceTotal.length(); i++) {
                if (priceTotal.charAt(i) != ' ')
                    countPrice++;
            }
            // Example: "12" has no point and shows "£ 12.00", and the single character "5" shows
            // "£ 5.00".
            if (countPrice == 1 || priceTotal.indexOf(".") < 0) {
                viewHolder.textItemPrice.setText("£ " + myList.getPrice() + ".00");
            } else {

                // Keeps the point and everything after it. "4.5" gives ".5" with count 2 and shows
                // "£ 4.50"; "4.50" gives ".50" with count 3 and is shown unchanged.
                String str = priceTotal.substring(priceTotal.indexOf("."));

                int count = 0;
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) != ' ')
                        count++;
                }

                if (count == 2) {
                    viewHolder.textItemPrice.setText("£ " + myList.getPrice() + "0");
                } else {
                    viewHolder.textItemPrice.setText("£ " + myList.getPrice());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textSpecialDish, textItems, textItemPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            textSpecialDish = itemView.findViewById(R.id.textSpecialDish);
            textItems = itemView.findViewById(R.id.textItems);
            textItemPrice = itemView.findViewById(R.id.textItemPrice);

        }
    }

}
