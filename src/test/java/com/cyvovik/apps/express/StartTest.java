package com.cyvovik.apps.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.cyvovik.apps.express.activity.MainActivity;
import com.cyvovik.apps.express.activity.WelcomeActivity;
import com.cyvovik.apps.express.api.Urls;
import com.cyvovik.apps.express.bean.HomeResp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends TestSupport {

	@Test
	public void startShowsConfigPictureThenTabsWithBannerCachedForNextStart() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(Urls.HOST + "img/loading.png",
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(welcome.isFinishing());
		MainActivity main = nextStarted(welcome, MainActivity.class);
		assertEquals("首页", ((TextView) main.findViewById(R.id.tab_home)).getText().toString());
		assertEquals("查询", ((TextView) main.findViewById(R.id.tab_inquire)).getText().toString());
		assertEquals("我的", ((TextView) main.findViewById(R.id.tab_mine)).getText().toString());
		BGABanner banner = (BGABanner) main.findViewById(R.id.banner_main_accordion);
		waitFor(() -> banner.getItemCount() == 3);
		main.finish();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, ((HomeResp) MainApplication.getInstance().readObject("queryHome")).getAds().size());
		resetApp();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((BGABanner) again.findViewById(R.id.banner_main_accordion)).getItemCount());
	}
}
