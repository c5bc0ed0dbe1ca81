/*
 * Tests the rules of UI controls that the menu screens rely on. Screen fixes an 800x480 display
 * with a 400x300 view at scale 1.6 and logs its touch and draw callbacks, so each test can assert
 * on the order of calls. The tests cover where a touch lands under each layout, check-button
 * state, animation loading and sampling, paint order, controls built in code, font-size blinking,
 * and screens loaded from layout files read through a file URL. loadFont sets up GL, textures and
 * the default font. layout writes the binary format that loadFromFile reads.
 */
package dormerix.core_gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.font.CGFont;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.GLStandIn;

/** Rules of the controls and of UIScreen.paint that the menu screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest
{
	/** A 400x300 view on an 800x480 screen: scale 1.6, centred x offset 80; logs what it is asked. */
	static class Screen extends UIScreen
	{
		/**
		 * Holds callback names in the order they were called, and paint-order assertions compare
		 * against it.
		 */
		final List<String> log = new ArrayList<>();

		Screen()
		{
			ApplicationData.screenWidth = 800;
			ApplicationData.screenHeight = 480;
			m_fScreenScale = 1.6f;
			m_fViewWidth = 400;
			m_fViewHeight = 300;
			// Centred: x offset = (800 − 400 × 1.6) / 2 = 80. The view's 300 × 1.6 fills all 480
			// rows, so the y offset is 0.
			SetAlignment(3);
		}

		<T extends UIControll> T add(T c, int id, int layout, int left, int top)
		{
			c.controllID = id;
			c.setLayout(layout);
			// Every test control is 50x50 view units, which is 80 screen pixels at scale 1.6.
			c.setPositionAndSize(left, top, 50, 50);
			addControll(c);
			return c;
		}

		/**
		 * A type of 1 gives a down callback and 0 an up callback, as the first test's log shows.
		 */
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
		// On screen this spans x 80 + 10 × 1.6 = 96 to 176 and y 16 to 96, so (136, 56) is inside.
		UIButton centred = s.add(new UIButton(), 5, 0, 10, 10);
		// Pinned right with x offset 800 − 640 = 160, this spans x 160 + 480 = 640 to 720 and y
		// 320 to 400.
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
		// A hidden control and an inactive control both ignore presses, so neither callback is
		// logged.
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
		// The press flips the state, and the texture follows it.
		assertTrue(check.getCheck());
		assertSame(checked, check.GetStateTexture());
		// A release does not flip the state. Only the next press turns it back off.
		s.touch(0, 10, 10);
		s.touch(1, 10, 10);
		assertFalse(check.getCheck());
		assertSame(normal, check.GetStateTexture());
		check.setActive(false);
		// An inactive control shows the disabled texture whatever its check state.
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
		// Fourteen empty tracks follow the translate X track, fifteen tracks in all.
		for (int i = 1; i < 15; i++) out.writeInt(0);
		UIControll c = new UIControll();
		c.left = 5;
		c.top = 7;
		assertTrue(c.loadAnimations(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))));

		int in = UIScreen.eAnimation_In;
		// Four samples cover the 100 ms. Before the first key at 50 ms the value holds at 2. At
		// about 66.7 ms it is 2 + 16.7/50 × 2 ≈ 2.667, and at the end it is 4.
		assertArrayEquals(new float[] { 2f, 2f, 2.667f, 4f }, c.m_AnimationTranslateX[in].m_arrValues, 0.01f);
		// Tracks without keys repeat the control's own top 7, scale 1 and rotation 0 across the
		// same four samples.
		assertArrayEquals(new float[] { 7f, 7f, 7f, 7f }, c.m_AnimationTranslateY[in].m_arrValues, 0f);
		assertArrayEquals(new float[] { 1f, 1f, 1f, 1f }, c.m_AnimationScaleX[in].m_arrValues, 0f);
		assertArrayEquals(new float[] { 0f, 0f, 0f, 0f }, c.m_AnimationRotation[in].m_arrValues, 0f);
		assertEquals(100, c.GetTimeTranslateXAnimation(in));
		// The idle track holds only the control's left, 5.
		assertArrayEquals(new float[] { 5f }, c.m_AnimationTranslateX[UIScreen.eAnimation_Idle].m_arrValues, 0f);

		// Six bytes are too short for the fifteen track counts, so loading reports false.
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
			// Controls are added as 9 then 3, yet paint draws them 3 then 9, sorted by ID.
			s.add(new UIControll() { public void draw() { s.log.add("control " + getID()); } }, id, 0, id * 30, 0);
		}
		s.paint();
		assertEquals(List.of("background", "draw", "foreground"), parent.log);
		// The parent paints fully first. Controls are drawn between this screen's background and
		// its draw.
		assertEquals(List.of("background", "control 3", "control 9", "draw", "foreground"), s.log);

		parent.log.clear();
		s.SetDrawParent(false);
		s.paint();
		assertEquals(List.of(), parent.log);
	}

	private static void loadFont()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		// GLStandIn.create() serves as GL so TextureManager.Init and the font load run without a
		// device.
		OpenGLRenderer.GL = GLStandIn.create();
		TextureManager.Init();
		ApplicationData.defaultFont = ApplicationData.hudFont = new CGFont();
		ApplicationData.defaultFont.Load("/font.txt");
	}

	@Test
	public void controlsMadeInCodeTakeTheirPlaceAndDrawTheirPictureUpright()
	{
		// Constructor order is left, top, width, height, id, as the assert checks.
		UIImage image = new UIImage(10, 20, 30, 40, 7);
		assertTrue(image.getID() == 7 && image.left == 10 && image.height == 40 && image.isVisible && image.isActive);

		loadFont();
		Screen s = new Screen();
		UIStaticText text = new UIStaticText(10, 20, 30, 40, 8);
		s.addControll(text);
		assertTrue(text.getID() == 8 && text.width == 30 && text.isActive);
		float[] uv = new float[8];
		text.setTexture(new CGTexture()
		{
			@Override
			public void Activate()
			{
				// Captures the texture coordinates Graphic2D holds at the moment the texture is
				// bound during draw.
				ReflectionHelpers.<FloatBuffer>getStaticField(Graphic2D.class, "m_fbTexCoords").get(0, uv);
			}
		});
		text.draw();
		// Corners map to u and v of 0 and 1 with no flip, so the picture is drawn upright.
		assertArrayEquals(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 }, uv, 0f);
	}

	@Test
	public void stoppingASizeBlinkWrapsTheTextAtItsOwnSizeAgain()
	{
		loadFont();
		ApplicationData.defaultFont.SetSize(20);
		UIStaticText text = new UIStaticText();
		// The box is one pixel wider than "aaa bbb" at size 20, so two words fit per line and four
		// words make two lines.
		text.setPositionAndSize(0, 0, (int) ApplicationData.defaultFont.GetStringWidth("aaa bbb") + 1, 100);
		text.setFontSize(20);
		text.setText(ApplicationData.defaultFont.encodeDynamicString("aaa bbb ccc ddd"));
		List<String> lines = new ArrayList<>(text.m_szLines);
		assertEquals(2, lines.size());
		text.StartBlink(2);
		text.blinkTick = true;
		text.BlinkUpdate();
		// One blink tick raises the size from 20 to 30.
		assertEquals(30f, text.getFontSize(), 0f);
		text.StopBlink();
		assertEquals(20f, text.getFontSize(), 0f);
		// After stopping, the text is wrapped again at size 20 and the lines match the ones kept
		// before the blink.
		assertEquals(lines, text.m_szLines);
	}

	private static byte[] layout(int width, int height, int... controls) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(width);
		out.writeInt(height);
		// Controls come as pairs of type and id, so the count is half the varargs length.
		out.writeInt(controls.length / 2);
		for (int i = 0; i < controls.length; i += 2)
		{
			out.writeInt(controls[i]);
			if (controls[i] != 1) continue; // an unknown type, with nothing more
			// a button: id, 100,100 50x50, no textures, a still, no label, no animation keys
			out.writeInt(controls[i + 1]);
			for (float f : new float[] { 100, 100, 50, 50 }) out.writeFloat(f);
			out.writeInt(0);
			for (int v : new int[] { 1, 1, 1, 1000 }) out.writeInt(v);
			// Three further ints, then fifteen zero track counts, so the button has no animation
			// keys.
			for (int k = 0; k < 3 + 15; k++) out.writeInt(0);
		}
		return bytes.toByteArray();
	}

	@Test
	public void screensFromFilesKeepTheirOwnScaleAndPassOverUnknownControls() throws IOException
	{
		File dir = Files.createTempDirectory("layouts").toFile();
		// A view of 800x480 gives scale 1, so button 5 spans 100 to 150 and (125, 125) hits it.
		Files.write(new File(dir, "full.lrs").toPath(), layout(800, 480, 1, 5));
		// a 400x240 view, scale 2; a control of an unknown type before button 6
		Files.write(new File(dir, "small.lrs").toPath(), layout(400, 240, 7, 0, 1, 6));
		FileManager.m_szURL = dir.toURI().toString();
		UIScreen.m_bReadFromNetwork = true;
		try
		{
			Screen full = new Screen(), small = new Screen();
			assertTrue(full.loadFromFile("full.lrs"));
			assertTrue(small.loadFromFile("small.lrs"));
			assertNotNull(small.findByID(6));
			full.touch(1, 125, 125);
			full.touch(0, 125, 125);
			small.touch(1, 250, 250);
			assertEquals(List.of("down 5", "up 5"), full.log);
			// Only a press was sent to the small screen, so only the down callback is logged.
			assertEquals(List.of("down 6"), small.log);
		}
		finally
		{
			// Restored in finally so later tests do not read layouts from the temporary directory.
			UIScreen.m_bReadFromNetwork = false;
			FileManager.m_szURL = null;
		}
	}
}
