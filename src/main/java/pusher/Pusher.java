/*
 * Wraps a Pusher client connection and turns its events into app state. The constructor connects
 * at once with the given key. BindPusherEvent subscribes to one channel and sends each event's
 * data to a new InsertChatMessage task. That task cleans the text on a background thread, then on
 * the UI thread does one of two things. If the text starts with '#', it is a control command that
 * updates Global.Prefser, the LiveSupport queue dialog or the login state. Otherwise it is a JSON
 * chat message that is shown as a notification and stored.
 */
package pusher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.lanbefen.myrecharge.ChatMessage;
import com.lanbefen.myrecharge.Constants;
import com.lanbefen.myrecharge.DatabaseHandler;
import com.lanbefen.myrecharge.Global;
import com.lanbefen.myrecharge.LiveSupport;

public class Pusher 
{
	public  String apiKey;
	public Context context;

	/**
	 * Created on the first chat message, using the context given to the constructor.
	 */
	DatabaseHandler databaseHandler;

	public com.pusher.client.Pusher pusher;

	public Pusher(Context context, String API_key)
	{
		this.context = context;
		this.apiKey = API_key;

		pusher = new com.pusher.client.Pusher(apiKey);
		// Connecting here means events can be bound right after construction; ConnectPusher only
		// reconnects after DisconnectPusher.
		pusher.connect();

	}
	// Shows the logout dialog; optionally closes the chat activity on OK
	public static void ShowLogOutDialog(final Context pContext,String Msg, final boolean closeActivity) {

		AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
		builder.setMessage(Msg).setCancelable(
				false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// With closeActivity set and a chat activity present, OK finishes that
						// activity; in every other case OK only dismisses the dialog.
						if (LiveSupport.activity!=null&&closeActivity) {
							LiveSupport.activity.finish();
						}
						else
						{
							dialog.dismiss();
						}

					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * PusherService passes the same key as both the channel name and the event name.
	 */
	public void BindPusherEvent(String PusherChannel, final String PusherEvent) 
	{
		Channel channel = pusher.subscribe(PusherChannel);
		channel.bind(PusherEvent, new ChannelEventListener() 
		{
			@Override
			public void onSubscriptionSucceeded(String channelName) 
			{
				Log.d("channelName",channelName);
			}

			@Override
			public void onEvent(String channelName, String eventName, String data) 
			{
				Log.d("Pusher Message",data);
				// Each event gets a fresh task, because an AsyncTask instance can be executed only
				// once.
				new InsertChatMessage().execute(data);
			}
		});

	}
	public void ConnectPusher()
	{
		pusher.connect();
	}
	public void DisconnectPusher()
	{
		pusher.disconnect();
	}
	class InsertChatMessage extends AsyncTask<String , Void, String>
	{
    @Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Any failure is caught and printed, so a bad event does not stop later ones. This covers
		// a command with too few fields and JSON that cannot be parsed.
		try
		{
			// A command looks like #NAME#field#field. For example, "#DTL#Ann#k1#a.png" splits on
			// '#' to ["", "DTL", "Ann", "k1", "a.png"], so fields start at index 2. The names are
			// tested with contains in the order below, and the first match wins.
			if (result.startsWith("#"))
			{
				if (result.contains("#ACHANGE#"))
				{

					String[] resultArray = result.split("#");
					Global.Prefser.put(Constants.Pref_AgentAvatar, resultArray[2]);
				}
				else if(result.contains("#CLOGOUT#"))
				{


					try {
						// The client time is sent only when a chat start time has been recorded,
						// that is, a non-zero time.
						if (Global.startTime.getTime()!=0) {

							new Constants.UpdateClientTime().execute();
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					try {
						if (Global.startTime.getTime()!=0) {

							new Constants.UpdateClientTime().execute();
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					// The service is stopped and the dialog shown only while the chat screen
					// exists and is visible.
					if (LiveSupport.activity != null && Global.isVisibleChat) {
						context.stopService(new Intent(context, PusherService.class));

						ShowLogOutDialog(LiveSupport.activity,"Unfortunately Log Out Please Login again..", true);
					}
				}
				else if(result.contains("#ALOGOUT#"))
				{


					try {
						if (Global.startTime.getTime()!=0) {

							new Constants.UpdateClientTime().execute();
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					if (LiveSupport.activity != null && Global.isVisibleChat) {
						context.stopService(new Intent(context, PusherService.class));

						// #ALOGOUT# shows its own message text from field 2 instead of the fixed
						// text.
						ShowLogOutDialog(LiveSupport.activity,result.split("#")[2], true);
					}
				}
				else if(result.contains("#CSWITCH#"))
				{

					Global.Prefser.put(Constants.Pref_ToGuid, result.split("#")[2]);
				}
				else if(result.contains("#DQUE#"))
				{
					// Nulling queueDialog makes later checks see that no dialog is open; fields 2
					// and 3 are then stored as ToGuid and the agent avatar.
					if (LiveSupport.activity != null && LiveSupport.queueDialog!=null) {
						LiveSupport.queueLayout.setVisibility(View.GONE);
						LiveSupport.queueDialog.cancel();
						LiveSupport.queueDialog=null;
					}
					Global.Prefser.put(Constants.Pref_ToGuid, result.split("#")[2]);
					Global.Prefser.put(Constants.Pref_AgentAvatar, result.split("#")[3]);
				}
				else
				if(result.contains("#QCOUNT#"))
				{
					if (LiveSupport.activity != null) {

						LiveSupport.QueueDialoge(LiveSupport.activity,result.split("#")[2]);
					}
				}
				else if(result.contains("#CSQUE#"))
				{
					if (LiveSupport.activity != null) {

						LiveSupport.QueueDialoge(LiveSupport.activity,result.split("#")[2]);
					}

					// #CSQUE# shows the queue dialog just as #QCOUNT# does, and also clears the
					// stored ToGuid.
					Global.Prefser.put(Constants.Pref_ToGuid,"");
				}
				else if(result.contains("#DTL#"))
				{
					String[] resultArray = result.split("#");
					Global.Prefser.put(Constants.Pref_ClientName, resultArray[2]);
					Global.Prefser.put(Constants.Pref_FromKey, resultArray[3]);
					Global.Prefser.put(Constants.Pref_ClientAvatar, resultArray[4]);
				}
			}
			else
			{

				ChatMessage chatMessage = new Gson().fromJson(result, ChatMessage.class);

				Constants.ShowNotification(context, chatMessage.Message, false);
				// Every message arriving through this path is stored with IsSelf set to "0".
				chatMessage.IsSelf="0";
				if (databaseHandler==null)
					databaseHandler = new DatabaseHandler(context);

				databaseHandler.InsertChatMessage(chatMessage);

			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	@Override
	protected String doInBackground(String... params) {
		Log.d("Message",params[0]);
		Log.d("Message",params[0]);

		// Remove escape sequences and the surrounding quote characters
		String message = params[0].replace("\\n","").replace("\\","");
		// First every two-character "\n" sequence is removed, then every backslash, so escaped
		// quotes become plain quotes. This line then drops the first and last characters, and the
		// payload must have at least two. For example, the raw text "#QCOUNT#3", quotes included,
		// becomes #QCOUNT#3.
		message = message.substring(0,message.length() - 1).substring(1);
		return message;
	}
}


}
