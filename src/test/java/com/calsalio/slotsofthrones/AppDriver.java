package com.calsalio.slotsofthrones;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gui.HudScreen;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Options;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

import standin.GLStandIn;

/**
 * Plays the Android host's part for AppActivity: builds the activity, drives the GL surface with
 * the GL stand-in frame by frame, and sends touches and Back the way the device would.
 */
public class AppDriver
{
	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	public OpenGLRenderer renderer;
	public GL11 gl = GLStandIn.create();

	/** Starts the app: activity, GL surface created and changed to 800x480, one frame. */
	public static AppDriver start()
	{
		resetStatics();
		for (int id : new int[] { R.raw.menu, R.raw.mainmenu_midi, R.raw.viking, R.raw.aztec, R.raw.egypt })
		{
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.calsalio.slotsofthrones/" + id),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		AppDriver d = new AppDriver();
		d.controller = Robolectric.buildActivity(AppActivity.class).setup();
		d.activity = d.controller.get();
		d.renderer = (OpenGLRenderer) ((ViewGroup) ((ViewGroup) d.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		d.surface();
		return d;
	}

	/** A new GL surface, as after the app comes back to the foreground. */
	public void surface()
	{
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 800, 480);
		frame();
	}

	/** One frame on the GL thread; the clock moves by the step the game took. */
	public void frame()
	{
		renderer.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, ApplicationData.m_deltaTime)));
	}

	/** Runs frames until the game's clock has moved by at least ms. */
	public void waitMs(long ms)
	{
		long passed = 0;
		while (passed < ms)
		{
			frame();
			passed += ApplicationData.m_deltaTime;
		}
	}

	public void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		renderer.onTouch(renderer, e);
		e.recycle();
		frame();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void back()
	{
		activity.onBackPressed();
		frame();
	}

	/** Leaves the app and comes back, as the device does. */
	public void pauseAndResume()
	{
		controller.pause();
		activity.onWindowFocusChanged(false);
		controller.resume();
		activity.onWindowFocusChanged(true);
		frame();
	}

	public static UIScreen screen()
	{
		return UIScreen.GetCurrentScreen();
	}

	public static String screenName()
	{
		return screen() == null ? "none" : screen().getClass().getSimpleName();
	}

	/** The decoded texts of the current screen's static texts, by control id. */
	public static Map<Integer, String> texts()
	{
		Map<Integer, String> texts = new HashMap<>();
		if (screen() == null) return texts;
		Vector<?> controls = ReflectionHelpers.getField(screen(), "controllsVector");
		for (Object c : controls)
		{
			if (c instanceof UIStaticText)
			{
				UIStaticText t = (UIStaticText) c;
				texts.put(t.getID(), ApplicationData.defaultFont.decodeDynamicString(t.getText()));
			}
		}
		return texts;
	}

	public static int money()
	{
		return CGUserCareer.m_nMoney;
	}

	public static String describe()
	{
		return screenName() + " " + texts() + " money=" + money();
	}

	/** Centre of a control of the current screen, in screen pixels. */
	public static int[] centreOf(int id)
	{
		UIScreen s = screen();
		List<?> controls = ReflectionHelpers.getField(s, "controllsVector");
		for (Object o : controls)
		{
			dormerix.core_gui.UIControll c = (dormerix.core_gui.UIControll) o;
			if (c.getID() == id)
			{
				float x = s.GetOffsetXForLayout(c.m_nLayout) + (c.left + c.width / 2) * UIScreen.m_fScreenScale;
				float y = s.GetOffsetYForLayout(c.m_nLayout) + (c.top + c.height / 2) * UIScreen.m_fScreenScale;
				return new int[] { (int) x, (int) y };
			}
		}
		throw new AssertionError("no control " + id + " on " + screenName());
	}

	/** Taps the centre of a control of the current screen. */
	public void press(int id)
	{
		int[] p = centreOf(id);
		tap(p[0], p[1]);
	}

	/** The sandbox keeps the app's static fields between tests; put back their first values. */
	static void resetStatics()
	{
		for (String name : new String[] { "dormerix.core.ApplicationData", "dormerix.system.OpenGLRenderer" })
		{
			ReflectionHelpers.setStaticField(load(name), "firstTimeInit", true);
		}
		ApplicationData.modeFirstFrame = true;
		ApplicationData.game = null;
		ApplicationData.m_bDestroyApp = false;
		ReflectionHelpers.setStaticField(ApplicationData.class, "pauseApp", false);
		ReflectionHelpers.setStaticField(ApplicationData.class, "incomingCall", false);
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
		UIScreen.m_bOnBackFlag = false;
		ReflectionHelpers.setStaticField(CGSoundSystem.class, "musicPlayer", null);
		ReflectionHelpers.setStaticField(CGSoundSystem.class, "musicid", -1);
		HudScreen.bannerDynObj = null;
		Options.isLanguageSelected = false;
		Options.languageID = 0;
		Options.MusicOnOff = false;
		Options.SoundOnOff = false;
		Options.MusicVolume = 1.0f;
		Options.SoundVolume = 1.0f;
	}

	static Class<?> load(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}
}
