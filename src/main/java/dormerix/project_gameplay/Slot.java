/*
 * Animates and draws one reel of up to five slot-machine reels: a strip of 19 symbols scrolled by
 * a pixel offset. Initialize picks the strip, start delay and spin length from the reel number.
 * Spin then arms a state machine that Update advances each frame with the elapsed milliseconds,
 * through start, fast spin, deceleration and a reward pause, back to idle. Update snaps the stop
 * to a symbol boundary and records the result index that GetResultSymbol reads. Render draws the
 * strip at the current offset and queues any pulsing free-spin symbol for RenderPseudoDynamic to
 * draw afterwards.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.Options;

import java.util.Random;

public class Slot {
	/**
	 * Scroll position in pixels along the strip, kept in [0, LENGTH*HEIGHT) = [0, 1900); dividing
	 * by HEIGHT gives the strip index of the top visible symbol.
	 */
	float		currOffset;
	int			currState;
	/**
	 * Milliseconds spent in the current state; each state change resets it to 0.
	 */
	int			stateTimer;
	float		posX;
	float		posY;
	int			slotNr;

	/**
	 * Entries in every strip; all offset wrapping and index lookups work modulo this.
	 */
	static final int LENGTH				= 19;
	
	/**
	 * Symbol ids index symbolTextures, and id+1 is the image file number.
	 */
	static final int SYMBOL_WILD 		= 0;
	static final int SYMBOL_SEVEN 		= 1;
	static final int SYMBOL_SEVENBAR	= 2;
	static final int SYMBOL_BBB			= 3;
	static final int SYMBOL_BB			= 4;
	static final int SYMBOL_B			= 5;
	static final int SYMBOL_FREESPIN	= 6;
	static final int SYMBOL_BONUS		= 7;

	/**
	 * Defaults; Initialize overrides both for reel numbers 0 to 4.
	 */
	int startDelay = 100;			//	ms
	int spinningTimer = 1500;		//	ms

	/**
	 * These scale stateTimer into a per-update pixel step that grows with time, and the thresholds
	 * cap that step; the fast step reaches its cap of 40 px once stateTimer hits 400 ms.
	 */
	static final float SLOW_SPIN_PER_SEC = 18;
	static final float FAST_SPIN_PER_SEC = 100;
	static final float SLOW_SPIN_PER_SEC_TRESHOLD = 10;
	static final float FAST_SPIN_PER_SEC_TRESHOLD = 40;
	
	static final int HEIGHT			= 100;
	static final int WIDTH			= 100;	

	static final int STATE_IDLE		= 0;
	static final int STATE_SPIN_START = 1;
	static final int STATE_SPINNING = 2;
	static final int STATE_SPIN_END = 3;
	static final int STATE_REWARD = 4;

	/**
	 * Strip index of the top row when the reel stops, set when deceleration begins and read by
	 * GetResultSymbol; targetAdd is the pixels still to travel before the stop.
	 */
	int 	targetResult;
	float 	targetOffset;
	float 	targetAdd;
	/**
	 * Length in ms of the reward state: 800 when a spin ends, unless SetStateRewardFullTime sets
	 * another value.
	 */
	int currStateRewardFullTime;
	
	private Random rng;
	
	int[] symbolList;
	CGTexture[] symbolTextures;
	
	/**
	 * Each reel has its own 19-entry strip, so the same stop index shows different symbols on
	 * different reels.
	 */
	static final int[] symbolList1 = { SYMBOL_BONUS, SYMBOL_WILD, SYMBOL_SEVEN, SYMBOL_SEVENBAR, SYMBOL_BBB, SYMBOL_BB, SYMBOL_B,
		SYMBOL_FREESPIN, SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_B, SYMBOL_BBB, SYMBOL_BB, SYMBOL_B, SYMBOL_SEVEN, SYMBOL_B,
		SYMBOL_BB, SYMBOL_BBB, SYMBOL_SEVENBAR };
	
	static final int[] symbolList2 = { SYMBOL_FREESPIN, SYMBOL_BB, SYMBOL_B, SYMBOL_SEVEN, SYMBOL_SEVENBAR, SYMBOL_BBB, SYMBOL_BONUS,
		SYMBOL_B, SYMBOL_SEVENBAR, SYMBOL_BBB, SYMBOL_BB, SYMBOL_B, SYMBOL_SEVEN, SYMBOL_WILD, SYMBOL_BBB, SYMBOL_BB,
		SYMBOL_B, SYMBOL_SEVEN, SYMBOL_SEVENBAR };

	static final int[] symbolList3 = { SYMBOL_WILD, SYMBOL_BB, SYMBOL_B, SYMBOL_SEVEN, SYMBOL_SEVENBAR, SYMBOL_BBB, SYMBOL_BB,
		SYMBOL_B, SYMBOL_SEVEN, SYMBOL_SEVENBAR, SYMBOL_BBB, SYMBOL_BB, SYMBOL_BONUS, SYMBOL_FREESPIN, SYMBOL_BBB,
		SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_B, SYMBOL_BB };
	
	static final int[] symbolList4 = { SYMBOL_FREESPIN, SYMBOL_BB, SYMBOL_BBB, SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_B, SYMBOL_BONUS,
		SYMBOL_WILD, SYMBOL_BBB, SYMBOL_B, SYMBOL_BB, SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_B, SYMBOL_B,
		SYMBOL_BB, SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_BBB };
	
	static final int[] symbolList5 = { SYMBOL_BONUS, SYMBOL_B, SYMBOL_SEVEN, SYMBOL_BBB, SYMBOL_SEVENBAR, SYMBOL_BB, SYMBOL_B,
		SYMBOL_FREESPIN, SYMBOL_SEVENBAR, SYMBOL_SEVEN, SYMBOL_BBB, SYMBOL_BB, SYMBOL_B, SYMBOL_WILD, SYMBOL_SEVEN,
		SYMBOL_B, SYMBOL_BB, SYMBOL_BBB, SYMBOL_SEVENBAR };
	
    /**
     * Row (0 top to 2 bottom) whose symbol pulses, or -1 for none; currentAddScale is the pixels
     * by which it is enlarged on each side, shrinking each frame from SCALE_SIZE.
     */
    int currentScalledIndex = -1;
    float currentAddScale = 0;
    float SCALE_SIZE = 20;

    public void SetScalledIndex(int value)
    {
        currentScalledIndex = value;
    }

    /**
     * Picks the first of the three stopped rows showing the free-spin symbol, if any, and starts
     * its pulse at full size; rows are read through GetResultSymbol, so call it after the reel has
     * stopped.
     */
    public void CheckFreeSpinScale(){
    	currentScalledIndex = -1;
    	currentAddScale = 0;
		for(int i=0; i<3; i++) {
			if(GetResultSymbol(i) == SYMBOL_FREESPIN) {
				currentScalledIndex = i;
				currentAddScale = SCALE_SIZE;
				break;
			}
		}
    }
    
    /**
     * Enters the reward state with a custom length; stateTimer is not reset, so time already
     * counted in this state counts toward it.
     */
    public void SetStateRewardFullTime(int value)
    {
        currState = STATE_REWARD;
        currStateRewardFullTime = value;
    }
    
	
	
	/**
	 * Row y counts down from the top visible symbol and the index wraps, so with targetResult 17,
	 * row 2 reads symbolList[19 % 19] = symbolList[0].
	 */
	public int GetResultSymbol(int y){
		return symbolList[(targetResult+y) % LENGTH];
	}
	
	public int GetState() {
		return currState;
	}
	
	/**
	 * Loads the eight symbol textures for the given skin, then sets the reel's strip and timing
	 * from nr; only 0 to 4 are handled.
	 */
	public void Initialize(int skinId, int nr, float posXX, float posYY) {
		rng = ApplicationData.rnd;
		symbolTextures = new CGTexture[8];

		for (int i=0; i < 8; i++) {
			// SYMBOL_FREESPIN has an image that depends on the language. File names are
			// 1-based, so symbol 0 loads "1.png".
			if (i == SYMBOL_FREESPIN) {
				symbolTextures[i] = TextureManager.AddTexture("/gameplay/" + (skinId + 0) + "/" + (i+1) + "_" + Options.languageAppendix + ".png");
			} else {
				symbolTextures[i] = TextureManager.AddTexture("/gameplay/" + (skinId + 0) + "/" + (i+1) + ".png");
			}			
		}
		
		slotNr = nr;
		
		// Each later reel starts 50 ms after the previous one and spins 400 ms longer, so the
		// reels come to rest one after another in reel order.
		if (slotNr == 0) {
			symbolList = symbolList1;
			startDelay = 0;				//	ms
			spinningTimer = 1000;		//	ms
		} else if (slotNr == 1) {
			symbolList = symbolList2;
			startDelay = 50;			//	ms
			spinningTimer = 1400;		//	ms
		} else if (slotNr == 2) {
			symbolList = symbolList3;
			startDelay = 100;			//	ms
			spinningTimer = 1800;		//	ms
		} else if (slotNr == 3) {
			symbolList = symbolList4;
			startDelay = 150;			//	ms
			spinningTimer = 2200;		//	ms
		} else if (slotNr == 4) {
			symbolList = symbolList5;
			startDelay = 200;			//	ms
			spinningTimer = 2600;		//	ms
		}
		
		if(Board.SPEED_UP_THE_GAME) {
		}
		

		posX = posXX;
		posY = posYY;
		
		//	get a random start position
		currOffset = rng.nextInt(LENGTH) * HEIGHT;
		// Idle with stateTimer 0, so Update does nothing until Spin is called.
		currState = STATE_IDLE;
		stateTimer = 0;
		
		currentScalledIndex = -1;
		
	}
	
	/**
	 * Restarts the state machine from the start state, whatever the current state, and cancels any
	 * pulse left over from the previous result.
	 */
	public void Spin() {
		currState = STATE_SPIN_START;
		stateTimer = 0;
		
		currentScalledIndex = -1;
		currentAddScale = 0.0f;
	}

	/**
	 * dt is milliseconds since the last call. Every offset change wraps back into [0, 1900) with a
	 * single add or subtract, which holds while one step moves less than a strip length.
	 */
	public void Update(int dt) {
		if (currState == STATE_IDLE) {
			return;
		} else if (currState == STATE_SPIN_START) {
			
			//	start the spin
			stateTimer += dt;
			
			// Until startDelay has passed, the reel stays still.
			if (stateTimer <= startDelay) {
				
			} else {
				
				// The step grows with time: 100 ms past the delay it is 100*18/1000 = 1.8 px. Once
				// 250 ms past the delay have gone by, it hands over to the fast spin.
				currOffset += (stateTimer - startDelay) * SLOW_SPIN_PER_SEC / 1000.0f;
				if (currOffset >= LENGTH * HEIGHT) {
					currOffset -= LENGTH * HEIGHT; 
				}
								
				if (stateTimer > 250 + startDelay) {
					currState = STATE_SPINNING;
					stateTimer = 0;
				}
			}
			
		} else if (currState == STATE_SPINNING) {
			
			//	spinning
			stateTimer += dt;

			// True on exactly the one update where stateTimer crosses 400 ms; the reel jumps to a
			// random pixel offset here, which makes the stop position random.
			if (stateTimer - dt < 400 && stateTimer >= 400) {
				currOffset = rng.nextInt(LENGTH * HEIGHT);
			}
			
			float mod;
			// The reel moves backward by a step that grows with time: at 200 ms it is 200*100/1000
			// = 20 px, and from 400 ms on it stays at the 40 px cap.
			mod = stateTimer * FAST_SPIN_PER_SEC / 1000.0f;
			if (mod > FAST_SPIN_PER_SEC_TRESHOLD) {
				mod = FAST_SPIN_PER_SEC_TRESHOLD;
			}

			currOffset -= mod;
			if (currOffset < 0) {
				currOffset += LENGTH * HEIGHT; 
			}
			
			if (stateTimer > spinningTimer) {
				currState = STATE_SPIN_END;
				stateTimer = 0;
				targetAdd = 33;									//	move at least this many pixels up (decelerating)
				targetResult = ((int)currOffset) / WIDTH;			//	this is the results you get
				targetOffset = targetResult * WIDTH;				//	this is the final stop
				
				// Truncating picks the symbol now at the top. For example, offset 1234.5 gives
				// result 12 and stop 1200; the reel is pulled back 33 px to 1167 and then creeps
				// forward to the stop. A negative value wraps, so a stop at 0 starts from 1867.
				currOffset = targetOffset - targetAdd;
				if (currOffset < 0) {
					currOffset += LENGTH * HEIGHT; 
				}
				CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_StopSpin, false);
			}
			
			
		} else if (currState == STATE_SPIN_END) {
			
			stateTimer += dt;
			
			float mod;
			// The step falls from 10 px toward a floor of 1 px as stateTimer grows: at 100 ms mod
			// is 1.8 and the step is 8.2, and from 500 ms on the step is 1 px.
			mod = stateTimer * SLOW_SPIN_PER_SEC / 1000.0f;
			if (mod > SLOW_SPIN_PER_SEC_TRESHOLD) {
				mod = SLOW_SPIN_PER_SEC_TRESHOLD;
			}
			float add = SLOW_SPIN_PER_SEC_TRESHOLD - mod;
			if (add < 1) add = 1;
			
			targetAdd -= add;
			// The last step is shortened by the overshoot so the reel lands on targetOffset, which
			// is also assigned outright below to cancel float error.
			if (targetAdd < 0) {
				add += targetAdd;
				targetAdd = 0;
			}
			
			currOffset += add;

			if (currOffset >= LENGTH * HEIGHT) {
				currOffset -= LENGTH * HEIGHT; 
			}
			
			if (targetAdd <= 0) {
				// Holds the result for 800 ms in the reward state before going idle.
				currState = STATE_REWARD;
				currStateRewardFullTime = 800;
				stateTimer = 0;				
				currOffset = targetOffset;
			}
			
			
		} else if (currState == STATE_REWARD) {
			stateTimer += dt;
			if (stateTimer >= currStateRewardFullTime) {
				currState = STATE_IDLE;
				stateTimer = 0;
			}
		}
	}
	
	public void Reset(){
		
	}
	
	float GetAddScale()
    {
		// Pulse shrink per frame in pixels, tied to the engine's frame time so one pulse lasts
		// about 333 ms: with 16 ms frames it is 16*3*20/1000 = 0.96 px.
		return CGEngine.m_nUpdateDeltaTime*3*SCALE_SIZE/1000.0f;
    }

	/**
	 * One slot per visible row. Each renderData entry holds the nine RenderTexture arguments, the
	 * last eight as boxed Float, which the casts below require.
	 */
	boolean[] pseudoDynamicJob = {false, false, false};
	Object[][] renderData = new Object[3][9];
	/**
	 * Draws the queued enlarged symbols and clears their flags, so each entry is drawn once for
	 * each Render that queued it.
	 */
	public void RenderPseudoDynamic(){
		for(int i=0; i<3; i++) {
			if(pseudoDynamicJob[i]) {
				Object[] r = renderData[i];
				CGEngineRenderer.RenderTexture((CGTexture)r[0], (Float)r[1], (Float)r[2], (Float)r[3], (Float)r[4],(Float)r[5], (Float)r[6], (Float)r[7], (Float)r[8]);
				pseudoDynamicJob[i] = false;
			}
		}
	}
			
	
	public void Render(){
		// The background roll scrolls at half the symbol speed: its v range starts at
		// currOffset*0.5/HEIGHT.
		float posPrecMult = 0.5f;

		float offs = (currOffset * posPrecMult) / (HEIGHT);
		
		CGEngineRenderer.RenderTexture(Board.rollTextures[slotNr % 2], posX, posY, WIDTH, 3*HEIGHT, 0, offs, 1.0f, offs+1.0f);

		float modOffset = currOffset;
		// offset is the strip index of the top row and modOffset the pixels of that row already
		// scrolled past; for example, currOffset 1230 gives offset 12 and modOffset 30.
		int offset = (int)modOffset / HEIGHT;
		modOffset -= offset * HEIGHT;
		
		//	draw top
		int q = offset;
		float qOffset = 0;
		int textureIndexInSlot = q % LENGTH;
		int symbolIndex = symbolList[textureIndexInSlot];
		// The top symbol is cropped from above: with modOffset 30 it is 70 px tall and shows v 0.3
		// to 1.
		float height = HEIGHT - modOffset;
		CGTexture texture = symbolTextures[symbolIndex];
		
		float offY = 0;
        float offX = 0;
        // A pulsing row shrinks every frame. In the reward state it refills to SCALE_SIZE and
        // keeps pulsing; otherwise the pulse ends after one cycle.
        if (currentScalledIndex == 0)
        {
            float fscale = GetAddScale();
            currentAddScale -= fscale;
            if (currentAddScale <= 0)
            {
            	if(currState == STATE_REWARD) {
            		currentAddScale = SCALE_SIZE;
            	} else {
            		currentScalledIndex = -1;
	                currentAddScale = 0.0f;
            	}
            }
            offY = currentAddScale;
            offX = offY;
        }
        if (offX > 0)
        {
        	// scaled symbols are queued and drawn later by RenderPseudoDynamic
        	renderData[0][0] = texture;
        	renderData[0][1] = posX - offX;
        	renderData[0][2] = posY - offY;
        	renderData[0][3] = WIDTH + offX * 2;
        	renderData[0][4] = height + offY * 2;
        	renderData[0][5] = 0.0f;
        	renderData[0][6] = (HEIGHT - height) / HEIGHT;
        	renderData[0][7] = 1.0f;
        	renderData[0][8] = 1.0f;
        	pseudoDynamicJob[0] = true;
        }
        else
        {
        	CGEngineRenderer.RenderTexture(texture, posX , posY, WIDTH , height, 0, (HEIGHT - height) / HEIGHT, 1.0f, 1.0f);
        }
        offY = 0;
        offX = 0;
		
		
		//	draw middle
		q = offset+1;
        // Rows stack downward: the middle row starts right below the top row's visible height, and
        // the bottom row 100 px further.
        qOffset += height;
        height = HEIGHT;
        textureIndexInSlot = q % LENGTH;
        symbolIndex = symbolList[textureIndexInSlot];
        texture = symbolTextures[symbolIndex];
        if (currentScalledIndex == 1)
        {
            float fscale = GetAddScale();
            currentAddScale -= fscale;
            if (currentAddScale <= 0)
            {
            	if(currState == STATE_REWARD) {
            		currentAddScale = SCALE_SIZE;
            	} else {
            		currentScalledIndex = -1;
	                currentAddScale = 0.0f;
            	}
            }
            
            offY = currentAddScale;
            offX = offY;
        }
        if (offX > 0)
        {
        	renderData[1][0] = texture;
        	renderData[1][1] = posX - offX;
        	renderData[1][2] = posY + qOffset - offY;
        	renderData[1][3] =  WIDTH + offX * 2;
        	renderData[1][4] = HEIGHT - modOffset + offY * 2;
        	renderData[1][5] = 0.0f;
        	renderData[1][6] = modOffset / HEIGHT;
        	renderData[1][7] = 1.0f;
        	renderData[1][8] = 1.0f;
        	pseudoDynamicJob[1] = true;
        }
        else
        {
        	CGEngineRenderer.RenderTexture(texture, posX, posY + qOffset, WIDTH, height, 0, 0, 1.0f, 1.0f);
        }
        offY = 0;
        offX = 0;
		
			
		//	draw bottom
		q = offset+2;
		qOffset += height;
		height = HEIGHT;
		textureIndexInSlot = q % LENGTH;
		symbolIndex = symbolList[textureIndexInSlot];
		texture = symbolTextures[symbolIndex];
		
		if (currentScalledIndex == 2)
        {
            float fscale = GetAddScale();
            currentAddScale -= fscale;
            if (currentAddScale <= 0)
            {
            	if(currState == STATE_REWARD) {
            		currentAddScale = SCALE_SIZE;
            	} else {
            		currentScalledIndex = -1;
	                currentAddScale = 0.0f;
            	}
            }
            offY = currentAddScale;
            offX = offY;
        }
        if (offX > 0)
        {
        	renderData[2][0] = texture;
        	renderData[2][1] = posX - offX;
        	renderData[2][2] = posY + qOffset - offY;
        	renderData[2][3] = WIDTH + offX * 2;
        	renderData[2][4] = HEIGHT - modOffset + offY * 2;
        	renderData[2][5] = 0.0f;
        	renderData[2][6] = modOffset / HEIGHT;
        	renderData[2][7] = 1.0f;
        	renderData[2][8] = 1.0f;
        	pseudoDynamicJob[2] = true;
        }
        else
        {
        	CGEngineRenderer.RenderTexture(texture, posX, posY + qOffset, WIDTH, height, 0, 0, 1.0f, 1.0f);
        }
        
		
		//	draw last (if there is anything else to be shown)
		if (modOffset > 0){
			// The last row fills the modOffset pixels left at the bottom, so the drawn heights add
			// up to 3*HEIGHT: 70+100+100+30 = 300.
			q = offset+3;
			qOffset += height;
			textureIndexInSlot = q % LENGTH;
			symbolIndex = symbolList[textureIndexInSlot];
			texture = symbolTextures[symbolIndex];
			CGEngineRenderer.RenderTexture(texture, posX, posY + qOffset, WIDTH, modOffset, 0.0f, 0.0f, 1.0f, modOffset/HEIGHT);
		}
		
	}

}
