/*
 * Shows a list of ChatMessage objects in a ListView, choosing a right- or left-aligned row layout
 * by whether each message is the user's own. Each row's avatar is loaded through the shared
 * ImageLoader from Constants.AvatarPath plus a name kept in Global.Prefser: the client avatar for
 * own messages, the agent avatar otherwise.
 */
package com.lanbefen.myrecharge;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor stores the caller's list itself, so later changes to it appear once the list
	 * view refreshes.
	 */
	private List<ChatMessage> messagesItems;

	public ChatAdapter(Context context, List<ChatMessage> messages) {
		this.context = context;
		this.messagesItems = messages;
	}

	@Override
	public int getCount() {
		return messagesItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messagesItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; messages carry no numeric key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage m = messagesItems.get(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		// Only the exact string "1" counts as the user's own message; any other value gets the
		// left layout, and a null IsSelf throws here.
		if (m.IsSelf.equals("1")) v = mInflater.inflate(R.layout.chat_message_right, null);
		else v = mInflater.inflate(R.layout.chat_message_left, null);
		TextView textChatMessage = (TextView) v.findViewById(R.id.textMessage);
		ImageView imageAvatar = (ImageView) v.findViewById(R.id.imageAvatar);
		TextView textUserName = (TextView) v.findViewById(R.id.textUserName);
		TextView textChatTime = (TextView) v.findViewById(R.id.textChatTime);
		if (m.IsSelf.equals("1")) {
			Log.d("C-Avatar", "" + Global.Prefser.get(Constants.Pref_ClientAvatar, String.class));
			ImageLoader.getInstance().displayImage(Constants.AvatarPath + Global.Prefser.get(Constants.Pref_ClientAvatar, String.class), imageAvatar, Global.displayImageOptions);
		} else {
			Log.d("A-Avatar", "" + Global.Prefser.get(Constants.Pref_AgentAvatar, String.class));
			ImageLoader.getInstance().displayImage(Constants.AvatarPath + Global.Prefser.get(Constants.Pref_AgentAvatar, String.class), imageAvatar, Global.displayImageOptions);
		}
		textChatMessage.setText(m.Message);
		textUserName.setText(m.Username);
		textChatTime.setText(m.SendTime);
		// A new row is inflated on each call; convertView is not reused.
		return v;
	}
}
