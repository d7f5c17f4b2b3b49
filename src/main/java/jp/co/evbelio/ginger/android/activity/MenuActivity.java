/*
 * Shows the game's main menu, keeps a MenuView redrawn by a Handler loop that reschedules itself,
 * and manages sign-in to the Jakomo service through OAuth. onCreate lays out the ad strip, stores
 * in the shared Global.JakomoLoginFlag whether OAuth tokens already exist, and fetches a Jakomo
 * client if they do. Button clicks open other activities or the login and logout dialogs. Login
 * and logout results are recorded in flags that onTick applies, switching the header between an
 * animated prompt image and the account name. Play only sets a flag on the MenuView; onTick starts
 * PlayActivity once the view reports that flag's transition complete.
 */
package jp.co.evbelio.ginger.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.jakomo.Settings;
import jp.co.evbelio.ginger.android.view.MenuView;
import jp.co.evbelio.jakomo.OAuth;
import jp.co.evbelio.jakomo.R;
import jp.co.evbelio.jakomo.jakomo4j.Jakomo;

/**
 * The activity is its own click listener; listeners are attached in onResume and removed in
 * onPause, so clicks are handled only while the activity is resumed.
 */
public class MenuActivity extends Activity implements View.OnClickListener
{
	private Button button_play;
	private Button button_score;
	private Button button_option;
	private Button button_jakomo;
	private Button button_ad;

	private ImageView imageView_jakomo_msg;
	private TextView textView_jakomo_name;
	/**
	 * Set in onActivityResult when OAuth succeeds; the next onTick clears it, sets the global
	 * login flag and refreshes the header.
	 */
	private boolean jakomoLoginSuccessFlag;
	/**
	 * Holds the result of OAuth.revokeToken; the next onTick clears it and sets the global login
	 * flag to false.
	 */
	private boolean jakomoLogoutSuccessFlag;
	/**
	 * Shown in the header and used as the logout dialog title; stays empty until getMe returns a
	 * display name.
	 */
	private String jakomoUserName;

	/**
	 * Row index into Settings.ENVIRONMENT; columns 1, 3 and 4 of that row are passed to every
	 * OAuth call here.
	 */
	private int mEnvironment = 0;
	/**
	 * Stays null until doOAuth or a successful OAuth result supplies a client; profile and logout
	 * do nothing while it is null.
	 */
	private Jakomo mJakomo = null;

	private MenuView view_menu;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.menu_free);

		// 広告エリアを横方向の余白で中央に寄せる
		LinearLayout linearLayout_ad=(LinearLayout)findViewById(R.id.ad_area);
		// In portrait, width minus height is negative, so the padding below clamps to 0.
		int adSpace=(getResources().getDisplayMetrics().widthPixels)-(getResources().getDisplayMetrics().heightPixels);
		// Horizontal padding is half of what is left after 200dp is taken from width minus height.
		// For example, 800x480 at density 1.5 gives adSpace=320 and (320-300)*0.5 = 10px per side.
		// A negative result is clamped to 0.
		int paddingX=(int)((adSpace-200.0f*getResources().getDisplayMetrics().density)*0.5);
		int paddingY=0;
		if(paddingX<0){
			paddingX=0;
			paddingY=(int)((adSpace*0*0.5));
		}
		linearLayout_ad.setPadding(paddingX, paddingY, paddingX, paddingY);

		// Global is initialised with this context before the MenuView is set up.
		InitData();

		view_menu = (MenuView) findViewById(R.id.view_menu);
		view_menu.init();

		button_play = (Button) findViewById(R.id.button_play);
		button_score = (Button) findViewById(R.id.button_score);
		button_option = (Button) findViewById(R.id.button_option);
		button_jakomo = (Button) findViewById(R.id.button_jacomo);
		button_ad = (Button) findViewById(R.id.button_ad);


		imageView_jakomo_msg = (ImageView) findViewById(R.id.imageView_jakomo_msg);
		textView_jakomo_name = (TextView) findViewById(R.id.textView_jakomo_name);

		// OAuth認証されているか確認する
		Global.JakomoLoginFlag = OAuth.hasOAuthed(this, Settings.ENVIRONMENT[mEnvironment][1], Settings.ENVIRONMENT[mEnvironment][3],Settings.ENVIRONMENT[mEnvironment][4]);

		// OAuth認証されていればデータを取得する
		if (Global.JakomoLoginFlag)
		{
			mJakomo = OAuth.doOAuth(getApplicationContext(), Settings.ENVIRONMENT[mEnvironment][1], Settings.ENVIRONMENT[mEnvironment][3],Settings.ENVIRONMENT[mEnvironment][4]);
		}

		jakomoLoginSuccessFlag = false;
		jakomoLogoutSuccessFlag = false;
		jakomoUserName = "";

		// Shows the account name when logged in, or the animated prompt otherwise.
		jakomoStateChange();
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		// Every button except the Jakomo one is ignored while MenuView's to-game flag is set, so
		// nothing else opens during the switch to play.
		switch (v.getId())
		{
		case R.id.button_play:
			if (view_menu.getToGameFlag() == false)
			{
				ToGame();
			}
			break;
		case R.id.button_ad:

			if (view_menu.getToGameFlag() == false)
			{
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The market scheme needs an app on the device that handles it; without one,
				// startActivity throws ActivityNotFoundException.
				intent.setData(Uri.parse("market://details?id=jp.co.evbelio.ginger.android.full"));
				startActivity(intent);
			}
			break;
		case R.id.button_jacomo:
			// The global flag decides the dialog: the login offer when logged out, the profile and
			// logout choices when logged in.
			if (Global.JakomoLoginFlag == false)
			{
				ShowLoginDialog();
			}
			else
			{
				ShowLogoutDialog();
			}
			break;
		case R.id.button_score:

			if (view_menu.getToGameFlag() == false)
			{
				intent = new Intent(this, ScoreActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.button_option:
			if (view_menu.getToGameFlag() == false)
			{
				intent = new Intent(this, OptionActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onRestart() {
		super.onRestart();

	}
	@Override
	public void onResume() {
		super.onResume();
		button_play.setOnClickListener(this);
		button_score.setOnClickListener(this);
		button_option.setOnClickListener(this);
		button_jakomo.setOnClickListener(this);
		button_ad.setOnClickListener(this);

		// A new handler is made on each resume; sleep(0) queues the first tick at once, and each
		// onTick reschedules itself while tickHandler is non-null.
		tickHandler = new TickHandler();
		tickHandler.sleep(0);
		view_menu.onResume();

		// onPause cleared the prompt animation, so it is restarted here, but only while logged
		// out.
		if (Global.JakomoLoginFlag == false)
		{
			AddAnime();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		button_play.setOnClickListener(null);
		button_score.setOnClickListener(null);
		button_option.setOnClickListener(null);
		button_jakomo.setOnClickListener(null);
		button_ad.setOnClickListener(null);
		// The message already queued on the old handler still runs onTick once; because
		// tickHandler is now null, that call does not reschedule.
		tickHandler = null;

		imageView_jakomo_msg.clearAnimation();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void InitData()
	{
		Global.InitSystemGlobal(this);
	}

	/**
	 * Only raises the view's flag; the switch to PlayActivity happens in onTick when the view
	 * reports its transition complete.
	 */
	public void ToGame()
	{
		view_menu.setToGameFlag(true);
	}

	//////////////////////////////////////////////////////////
	// JAKOMOアニメ
	//////////////////////////////////////////////////////////
	private void AddAnime()
	{
		// Slides the image from 0 to -30 pixels horizontally; with REVERSE and INFINITE below, it
		// swings back and forth, 300 ms each way.
		TranslateAnimation anim = new TranslateAnimation(0.0f, -30.0f, 0.0f, 0.0f);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());

		// アニメーションの繰り返し
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);

		imageView_jakomo_msg.startAnimation(anim);
	}


	//////////////////////////////////////////////////////////
	// JAKOMOログアウトダイアログ
	//////////////////////////////////////////////////////////
	private void ShowLogoutDialog()
	{
		// The title is jakomoUserName, which is empty if no display name was fetched.
		new AlertDialog.Builder(this)
			.setTitle(jakomoUserName)
			.setIcon(R.drawable.sys_i_jakomo_mini)
			.setMessage(getResources().getString(R.string.jakomo_logout_msg))
			.setPositiveButton(getResources().getString(R.string.profile), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					jakomoProfile();
				}
			})
			.setNeutralButton(getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					jakomoLogout();
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
				// Cancel only closes the dialog.
				public void onClick(DialogInterface dialog, int which){
				}
			})
			.show();
	}

	////////////////////////////////////////////////////////
	// JAKOMOログインダイアログ
	////////////////////////////////////////////////////////
	private void ShowLoginDialog()
	{
		ImageView imageView_cola = new ImageView(this);
		// The image is set as the dialog's content view below the message.
		imageView_cola.setBackgroundResource(R.drawable.sys_i_jakomo_cola);

		new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.jakomo_login_title))
			.setIcon(R.drawable.sys_i_jakomo_mini)
			.setMessage(getResources().getString(R.string.jakomo_login_msg))
			.setPositiveButton(getResources().getString(R.string.signup), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){

					// Starts OAuth sign-in; a successful result reaching onActivityResult replaces
					// mJakomo with the client it carries.
					jakomoLogin();
				}
			})
			.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
				}
			})
			.setView(imageView_cola)
			.show();

	}
	////////////////////////////////////////////////////////
	// JAKOMO状態変更（表示系）
	////////////////////////////////////////////////////////
	private void jakomoStateChange()
	{
		if (Global.JakomoLoginFlag == true)
		{
			// When logged in, the prompt animation is stopped and the image hidden before the name
			// is shown.
			imageView_jakomo_msg.clearAnimation();
			imageView_jakomo_msg.setVisibility(View.GONE);
			textView_jakomo_name.setVisibility(View.VISIBLE);
			// Any exception from getMe is swallowed, leaving the previous name text and
			// jakomoUserName unchanged.
			try {
				if (mJakomo != null)
				{

					// アカウント名表示
					jakomoUserName = mJakomo.getMe().get("displayName");
					textView_jakomo_name.setText(jakomoUserName);

				}

			} catch (Exception e) {
			}

		}
		else
		{
			imageView_jakomo_msg.setVisibility(View.VISIBLE);
			AddAnime();
			textView_jakomo_name.setVisibility(View.GONE);
		}

	}

	////////////////////////////////////////////////////////
	// 新規登録
	////////////////////////////////////////////////////////
	private void jakomoLogin()
	{

		// Jakomo へログインする機能
		mJakomo = OAuth.doOAuth(this, Settings.ENVIRONMENT[mEnvironment][1], Settings.ENVIRONMENT[mEnvironment][3],Settings.ENVIRONMENT[mEnvironment][4], false);
		// The global flag is unchanged here, so this refresh still shows the state from before
		// login.
		jakomoStateChange();
	}
	////////////////////////////////////////////////////////
	// jakomoMyPage
	////////////////////////////////////////////////////////
	private void jakomoProfile()
	{
		if(mJakomo != null)
		{
			OAuth.openBrowser(this,mJakomo.getProfileUrl());
		}
	}
	////////////////////////////////////////////////////////
	// ログアウト
	////////////////////////////////////////////////////////
	private void jakomoLogout()
	{
		if(mJakomo != null)
		{
			// The flag stays false when mJakomo is null or revokeToken returns false, so the
			// global flag stays true and the header stays logged in.
			jakomoLogoutSuccessFlag = OAuth.revokeToken(this ,mJakomo);
		}
		// This refresh runs before onTick applies the logout flag; the header changes on the next
		// tick.
		jakomoStateChange();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data );
		
		// Only the OAuth request code is handled; any other code and any OAuth result other than
		// success are ignored.
		switch ( requestCode ) {
		case OAuth.REQUEST_CODE:
			
			switch(resultCode)
			{
			// ログイン成功
			case OAuth.RESULT_OAUTH_SUCCESS:
				// Only a successful OAuth result counts as a login. The Jakomo instance is read
				// from the "jakomo" extra.
				mJakomo = (Jakomo)data.getExtras().getSerializable( OAuth.JAKOMO );
				// The global flag and the header are updated on the next onTick, not here.
				jakomoLoginSuccessFlag = true;
				break;
			default:
				break;
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Drives the tick loop; null means the loop stops after its current tick.
	 */
	private TickHandler tickHandler;

	////////////////////////////////////////////////////////////////////////////////////////////
	// メインループ
	////////////////////////////////////////////////////////////////////////////////////////////
	public void onTick()
	{
		// Each flag clears itself, so the header refresh runs once per login or logout event.
		if (jakomoLoginSuccessFlag)
		{
			jakomoLoginSuccessFlag = false;
			Global.JakomoLoginFlag = true;
			jakomoStateChange();
		}
		if (jakomoLogoutSuccessFlag)
		{
			jakomoLogoutSuccessFlag = false;
			Global.JakomoLoginFlag = false;
			jakomoStateChange();
		}

		// Bitmaps load once the view reports its size and has not loaded them yet; until then
		// ticks only redraw.
		if (view_menu.getOnSizeChangedCompleteFlag())
		{
			if (view_menu.getLoadBitmapCompleteFlag() == false)
			{
				view_menu.loadBitmap();
			}
		}

		// The view is redrawn on every tick.
		view_menu.invalidate();

		// The loop is stopped and the view's flags reset before PlayActivity starts; onResume
		// restarts the loop when the menu returns.
		if (view_menu.getToGameCompleteFlag())
		{
			view_menu.setToGameCompleteFlag(false);
			view_menu.setToGameFlag(false);
			tickHandler = null;

			Intent intent;
			intent = new Intent(this, PlayActivity.class);
			startActivity(intent);

		}

		// Reschedules 1 ms later, so ticks run about as fast as the message queue allows.
		if (null != tickHandler) tickHandler.sleep(1);
	}

	/**
	 * Created in onResume on the main thread, so it is bound to the main looper and onTick runs on
	 * the UI thread.
	 */
	public class TickHandler extends Handler {
		@Override public void handleMessage(Message msg) { onTick(); }
		public void sleep(long delayMills) {
			// Removing queued messages first keeps at most one tick pending on this handler.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}
	}

}
