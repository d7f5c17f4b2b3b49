/*
 * Hosts the game screen: a PlayGlView fills a FrameLayout, and an ad bar is laid over its bottom
 * edge with an AdView on the left and a button on the right that opens the store page. Lifecycle
 * calls, touches and the back key are forwarded to the view. Each resume creates a looping
 * MediaPlayer in Global, and each pause releases it. A license callback class shows a dialog that
 * ends the activity when the license check fails.
 */
package jp.co.evbelio.ginger.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.admob.android.ads.AdView;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.sensor.AccelListener;
import jp.co.evbelio.ginger.android.view.PlayGlView;
import jp.co.evbelio.jakomo.R;

public class PlayActivity extends Activity implements View.OnClickListener {
	
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	private PlayGlView playGlView;
	private AdView adView;
    private Button button_ad;
    private Drawable drawable_ad_background;
    private Drawable drawable_ad_button;
    private LinearLayout linearLayout_adArea;
    private LinearLayout linearLayout_adArea_ch;
    private LinearLayout linearLayout_adArea_ch_ch;
    
    private FrameLayout frameLayout;
	private Resources res;
	private LicenseChecker mChecker;
    private LicenseCheckerCallback mLicenseCheckerCallback;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	// Layout
    	frameLayout=new FrameLayout(this);
    	setContentView(frameLayout);
    	linearLayout_adArea=new LinearLayout(this);
    	linearLayout_adArea_ch=new LinearLayout(this);
    	linearLayout_adArea_ch_ch=new LinearLayout(this);
		adView = new AdView(this);
		adView.setVisibility(View.VISIBLE);
		adView.requestFreshAd();
		// Resource
		res=getResources();
		drawable_ad_background=res.getDrawable(R.drawable.sys_i_ad_background_repeat);
		drawable_ad_button=res.getDrawable(R.drawable.sys_b_ad);
		button_ad=new Button(this);
        playGlView=new PlayGlView(this);
        frameLayout.addView(playGlView,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	    // Center the 200dp ad horizontally in the space beside the square play area
		int adSpace=getResources().getDisplayMetrics().widthPixels-getResources().getDisplayMetrics().heightPixels;
    	int paddingX=(int)((adSpace-200.0F*getResources().getDisplayMetrics().density)*0.5);
    	int paddingY=0;
        if(paddingX<0){
        	paddingX=0;
        	paddingY=(int)(adSpace*0*0.5);
        }
        // A vertical layout with bottom gravity pushes the ad row to the bottom edge of the
        // screen.
        linearLayout_adArea.setOrientation(LinearLayout.VERTICAL);
        linearLayout_adArea.setGravity(Gravity.BOTTOM);
        frameLayout.addView(linearLayout_adArea,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        linearLayout_adArea_ch.setGravity(Gravity.LEFT);
        linearLayout_adArea_ch.setBackgroundDrawable(drawable_ad_background);
        linearLayout_adArea.addView(linearLayout_adArea_ch,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout_adArea_ch.addView(adView,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // This nested layout fills the rest of the row and has right gravity, so the button sits
        // at the right edge, moved inward by paddingX.
        linearLayout_adArea_ch_ch.setGravity(Gravity.RIGHT);
        linearLayout_adArea_ch_ch.setPadding(paddingX, paddingY, paddingX, paddingY);
        linearLayout_adArea_ch.addView(linearLayout_adArea_ch_ch,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button_ad.setBackgroundDrawable(drawable_ad_button);
        linearLayout_adArea_ch_ch.addView(button_ad,new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The view gets the sensor manager and the accelerometer listener. Both registration flags
        // start false.
        playGlView.setSensorManager((SensorManager) getSystemService(SENSOR_SERVICE));
        playGlView.setAcceleListener(new AccelListener());
        
        // 各センサーの登録初期化
        playGlView.setRegistedAccelSensor(false);
        playGlView.setRegistedOrientationSensor(false);
    }

	@Override
	public void onClick(View v) {
		// The button is created in code without an id, so it is matched by reference.
		if(v==button_ad){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=jp.co.evbelio.ginger.android.full"));
			startActivity(intent);
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	// The game view's onResume is paired with its onPause below.
    	playGlView.onResume();
    	// OnClickListener
        button_ad.setOnClickListener(this);
        // BGM
        Global.MediaPlayer=MediaPlayer.create(this, R.raw.silent);
        // Playback starts and looping is turned on from the prepared callback.
        Global.MediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }
	
	private void doCheck() {
		setProgressBarIndeterminateVisibility(true);
	    mChecker.checkAccess(mLicenseCheckerCallback);
	}

	/**
	 * Each method returns early while the activity is finishing, so no dialog is shown on a
	 * closing screen.
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
	    public void allow() {
	        if (isFinishing()) {
	            // Don't update UI if Activity is finishing.
	            return;
	        }
	    }
	
	    public void dontAllow() {
	        if (isFinishing()) {
	            // Don't update UI if Activity is finishing.
	            return;
	        }
	        ShowLicenseFailedDialog();
	    }
	
	    public void applicationError(LicenseCheckerCallback.ApplicationErrorCode errorCode) {
	        if (isFinishing()) {
	            // Don't update UI if Activity is finishing.
	            return;
	        }
	        String result = String.format("Application error: %1$s", errorCode);
	        Log.d("Android", result);
	        ShowLicenseFailedDialog();
	    }
	}
	
	private void ShowLicenseFailedDialog(){
		// Clears the global license flag before showing the dialog. Pressing OK finishes the
		// activity.
		Global.AndroidLicenseFlag=false;
		DialogInterface.OnClickListener dialoglistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(getResources().getString(R.string.license_failed_msg));
		alertDialog.setPositiveButton(getResources().getString(R.string.ok), dialoglistener);
		alertDialog.show();
	}
    
    @Override
    protected void onPause() {
        super.onPause();
        playGlView.onPause();
		// OnClickListener
        button_ad.setOnClickListener(null);
		// BGM
        Global.MediaPlayer.release();
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	// Down, up, move and cancel map to play-view codes 0, 2, 1 and 3, so up and move are
    	// swapped.
    	switch(event.getAction()){
    	case MotionEvent.ACTION_DOWN:
    		playGlView.setTouchEvent(event.getX(),event.getY(), 0);
    		break;
    	case MotionEvent.ACTION_UP:
    		playGlView.setTouchEvent(event.getX(),event.getY(), 2);
    		break;
    	case MotionEvent.ACTION_MOVE:
    		playGlView.setTouchEvent(event.getX(),event.getY(), 1);
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		playGlView.setTouchEvent(event.getX(),event.getY(), 3);
    		break;
    	}
    	// Returns false in every case, so the event is always reported as not consumed.
    	return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			// The view is only flagged here; super.onKeyDown still runs afterward, so the
    			// default back handling also applies.
    			if(playGlView==null){
    				break;
    			}
    			else{
    				playGlView.setBackKeyFlag(true);
    			}
    	}
    	return super.onKeyDown(keyCode, event);
    }
}
