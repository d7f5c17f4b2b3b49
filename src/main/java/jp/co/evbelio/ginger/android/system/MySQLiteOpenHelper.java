package jp.co.evbelio.ginger.android.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// SKELETON
public class MySQLiteOpenHelper extends SQLiteOpenHelper
{
	public MySQLiteOpenHelper(Context context) { super(context, "ginger.db", null, 1); }
	@Override public void onCreate(SQLiteDatabase db) {}
	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
