/*
 * The play screen, which also acts as its own renderer. The constructor resets the game globals,
 * builds the player and managers and the shared unit-quad buffers. Touches arrive on the UI thread
 * and are queued. Each onDrawFrame on the GL thread drains that queue, applies tilt, moves the
 * player, camera, background and map objects, plays flagged sounds, checks for a fall, then sorts
 * and draws all polygons. At game over the score is stored and the activity finished on the UI
 * thread. setSensorManager and setAcceleListener must be called before onResume and the first
 * frame, since both are used without a null check.
 */
package jp.co.evbelio.ginger.android.view;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import jp.co.evbelio.ginger.android.common.Global;
import jp.co.evbelio.ginger.android.common.SeData;
import jp.co.evbelio.ginger.android.object.BackgroundManager;
import jp.co.evbelio.ginger.android.object.MapObjectManager;
import jp.co.evbelio.ginger.android.object.PlayerObject;
import jp.co.evbelio.ginger.android.object.PolyData;
import jp.co.evbelio.ginger.android.sensor.AccelListener;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.jakomo.R;

/**
 * The play screen: its renderer runs one game frame and draws it in an 854x480 view on each frame.
 */
public class PlayGlView extends GLSurfaceView implements GLSurfaceView.Renderer
{
	// テクスチャ番号ごとの画像(0は未使用)
	private static final int[] TEXTURE_RESOURCES = {
		R.drawable.background0, R.drawable.background1, R.drawable.background2, R.drawable.background3,
		R.drawable.background4, 0, 0, 0, 0, R.drawable.map0, R.drawable.player0, R.drawable.white,
		R.drawable.item0, R.drawable.sky0, R.drawable.sky1, R.drawable.sky3, R.drawable.sky4 };

	private SensorManager sensorManager;
	private AccelListener accelListener;
	private boolean registedAccelSensor;		// 加速度センサー登録中
	private boolean registedOrientationSensor;	// 方位センサー登録中
	/**
	 * Set on the UI thread and read on the GL thread, hence volatile.
	 */
	private volatile boolean backKeyFlag;				// 戻るキーが押された
	private boolean endFlag;					// ゲーム終了

	/**
	 * Filled by setTouchEvent on the UI thread and drained on the GL thread; both sides lock the
	 * list itself.
	 */
	private final LinkedList<float[]> touchList = new LinkedList<float[]>();	// 次のフレームで処理するタッチ
	private int surfaceWidth, surfaceHeight;
	/**
	 * One GL texture name per slot, so a PolyData textureIndex indexes both arrays.
	 */
	private int[] textures = new int[TEXTURE_RESOURCES.length];
	private FloatBuffer vertexBuffer, textureBuffer;

	private PlayerObject player;
	private BackgroundManager backgroundManager;
	private MapObjectManager mapObjectManager;

	public PlayGlView(Context context)
	{
		super(context);

		// ゲームの初期化
		Global.InitGameGlobal();
		player = new PlayerObject();
		backgroundManager = new BackgroundManager();
		mapObjectManager = new MapObjectManager();

		// 中心が原点の1x1の四角形
		vertexBuffer = MakeBuffer(new float[] { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f });
		textureBuffer = MakeBuffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
		setRenderer(this);
	}

	private static FloatBuffer MakeBuffer(float[] _values)
	{
		// GL reads native memory, so the buffer is direct, in native byte order, 4 bytes per
		// float, and rewound to position 0.
		FloatBuffer buffer = ByteBuffer.allocateDirect(_values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(_values).position(0);
		return buffer;
	}

	@Override
	public void onResume()
	{
		// 効果音
		Global.SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// A fresh pool is made on every resume because onPause releases it; only slot 11 is
		// loaded, and at most 4 streams play at once.
		Global.SeDatas[11] = new SeData(Global.SoundPool.load(getContext(), R.raw.cookie00, 1));

		// 加速度センサー
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null)
		{
			registedAccelSensor = sensorManager.registerListener(accelListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (registedAccelSensor)
		{
			sensorManager.unregisterListener(accelListener);
			registedAccelSensor = false;
		}
		Global.SoundPool.release();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// テクスチャはアルファ乗算済み
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Set once, because every polygon reuses the same quad and texture coordinates.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

		// テクスチャ読み込み
		gl.glGenTextures(textures.length, textures, 0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Keeps the bitmaps at their stored pixel size instead of scaling them for the screen
		// density.
		options.inScaled = false;
		for (int i = 0; i < textures.length; i++)
		{
			if (TEXTURE_RESOURCES[i] != 0)
			{
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TEXTURE_RESOURCES[i], options);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
				// GL now holds its own copy of the image, so the bitmap can be recycled.
				bitmap.recycle();
			}
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;
		gl.glViewport(0, 0, width, height);
		// 左上が原点の854x480
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Top 0 and bottom 480 make Y grow downward, so negative speeds move up and (427, 240) is
		// the centre.
		gl.glOrthof(0, 854, 480, 0, -1, 1);
	}

	public void onDrawFrame(GL10 gl)
	{
		// 戻るキーの後と終了後は進めない
		if (backKeyFlag || endFlag)
		{
			return;
		}

		// タッチ
		synchronized (touchList)
		{
			for (float[] touch : touchList)
			{
				// Scales surface pixels to the 854x480 space: on a 1280x720 surface, a touch at
				// (640, 360) becomes (427, 240).
				player.TouchAct(touch[0] * 854.0f / surfaceWidth, touch[1] * 480.0f / surfaceHeight, (int)touch[2]);
			}
			touchList.clear();
		}

		// 傾きで左右に加速
		player.accelX = accelListener.getTilt() * 0.05f;
		player.Move();

		// カメラはプレイヤーを追う(下は初期位置まで)
		Global.CameraPosX = player.posX + 200;
		Global.CameraPosY = Math.min(240, player.posY);

		backgroundManager.BackgroundMove(Global.CameraPosX, Global.CameraPosY);
		mapObjectManager.MapMove(player, Global.CameraPosX, Global.CameraPosY);

		// 効果音
		for (SeData seData : Global.SeDatas)
		{
			if (seData != null)
			{
				seData.Play(Global.SoundPool);
			}
		}

		// 画面の下に落ちたらスコアを保存してメニューに戻る
		if (player.posY - player.height / 2 > Global.CameraPosY + 240)
		{
			// Set before posting, so later frames return early and the score is inserted only
			// once.
			endFlag = true;
			// The view must be built with an Activity as its context for this cast.
			final Activity activity = (Activity)getContext();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					SQLiteDatabase db = new MySQLiteOpenHelper(activity).getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("score", Global.Score);
					db.insert("score_data", null, values);
					db.close();
					activity.finish();
				}
			});
			return;
		}

		// 描画深度の小さい順に描く
		LinkedList<PolyData> list = mapObjectManager.CreatePolyList(backgroundManager, player, Global.CameraPosX, Global.CameraPosY);
		Collections.sort(list, new Comparator<PolyData>() {
			public int compare(PolyData _a, PolyData _b) {
				return _a.getDepth() - _b.getDepth();
			}
		});

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		for (PolyData poly : list)
		{
			// テクスチャの切り出し
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			// With this order, u = left + u0 × width/maxWidth, and the same holds for v.
			gl.glTranslatef(poly.getTextureLeft(), poly.getTextureTop(), 0);
			gl.glScalef(poly.getTextureWidth() / (float)poly.getTextureMaxWidth(),
						poly.getTextureHeight() / (float)poly.getTextureMaxHeight(), 1);

			// 位置、回転、大きさ
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			// The matrices apply in reverse: each vertex is scaled to size, then rotated, then
			// moved to its screen position.
			gl.glTranslatef(poly.getPosX() - Global.CameraPosX + 427, poly.getPosY() - Global.CameraPosY + 240, 0);
			gl.glRotatef(poly.getRotate(), 0, 0, 1);
			gl.glScalef(poly.getWidth() * poly.getScaleX(), poly.getHeight() * poly.getScaleY(), 1);

			float alpha = poly.getAlpha();
			// All four channels get alpha, which fades a premultiplied texture evenly.
			gl.glColor4f(alpha, alpha, alpha, alpha);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[poly.getTextureIndex()]);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
	}

	public void setSensorManager(SensorManager _sensorManager)
	{
		sensorManager = _sensorManager;
	}

	public void setAcceleListener(AccelListener _listener)
	{
		accelListener = _listener;
	}

	public void setRegistedAccelSensor(boolean _flag)
	{
		registedAccelSensor = _flag;
	}

	public void setRegistedOrientationSensor(boolean _flag)
	{
		registedOrientationSensor = _flag;
	}

	// タッチは次のフレームで処理する(コード 0:押す 1:動かす 2:離す 3:キャンセル)
	public void setTouchEvent(float _x, float _y, int _code)
	{
		synchronized (touchList)
		{
			// The code is stored as a float beside the coordinates and cast back to int when
			// drained.
			touchList.add(new float[] { _x, _y, _code });
		}
	}

	public void setBackKeyFlag(boolean _flag)
	{
		backKeyFlag = _flag;
	}
}
