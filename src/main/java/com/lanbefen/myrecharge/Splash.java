/*
 * Startup screen that routes the user to Login or HomeActivity after a pause. onCreate initialises
 * global data, starts push registration, reads stored login and first-run flags, sends a one-time
 * home-screen shortcut request and builds the routing thread without starting it. onStart starts
 * that thread when every listed permission is already granted; otherwise it requests them and
 * onRequestPermissionsResult starts the thread when the first result is granted. The thread waits
 * _splashTime ms, configures the Hotline chat SDK, then opens Login for a blank stored username
 * and HomeActivity otherwise. addContact inserts fixed support numbers into contacts, skipping any
 * that contactExists finds.
 */
package com.lanbefen.myrecharge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.freshdesk.hotline.Hotline;
import com.freshdesk.hotline.HotlineConfig;

import io.github.pritavio.sqliteonweb.SQLiteOnWeb;

import pusher.GCMClientManager;

public class Splash extends Activity
{
    private Context context;
	/**
	 * Wait in milliseconds before routing; 4000 gives four seconds.
	 */
	protected int _splashTime = 4000;
	/**
	 * Built in onCreate and started from onStart or onRequestPermissionsResult.
	 */
	private Thread splashTread;
	SharedPreferences prefs;
	boolean isAppInstalled=false;
	boolean isContactWritten=false;
	private String username="";
	private String password="";
	private String is_refferal="";
	ProgressDialog dialog;  
	private GCMClientManager pushClientManager;
	private static final String hotline_app_id = "YOUR_HOTLINE_APP_ID";
	private static final String hotline_app_key = "YOUR_HOTLINE_APP_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash); 
		
		context=this;
		
		Constants.GoogleAnalytic("Splash Screen Page");
		
		// The FLAG_DEBUGGABLE bit is set only for debuggable builds, so the SQLite web inspector
		// starts only there.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
		{
			SQLiteOnWeb.init(context).start();
		}
		
		Constants.InitializeGlobalData(this);
		
		GCM();
		

		prefs=getSharedPreferences("MyRePreference",MODE_PRIVATE);
		final String uid=prefs.getString("username", "");
		prefs.getString("password", "");
		isAppInstalled=prefs.getBoolean("isAppInstalled", false);
		isContactWritten=prefs.getBoolean("isContactWritten", false);
		is_refferal=prefs.getString("refferal", "");
		
		
         // Runs on first launch only: after the shortcut broadcast, both flags are committed as
         // true so later launches skip this block.
         if(isAppInstalled==false)
        {
            // The shortcut relaunches this screen through ACTION_MAIN.
            Intent shortcutIntent = new Intent(getApplicationContext(), Splash.class);
            
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            
            Intent intent = new Intent();
            
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "MyRecharge");
            
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.logo));
            
            // Launchers that handle this broadcast action create the icon from the name and icon
            // extras.
            intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            
            getApplicationContext().sendBroadcast(intent);
            
             SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isAppInstalled",true);
            editor.putBoolean("isContactWritten",true);
            // commit writes synchronously, so the flags are stored before onCreate continues.
            editor.commit();
     }

		splashTread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// wait needs the monitor of the object it is called on, which is this Thread;
					// wait(4000) returns after the timeout unless the thread is notified or
					// interrupted.
					synchronized(this)
					{
						wait(_splashTime);
					}		 

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					// In finally, routing happens even if the wait is interrupted.
					finish();

					HotlineConfig hlConfig = new HotlineConfig(hotline_app_id, hotline_app_key);
					hlConfig.setVoiceMessagingEnabled(true);
					hlConfig.setCameraCaptureEnabled(true);
					hlConfig.setPictureMessagingEnabled(true);
					Hotline.getInstance(getApplicationContext()).init(hlConfig);
					
					// Trimming makes a whitespace-only username, e.g. "  ", count as not logged in
					// and open Login.
					if(uid.trim().length()==0)
					{
						Intent i = new Intent(Splash.this,Login.class);
						startActivity(i);	

					}
					
					else
					{
						Intent i = new Intent(Splash.this,HomeActivity.class);
						startActivity(i);	
					}
					
					finish();
				}
			}
		};   
		
	} 
	
	@Override
	protected void onStart() 
	{
		super.onStart();

		// Request code passed with the permission request; onRequestPermissionsResult does not
		// check it.
		int PERMISSION_ALL = 1;
		
		String[] PERMISSIONS = {android.Manifest.permission.ACCESS_NETWORK_STATE ,
				android.Manifest.permission.GET_ACCOUNTS,
				android.Manifest.permission.INSTALL_SHORTCUT,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.ACCESS_WIFI_STATE,
				android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.WRITE_CONTACTS,
				android.Manifest.permission.RECORD_AUDIO,
				android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
				android.Manifest.permission.WAKE_LOCK
		};
		
		
		
		// If any permission is missing, the whole list is requested again.
		if(!hasPermissions(this, PERMISSIONS))
		{
		    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}
		else
		{
			// onStart runs on every return to the activity, so the NEW check keeps the thread from
			// being started twice, which Thread.start would reject with
			// IllegalThreadStateException.
			if(splashTread.getState()== Thread.State.NEW)
			{
				splashTread.start();
			}
		}
	}
	
	
	public static boolean hasPermissions(Context context, String... permissions) 
    {
        // Before Android M permissions are granted at install, so this returns true; it also
        // returns true for a null context or array, and false at the first denied permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) 
        {
            for (String permission : permissions) 
            {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) 
                {
                    return false;
                }
            }
        }
        return true;
    }

	private void GCM() 
	{
		try 
		{
			pushClientManager = new GCMClientManager(this, Constants.GCMKey);
			
			pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() 
			{
			    @Override
			    public void onSuccess(String registrationId, boolean isNewRegistration) 
			    {
			        Log.d("GCMID", registrationId);
			        // A registration id is passed to Hotline and saved under Constants.Pref_RegId.
			        Hotline.getInstance(Splash.this).updateGcmRegistrationToken(registrationId);
			        Global.Prefser.put(Constants.Pref_RegId, registrationId);
			    }
			    
			    @Override
			    public void onFailure(String ex) 
			    {
			        Log.d("GCM-Error", ex);
			        super.onFailure(ex);
			    }
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace(); 
		}
	}
	
	
	private void addContact() 
	{
		// Four numbers; index 3 is named as the help line and the others as numbered support
		// entries, e.g. i=0 gives "support 1".
		String[] numbers = {"0000000001","0000000002","0000000003","0000-0000004"};


		for(int i = 0;i<numbers.length;i++)
		{
			ContentValues values = new ContentValues();
			// Numbers already in contacts are skipped, so repeated calls add no duplicates.
			if(! contactExists(this,numbers[i]))
			{
				// Setting Mobile Phone database
				if(i==3){
					values.put(Contacts.People.NAME, "My recharge help line");
				}
				else{
					values.put(Contacts.People.NAME, "My recharge whats app support "+(i+1));
				}
				values.put(Contacts.People.NUMBER, numbers[i]);
				values.put(Contacts.People.TYPE, Contacts.People.TYPE_MOBILE);

				// Legacy People API: the person row is inserted first, then a phone row under its
				// phones directory with the same values.
				Uri uri = Contacts.People.CONTENT_URI;
				uri = getContentResolver().insert(uri, values);
				Uri numberUri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);
				getContentResolver().insert(numberUri, values);
			}

			values.clear();
		}
	}


	public boolean contactExists(Activity _activity,String number) 
	{
		/// number is the phone number
		if (number == null)
		{
			return false;
		}
	    // The number is URI-encoded and appended to PhoneLookup's filter URI, which matches by
	    // phone-number comparison.
	    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
	                Uri.encode(number));
	    String[] mPhoneNumberProjection = 
	        { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };
	    Cursor cur = _activity.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);        
	    try 
	    {
	        // Any matching row counts as existing.
	        if (cur.moveToFirst()) 
	        {
	            return true;
	        }
	    } 
	    finally 
	    {
	        // The cursor is closed in finally, including after the early return true.
	        if (cur != null)
	            cur.close();
	    }
	    return false;
	}
	

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{ 
		// Only the first result decides; with onStart's list that is ACCESS_NETWORK_STATE, whose
		// result alone lets the thread start.
		if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
		{
			splashTread.start();
		}
		else
		{
			// The thread is not started on this path, so the splash screen stays up.
			Toast.makeText(Splash.this, "Please allow permission", Toast.LENGTH_LONG).show();
		}
	}
}
