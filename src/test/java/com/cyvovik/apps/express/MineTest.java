/*
 * Checks the Mine tab, settings, profile, password, push, about and feedback screens against
 * ExpressServer. Accounts come from AccountTest helpers pulled in statically (register, logIn,
 * click, type, text, waitToast). Assertions read screen labels, ExpressServer's records and stored
 * preferences. mine() joins four labels so that each login state is checked with one string.
 */
package com.cyvovik.apps.express;

import static com.cyvovik.apps.express.AccountTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.geekapp.utils.PreferenceUtils;

import com.baidu.android.pushservice.PushManager;
import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.push.PushHandle;
import com.cyvovik.apps.express.api.Urls;
import com.cyvovik.apps.express.common.Contents;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ExpressServer;

public class MineTest extends TestSupport {

	static String mine(Activity main) {
		// The labels are joined without separators, and a slash sits before the last one; for a
		// guest the whole string is the one asserted in mineShowsGuestThenUser.
		return text(main, R.id.username) + text(main, R.id.level) + text(main, R.id.jifen) + "/" + text(main, R.id.jijianshuo);
	}

	@Test
	public void mineShowsGuestThenUser() {
		ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
		assertEquals("未登录0/0", mine(main.get()));
		login(main.get(), DEMO_PHONE, DEMO_PWD);
		// The test depends on the pause and resume to make the tab show the new login; without
		// them the guest labels would remain.
		main.pause().resume();
		// The order count is read from the logged-in user instead of being fixed, because other
		// tests place orders for the demo account on the same server.
		assertEquals("演示用户普通会员120/" + MainApplication.getLoginUser().getOrder_num(), mine(main.get()));
	}

	@Test
	public void profileAndHeadPictureSaved() throws Exception {
		// register returns the phone number of a new account, so this test does not share a
		// profile with other tests.
		String phone = register(buildActivity(RegisterActivity.class).setup().get(), "abc123");
		ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
		login(main.get(), phone, "abc123");
		click(main.get(), R.id.userinfo_layout);
		UserInfoActivity info = nextStarted(main.get(), UserInfoActivity.class);
		type(info, R.id.truename, "张三");
		// A one-byte temp file serves as the picked picture; -1 below is the value of
		// Activity.RESULT_OK.
		File pic = File.createTempFile("head", ".png");
		Files.write(pic.toPath(), new byte[] { 7 });
		click(info, R.id.headimg);
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), -1, new Intent().setData(Uri.fromFile(pic)));
		waitToast("上传成功");
		shadowOf(info).clickMenuItem(R.id.action_save);
		waitFor(info::isFinishing);
		// Fetching the stored head-image URL and comparing its bytes proves that the exact upload
		// was kept.
		assertArrayEquals(new byte[] { 7 }, new URL(MainApplication.getLoginUser().getHeadimg()).openStream().readAllBytes());
		main.pause().resume();
		assertEquals("张三", text(main.get(), R.id.username));
	}

	@Test
	public void changePasswordThenNextStartLogsIn() {
		String phone = register(buildActivity(RegisterActivity.class).setup().get(), "abc123");
		assertTrue(logIn(buildActivity(LoginActivity.class).setup().get(), phone, "abc123"));
		SettingsActivity set = buildActivity(SettingsActivity.class).setup().get();
		click(set, R.id.change_pwd);
		ChangePwdActivity change = nextStarted(set, ChangePwdActivity.class);
		// The confirm field is left empty on the first try, then filled, then the old password is
		// corrected, giving three different outcomes in order.
		type(change, R.id.oldPwd, "bad123", R.id.newPwd, "new123");
		click(change, R.id.okBtn);
		waitToast("请确认密码，密码输入不一致！");
		type(change, R.id.confirmPwd, "new123");
		click(change, R.id.okBtn);
		waitToast("原密码错误");
		type(change, R.id.oldPwd, "abc123");
		click(change, R.id.okBtn);
		waitFor(change::isFinishing);
		// ExpressServer's request log must not contain the new password in plain form.
		assertFalse(ExpressServer.requested().contains("new123"));
		// The default equals the plain password, so a missing preference would also fail this
		// assert.
		assertNotEquals("new123", PreferenceUtils.getPrefString(change, Contents.KEY_PWD, "new123"));
		// With the user cleared, WelcomeActivity must log in again from the saved preferences;
		// otherwise waitFor times out.
		MainApplication.setUser(null);
		buildActivity(WelcomeActivity.class).setup();
		waitFor(MainApplication::isLogin);
	}

	@Test
	public void pushSwitch() {
		SettingsActivity set = buildActivity(SettingsActivity.class).setup().get();
		// Push is switched on first, so each click below toggles from a known state.
		PushHandle.startOrStopPush(set);
		assertTrue(PushManager.isPushEnabled(set));
		click(set, R.id.push);
		assertFalse(PushManager.isPushEnabled(set));
		click(set, R.id.push);
		assertTrue(PushManager.isPushEnabled(set));
	}

	@Test
	public void aboutChecksVersionAndOpensAgreement() {
		SettingsActivity set = buildActivity(SettingsActivity.class).setup().get();
		click(set, R.id.about);
		AboutActivity about = nextStarted(set, AboutActivity.class);
		assertEquals("1.0", text(about, R.id.version_name));
		click(about, R.id.check_new_version);
		waitToast("发现新版本 1.1");
		click(about, R.id.user_agreement);
		WebActivity web = nextStarted(about, WebActivity.class);
		assertEquals("用户协议", web.getSupportActionBar().getTitle());
		assertEquals(Urls.USER_AGREEMENT, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void feedbackSentAndEmptyRefused() {
		MainActivity main = buildActivity(MainActivity.class).setup().get();
		click(main, R.id.yijianfankui);
		FeedbackActivity fb = nextStarted(main, FeedbackActivity.class);
		click(fb, R.id.submit);
		waitToast("请输入反馈内容");
		// The nanoTime suffix makes the feedback unique among entries that earlier runs left on
		// the shared server.
		String content = "慢" + System.nanoTime();
		type(fb, R.id.content, content);
		click(fb, R.id.submit);
		waitFor(fb::isFinishing);
		assertTrue(ExpressServer.feedback().stream().anyMatch(f -> content.equals(f.get("content"))));
	}

	@Test
	public void logoutEmptiesMineAndDropsAutoLogin() {
		ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
		assertTrue(logIn(buildActivity(LoginActivity.class).setup().get(), "demo", DEMO_PWD));
		SettingsActivity set = buildActivity(SettingsActivity.class).setup().get();
		click(set, R.id.logout);
		waitFor(set::isFinishing);
		// The default is true, so only a stored false passes, and logout must have written it.
		assertFalse(PreferenceUtils.getPrefBoolean(set, Contents.KEY_AUTO_LOGIN, true));
		main.pause().resume();
		assertEquals("未登录0/0", mine(main.get()));
	}
}
