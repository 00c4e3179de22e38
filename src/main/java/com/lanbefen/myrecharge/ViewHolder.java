/*
 * Groups row views: six labels for the bottom list, and an image with a label for the main list.
 */
package com.lanbefen.myrecharge;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

	//Bottom List
	TextView lblLastMobile;
	TextView lblLastAmount;
	TextView lblLastTrxId;
	TextView lblLastDate;
	TextView lblLastReqId;
	TextView lblLastStatus;
	
	//Main List
	ImageView ivMainListImage;
	TextView lblMainListText;
}
