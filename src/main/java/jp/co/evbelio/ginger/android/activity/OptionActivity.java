/*
 * Runs the options screen, where each tap flips a shared setting flag in Global and swaps the
 * button's background between its on and off images. onDestroy saves the flags to private
 * SharedPreferences. The friends marker can only be switched on with a valid Facebook session; if
 * there is none, the tap starts a login and the auth listener finishes switching it on once login
 * succeeds. Click and session listeners are attached in onResume and detached in onPause, so their
 * callbacks only arrive while the screen is in the foreground. The Facebook profile name is
 * fetched with an async "me" request, cached under fb_name and fb_id, and cleared on logout.
 */
package jp.co.evbelio.ginger.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.facebook.BaseRequestListener;
import jp.co.evbelio.ginger.android.facebook.LoginButton;
import jp.co.evbelio.ginger.android.facebook.SessionEvents;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.jakomo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionActivity extends Activity implements View.OnClickListener {
	
	private Button button_menu;
	private Button button_marker_local;
	private Button button_marker_global;
	private Button button_marker_friends;
	private Button button_sound_on;
	private Button button_sound_off;
	private Button button_leaderboard_auto;
	private Button button_leaderboard_manual;
	private Button button_scorereset;
	private Button button_ad;
	private Resources res;
	private LoginButton loginButton_facebook;
	private TextView textView_facebook;
	/**
	 * Set by the first onAuthSucceed so its work runs once per login; it is cleared when logout
	 * begins and again just before a login started from the friends button.
	 */
	private boolean facebookLoginHandlerFlag;
	/**
	 * Records that the current login was started by the friends marker button, so a successful
	 * login also switches that marker on.
	 */
	private boolean pushMarkerFriendsFlag;
	private OptionFacebookAuthListener facebookAuthListener;
	private OptionFacebookLogoutListener facebookLogoutListener;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	// Layout
    	setContentView(R.layout.option_free);
		// Worked example: width 800, height 480 and density 1.5 give adSpace 320 and paddingX (320
		// - 300) * 0.5 = 10. With density 2 the result is -40, which the branch below clamps to 0.
		LinearLayout linearLayout_ad=(LinearLayout)findViewById(R.id.ad_area);
		// Center the 200dp ad horizontally in the space beside the square play area
        int adSpace=getResources().getDisplayMetrics().widthPixels-getResources().getDisplayMetrics().heightPixels;
    	int paddingX=(int)((adSpace-200.0F*getResources().getDisplayMetrics().density)*0.5);
    	int paddingY=0;
        if(paddingX<0){
        	paddingX=0;
        	paddingY=(int)(adSpace*0*0.5);
        }
    	linearLayout_ad.setPadding(paddingX, paddingY, paddingX, paddingY);
		button_menu=(Button)findViewById(R.id.button_menu);
		button_marker_local=(Button)findViewById(R.id.button_maker_local);
		button_marker_global=(Button)findViewById(R.id.button_maker_global);
		button_marker_friends=(Button)findViewById(R.id.button_maker_friends);
		button_sound_on=(Button)findViewById(R.id.button_sound_on);
		button_sound_off=(Button)findViewById(R.id.button_sound_off);
		button_leaderboard_auto=(Button)findViewById(R.id.button_leaderboard_auto);
		button_leaderboard_manual=(Button)findViewById(R.id.button_leaderboard_manual);
		button_scorereset=(Button)findViewById(R.id.button_scorereset);
		button_ad=(Button)findViewById(R.id.button_ad);
		res=getResources();
		// 表示変更
		if(Global.SettingLocalMarkerFlag){
			button_marker_local.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_local_on));
		}
		if(Global.SettingFriendsMarkerFlag){
			button_marker_friends.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_friends_on));
		}
		if(Global.SettingGlobalMarkerFlag){
			button_marker_global.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_global_on));
		}
		// Sound and leaderboard are each a pair of buttons, and exactly one button in each pair
		// gets its "on" image.
		if(Global.SettingSoundFlag){
			button_sound_on.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_on_on));
		}
		else{
			button_sound_off.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_on));
		}
		if(Global.SettingLeaderboardAutoFlag){
			button_leaderboard_auto.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_auto_on));
		}
		else{
			button_leaderboard_manual.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_on));
		}
		loginButton_facebook=(LoginButton)findViewById(R.id.loginButton_facebook);
		textView_facebook=(TextView)findViewById(R.id.textView_facebook);
		//Facebook
		loginButton_facebook.init(this, Global.Facebook);
		// With a valid session, show the cached name when there is one. If the cache is empty,
		// show the login text and request the profile; RequestNameListener then fills in and
		// caches the name.
		if(Global.Facebook.isSessionValid()){
			// 前回のキャッシュを取得
			SharedPreferences pref = getSharedPreferences("jp.co.evbelio.ginger.android.preferences", MODE_PRIVATE);
			String facebookName = pref.getString("fb_name", "");
			if("".equals(facebookName)){
				textView_facebook.setText(res.getString(R.string.options_facebook_login_success));
				Global.AsyncRunner.request("me", new OptionActivity.RequestNameListener());
			}
			else{
				textView_facebook.setText(facebookName);
			}
		}
		facebookLoginHandlerFlag=false;
		pushMarkerFriendsFlag=false;
		// Each listener is built once here, so onPause removes the same instance that onResume
		// added.
		facebookAuthListener=new OptionActivity.OptionFacebookAuthListener();
		facebookLogoutListener=new OptionActivity.OptionFacebookLogoutListener();
    }
	
	@Override
    public void onResume() {
    	super.onResume();
    	// Listeners are set on every resume and cleared on every pause, so taps are handled only
    	// while the screen is active.
    	button_menu.setOnClickListener(this);
		button_marker_local.setOnClickListener(this);
		button_marker_global.setOnClickListener(this);
		button_marker_friends.setOnClickListener(this);
		button_sound_on.setOnClickListener(this);
		button_sound_off.setOnClickListener(this);
		button_leaderboard_auto.setOnClickListener(this);
		button_leaderboard_manual.setOnClickListener(this);
		button_scorereset.setOnClickListener(this);
		button_ad.setOnClickListener(this);
		//facebook
		SessionEvents.addAuthListener(facebookAuthListener);
        SessionEvents.addLogoutListener(facebookLogoutListener);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	button_menu.setOnClickListener(null);
		button_marker_local.setOnClickListener(null);
		button_marker_global.setOnClickListener(null);
		button_marker_friends.setOnClickListener(null);
		button_sound_on.setOnClickListener(null);
		button_sound_off.setOnClickListener(null);
		button_leaderboard_auto.setOnClickListener(null);
		button_leaderboard_manual.setOnClickListener(null);
		button_scorereset.setOnClickListener(null);
		button_ad.setOnClickListener(null);
		//facebook
		SessionEvents.removeAuthListener(facebookAuthListener);
        SessionEvents.removeLogoutListener(facebookLogoutListener);
    }
    
    @Override
    public void onDestroy() {
    	// onClick changes only the Global flags, and this is the only place they are written to
    	// preferences. Changes made on this screen are stored when the activity is destroyed.
    	super.onDestroy();
        SharedPreferences pref = getSharedPreferences("jp.co.evbelio.ginger.android.preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
		editor.putBoolean("set_local", Global.SettingLocalMarkerFlag);
		editor.putBoolean("set_global", Global.SettingGlobalMarkerFlag);
		editor.putBoolean("set_friends", Global.SettingFriendsMarkerFlag);
		editor.putBoolean("set_sound", Global.SettingSoundFlag);
		editor.putBoolean("set_leaderboard", Global.SettingLeaderboardAutoFlag);
	    editor.commit();
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_menu:				//Menu
			finish();
			break;
		case R.id.button_ad:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Opens the store page for the full version with an ACTION_VIEW intent.
			intent.setData(Uri.parse("market://details?id=jp.co.evbelio.ginger.android.full"));
			startActivity(intent);
			break;
		case R.id.button_maker_local:		// Local
			if(Global.SettingLocalMarkerFlag){
				Global.SettingLocalMarkerFlag=false;
				button_marker_local.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_local_off));
			}
			else{
				Global.SettingLocalMarkerFlag=true;
				button_marker_local.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_local_on));
			}
			break;
		case R.id.button_maker_friends:		// Friends
			// Switching the friends marker off needs no login. Switching it on goes through
			// ChackFacebookLogin, which may only start a login and leave the flag unset for now.
			if(Global.SettingFriendsMarkerFlag){
				Global.SettingFriendsMarkerFlag=false;
				button_marker_friends.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_friends_off));
			}
			else{
				ChackFacebookLogin();
			}
			break;
		case R.id.button_maker_global:		// Global
			if(Global.SettingGlobalMarkerFlag){
				Global.SettingGlobalMarkerFlag=false;
				button_marker_global.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_global_off));
			}
			else{
				Global.SettingGlobalMarkerFlag=true;
				button_marker_global.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_global_on));
			}
			break;
		// Acts only when sound is currently off, so repeated taps on an already active button
		// change nothing. The three handlers below follow the same pattern.
		case R.id.button_sound_on:			// Sound On
			if(!Global.SettingSoundFlag){
				Global.SettingSoundFlag=true;
				button_sound_on.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_on_on));
				button_sound_off.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_off));
			}
			break;
		case R.id.button_sound_off:			// Sound Off
			if(Global.SettingSoundFlag){
				Global.SettingSoundFlag=false;
				button_sound_on.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_on_off));
				button_sound_off.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_on));
			}
			break;
		case R.id.button_leaderboard_auto:	// Leaderboard Auto
			if(!Global.SettingLeaderboardAutoFlag){
				Global.SettingLeaderboardAutoFlag=true;
				button_leaderboard_auto.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_auto_on));
				button_leaderboard_manual.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_off));
			}
			break;
		case R.id.button_leaderboard_manual:		// Leaderboard Manual
			if(Global.SettingLeaderboardAutoFlag){
				Global.SettingLeaderboardAutoFlag=false;
				button_leaderboard_auto.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_auto_off));
				button_leaderboard_manual.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_off_on));
			}
			break;
		case R.id.button_scorereset:		// Score Reset
			ShowCheckDialog();
			break;
		}
	}
	
	/**
	 * Switches the friends marker on at once if the session is valid. Otherwise it starts a
	 * Facebook login and leaves the switch to OptionFacebookAuthListener.onAuthSucceed.
	 */
	public void ChackFacebookLogin(){
		if(Global.Facebook.isSessionValid()){
			Global.SettingFriendsMarkerFlag=true;
			button_marker_friends.setBackgroundDrawable(res.getDrawable(R.drawable.sys_b_option_friends_on));
		}
		else{
			// Both flags are set before LoginFacebook is called, so the auth callback sees that
			// the login came from this button and is not skipped as already handled.
			pushMarkerFriendsFlag=true;
			facebookLoginHandlerFlag=false;
			loginButton_facebook.LoginFacebook();
		}
	}
	
	//##########################################################################################
	// スコアのリセット
	//##########################################################################################
	private void ShowCheckDialog(){
		// The cancel button's listener does nothing; only OK leads to DeleteLocalScore.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(res.getString(R.string.options_reset_scores));
		alertDialog.setPositiveButton(res.getString(R.string.ok), new OnClickCheckDialogOK());
		alertDialog.setNegativeButton(res.getString(R.string.cancel), 
		    new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int which) {
		        }
		    }
		);
		alertDialog.show();
	}
	
	/**
	 * Deletes every row whose _id is 0 or more from both the score table and the player name
	 * table.
	 */
	private void DeleteLocalScore(){
		// A new helper is opened on each call, and the database is closed after both deletes.
		SQLiteOpenHelper sqlHelper = new MySQLiteOpenHelper(getApplicationContext());
    	SQLiteDatabase db = sqlHelper.getWritableDatabase();
    	String[] whereClause={"0"};
    	db.delete("score_data", "_id >= ?", whereClause);
    	db.delete("player_name", "_id >= ?", whereClause);
    	db.close();
	}
	
	public class OnClickCheckDialogOK implements DialogInterface.OnClickListener {
		@Override
        public void onClick(DialogInterface dialog, int which) {
            // OKをクリックしたときの処理
			DeleteLocalScore();
        }
	}
	
	//##########################################################################################
	// Facebook
	//##########################################################################################
	public class OptionFacebookAuthListener implements SessionEvents.AuthListener {
        public void onAuthSucceed() {
        	// A second success notification that arrives before logout is ignored.
        	if(!facebookLoginHandlerFlag){
        		facebookLoginHandlerFlag=true;
        		textView_facebook.setText(getResources().getString(R.string.options_facebook_login_success));
        		Global.AsyncRunner.request("me", new OptionActivity.RequestNameListener());
        		// The friends marker is switched on only when this login was started from the
        		// friends button; the flag is then cleared either way.
        		if(pushMarkerFriendsFlag){
        			Global.SettingFriendsMarkerFlag=true;
        			button_marker_friends.setBackgroundResource(R.drawable.sys_b_option_friends_on);
        		}
        		pushMarkerFriendsFlag=false;
        	}
        }

        /**
         * Clearing pushMarkerFriendsFlag stops a later login, started some other way, from
         * switching the friends marker on.
         */
        public void onAuthFail(String error) {
        	textView_facebook.setText(getResources().getString(R.string.options_facebook_login_error));
        	pushMarkerFriendsFlag=false;
        }
    }
	
	public class OptionFacebookLogoutListener implements SessionEvents.LogoutListener {
        public void onLogoutBegin() {
        	textView_facebook.setText(getResources().getString(R.string.options_facebook_logout));
        	// Clearing the flag lets the next onAuthSucceed run its work again.
        	facebookLoginHandlerFlag=false;
        }
        
        /**
         * Emptying the cached name and id means the next onCreate with a valid session requests
         * the profile again.
         */
        public void onLogoutFinish() {
        	textView_facebook.setText("");
        	SharedPreferences pref = getSharedPreferences("jp.co.evbelio.ginger.android.preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
    		editor.putString("fb_name", "");
    		editor.putString("fb_id", "");
    	    editor.commit();
        }
    }
	
	public class RequestNameListener extends BaseRequestListener {

        /**
         * Parses the Graph response, caches name and id, and then shows the name. The text view is
         * updated through runOnUiThread, so this works whichever thread delivers the response.
         */
        public void onComplete(final String response) {
            String name = null;
            String id = null;
            try {
                JSONObject json = Util.parseJson(response);
                name = json.getString("name");
                id = json.getString("id");
                SharedPreferences pref = getSharedPreferences("jp.co.evbelio.ginger.android.preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor=pref.edit();
        		editor.putString("fb_name", name);
        		editor.putString("fb_id", id);
        	    editor.commit();
                final String fbName=name;
                runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					 textView_facebook.setText(fbName);
    				}
    			});
            } catch (JSONException e) {
            } catch (FacebookError e) {
            }
        }
    }
}
