/*
 * Shows the info screen, sets the asset fonts from AppConfig on its three buttons, opens the web
 * view or closes itself from its click handlers, and reports resume and pause to the analytics
 * agent.
 */
package com.dorvivia.aaa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lannovio.blackandwhite.R;
import com.umeng.analytics.MobclickAgent;

public class InfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aaa_info_screen);
		
		// Font
        setTextFont(R.id.info_button);
        setTextFont(R.id.help_button);
        // Font 
        setButtonFont(R.id.return_button);
	}
	
    /**
     * The public void (View) signature is the form Android requires for handlers named in a
     * layout's onClick attribute.
     */
    public void goWeb(View view) {
    	Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
    	startActivity(i);
    }
	
	/**
	 * Loads a new Typeface from the assets on every call, and the id must name a Button in the
	 * inflated layout or the cast fails.
	 */
	void setButtonFont(int view) {
        Button button=(Button)findViewById(view);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),  AppConfig.BUTTON_FONT);
        button.setTypeface(myTypeface); 
	}
	
	/**
	 * Same as setButtonFont but uses GAME_FONT; both constants hold the same asset path, so both
	 * methods currently give the same look.
	 */
	void setTextFont(int view) {
        Button button=(Button)findViewById(view);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),  AppConfig.GAME_FONT);
        button.setTypeface(myTypeface); 
	}
	// UMENG ANALYTICS
	@Override
    public void onResume() {
    	super.onResume();
    	// Paired with the onPause call below so the analytics agent can measure how long this
    	// screen is in front.
    	MobclickAgent.onResume(this);
    }
    
    public void goReturn(View view) {
		// Closes this screen and returns to whichever activity started it.
		finish();
    }
    
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
