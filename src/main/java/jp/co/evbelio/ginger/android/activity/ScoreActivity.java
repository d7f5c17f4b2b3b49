/*
 * Shows the locally stored scores as a list, highest first: onCreate reads every score_data row
 * sorted descending, formats each with Func.FigurePlusComma and gives the strings to a simple
 * ListView adapter. When the table has no rows a single no-data message is shown instead, and the
 * menu button just finishes the activity.
 */
package jp.co.evbelio.ginger.android.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import jp.co.evbelio.ginger.android.math.Func;
import jp.co.evbelio.ginger.android.system.MySQLiteOpenHelper;
import jp.co.evbelio.jakomo.R;

/**
 * Local scores, best first.
 */
public class ScoreActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.score_free);
		((Button) findViewById(R.id.button_menu)).setOnClickListener(this);

		// スコアを高い順に読み込む
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = new MySQLiteOpenHelper(this).getReadableDatabase();
		// SQLite does the sorting; only the score column is requested, so getInt(0) below reads
		// it.
		Cursor cursor = db.query("score_data", new String[] { "score" }, null, null, null, null, "score DESC");
		while (cursor.moveToNext())
		{
			list.add(Func.FigurePlusComma(cursor.getInt(0)));
		}
		cursor.close();
		// Cursor and database can be closed before the list is built because the adapter holds
		// only strings.
		db.close();

		// Without this row the list would be blank when no game has been saved yet.
		if (list.isEmpty())
		{
			list.add(getResources().getString(R.string.scores_local_nodata_msg));
		}
		((ListView) findViewById(R.id.ListView01)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list));
	}

	@Override
	public void onClick(View v)
	{
		// Menu
		finish();
	}
}
