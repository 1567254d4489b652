/*
 * Backs a grid of integer denominations and keeps one selected index; setCurrentItem redraws the
 * grid, and getDenomination returns the value at that index.
 */
package com.sdk.pay.utils.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdk.pay.utils.resloader.ReflectResource;

/**
 * The card denominations of the payment dialog's grid; the chosen one shows in pay_bt_bg.
 */
public class DenominationAdapter extends BaseAdapter {

    private int[] denominations;
    private final Context context;
    /**
     * Starts at 0, so the first denomination counts as chosen until setCurrentItem runs;
     * setDenominations leaves this index as it is.
     */
    private int currentItem;

    public DenominationAdapter(int[] denominations, Context context) {
        this.denominations = denominations;
        this.context = context;
    }

    @Override
    public int getCount() {
        return denominations.length;
    }

    @Override
    public Object getItem(int position) {
        return denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView, and sets every property on each
        // call, so nothing from the view's last position carries over.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(0, 20, 0, 20);
        // Each cell shows the amount followed by the currency sign, so 50 shows as 50元.
        textView.setText(denominations[position] + "元");
        // Only the selected cell looks up the pay_bt_bg color by name, and it does so every time
        // it is drawn.
        textView.setBackgroundColor(position == currentItem
                ? ReflectResource.getInstance(context).getColor("pay_bt_bg") : Color.WHITE);
        return textView;
    }

    public void setDenominations(int[] denominations) {
        this.denominations = denominations;
        notifyDataSetChanged();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    public int getDenomination() {
        return denominations[currentItem];
    }
}
