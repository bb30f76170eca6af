/*
 * Runs the launch screen. It starts the ad SDK, records the package name and version, clears the
 * shared gallery and video arrays, then loads the misc JSON and parses it into AppConfig. readJSON
 * hands a network path to the ReadJSONFeed task, which writes the static json string and sets
 * json_loaded, and waits on that flag so readMisc sees the result; readMisc then passes the nested
 * lists to readGalleryItems and readVideoItems. Click handlers open the menu, web view or redirect
 * screens, show an interstitial or open the store page, and the back key asks for confirmation in
 * a dialog. Parse errors are shown in a custom toast.
 */
package com.dorvivia.aaa;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.airdemon.Myin;
import com.ironsource.mobilcore.MobileCore;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;
import com.lannovio.blackandwhite.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	// Json vars
	public static String json = null;
	/**
	 * Volatile so the write in ReadJSONFeed's finally block, made on a worker thread, is seen by
	 * the loop in readJSON.
	 */
	public static volatile boolean json_loaded = false;
	/**
	 * One Toast reused by every ShowToastBlue call.
	 */
	Toast toast;
	/**
	 * "empty" and 0 remain if the package lookup in onCreate fails.
	 */
	public static String VERSION_NAME = "empty";
	public static int VERSION_CODE = 0;
	public static String PACKAGE_NAME;
	Button menuButton;
	ImageButton webButton;

	public static int ad_counter = 0;
	/**
	 * Counts back presses for the life of this activity: the third press makes the count 3, which
	 * is above 2, so onKeyDown finishes the activity.
	 */
	int countBack = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Myin.All(this);
		// AD
		MobileCore.init(this, AppConfig.DEV_HASH, MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.INTERSTITIAL,
				MobileCore.AD_UNITS.STICKEEZ);
		// UI
		setContentView(R.layout.aaa_main_screen);
		// Toast
		toast = new Toast(this);
		//  Deal with application package name
		PACKAGE_NAME = getApplicationContext().getPackageName();
		// Get the version name
		PackageInfo pInfo;
		// Looks up this app's own package; on NameNotFoundException the default version values
		// stay.
		try {
			pInfo = getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
			VERSION_NAME = pInfo.versionName;
			VERSION_CODE = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Get GUI elements and fonts 
		menuButton = (Button) findViewById(R.id.menu_button);
		// Hidden until goSplash requests the interstitial and reveals it.
		menuButton.setVisibility(View.INVISIBLE);
		setButtonFont(R.id.menu_button);
		// Reset JSON inits
		for (int i = 0 ; i < AppConfig.MAX_GALLERY ; i++) {
			// Clearing here keeps entries from an earlier run in the same process from surviving
			// when the new feed lists fewer items.
			AppConfig.GALLERY_TITLE[i] = null;
			AppConfig.GALLERY_PATH[i] = null;
			AppConfig.GALLERY_NEW[i] = false;
			AppConfig.VIDEO_TITLE[i] = null;
			AppConfig.VIDEO_PATH[i] = null;
			AppConfig.VIDEO_NEW[i] = false;
		}
		// Read JSON
		readJSON(AppConfig.MISC_JSON_PATH);
		// Fill vars
		readMisc(json);
		// hide depending on JSON reader
		webButton = (ImageButton) findViewById(R.id.web_button);
		// Runs after readMisc, so the feed's nuartlink decides; if parsing stopped before that
		// key, the default true keeps the button visible.
		if (!AppConfig.NUART_LINK)
			webButton.setVisibility(View.INVISIBLE);
	}
	
	public void show_inter_always() {
		MobileCore.showInterstitial(this, null);
	}
	
	public void readJSON(String path) {
		//	Read file
		if (path.startsWith("http://")) {
			// execute() passes no arguments; the task uses the path given to its constructor.
			new ReadJSONFeed(path).execute();
			// Wait until the background task has stored the JSON or failed
			while(!json_loaded) {
			}	
		} else {
			readJSONAssets(path);
		}
	}

	/**
	 * Requests the interstitial, then makes the menu button reachable.
	 */
	public void goSplash(View view) {
    	show_inter_always();
		menuButton.setVisibility(View.VISIBLE);
	}    
	
	public void goMenu(View view) {
    	Intent i = new Intent(getApplicationContext(), MenuActivity.class);
    	startActivity(i);
    }
    
    public void goWeb(View view) {
    	Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
    	startActivity(i);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// The count rises before the check, so the first two back presses only show the dialog and
 		// the third calls finish().
 		if (keyCode == KeyEvent.KEYCODE_BACK) countBack++;
		if (countBack>2) {
			finish();
		}
    	// Returning true for the back key stops the default back handling, which would close the
    	// activity without the dialog; other keys go to super.
    	boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			final Dialog dialog = new Dialog(this);
 			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 			dialog.setContentView(R.layout.aaa_alert);
 			final Button yes = (Button) dialog.findViewById(R.id.yesButton);
 			final Button no = (Button) dialog.findViewById(R.id.noButton);
 			no.setText(getString(R.string.cancel_button));
 			// Yes opens the redirect screen and finishes this one; No only dismisses the dialog
 			// and leaves countBack as it is.
 			yes.setOnClickListener ( new View.OnClickListener() { public void onClick(View view) {
 				goRedirect(view);
 				finish();
 			} });
 			no.setOnClickListener ( new View.OnClickListener()  { public void onClick(View view) { dialog.dismiss(); }  });
 			dialog.show();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
    
	public void goRedirect(View view) {
    	Intent i = new Intent(getApplicationContext(), RedirectViewActivity.class);
    	startActivity(i);
    }
    
	public void goRate(View view) {
		rateApp();
	}

	void rateApp() {
		try {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.MARKET_URL + PACKAGE_NAME));
			startActivity(rateIntent);
		}
		catch (ActivityNotFoundException e) {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.PLAYSTORE_URL + PACKAGE_NAME));
			startActivity(rateIntent);
		}
	}
	
	void setButtonFont(int view) {
        Button button=(Button)findViewById(view);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),  AppConfig.BUTTON_FONT);
        button.setTypeface(myTypeface); 
	}
	
	/**
	 * Gives the same text as String.valueOf(b); used only in the log lines.
	 */
	public String getBool(boolean b) {
		return((b) ? "true" : "false");
	}
	
	// PARSE Misc9.JSON
	protected void readMisc(String json) {
		// Every key is read inside one try, in order, so a missing or mistyped key skips all keys
		// after it. For example, a missing "shareapp" leaves SHARE_APP and NUART_LINK unchanged,
		// keeps galleryItems and videoItems null so no lists are parsed, and keeps adShowEvery at
		// -1.
		String galleryItems = null;
		String videoItems = null;
		int adShowEvery = -1;
		Log.d("JSON", "readMisc -----------------");
		try {
			JSONObject jObject = new JSONObject(json);
			// Just set booleans, strings will be parsed separately
			AppConfig.AMAZON_SAFE = jObject.getBoolean("amazonsafe");
			AppConfig.SHARE_APP = jObject.getBoolean("shareapp");
			AppConfig.NUART_LINK = jObject.getBoolean("nuartlink");
			galleryItems = jObject.getString("galleryItems");
			videoItems = jObject.getString("videoItems");
			adShowEvery = jObject.getInt("adshowevery");
		} catch (Exception e) { e.printStackTrace();
			ShowToastBlue(toast, "readMisc error\n" + "s: " + e.toString() + json, Gravity.CENTER, new Point(0,80));
		}
		AppConfig.AMAZON_SAFE = true;
		if (galleryItems != null) readGalleryItems(galleryItems); else Log.d("JSON", "No galleryItems");
		if (videoItems != null) readVideoItems(videoItems); else Log.d("JSON", "No videoItems");
		// Zero or negative values, including the -1 default, are logged as missing; 1 or any value
		// of 100 or more is ignored and the previous value stays. For example, 5 replaces the
		// default 3, while 150 leaves it at 3.
		if (adShowEvery <= 0) Log.d("JSON", "No adshowevery"); else if (adShowEvery>1&&adShowEvery<100) AppConfig.AD_SHOW_EVERY = adShowEvery;
		Log.d("JSON", "AppConfig.AMAZON_SAFE: "+getBool(AppConfig.AMAZON_SAFE));
		Log.d("JSON", "AppConfig.SHARE_APP: "+getBool(AppConfig.SHARE_APP));
		Log.d("JSON", "AppConfig.NUART_LINK: "+getBool(AppConfig.NUART_LINK));
		Log.d("JSON", "AppConfig.AD_SHOW_EVERY: "+AppConfig.AD_SHOW_EVERY);
	}
	
	/**
	 * Reads the JSON array text, clamps the count to MAX_GALLERY and fills slot i from element i,
	 * so a list of 120 fills slots 0 to 99.
	 */
	protected void readGalleryItems(String galleryItems) {
		
		try {
			JSONArray jArray = new JSONArray(galleryItems);
			AppConfig.GALLERY_ITEMS = jArray.length();
			if (AppConfig.GALLERY_ITEMS > AppConfig.MAX_GALLERY) AppConfig.GALLERY_ITEMS = AppConfig.MAX_GALLERY;
			Log.d("JSON", "readGalleryItems: ["+AppConfig.GALLERY_ITEMS+"] --------------");
			for (int i = 0; i < AppConfig.GALLERY_ITEMS; i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				AppConfig.GALLERY_TITLE[i] = jObject.getString("galleryTitle");
				AppConfig.GALLERY_PATH[i] = jObject.getString("galleryPath");
				AppConfig.GALLERY_NEW[i] = jObject.getBoolean("galleryNew");
				Log.d("JSON", "["+i+"]: " + AppConfig.GALLERY_TITLE[i] + " " + AppConfig.GALLERY_PATH[i]);
			}
		} catch (Exception e) { e.printStackTrace();
			ShowToastBlue(toast, "readGalleryItems error\n" + "s: " + e.toString() + galleryItems, Gravity.CENTER, new Point(0,80));
		}
	}
	
	/**
	 * Same steps as readGalleryItems for the video keys, clamped to MAX_VIDEO.
	 */
	protected void readVideoItems(String videoItems) {
		
		try {
			JSONArray jArray = new JSONArray(videoItems);
			AppConfig.VIDEO_ITEMS = jArray.length();
			if (AppConfig.VIDEO_ITEMS > AppConfig.MAX_VIDEO) AppConfig.VIDEO_ITEMS = AppConfig.MAX_VIDEO;
			Log.d("JSON", "readVideoItems: ["+AppConfig.VIDEO_ITEMS+"] --------------------");
			for (int i = 0; i < AppConfig.VIDEO_ITEMS; i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				AppConfig.VIDEO_TITLE[i] = jObject.getString("videoTitle");
				AppConfig.VIDEO_PATH[i] = jObject.getString("videoPath");
				AppConfig.VIDEO_NEW[i] = jObject.getBoolean("videoNew");
				Log.d("JSON", "["+i+"]: " + AppConfig.VIDEO_TITLE[i] + " " + AppConfig.VIDEO_PATH[i]);
			}
		} catch (Exception e) { e.printStackTrace();
			ShowToastBlue(toast, "readJSONParam error\n" + "s: " + e.toString() + videoItems, Gravity.CENTER, new Point(0,80));
		}
	}
	// Local assets JSON file
	public void readJSONAssets(String path) {	
		Log.d("JSON", "readJSONAssets: "+path);
		StringBuilder buf = new StringBuilder();
		InputStream input;
		try {
			input = new BufferedInputStream(getAssets().open(path.replace("assets://", "")));
			BufferedReader in =new BufferedReader(new InputStreamReader(input));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}
			in.close();
			json_loaded = true;
		} catch (ClientProtocolException e) { e.printStackTrace(); 
		} catch (IOException e) { e.printStackTrace(); }
		json = buf.toString();
	}
	
    /**
     * An inner class so the task can reach the enclosing activity's toast and ShowToastBlue.
     */
    class ReadJSONFeed extends AsyncTask<String, String, Void> {
    	
		String path;
		
		public ReadJSONFeed(String spath) { path = spath; }

    	/**
    	 * Only status 200 stores the body, with lines joined by "\n"; any other status or an
    	 * exception leaves json as it was. The finally block sets json_loaded in every outcome, so
    	 * the wait in readJSON ends even when the request throws.
    	 */
    	protected Void doInBackground(String... urls) {
    		HttpClient httpClient = new DefaultHttpClient();
     	    HttpGet httpGet = new HttpGet(path);
        	Log.d("JSON", "ReadJSONFeed: "+path);
     	    try {
     	        HttpResponse response = httpClient.execute(httpGet);       
     	        StatusLine statusLine = response.getStatusLine();
     	        int statusCode = statusLine.getStatusCode();
     	        if(statusCode == HttpStatus.SC_OK){
     	 
     	            HttpEntity entity = response.getEntity();
     	            InputStream isr = entity.getContent();
     	 
     	            BufferedReader reader = new BufferedReader(new InputStreamReader(isr));
     	            StringBuilder sb = new StringBuilder();
     	            String line;
     	            while((line = reader.readLine()) != null){
     	                sb.append(line + "\n");
     	            }
     	            isr.close();
     	            MainActivity.json = sb.toString();
     	        } else {
    				ShowToastBlue(toast, "Can't load JSON, internet problem", Gravity.CENTER, new Point(0,80));
     	        }
     	    } catch (ClientProtocolException e) { e.printStackTrace(); }
  			catch (IOException e) { e.printStackTrace(); }
  			finally { MainActivity.json_loaded = true; }
    	    return null;
        }
    	
        protected void onPostExecute(Void unused) { }
    }
    
    /**
     * Inflates the blue toast layout, then sets its text, font and placement on the given Toast.
     * Callers pass Point(0,80), which moves the centred toast 80 pixels on the y axis.
     */
    void ShowToastBlue(Toast toast, String text, int gravity, Point position) {  
        LayoutInflater inflater = getLayoutInflater();  
        View layout = inflater.inflate(R.layout.aaa_blue_toast, (ViewGroup) findViewById(R.id.toast_layout_root));  
        TextView textView = (TextView) layout.findViewById(R.id.toast_text);  
        textView.setText(text);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),  AppConfig.TOAST_FONT);
        textView.setTypeface(myTypeface);
        toast.setGravity(gravity, position.x, position.y);  
        toast.setDuration(Toast.LENGTH_LONG);  
        toast.setView(layout);  
        if (!toast.getView().isShown()) toast.show();
    }
    
	// UMENG ANALYTICS
    @Override
    public void onResume() { 
    	// Besides the analytics resume, the survey SDK is set up again with the configured key on
    	// each resume, anchored middle-right.
    	MobclickAgent.onResume(this);
    	super.onResume(); 
        PollFish.init(this, AppConfig.SURVEY, Position.MIDDLE_RIGHT, 0);
    }
	@Override
	public void onPause() {
		// Matches the analytics resume call so the agent can close the session for this screen.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
