package dormerix.system;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGBillboard;
import dormerix.graphic3d.CGCamera;
import dormerix.graphic3d.CGMeshManager;
import dormerix.graphic3d.CGShadowPlanar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * GL surface view that is its own renderer and touch listener. Frame pacing, per-frame GL state
 * and game stepping all run on the GL thread.
 */
public class OpenGLRenderer extends GLSurfaceView implements GLSurfaceView.Renderer, View.OnTouchListener {
    private long m_nLastRenderTime = 0;
    private long m_nStartRenderTime = 0;
    /**
     * Holds the most recent GL handle so other classes can issue GL calls. It is refreshed on
     * surface creation and on every frame.
     */
    public static GL11 GL = null;

    private int nLastTouchX;
    private int nLastTouchY;

    /**
     * Static, so it outlives this view; a renderer created later for the same process skips the
     * one-time engine init.
     */
    private static boolean firstTimeInit = true;
    private Context context;

    public OpenGLRenderer(Context context){
    	super(context);
    	setRenderer(this);		// Delegates rendering to our custom renderer
    	requestFocus();			// This view requests focus to receive key-presses & the like
    	setFocusableInTouchMode(true);
    	setOnTouchListener(this);	// This view will listen for touch events
    	this.context = context;

    	m_nStartRenderTime = 0;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background clear color to black.
    	GL = (GL11)gl;

    	gl.glClearColor( 0, 0, 0, 0 );
    	
    	// Enables smooth shading.
    	gl.glShadeModel( GL10.GL_SMOOTH );
    	// Depth buffer setup.
    	gl.glClearDepthf( 1.0f );
    	// Enables depth testing.
    	gl.glEnable( GL10.GL_DEPTH_TEST );
    	// The type of depth testing to do.
    	gl.glDepthFunc( GL10.GL_LEQUAL );
   
    	// Clockwise winding marks front faces. Culling is off here, but onDrawFrame turns it back
    	// on every frame.
    	gl.glFrontFace( GL10.GL_CW );
    	gl.glDisable( GL10.GL_CULL_FACE );
    	gl.glEnable(GL10.GL_TEXTURE_2D);			// Enable texture mapping
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);	// Clamp texture wrapping on X axis
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);	// Clamp texture wrapping on Y axis
		// The filter mode applies to the texture bound when these calls run.
		if(Platform.m_bFilteredTexture)
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, (float) GL10.GL_LINEAR);		// Linear Filtered Scaling when texture pixels < screen pixels
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, (float) GL10.GL_LINEAR);		// Linear Filtered Scaling when texture pixels > screen pixel
		}
		else
		{
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, (float) GL10.GL_NEAREST);		// Nearest Filtered Scaling when texture pixels < screen pixels
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, (float) GL10.GL_NEAREST);		// Nearest Filtered Scaling when texture pixels > screen pixel
		}
    }
    public void onDrawFrame(GL10 gl) {

        // Pacing keeps frames at least STEP_DELTA_TIME_IN_MS apart; a value of zero or less turns
        // it off. If the step is 33 ms and 20 ms passed since the last frame, it sleeps 13 ms. The
        // first frame compares against a start time of 0, so it never sleeps.
        if(Platform.STEP_DELTA_TIME_IN_MS>0)
        {
			long nDelta = 0;

			m_nLastRenderTime = System.currentTimeMillis();
			nDelta = (m_nLastRenderTime - m_nStartRenderTime);

			if (nDelta < Platform.STEP_DELTA_TIME_IN_MS)
				try
				{
					Thread.sleep((Platform.STEP_DELTA_TIME_IN_MS - nDelta));

				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

			// The start time is taken after the sleep, so the next interval includes this frame's
			// Step work.
			m_nStartRenderTime = System.currentTimeMillis();
        }
        long startTime = System.currentTimeMillis();
    	GL = (GL11)gl;
    	// Depth, winding, depth writes and culling are reset every frame, so each frame starts
    	// from the same state whatever the previous one left.
    	GL.glEnable(GL10.GL_DEPTH_TEST);
    	GL.glFrontFace(GL10.GL_CW);
    	GL.glDepthMask( true );
    	GL.glEnable(GL10.GL_CULL_FACE);

	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	  
	    ApplicationData.Step();
   		m_nLastRenderTime = startTime;
    }
    /**
     * Runs on every surface size change or recreation, not only once.
     */
    public void onSurfaceChanged(GL10 gl, int w, int h) {
    	CGCamera.m_nViewDX = w;
    	CGCamera.m_nViewDY = h;
    	CGCamera.m_nViewRectMaxX = CGCamera.m_nViewDX;
    	CGCamera.m_nViewRectMaxY = CGCamera.m_nViewDY;

        ApplicationData.screenWidth = w;
        ApplicationData.screenHeight = h;

    	Graphic2D.SetClip( 0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);

    	Platform.Set100Percent();
    	// Full engine init and app start happen once per process. Later surface changes only
    	// rebuild textures, because a recreated GL context drops them.
    	if (firstTimeInit)
        {
    		TextureManager.Init();
    		CGMeshManager.Init();
    		CGBillboard.Init();
    		CGShadowPlanar.Init();
    		ApplicationData.startApp();
    		firstTimeInit = false;
        }
    	else {
    		TextureManager.Init();
        }

    	// The camera is reset on every surface change: at the origin, looking toward (10, 0, 10).
    	CGCamera.m_fCameraX = 0;
    	CGCamera.m_fCameraY = 0;
    	CGCamera.m_fCameraZ = 0;
    	CGCamera.m_fTargetX = 10;
    	CGCamera.m_fTargetY = 0;
    	CGCamera.m_fTargetZ = 10;
    	CGCamera.SetFOV( 60 );
    	CGCamera.SetNearPlane( 1 );
    	CGCamera.SetFarPlane( 500 );
    	CGCamera.SetupCamera( gl );
    }

	@Override
	protected void onDraw(Canvas canvas) 	{
		super.onDraw(canvas);
	}

    // Key up events
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // This method is called when we receive a key up event.
        // We fall through to the super class and return this value
        // so that the engine receives this event.
        return super.onKeyUp(keyCode, msg);
    }
    // Key down events
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // This method is called when we receive a key-down event.
        // We fall through to the super class and return this value
        // so that the engine receives this event.
        return super.onKeyDown(keyCode, msg);
    }
    // Touch screen events:
    public boolean onTouch(View v, MotionEvent e){
        // Codes passed to MsgManager: 1 for down, 0 for up, 2 for move.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            nLastTouchX = (int)e.getX();
            nLastTouchY = (int)e.getY();

        	MsgManager.onTouch((int)e.getX(), (int)e.getY(), 1 );
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            // -1 marks the finger as lifted, so the first MOVE after an UP is not forwarded.
            nLastTouchX = -1;
            nLastTouchY = -1;

            MsgManager.onTouch((int) e.getX(), (int) e.getY(), 0);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (nLastTouchX >= 0 && nLastTouchY >= 0 ){
			MsgManager.onTouch((int) e.getX(), (int) e.getY(), 2);
            }

            nLastTouchX = (int)e.getX();
            nLastTouchY = (int)e.getY();
        }
        // Every event is consumed, so no other listener sees touches on this view.
        return true;

    }
}
