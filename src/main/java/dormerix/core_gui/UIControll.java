package dormerix.core_gui;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of every control a UIScreen holds. Positions and sizes are in view units (the layout's own
 * coordinates); drawing maps them to pixels with UIScreen.m_fScreenScale and the offset that the
 * owning screen gives for m_nLayout.
 */
public class UIControll
{
	/**
	 * One animated value of one screen animation (In, Idle or Out), sampled every 33.33 ms.
	 */
	public static class AnimationTrack
	{
		public float[] m_arrValues = new float[1];
		public int m_nLastKeyTimeInMs = 0;
	}

	public static final float ANIMATION_KEY_TIME = 33.33f;

	public int controllID = -1;
	public float left = 0, top = 0, width = 0, height = 0;

	public boolean isSelected = false;
	public boolean isChecked = false;
	public boolean isVisible = true;
	public boolean isActive = true;

	/**
	 * 1 button, 2 check button, 3 slider, 4 static text, 5 image, 6 panel.
	 */
	protected int m_nType = 0;
	/**
	 * Layout flags of the .lrs type word: 0x200 left, 0x400 right, 0x800 top, 0x1000 bottom.
	 */
	public int m_nLayout = 0;
	protected UIScreen ownScreen = null;
	protected UIPanel m_ParentPanel = null;

	protected int m_nLifeTime = 0;
	protected float m_fAlpha = 1.0f;

	/**
	 * Drag state: the last touched view y (-1 = none yet), the y change since then and where the
	 * touch fell across the width (0..1).
	 */
	protected float m_fTouchDY = 0.0f;
	protected float m_fTouchWidthPercent = 0.0f;
	protected int m_nLastTouchY = -1;

	/**
	 * Scale a selected control is drawn with; 1 = no change.
	 */
	protected float m_fChangeSizeOnSelect = 1.0f;

	/**
	 * Indexed by UIScreen.eAnimation_In/Idle/Out. All five tracks of one animation hold the same
	 * number of samples.
	 */
	protected AnimationTrack[] m_AnimationTranslateX = null;
	protected AnimationTrack[] m_AnimationTranslateY = null;
	protected AnimationTrack[] m_AnimationScaleX = null;
	protected AnimationTrack[] m_AnimationScaleY = null;
	protected AnimationTrack[] m_AnimationRotation = null;
	/**
	 * Number of Idle samples, where the Idle animation wraps; at least 1.
	 */
	protected int m_nIdleMaxKeyIndex = 1;

	/**
	 * Values the screen animation gives for the current frame (see ApplyScreenAnimation).
	 */
	protected float m_fAnimScaleX = 1.0f;
	protected float m_fAnimScaleY = 1.0f;
	protected float m_fAnimAngle = 0.0f;

	public UIControll()
	{
	}

	public int getID()
	{
		return controllID;
	}

	public int getType()
	{
		return m_nType;
	}

	public void setLayout(int layout)
	{
		m_nLayout = layout;
	}

	/**
	 * Controls made in code have no animations loaded; they get still tracks at their current
	 * place here.
	 */
	public void setScreen(UIScreen screen)
	{
		ownScreen = screen;
		if(m_AnimationTranslateX == null)
		{
			CreateStillAnimations();
		}
	}

	public void SetPanel(UIPanel panel)
	{
		m_ParentPanel = panel;
		if(panel != null)
		{
			panel.AddContent(this);
		}
	}

	public boolean loadFrom(DataInputStream loader)
	{
		return false;
	}

	/**
	 * Reads the head that every control of a layout starts with: id, left, top, width, height, the
	 * texture name, then the animation size, grid x, grid y and frame time into animData. Returns
	 * the texture, or null for an empty name.
	 */
	protected CGTexture loadHead(DataInputStream loader, AnimationData animData) throws IOException
	{
		controllID 	= loader.readInt();
		left 		= (int) loader.readFloat();
		top 		= (int) loader.readFloat();
		width 		= (int) loader.readFloat();
		height 		= (int) loader.readFloat();

		CGTexture texture = LoadMenuTexture(Utils.importString(loader));

		animData.m_nSize 		= loader.readInt();
		animData.m_nGridSizeX	= loader.readInt();
		animData.m_nGridSizeY	= loader.readInt();
		animData.m_nFrameTime	= loader.readInt();
		return texture;
	}

	/**
	 * Texture names of a layout are looked up under /menu/; an empty one gives no texture.
	 */
	protected static CGTexture LoadMenuTexture(String szName)
	{
		if(szName.length() == 0) return null;
		return TextureManager.CreateFilteredTexture("/menu/" + szName);
	}

	/**
	 * Reads In, Idle and Out, each as translate x, translate y, scale x, scale y and rotation: an
	 * int key count, then that many (int time in ms, float value) pairs in time order. Every track
	 * is sampled every 33.33 ms up to the last key of its animation; before the first key and
	 * after the last the nearest key holds, and a track without keys holds the control's own
	 * left/top, scale 1 or rotation 0.
	 */
	public boolean loadAnimations(DataInputStream loader)
	{
		try
		{
			m_AnimationTranslateX = new AnimationTrack[3];
			m_AnimationTranslateY = new AnimationTrack[3];
			m_AnimationScaleX = new AnimationTrack[3];
			m_AnimationScaleY = new AnimationTrack[3];
			m_AnimationRotation = new AnimationTrack[3];

			for(int anim = 0; anim < 3; anim++)
			{
				int[][] times = new int[5][];
				float[][] values = new float[5][];
				int lastTime = 0;

				for(int track = 0; track < 5; track++)
				{
					int count = loader.readInt();
					times[track] = new int[count];
					values[track] = new float[count];
					for(int k = 0; k < count; k++)
					{
						times[track][k] = loader.readInt();
						values[track][k] = loader.readFloat();
					}
					if(count > 0 && times[track][count - 1] > lastTime)
					{
						lastTime = times[track][count - 1];
					}
				}

				int samples = (int)(lastTime / ANIMATION_KEY_TIME) + 1;
				float[] defaults = { left, top, 1.0f, 1.0f, 0.0f };
				AnimationTrack[][] tracks = { m_AnimationTranslateX, m_AnimationTranslateY,
						m_AnimationScaleX, m_AnimationScaleY, m_AnimationRotation };

				for(int track = 0; track < 5; track++)
				{
					tracks[track][anim] = SampleTrack(times[track], values[track], defaults[track], samples);
				}

				if(anim == UIScreen.eAnimation_Idle)
				{
					m_nIdleMaxKeyIndex = samples;
				}
			}
			return true;
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16, "UIControll animations loading error!!!");
		}
		return false;
	}

	private static AnimationTrack SampleTrack(int[] times, float[] values, float defaultValue, int samples)
	{
		AnimationTrack t = new AnimationTrack();
		t.m_arrValues = new float[samples];
		int count = times.length;
		t.m_nLastKeyTimeInMs = (count > 0) ? times[count - 1] : 0;

		for(int i = 0; i < samples; i++)
		{
			float time = i * ANIMATION_KEY_TIME;
			float v;
			if(count == 0)
			{
				v = defaultValue;
			}
			else if(time <= times[0])
			{
				v = values[0];
			}
			else if(time >= times[count - 1])
			{
				v = values[count - 1];
			}
			else
			{
				int k = 0;
				while(times[k + 1] < time) k++;
				float span = times[k + 1] - times[k];
				float f = (span > 0) ? (time - times[k]) / span : 1.0f;
				v = values[k] + (values[k + 1] - values[k]) * f;
			}
			t.m_arrValues[i] = v;
		}
		return t;
	}

	/**
	 * One-sample tracks holding the current place, scale 1 and rotation 0.
	 */
	protected void CreateStillAnimations()
	{
		m_AnimationTranslateX = new AnimationTrack[3];
		m_AnimationTranslateY = new AnimationTrack[3];
		m_AnimationScaleX = new AnimationTrack[3];
		m_AnimationScaleY = new AnimationTrack[3];
		m_AnimationRotation = new AnimationTrack[3];
		for(int anim = 0; anim < 3; anim++)
		{
			m_AnimationTranslateX[anim] = new AnimationTrack();
			m_AnimationTranslateX[anim].m_arrValues[0] = left;
			m_AnimationTranslateY[anim] = new AnimationTrack();
			m_AnimationTranslateY[anim].m_arrValues[0] = top;
			m_AnimationScaleX[anim] = new AnimationTrack();
			m_AnimationScaleX[anim].m_arrValues[0] = 1.0f;
			m_AnimationScaleY[anim] = new AnimationTrack();
			m_AnimationScaleY[anim].m_arrValues[0] = 1.0f;
			m_AnimationRotation[anim] = new AnimationTrack();
		}
		m_nIdleMaxKeyIndex = 1;
	}

	/**
	 * Last key time of the translate-x track of one animation, 0 without keys.
	 */
	public int GetTimeTranslateXAnimation(int anim)
	{
		if(m_AnimationTranslateX == null || m_AnimationTranslateX[anim] == null) return 0;
		return m_AnimationTranslateX[anim].m_nLastKeyTimeInMs;
	}

	/**
	 * Takes left, top, scale and rotation from the owning screen's current animation, the way
	 * UIImage does: In and Out by time, Idle wrapping at m_nIdleMaxKeyIndex.
	 */
	protected void ApplyScreenAnimation()
	{
		m_fAnimScaleX = 1.0f;
		m_fAnimScaleY = 1.0f;
		m_fAnimAngle = 0.0f;
		if(ownScreen == null || m_AnimationTranslateX == null) return;

		int anim = ownScreen.m_nCurrentAnimation;
		int i = (int)(ownScreen.m_nCurrentAnimationTime / ANIMATION_KEY_TIME);
		if(i < 0) i = 0;
		if(anim == UIScreen.eAnimation_Idle)
		{
			i = i % m_nIdleMaxKeyIndex;
		}
		int last = m_AnimationTranslateX[anim].m_arrValues.length - 1;
		if(i > last) i = last;

		left = m_AnimationTranslateX[anim].m_arrValues[i];
		top = m_AnimationTranslateY[anim].m_arrValues[i];
		m_fAnimScaleX = m_AnimationScaleX[anim].m_arrValues[i];
		m_fAnimScaleY = m_AnimationScaleY[anim].m_arrValues[i];
		m_fAnimAngle = m_AnimationRotation[anim].m_arrValues[i];
	}

	public void update(int dt)
	{
		m_nLifeTime += dt;
		StepParticles();
	}

	public void draw()
	{
	}

	/**
	 * Hit test of a visible, active control. x/y are screen pixels; the view point is worked out
	 * again with this control's own layout offset, so pinned controls are hit where they are
	 * drawn. Inside a panel the point must also lie in the panel, and the panel's scroll offset
	 * is added.
	 */
	public boolean checkTouch(int x, int y, int xView, int yView, int type)
	{
		if(isVisible == false || isActive == false) return false;

		float vx = xView;
		float vy = yView;
		if(ownScreen != null)
		{
			vx = (x - ownScreen.GetOffsetXForLayout(m_nLayout)) / UIScreen.m_fScreenScale;
			vy = (y - ownScreen.GetOffsetYForLayout(m_nLayout)) / UIScreen.m_fScreenScale;
		}

		if(m_ParentPanel != null)
		{
			if(!m_ParentPanel.IsInside(vx, vy)) return false;
			vx += m_ParentPanel.GetCurrentOffsetX();
			vy += m_ParentPanel.GetCurrentOffsetY();
		}

		return vx >= left && vx < left + width && vy >= top && vy < top + height;
	}

	public boolean getSelect()
	{
		return isSelected;
	}

	/**
	 * Unselecting ends a drag: the delta is dropped and the next touch starts from no sample.
	 */
	public void setSelect(boolean b)
	{
		isSelected = b;
		if(!b)
		{
			m_fTouchDY = 0.0f;
			m_nLastTouchY = -1;
		}
	}

	public boolean getCheck()
	{
		return isChecked;
	}

	public void setCheck(boolean b)
	{
		isChecked = b;
	}

	public void setVisible(boolean b)
	{
		isVisible = b;
	}

	public void setActive(boolean b)
	{
		isActive = b;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	/**
	 * Moves the control; its translate keys move by the same amount, so the screen animation keeps
	 * it at the new place.
	 */
	public void setPosition(int x, int y)
	{
		float dx = x - left;
		float dy = y - top;
		if(m_AnimationTranslateX != null)
		{
			for(int anim = 0; anim < 3; anim++)
			{
				float[] ax = m_AnimationTranslateX[anim].m_arrValues;
				float[] ay = m_AnimationTranslateY[anim].m_arrValues;
				for(int i = 0; i < ax.length; i++) ax[i] += dx;
				for(int i = 0; i < ay.length; i++) ay[i] += dy;
			}
		}
		left = x;
		top = y;
	}

	public void setPositionAndSize(int x, int y, int w, int h)
	{
		setPosition(x, y);
		width = w;
		height = h;
	}

	public void SetChangeSizeOnSelect(float scale)
	{
		m_fChangeSizeOnSelect = scale;
	}

	public void SetTouchWidthPercent(float percent)
	{
		m_fTouchWidthPercent = percent;
	}

	/**
	 * The game registers no touch effect for controls, so there is nothing to start, stop or step.
	 */
	public void StartParticleTouch()
	{
	}

	public void StopParticles()
	{
	}

	public void StepParticles()
	{
	}
}
