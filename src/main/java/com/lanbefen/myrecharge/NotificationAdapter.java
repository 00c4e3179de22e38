/*
 * Adapts a list of GetNotificationResponse items to list rows built from element_notification,
 * showing each item's title and message on a background colour that alternates by row. The adapter
 * keeps the caller's list by reference, so later changes to that list show once the view is told
 * to refresh.
 */
package com.lanbefen.myrecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<GetNotificationResponse> messagesItems;

    public NotificationAdapter(Context context, ArrayList<GetNotificationResponse> notifications) {
        this.context = context;
        this.messagesItems = notifications;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the constructor was given a null list.
        return messagesItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messagesItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GetNotificationResponse message = messagesItems.get(position);

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused; with a null parent,
        // the layout params of the root element are not applied.
        View v = mInflater.inflate(R.layout.element_notification, null);
        LinearLayout layoutMain= (LinearLayout) v.findViewById(R.id.layoutMain);

        // alternate row colours
        if(position%2==0){
            // Even positions (0, 2, 4 and so on) get the lighter shade; odd positions get the
            // darker one.
            layoutMain.setBackgroundColor(Color.parseColor("#018ddd"));
        }else {
            layoutMain.setBackgroundColor(Color.parseColor("#006caa"));
        }

        TextView textNotificationTitle = (TextView) v.findViewById(R.id.textNotificationTitle);
        ImageView notificationImage = (ImageView) v.findViewById(R.id.notificationImage);
        TextView textNotificationDesc = (TextView) v.findViewById(R.id.textNotificationDesc);
        textNotificationTitle.setText(message.getTitle());
        textNotificationDesc.setText(message.getMessage());
        return v;
    }
}
