package jp.co.evbelio.ginger.android.activity;

import android.app.Activity;

// SKELETON
public class ScoreActivity extends Activity
{
}
