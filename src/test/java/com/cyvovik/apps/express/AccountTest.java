/*
 * Robolectric tests of login, registration, password reset and automatic login, run against the
 * ExpressServer that records the codes it sends and the requests it gets. Static helpers type into
 * fields, click, read texts and toasts, and idle the main looper after each click so handler
 * replies arrive before the checks. Each test drives the real activities and judges success by
 * whether a screen is finishing or by the last toast.
 */
package com.cyvovik.apps.express;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.geekapp.utils.PreferenceUtils;

import com.cyvovik.apps.express.activity.*;
import com.cyvovik.apps.express.common.Contents;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ExpressServer;

public class AccountTest extends TestSupport {

	/** Fills fields: id, text, id, text... */
	static void type(Activity a, Object... f) {
		// Reads f in id/text pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
		// id.
		for (int i = 0; i < f.length; i += 2) {
			((TextView) a.findViewById((Integer) f[i])).setText((String) f[i + 1]);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs all posted main-thread work, so whatever the click queued has finished before the
		// next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		// Null when no toast has shown since the last reset.
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String msg) {
		waitFor(() -> msg.equals(toast()));
	}

	/** Registers a fresh phone with pwd through reg; returns the phone. */
	static String register(RegisterActivity reg, String pwd) {
		// Gives "13" plus a 9-digit number from 100000000 to 999999999, always 11 digits; e.g. a
		// random value of 0.5 gives "13550000000".
		String phone = "13" + (100000000 + (int) (Math.random() * 9e8));
		type(reg, R.id.phone, phone);
		click(reg, R.id.getcode);
		// The code is read from the server's record, so the test waits until one exists for this
		// phone.
		waitFor(() -> ExpressServer.lastCode(phone) != null);
		type(reg, R.id.code, ExpressServer.lastCode(phone), R.id.pwd, pwd, R.id.pwd_confirm, pwd);
		click(reg, R.id.reg);
		// Registration counts as done only when the screen closes itself.
		waitFor(reg::isFinishing);
		return phone;
	}

	/** Logs in through LoginActivity's form; true when it closed logged in. */
	static boolean logIn(LoginActivity login, String name, String pwd) {
		type(login, R.id.name, name, R.id.pwd, pwd);
		// Cleared first so the wait below reacts only to this attempt's toast, success or failure.
		ShadowToast.reset();
		click(login, R.id.login);
		waitFor(() -> toast() != null);
		// A failed login leaves the screen open, so false here means the login was refused.
		return login.isFinishing();
	}

	@Test
	public void homeOpensLoginThenMineShowsSavedUser() {
		ActivityController<MainActivity> main = buildActivity(MainActivity.class).setup();
		// Tapping jikuaidi while logged out starts LoginActivity, which nextStarted picks up.
		click(main.get(), R.id.jikuaidi);
		assertTrue(logIn(nextStarted(main.get(), LoginActivity.class), DEMO_PHONE, DEMO_PWD));
		// Pausing and resuming makes MainActivity show the user that has just been saved; "演示用户"
		// is the demo account's display name.
		main.pause().resume();
		assertEquals("演示用户", text(main.get(), R.id.username));
	}

	@Test
	public void registerRefusesBadPhoneAndWrongCode() {
		LoginActivity login = buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.register);
		RegisterActivity reg = nextStarted(login, RegisterActivity.class);
		click(reg, R.id.getcode);
		// An empty phone is refused locally, before any request is sent.
		assertEquals("请输入手机号", toast());
		type(reg, R.id.phone, "2380000000");
		click(reg, R.id.getcode);
		// A 10-digit number starting with 2 fails the local phone check.
		assertEquals("请输入正确的手机号", toast());
		type(reg, R.id.phone, "13000000001", R.id.code, "x", R.id.pwd, "abc123", R.id.pwd_confirm, "abc123");
		click(reg, R.id.reg);
		// The phone is well formed but the code "x" is wrong, so the refusal comes back from the
		// server as a toast.
		waitToast("验证码错误");
		// The same screen is then reused for a real registration, and the new phone can log in.
		String phone = register(reg, "abc123");
		assertTrue(logIn(login, phone, "abc123"));
	}

	@Test
	public void loginByUserNameAndWrongPassword() {
		LoginActivity login = buildActivity(LoginActivity.class).setup().get();
		// Logging in by user name "demo" works as well as by phone; a wrong password keeps the
		// screen open.
		assertFalse(logIn(login, "demo", "wrong1"));
		assertEquals("密码错误", toast());
		assertTrue(logIn(login, "demo", DEMO_PWD));
	}

	@Test
	public void nextStartLogsInWithSavedLogin() {
		LoginActivity login = buildActivity(LoginActivity.class).setup().get();
		assertTrue(logIn(login, "demo", DEMO_PWD));
		// The default is the plain password, so a missing entry fails too; this checks that the
		// stored value is never the plain password.
		assertNotEquals(DEMO_PWD, PreferenceUtils.getPrefString(login, Contents.KEY_PWD, DEMO_PWD));
		// With the user cleared, WelcomeActivity must log in again from what was saved.
		MainApplication.setUser(null);
		buildActivity(WelcomeActivity.class).setup();
		waitFor(MainApplication::isLogin);
	}

	@Test
	public void forgottenPasswordResetWithCode() {
		String phone = register(buildActivity(RegisterActivity.class).setup().get(), "old123");
		LoginActivity login = buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forget_pwd);
		ForgetPwdActivity forget = nextStarted(login, ForgetPwdActivity.class);
		type(forget, R.id.phone, phone);
		click(forget, R.id.getcode);
		waitToast("验证码已发送");
		type(forget, R.id.code, ExpressServer.lastCode(phone), R.id.pwd, "new123", R.id.pwd_confirm, "new123");
		click(forget, R.id.save);
		waitFor(forget::isFinishing);
		// After the reset the old password must be refused and the new one accepted.
		assertFalse(logIn(login, phone, "old123"));
		assertTrue(logIn(login, phone, "new123"));
		String asked = ExpressServer.requested();
		// The server's request record must not hold either password in plain text.
		assertFalse(asked.contains("old123") || asked.contains("new123"));
	}
}
