/*
 * Renders each SV_Last15Transaction as a row with mobile number, amount, date, transaction ID and
 * status, coloring the status by outcome.
 */
package com.lanbefen.myrecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class LastTrxAdapter extends ArrayAdapter<SV_Last15Transaction>{
	Context mContext;
	ArrayList<SV_Last15Transaction> tempList;
	public LastTrxAdapter(Context context, int resource,
			ArrayList<SV_Last15Transaction> objects) {
		super(context, resource, objects);
		this.mContext=context;
		this.tempList=objects;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row with parent for layout params but not attached, ignoring
		// the incoming convertView.
		convertView = inflater.inflate(R.layout.rowlasttrax, parent, false);
		vh.lblLastMobile = (TextView)convertView.findViewById(R.id.lblLastMobile);
		vh.lblLastAmount = (TextView)convertView.findViewById(R.id.lblLastAmount);
		vh.lblLastStatus = (TextView)convertView.findViewById(R.id.lblLastStatus);
		vh.lblLastDate = (TextView)convertView.findViewById(R.id.lblLastDate);
		vh.lblLastTrxId = (TextView)convertView.findViewById(R.id.lblLastTrxId);
		vh.lblLastReqId = (TextView)convertView.findViewById(R.id.lblLastReqId);
		convertView.setTag(vh);
		SV_Last15Transaction info = tempList.get(position);
		// A null entry leaves the row with the layout's default texts.
		if (info!=null) {
			String s=info.getAmount();
			String stat=info.getStatus();
				Arrays.asList(s.split("\\s*-\\s*"));
				vh.lblLastMobile.setText(info.getMobile());
				// The amount is shown with a "Rs." prefix.
				vh.lblLastAmount.setText("Rs."+info.getAmount());
				vh.lblLastDate.setText(info.getDate());
				vh.lblLastTrxId.setText(info.getTrnxid());
				// The status text goes into lblLastReqId, which is the view the colors below apply
				// to.
				vh.lblLastReqId.setText(info.getStatus());
				// FAILED and REJECTED match in any case and turn red. SUCCESS must be upper case
				// while APPROVED matches in any case for green. Anything else, such as "success"
				// or "PENDING", is blue.
				if (stat.equalsIgnoreCase("FAILED") || stat.equalsIgnoreCase("REJECTED")) {
					vh.lblLastReqId.setTextColor(Color.rgb(240, 44, 14));
				}
				else if (stat.equals("SUCCESS") || stat.equalsIgnoreCase("APPROVED")) {

					vh.lblLastReqId.setTextColor(Color.rgb(44, 139, 14));
				}else {
					vh.lblLastReqId.setTextColor(Color.rgb(77, 14, 240));
				}
			
			
		}
	
		return convertView;
	}


}
