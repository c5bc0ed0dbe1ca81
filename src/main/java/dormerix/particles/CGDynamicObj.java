package dormerix.particles;

import dormerix.core.Log;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

/**
 * A particle effect. Templates are read from .do files and kept by name; AddToCurrentDynamics
 * starts an instance of one at a point in engine space (800x480), and StepCurrentDynamics moves,
 * draws and drops the running instances. An effect emits its particles over its emit time and
 * ends by itself once the last particle has lived out its life time.
 *
 * A .do file is plain text, one "key values" pair a line, '#' starts a comment. Lengths are in
 * units that SetGlobalScale turns into engine pixels, times in ms, angles in degrees (0 right,
 * -90 up):
 *   texture /DO/coin.png   particle texture (asset path)
 *   size W H               particle size in units
 *   scale START END        size factor over a particle's life
 *   count N                particles emitted in all
 *   emit MS                time over which they are emitted (0: all at once)
 *   life MS                life time of one particle
 *   speed MIN MAX          start speed in units per second
 *   angle MIN MAX          start direction
 *   gravity G              downward acceleration in units per second per second
 *   fade IN OUT            fade in over the first IN ms, out over the last OUT ms of a life
 */
public class CGDynamicObj
{
	// ************************** STATIC DATA *********************************
	protected static Vector<CGDynamicObj> m_arrTemplates = new Vector<CGDynamicObj>();
	protected static Vector<CGDynamicObj> m_arrCurrentDynamics = new Vector<CGDynamicObj>();
	protected static CGParticlePlanarObject m_ParticlePlanarObject = null;
	protected static float m_fGlobalScale = 1.0f;
	protected static Random m_Random = new Random();

	// ************************** TEMPLATE DATA *********************************
	protected String m_szName = "";
	protected String m_szTextureName = null;
	protected CGTexture m_Texture = null;
	protected float m_fSizeW = 1.0f, m_fSizeH = 1.0f;
	protected float m_fScaleStart = 1.0f, m_fScaleEnd = 1.0f;
	protected int m_nCount = 1;
	protected int m_nEmitTime = 0;
	protected int m_nLifeTime = 1000;
	protected float m_fSpeedMin = 0.0f, m_fSpeedMax = 0.0f;
	protected float m_fAngleMin = 0.0f, m_fAngleMax = 0.0f;
	protected float m_fGravity = 0.0f;
	protected int m_nFadeIn = 0, m_nFadeOut = 0;

	// ************************** INSTANCE DATA *********************************
	protected float m_fX, m_fY, m_fZ;
	protected int m_nTime = 0;
	protected int m_nEmitted = 0;
	protected boolean m_bStopWait = false;
	protected boolean m_bStoped = false;
	protected float[] m_arrPX, m_arrPY, m_arrVX, m_arrVY;
	protected int[] m_arrAge;
	protected boolean[] m_arrAlive;

	// *****************************  PUBLIC INTERFACE *****************************

	public CGDynamicObj()
	{
	}

	/**
	 * Drops every template and running effect.
	 */
	public static void Initialize()
	{
		m_arrTemplates = new Vector<CGDynamicObj>();
		m_arrCurrentDynamics = new Vector<CGDynamicObj>();
		m_fGlobalScale = 1.0f;
	}

	public static void SetParticlePlanarObject(CGParticlePlanarObject obj)
	{
		m_ParticlePlanarObject = obj;
	}

	/**
	 * Engine pixels per .do unit.
	 */
	public static void SetGlobalScale(float fScale)
	{
		m_fGlobalScale = fScale;
	}

	/**
	 * Reads the .do file at path as the template called name (an earlier one of that name is
	 * replaced). Returns 1, or 0 when the file is missing or unreadable.
	 */
	public static int CreateDynamicObjectTemplate(String path, String name)
	{
		InputStream is = FileManager.OpenFile(path);
		if (is == null)
		{
			Log.DEBUG_LOG(16, "Dynamic object " + path + " not found");
			return 0;
		}

		CGDynamicObj tmp = new CGDynamicObj();
		tmp.m_szName = name;
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				int nComment = line.indexOf('#');
				if (nComment >= 0)
					line = line.substring(0, nComment);
				String[] arrWords = line.trim().split("\\s+");
				if (arrWords.length < 2)
					continue;

				String key = arrWords[0];
				if (key.equals("texture"))
					tmp.m_szTextureName = arrWords[1];
				else if (key.equals("size"))
				{
					tmp.m_fSizeW = Float.parseFloat(arrWords[1]);
					tmp.m_fSizeH = Float.parseFloat(arrWords[2]);
				}
				else if (key.equals("scale"))
				{
					tmp.m_fScaleStart = Float.parseFloat(arrWords[1]);
					tmp.m_fScaleEnd = Float.parseFloat(arrWords[2]);
				}
				else if (key.equals("count"))
					tmp.m_nCount = Integer.parseInt(arrWords[1]);
				else if (key.equals("emit"))
					tmp.m_nEmitTime = Integer.parseInt(arrWords[1]);
				else if (key.equals("life"))
					tmp.m_nLifeTime = Integer.parseInt(arrWords[1]);
				else if (key.equals("speed"))
				{
					tmp.m_fSpeedMin = Float.parseFloat(arrWords[1]);
					tmp.m_fSpeedMax = Float.parseFloat(arrWords[2]);
				}
				else if (key.equals("angle"))
				{
					tmp.m_fAngleMin = Float.parseFloat(arrWords[1]);
					tmp.m_fAngleMax = Float.parseFloat(arrWords[2]);
				}
				else if (key.equals("gravity"))
					tmp.m_fGravity = Float.parseFloat(arrWords[1]);
				else if (key.equals("fade"))
				{
					tmp.m_nFadeIn = Integer.parseInt(arrWords[1]);
					tmp.m_nFadeOut = Integer.parseInt(arrWords[2]);
				}
			}
			reader.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(16, "Dynamic object " + path + " loading error!!!");
			return 0;
		}

		if (tmp.m_nCount < 1)
			tmp.m_nCount = 1;
		if (tmp.m_nLifeTime < 1)
			tmp.m_nLifeTime = 1;

		// Effect textures stay loaded for the whole game, through every machine's load.
		if (tmp.m_szTextureName != null)
			tmp.m_Texture = TextureManager.CreateTexture(tmp.m_szTextureName, true);

		CGDynamicObj old = FindTemplate(name);
		if (old != null)
			m_arrTemplates.removeElement(old);
		m_arrTemplates.addElement(tmp);

		return 1;
	}

	/**
	 * Starts the template called name at x, y (engine space). Returns the running instance, or
	 * null when there is no such template.
	 */
	public static CGDynamicObj AddToCurrentDynamics(String name, float x, float y, float z)
	{
		CGDynamicObj tmp = FindTemplate(name);
		if (tmp == null)
		{
			Log.DEBUG_LOG(16, "Dynamic object template " + name + " not found");
			return null;
		}

		CGDynamicObj obj = new CGDynamicObj();
		obj.CopyTemplate(tmp);
		obj.m_fX = x;
		obj.m_fY = y;
		obj.m_fZ = z;
		m_arrCurrentDynamics.addElement(obj);

		return obj;
	}

	/**
	 * True while obj is running (false for null and for finished or cleared effects).
	 */
	public static boolean FindInCurrentDynamics(CGDynamicObj obj)
	{
		if (obj == null)
			return false;
		return m_arrCurrentDynamics.contains(obj);
	}

	/**
	 * Ends every running effect at once.
	 */
	public static void ClearCurrentDynamics()
	{
		for (int i = 0; i < m_arrCurrentDynamics.size(); i++)
			m_arrCurrentDynamics.elementAt(i).m_bStoped = true;
		m_arrCurrentDynamics.removeAllElements();
	}

	/**
	 * Moves every running effect by nDeltaTime ms, draws it, and drops those that have ended.
	 */
	public static void StepCurrentDynamics(int nDeltaTime)
	{
		for (int i = 0; i < m_arrCurrentDynamics.size(); )
		{
			CGDynamicObj obj = m_arrCurrentDynamics.elementAt(i);
			obj.Update(nDeltaTime);

			if (obj.m_bStoped)
			{
				m_arrCurrentDynamics.removeElementAt(i);
				continue;
			}

			obj.Render();
			i++;
		}
	}

	/**
	 * Emits no more particles; the effect ends when the ones in flight have lived out.
	 */
	public void StopWait()
	{
		m_bStopWait = true;
	}

	/**
	 * True once the effect has ended.
	 */
	public boolean IsStoped()
	{
		return m_bStoped;
	}

	// *****************************  PROTECTED *****************************

	protected static CGDynamicObj FindTemplate(String name)
	{
		for (int i = 0; i < m_arrTemplates.size(); i++)
			if (m_arrTemplates.elementAt(i).m_szName.equals(name))
				return m_arrTemplates.elementAt(i);
		return null;
	}

	protected void CopyTemplate(CGDynamicObj tmp)
	{
		m_szName = tmp.m_szName;
		m_szTextureName = tmp.m_szTextureName;
		m_Texture = tmp.m_Texture;
		m_fSizeW = tmp.m_fSizeW;
		m_fSizeH = tmp.m_fSizeH;
		m_fScaleStart = tmp.m_fScaleStart;
		m_fScaleEnd = tmp.m_fScaleEnd;
		m_nCount = tmp.m_nCount;
		m_nEmitTime = tmp.m_nEmitTime;
		m_nLifeTime = tmp.m_nLifeTime;
		m_fSpeedMin = tmp.m_fSpeedMin;
		m_fSpeedMax = tmp.m_fSpeedMax;
		m_fAngleMin = tmp.m_fAngleMin;
		m_fAngleMax = tmp.m_fAngleMax;
		m_fGravity = tmp.m_fGravity;
		m_nFadeIn = tmp.m_nFadeIn;
		m_nFadeOut = tmp.m_nFadeOut;

		m_arrPX = new float[m_nCount];
		m_arrPY = new float[m_nCount];
		m_arrVX = new float[m_nCount];
		m_arrVY = new float[m_nCount];
		m_arrAge = new int[m_nCount];
		m_arrAlive = new boolean[m_nCount];
	}

	protected void Update(int nDeltaTime)
	{
		float fDt = nDeltaTime / 1000.0f;
		boolean bAnyAlive = false;

		// particles in flight
		for (int i = 0; i < m_nEmitted; i++)
		{
			if (!m_arrAlive[i])
				continue;

			m_arrAge[i] += nDeltaTime;
			if (m_arrAge[i] >= m_nLifeTime)
			{
				m_arrAlive[i] = false;
				continue;
			}
			m_arrVY[i] += m_fGravity * m_fGlobalScale * fDt;
			m_arrPX[i] += m_arrVX[i] * fDt;
			m_arrPY[i] += m_arrVY[i] * fDt;
			bAnyAlive = true;
		}

		// new particles: the first at once, the rest spread over the emit time
		if (!m_bStopWait && m_nEmitted < m_nCount)
		{
			int nTarget = m_nCount;
			if (m_nEmitTime > 0)
			{
				nTarget = (int)((long)m_nCount * m_nTime / m_nEmitTime) + 1;
				if (nTarget > m_nCount)
					nTarget = m_nCount;
			}
			while (m_nEmitted < nTarget)
			{
				Emit(m_nEmitted);
				m_nEmitted++;
				bAnyAlive = true;
			}
		}
		m_nTime += nDeltaTime;

		if (!bAnyAlive && (m_bStopWait || m_nEmitted >= m_nCount))
			m_bStoped = true;
	}

	protected void Emit(int i)
	{
		float fSpeed = m_fSpeedMin + (m_fSpeedMax - m_fSpeedMin) * m_Random.nextFloat();
		double dAngle = Math.toRadians(m_fAngleMin + (m_fAngleMax - m_fAngleMin) * m_Random.nextFloat());

		m_arrPX[i] = m_fX;
		m_arrPY[i] = m_fY;
		m_arrVX[i] = (float)(Math.cos(dAngle) * fSpeed * m_fGlobalScale);
		m_arrVY[i] = (float)(Math.sin(dAngle) * fSpeed * m_fGlobalScale);
		m_arrAge[i] = 0;
		m_arrAlive[i] = true;
	}

	protected void Render()
	{
		if (m_ParticlePlanarObject == null || m_Texture == null)
			return;

		for (int i = 0; i < m_nEmitted; i++)
		{
			if (!m_arrAlive[i])
				continue;

			int nAge = m_arrAge[i];
			float fScale = m_fScaleStart + (m_fScaleEnd - m_fScaleStart) * nAge / m_nLifeTime;

			float fAlpha = 1.0f;
			if (m_nFadeIn > 0 && nAge < m_nFadeIn)
				fAlpha = (float)nAge / m_nFadeIn;
			if (m_nFadeOut > 0 && m_nLifeTime - nAge < m_nFadeOut)
				fAlpha = Math.min(fAlpha, (float)(m_nLifeTime - nAge) / m_nFadeOut);

			m_ParticlePlanarObject.Render(m_Texture, m_arrPX[i], m_arrPY[i],
					m_fSizeW * fScale * m_fGlobalScale, m_fSizeH * fScale * m_fGlobalScale, fAlpha);
		}
	}
}
