package dormerix.graphic2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import dormerix.system.OpenGLRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

@RunWith(RobolectricTestRunner.class)
public class Graphic2DTest
{
	/** GL calls by name with their int arguments, e.g. "glScissor 10 410 100 50". */
	private final List<String> calls = new ArrayList<>();

	private void recordGL()
	{
		OpenGLRenderer.GL = (GL11) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GL11.class, GL10.class }, (proxy, m, args) -> {
					StringBuilder sb = new StringBuilder(m.getName());
					if (args != null)
						for (Object a : args)
							if (a instanceof Integer) sb.append(' ').append(a);
					calls.add(sb.toString());
					Class<?> r = m.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					return r == float.class ? (Object) 0f : null;
				});
	}

	private static final CGTexture TEX = new CGTexture()
	{
		@Override
		public void Activate()
		{
		}
	};

	private static float[] texCoords()
	{
		float[] uv = new float[8];
		Graphic2D.m_fbTexCoords.position(0);
		Graphic2D.m_fbTexCoords.get(uv);
		Graphic2D.m_fbTexCoords.position(0);
		return uv;
	}

	private long draws()
	{
		return calls.stream().filter(c -> c.startsWith("glDrawArrays")).count();
	}

	@Test
	public void clipKeepsTheVisiblePartOfTheTexture()
	{
		recordGL();
		Graphic2D.Prepare2DView(800, 480);
		Graphic2D.SetClip(50, 20, 100, 50);
		assertEquals(Arrays.asList(50, 20, 100, 50), Arrays.asList(Graphic2D.GetClipX(), Graphic2D.GetClipY(),
				Graphic2D.GetClipWidth(), Graphic2D.GetClipHeight()));
		// glScissor counts rows from the bottom: 480 - (20 + 50)
		assertEquals("glScissor 50 410 100 50", calls.get(calls.size() - 1));

		// quad 0..100 x 0..40 over the whole texture: the left half and the top quarter are cut
		assertEquals(1, Graphic2D.CreateClippedGood(0, 0, 0, 0, 100, 40, 1, 1));
		assertArrayEquals(new float[] { 50, 20, 0.5f, 0.5f, 100, 40, 1, 1 }, Graphic2D.m_arrClipped, 1e-5f);
		Graphic2D.Render(TEX);
		assertEquals(1, draws());
		assertArrayEquals(new float[] { 0.5f, 0.5f, 1, 0.5f, 0.5f, 1, 1, 1 }, texCoords(), 1e-5f);

		// mirrored (x1 < x0): the part kept at x 50..100 shows u 0.5..0
		assertEquals(1, Graphic2D.CreateClippedGood(100, 20, 0, 0, 0, 70, 1, 1));
		assertArrayEquals(new float[] { 50, 20, 0.5f, 0, 100, 70, 0, 1 }, Graphic2D.m_arrClipped, 1e-5f);

		// wholly outside (right of the clip, and a quad touching only its edge): nothing is drawn
		assertEquals(0, Graphic2D.CreateClippedGood(200, 20, 0, 0, 300, 70, 1, 1));
		Graphic2D.Render(TEX);
		assertEquals(0, Graphic2D.CreateClippedGood(0, 0, 0, 0, 50, 20, 1, 1));
		Graphic2D.Render(TEX);
		assertEquals(1, draws());
	}
}
