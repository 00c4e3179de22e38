/*
 * Holds one chat message; Gson maps the one-letter JSON keys M, U, F, T and S onto the named
 * fields.
 */
package com.lanbefen.myrecharge;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {

	@SerializedName("M")
	public String Message;
	@SerializedName("U")
	public String Username;
	@SerializedName("F")
	public String FromKey;
	@SerializedName("T")
	public String ToKey;
	@SerializedName("S")
	public String SendTime;
	/**
	 * Has no annotation, so Gson uses the key "IsSelf"; ChatAdapter treats "1" as the user's own
	 * message.
	 */
	public String IsSelf;

	public ChatMessage(String message, String username, String fromKey, String toKey, String sendTime, String IsSelf) {
		this.Message = message;
		this.Username = username;
		this.FromKey = fromKey;
		this.ToKey = toKey;
		this.SendTime = sendTime;
		this.IsSelf = IsSelf;
	}

}
