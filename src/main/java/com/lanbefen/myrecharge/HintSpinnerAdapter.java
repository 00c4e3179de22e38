package com.lanbefen.myrecharge;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and shows the hint row in front of its items until one is picked.
 */
public class HintSpinnerAdapter implements SpinnerAdapter {
    private final SpinnerAdapter adapter;
    private final int hintLayout;
    private final LayoutInflater inflater;

    public HintSpinnerAdapter(SpinnerAdapter adapter, int hintLayout, Context context) {
        this.adapter = adapter;
        this.hintLayout = hintLayout;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return inflater.inflate(hintLayout, parent, false);
        }
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return new View(inflater.getContext());
        }
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
