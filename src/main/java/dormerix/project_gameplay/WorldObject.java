/*
 * Sets up one animated world object from a level stream and draws it each frame. Load reads the
 * position and two editor strings from the stream, then copies size, animation, movement and
 * collision settings from a template looked up by id, and loads its two textures. Render, called
 * once per frame, moves the object horizontally with wrap-around and picks the animation frame
 * from the engine's frame time before handing the object to the renderer. Objects with a collision
 * id play their animation once per StartOneAnim call; the others loop.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldObject
{
    public int id = 1;
    public int m_fX, m_fY;
    public int m_fW, m_fH;
    public int m_nAnimSize = 1;
    public int m_nAnimGridX = 1, m_nAnimGridY = 1;
    public int m_nAnimFrameTime = 40;
    /**
     * Extra frame slots at the end of each loop, during which the last frame is held.
     */
    public int m_nAnimStopDelay = 0;
    public int m_nTextureFrameWidth, m_nTextureFrameHeight;
    public int m_nStartFrame = 0;
    public int m_nAnimDir = 0;
    /**
     * Running time in ms for looping animations.
     */
    public int m_nCurrentTime = 0;
    public int m_nCurrentFrame = 0;
    public int m_nStayOnLastFrame = 0;
    public int m_nMirrorMode;
    public static float m_fRenderOffsetX;
    public String[] m_TextureName;
    public float m_fMoveByX = 0.0f;
    // The part of a pixel moved that m_fX, a whole pixel, has not taken yet.
    public float m_fMoveRest = 0.0f;
    public int m_nCollisionID = -1;
    public int m_nHideCollisionObject = 0;
    /**
     * Milliseconds into the one-shot animation, or -1 while it is not playing.
     */
    public int m_nStartTime = -1;
    public int m_nActive = 1;
    public static int nID = 1;

    public float[] m_arrParams = new float[5];
    public String[] m_arrEditParam = new String[2];

    public CGTexture[] m_Texture;
    
    /**
     * Reads, in order, x and y as ints, then two length-prefixed strings. All other fields are
     * copied from the template with id nTmpObjID. Returns 1, or 0 when there is no such template.
     */
    public int Load(DataInputStream sInstance, int nTmpObjID) throws IOException {
    	int nChar;
    	
        TmpWorldObject tmpObj = TmpWorldObjectsDataBase.GetByID(nTmpObjID);

        // A missing template only logs here; the instance fields are still read so the stream
        // stays positioned at the next record, and the method returns 0 afterwards.
        if (tmpObj == null)
        {
            System.out.println( "ERROR: Bad object ID (" + nTmpObjID + ")");
        }

        this.m_fX = sInstance.readInt();
        this.m_fY = sInstance.readInt();

        //read in multiple params
        nChar = sInstance.readInt();
        // Each string is an int length followed by one byte per char; each byte is widened to a
        // char, so bytes above 127 become sign-extended values. A length of 0 or less gives an
        // empty string.
        if ( nChar >0)
        {
            char[] szChar= new char[nChar];
            for (int i=0;i<nChar;i++)
            szChar[i] = (char)sInstance.readByte();
            m_arrEditParam[0] = new String(szChar);
        }
        else m_arrEditParam[0] = new String("");
        
        nChar = sInstance.readInt();
        if ( nChar >0)
        {
            char[] szChar= new char[nChar];
            for (int i=0;i<nChar;i++)
            szChar[i] = (char)sInstance.readByte();
            m_arrEditParam[1] = new String(szChar);
        }
        else m_arrEditParam[1] = new String("");

        if (tmpObj == null) return 0;

        this.m_TextureName = new String[2];
        m_TextureName[0] = tmpObj.m_szTextureName;
        m_TextureName[1] = tmpObj.m_szTexture2Name;
        this.m_fW = tmpObj.m_fW;
        this.m_fH = tmpObj.m_fH;
        this.m_nMirrorMode = tmpObj.m_nMirrored;
        this.m_nAnimSize = tmpObj.m_nAnimSize;
        this.m_nAnimGridX = tmpObj.m_nAnimGridX;
        this.m_nAnimGridY = tmpObj.m_nAnimGridY;
        this.m_nAnimFrameTime = tmpObj.m_nAnimFrameTime;
        this.m_nAnimStopDelay = tmpObj.m_nAnimStopDelay;
        this.m_nStartFrame = 0;
        // A positive template flag starts the loop at a random frame in [0, m_nAnimSize).
        if (tmpObj.m_nStartFrame > 0)
        {
            m_nStartFrame = RandSync.nextInt(m_nAnimSize);
        }

        this.m_fMoveByX = tmpObj.m_fMoveByX;
        this.m_nCollisionID = tmpObj.m_nCollisionID;
        this.m_nHideCollisionObject = tmpObj.m_nHideCollisionObject;
        this.m_nStayOnLastFrame = tmpObj.m_nStayOnLastFrame;
        
        for (int i = 0; i < 5; i++)
        {
            m_arrParams[i] = tmpObj.m_arrParams[i];
        }

        m_Texture = new CGTexture[2];

        String pchFilePath = "/gameplay/" + m_TextureName[0];
        m_Texture[0] = TextureManager.CreateFilteredTexture(pchFilePath);
        
        pchFilePath = "/gameplay/" + m_TextureName[1];
        m_Texture[1] = TextureManager.CreateFilteredTexture(pchFilePath);
        
        // translate the editor's mirror flag into the renderer's mirror mode
        if (m_nMirrorMode == 0) m_nMirrorMode = 0;
        else if (m_nMirrorMode == 1) m_nMirrorMode = 2;
        else if (m_nMirrorMode == 2) m_nMirrorMode = 1;
        else m_nMirrorMode = 3; // both

        // A random start time keeps objects built from the same template out of step.
        m_nCurrentTime = RandSync.nextInt()%1000;
        // Frame size is one grid cell of the first texture, or of the second if the first is null;
        // for example, a 512 px wide sheet with 4 columns gives 128 px frames. Single-frame
        // objects leave it unset.
        if (m_Texture[0] != null && m_nAnimSize > 1){
            m_nTextureFrameWidth = m_Texture[0].GetWidth()/m_nAnimGridX;
            m_nTextureFrameHeight = m_Texture[0].GetHeight()/m_nAnimGridY;
        }
        
        else if (m_Texture[1]!= null && m_nAnimSize > 1){	
            m_nTextureFrameWidth = m_Texture[1].GetWidth()/m_nAnimGridX;
            m_nTextureFrameHeight = m_Texture[1].GetHeight()/m_nAnimGridY;
        }

        return 1;
    }
    
    public void Render(){
        if (m_fMoveByX != 0.0f)
        {
            // Speed in px per second times the frame time gives a fraction of a pixel, and the
            // remainder carries over. For example, speed 30 at 16 ms gives 0.48 px; with 0.6
            // carried, the sum 1.08 moves one pixel and leaves 0.08.
            float fMove = m_fMoveByX * CGEngine.m_nUpdateDeltaTime / 1000.0f;
            float fX = m_fX + m_fMoveRest + fMove;
            m_fX = (int)fX;
            m_fMoveRest = fX - m_fX;
            // Moving right past x 580, it re-enters just off the left edge at -m_fW; moving left
            // past -m_fW-100, it restarts at 580.
            if (fMove > 0.0f && m_fX > 580)
            {
                m_fX = -m_fW;
            }
            else if (fMove < 0.0f && m_fX < -m_fW - 100)
            {
                m_fX = 580;
            }
        }

        if (m_nAnimSize > 1)
        {
            // With a collision id, frame 0 shows until StartOneAnim sets m_nStartTime to 0, and
            // the animation then plays once; for example, 10 frames of 40 ms take 400 ms.
            if (m_nCollisionID >= 0)
            {
                if (m_nStartTime < 0)
                {
                    m_nCurrentFrame = 0;
                    CGEngineRenderer.RenderWorldObject(this);
                }
                else
                {
                    m_nStartTime += CGEngine.m_nUpdateDeltaTime;
                    m_nCurrentFrame = m_nStartTime / m_nAnimFrameTime;
                    if (m_nCurrentFrame < m_nAnimSize)
                    {
                        CGEngineRenderer.RenderWorldObject(this);
                    }
                    else
                    {
                        // At the end it either returns to frame 0 and waits for the next start, or
                        // holds the last frame while m_nStartTime keeps growing.
                        if (m_nStayOnLastFrame == 0)
                        {
                            m_nCurrentFrame = 0;
                            m_nStartTime = -1;
                            CGEngineRenderer.RenderWorldObject(this);
                        }
                        else
                        {
                            m_nCurrentFrame = m_nAnimSize - 1;
                            CGEngineRenderer.RenderWorldObject(this);
                        }
                    }
                }
            }
            else
            {
                // The loop spans m_nAnimSize + m_nAnimStopDelay frames, and the extra ones hold
                // the last frame. For example, 8 frames with stop delay 4 at 40 ms loop every 480
                // ms, with frame 7 shown for the last 200 ms.
                m_nCurrentTime += CGEngine.m_nUpdateDeltaTime;
                m_nCurrentFrame = (m_nCurrentTime / m_nAnimFrameTime) + m_nStartFrame;
                m_nCurrentFrame = m_nCurrentFrame % (m_nAnimSize + m_nAnimStopDelay);
                if (m_nCurrentFrame < m_nAnimSize)
                    CGEngineRenderer.RenderWorldObject(this);
                else
                {
                    m_nCurrentFrame = m_nAnimSize - 1;
                    CGEngineRenderer.RenderWorldObject(this);
                }
            }
        }
        else
        {
            CGEngineRenderer.RenderWorldObject(this);
        }
    }

    public boolean GetHideCollisionObject() {
        if (m_nHideCollisionObject > 0) return true;
        return false;
    }

    /**
     * Starts the one-shot animation from frame 0. Objects that hold their last frame ignore it
     * once past frame 0, so they play only once; other objects restart even mid-play.
     */
    public void StartOneAnim()
    {
        if (m_nStayOnLastFrame > 0 && m_nCurrentFrame > 0) return;
        m_nStartTime = 0;
    }
}
