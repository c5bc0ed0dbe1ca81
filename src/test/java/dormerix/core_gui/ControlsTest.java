package dormerix.core_gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.CGTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Rules of the controls and of UIScreen.paint that the menu jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest
{
	/** A 400x300 view on an 800x480 screen: scale 1.6, centred x offset 80; logs what it is asked. */
	static class Screen extends UIScreen
	{
		final List<String> log = new ArrayList<>();

		Screen()
		{
			ApplicationData.screenWidth = 800;
			ApplicationData.screenHeight = 480;
			m_fScreenScale = 1.6f;
			m_fViewWidth = 400;
			m_fViewHeight = 300;
			SetAlignment(3);
		}

		<T extends UIControll> T add(T c, int id, int layout, int left, int top)
		{
			c.controllID = id;
			c.setLayout(layout);
			c.setPositionAndSize(left, top, 50, 50);
			addControll(c);
			return c;
		}

		void touch(int type, int x, int y) { keyTouchEvent(new TouchCommand(x, y, type)); }
		public boolean onTouchDownAction(int id) { log.add("down " + id); return true; }
		public boolean onTouchUpAction(int id) { log.add("up " + id); return true; }
		public void drawBackground() { log.add("background"); }
		public void draw() { log.add("draw"); }
		public void drawForeground() { log.add("foreground"); }
	}

	@Test
	public void touchHitsWhereTheLayoutPutsTheControl()
	{
		Screen s = new Screen();
		UIButton centred = s.add(new UIButton(), 5, 0, 10, 10);
		UIButton right = s.add(new UIButton(), 6, 0x400, 300, 200);
		s.touch(1, 136, 56);
		s.touch(0, 136, 56);
		// pinned right: x offset 160; with the centred 80 the point would fall right of the control
		s.touch(1, 680, 360);
		s.touch(0, 680, 360);
		assertEquals(List.of("down 5", "up 5", "down 6", "up 6"), s.log);

		s.log.clear();
		centred.setVisible(false);
		right.setActive(false);
		s.touch(1, 136, 56);
		s.touch(1, 680, 360);
		assertEquals(List.of(), s.log);
	}

	@Test
	public void checkButtonFlipsOnEveryPressAndShowsIt()
	{
		Screen s = new Screen();
		UICheckButton check = s.add(new UICheckButton(), 7, 0x200, 0, 0);
		CGTexture normal = new CGTexture(), checked = new CGTexture(), disabled = new CGTexture();
		check.setTextures(normal, checked, disabled);
		s.touch(1, 10, 10);
		assertTrue(check.getCheck());
		assertSame(checked, check.GetStateTexture());
		s.touch(0, 10, 10);
		s.touch(1, 10, 10);
		assertFalse(check.getCheck());
		assertSame(normal, check.GetStateTexture());
		check.setActive(false);
		assertSame(disabled, check.GetStateTexture());
	}

	@Test
	public void animationsAreSampledEvery33msAndTracksWithoutKeysHoldTheControl() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// In: translate x keys (50 ms, 2) and (100 ms, 4); no other keys
		out.writeInt(2);
		out.writeInt(50);
		out.writeFloat(2f);
		out.writeInt(100);
		out.writeFloat(4f);
		for (int i = 1; i < 15; i++) out.writeInt(0);
		UIControll c = new UIControll();
		c.left = 5;
		c.top = 7;
		assertTrue(c.loadAnimations(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

		int in = UIScreen.eAnimation_In;
		assertArrayEquals(new float[] { 2f, 2f, 2.667f, 4f }, c.m_AnimationTranslateX[in].m_arrValues, 0.01f);
		assertArrayEquals(new float[] { 7f, 7f, 7f, 7f }, c.m_AnimationTranslateY[in].m_arrValues, 0f);
		assertArrayEquals(new float[] { 1f, 1f, 1f, 1f }, c.m_AnimationScaleX[in].m_arrValues, 0f);
		assertArrayEquals(new float[] { 0f, 0f, 0f, 0f }, c.m_AnimationRotation[in].m_arrValues, 0f);
		assertEquals(100, c.GetTimeTranslateXAnimation(in));
		assertArrayEquals(new float[] { 5f }, c.m_AnimationTranslateX[UIScreen.eAnimation_Idle].m_arrValues, 0f);

		assertFalse(new UIControll().loadAnimations(new DataInputStream(new ByteArrayInputStream(new byte[6]))));
	}

	@Test
	public void paintDrawsParentThenBackgroundControlsByIdDrawForeground()
	{
		Screen parent = new Screen(), s = new Screen();
		s.setParent(parent);
		s.SetDrawParent(true);
		for (int id : new int[] { 9, 3 })
		{
			s.add(new UIControll() { public void draw() { s.log.add("control " + getID()); } }, id, 0, id * 30, 0);
		}
		s.paint();
		assertEquals(List.of("background", "draw", "foreground"), parent.log);
		assertEquals(List.of("background", "control 3", "control 9", "draw", "foreground"), s.log);

		parent.log.clear();
		s.SetDrawParent(false);
		s.paint();
		assertEquals(List.of(), parent.log);
	}
}
