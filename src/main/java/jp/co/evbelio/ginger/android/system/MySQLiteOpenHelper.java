/*
 * Opens ginger.db at version 1 and creates its two tables on the first open. onUpgrade is empty,
 * so the tables stay as first created.
 */
package jp.co.evbelio.ginger.android.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database: score_data holds the stored scores, player_name the names entered.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper
{
	public MySQLiteOpenHelper(Context context)
	{
		super(context, "ginger.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// PlayGlView inserts one row here at each game over, and ScoreActivity reads them back
		// sorted.
		db.execSQL("CREATE TABLE score_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER NOT NULL)");
		db.execSQL("CREATE TABLE player_name (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
