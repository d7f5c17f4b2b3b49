package jp.co.evbelio.ginger.android.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.evbelio.jakomo.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void menuOpens() {
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.view_menu));
	}
}
