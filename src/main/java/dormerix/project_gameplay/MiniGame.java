/*
 * Runs a pick-one-chest bonus round on a 3x3 grid. Initialize loads the textures and builds two
 * scale curves, Start deals the nine rewards and rewinds the round, and after that the host calls
 * Update, Render and TapEvent each frame. Update and Render share currState and currStateTime as
 * the round moves through these phases: background fade-in, chests popping in, waiting for a tap,
 * opening the picked chest, revealing the rest, an optional coin phase, and fade-out. TapEvent is
 * the only way out of the waiting state and MoneyStateOverEvent the only way out of the coin
 * phase. Initialize must run before the per-frame calls, which read its textures and curves.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;

import java.util.Random;

public class MiniGame
{
	/**
	 * Side of a chest in pixels; TapEvent's hit box reaches half of it (35) on each side of a
	 * chest centre.
	 */
	static final int ITEM_SIZE = 70;
	/**
	 * The background is drawn at (140, 20) with size 520x310, so it covers x 140..660 and y
	 * 20..330, around every chest centre in itemsPosX/itemsPosY.
	 */
	static final int POSX = 140;
	static final int POSY = 20;
	
	static final int WIDTH = 520;
	static final int HEIGHT = 310; 
	
	/**
	 * States are listed in the order a round passes through them. STATE_MONEY is the exception: it
	 * comes between STATE_SHOW_ALL_SCORES and STATE_OUT_1, and only when the reward is paid as
	 * money.
	 */
	static final int STATE_IN_1 = 0;
	static final int STATE_IN_2 = 1;
	static final int STATE_READY_TO_TAP = 2;
	static final int STATE_SHOW_SCORE = 3;
	static final int STATE_SHOW_ALL_SCORES = 4;
	static final int STATE_OUT_1 = 5;	
	static final int STATE_OUT_2 = 6;		
	static final int STATE_MONEY = 7;	
		
	//MAIN STATE
	public int currState;
	/**
	 * Milliseconds spent in currState; every transition resets it to 0, and Update adds each
	 * frame's delta before testing thresholds.
	 */
	public int currStateTime;
	
	BezierCurve curveScaleIn;
	BezierCurve curveScaleOut;
	
	/**
	 * Grid index 0..8 of the tapped chest, or -1 until TapEvent picks one; in every state after
	 * STATE_READY_TO_TAP, Update and Render index the arrays with it.
	 */
	int selectedItemIndex = -1;
	
	//ITEMS
	int itemsPosX[] = {250, 400, 550, 
			           250, 400, 550,
			           250, 400, 550};
	/**
	 * Chest centres, row by row: index i sits at column i % 3 and row i / 3, e.g. index 5 is at
	 * (550, 175).
	 */
	int itemsPosY[] = {85, 85, 85,
			           175, 175, 175,
			           265, 265, 265};
	
	/**
	 * Base reward per chest, filled by Start; the tapped value times the current bet becomes
	 * nReward.
	 */
	int itemsReward[] = {0, 0, 0, 
	          		         0, 0, 0,
	          		         0, 0, 0};
	
	public CGTexture bgTexture = null;
	/**
	 * Indices 0-3 hold the closed chest, 4-6 three further images and 7 the open chest, so Render
	 * can step an index from 0 to 7 as an opening animation.
	 */
	public CGTexture itemTextures[] = null;
		
	/**
	 * Reward for this round, -1 until a tap; at 50 or more it is paid as money, below that as free
	 * spins.
	 */
	public int nReward = -1;
	
	/**
	 * Coin effect for STATE_MONEY, kept so Update can re-add it once it ends and
	 * MoneyStateOverEvent can stop it.
	 */
	CGDynamicObj moneyDynObj;
		
	public void Initialize()
	{		
		// Assets are read from a folder for each galaxy, so the current galaxy must be set before
		// this runs.
		bgTexture = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_game_background.png");
		
		itemTextures = new CGTexture[8];
		
		itemTextures[0] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed.png");
		itemTextures[1] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed.png");		
		itemTextures[2] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed.png");
		itemTextures[3] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed.png");	
		
		itemTextures[4] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed_2.png");
		itemTextures[5] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed_3.png");
		itemTextures[6] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_closed_4.png");
		
		itemTextures[7] = TextureManager.CreateTexture("/gameplay/" + CGEngine.m_nCurrentGalaxy + "/bonus_chest_open.png");
		
		currState = STATE_IN_1;
		currStateTime = 0;
		selectedItemIndex = -1;
		nReward = -1;
		
		//scale in curve
		curveScaleIn = new BezierCurve();
		// The scale-in curve runs from (0,0) to (1,1) and has a control point at y 1.2, above its
		// end value.
		curveScaleIn.AddFirstPoint(0, 0);
		curveScaleIn.AddLastPoint(1, 1);
		curveScaleIn.AddPoint(0.3f, 0.3f);
		curveScaleIn.AddPoint(0.6f, 1.2f);
		curveScaleIn.AddPoint(0.8f, 1.0f);
		curveScaleIn.Bezier();
		
		//scale out curve
		curveScaleOut = new BezierCurve();
		// The scale-out curve runs the other way, from 1 at x 0 down to 0 at x 1, with its first
		// inner point at y 1.1.
		curveScaleOut.AddFirstPoint(0, 1);
		curveScaleOut.AddLastPoint(1, 0);
		
		curveScaleOut.AddPoint(0.2f, 1.1f);
		curveScaleOut.AddPoint(0.4f, 0.8f);
		curveScaleOut.AddPoint(0.7f, 0.3f);
		
		curveScaleOut.Bezier();		
				
		moneyDynObj = null;
	}
	
	/**
	 * Deals the nine base rewards in random order and rewinds the round to STATE_IN_1; the fixed
	 * pool holds two 100s, two 250s, one 500 and four 1000s.
	 */
	public void Start()
	{
		//BOARD ITEM SETUP	
		int nPoss = 9;
		int itemToUse[] = {100,100,250,250,500,500,1000,1000,1000};
		
		Random rnd = ApplicationData.rnd;
		
		for (int i = 0; i < nPoss; i++)
		{
			// Picks from the values not dealt yet, at i..8; the value at i moves into the picked place.
			int sel = i + rnd.nextInt(nPoss - i);			
			int temp = itemToUse[sel];
			
			itemToUse[sel] = itemToUse[i];
			
			// Each pool value is dealt exactly once: with i=0 and sel=6 the first chest gets 1000,
			// and the 100 from slot 0 moves to slot 6 for later picks.
			itemsReward[i] = temp;
		}
		
		currState = STATE_IN_1;
		currStateTime = 0;
		selectedItemIndex = -1;
		nReward = -1;
		
		moneyDynObj = null;
	}
	
	/**
	 * Advances the state machine by nDeltaTime milliseconds. Each timed state moves on once
	 * currStateTime reaches its threshold, while STATE_READY_TO_TAP and STATE_MONEY wait for
	 * TapEvent and MoneyStateOverEvent.
	 */
	public void Update(int nDeltaTime)
	{
		currStateTime += nDeltaTime;
		
		if (currState == STATE_IN_1)
		{
			if (currStateTime >= 1100)
			{
				currState = STATE_IN_2;				
				currStateTime = 0;
				
				CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_11, false);
			}
		}
		else if (currState == STATE_IN_2)
		{
			// 1500 ms covers Render's staggered pop-in: chest i starts i*100 ms in and spans 800
			// ms, so the last chest is at x 0.875 of its curve when the state ends.
			if (currStateTime >= 1500)
			{
				currState = STATE_READY_TO_TAP;				
				currStateTime = 0;
			}
		}
		else if (currState == STATE_READY_TO_TAP)
		{
			//waiting for tap (use tap event function)
		}
		else if (currState == STATE_SHOW_SCORE)
		{
			if (currStateTime > 500)
			{
				// True only on the frame that crosses 500 ms, so the sound plays once. At 480 ms
				// plus a 40 ms delta, 520 > 500 and 480 <= 500; the next frame, at 560, sees 520,
				// which is over 500.
				if (currStateTime - nDeltaTime <= 500)
				{
					if (itemsReward[selectedItemIndex] == 10000)
					{
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
					}
					else
					{
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_6, false);
					}
				}
			}
			
			if (currStateTime >= 2200)
			{
				currState = STATE_SHOW_ALL_SCORES;				
				currStateTime = 0;
				
				CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_11, false);
			}
		}
		else if (currState == STATE_SHOW_ALL_SCORES)
		{
			if (currStateTime >= 750)
			{
				// The same one-frame edge test at 750 ms adds each unpicked chest's lost effect
				// once; by then Render's 80 ms frames have opened every chest (at 560 ms).
				if (currStateTime - nDeltaTime < 750)
				{
					//show all other scores
					for (int i = 0; i < 9; i++)
					{
						if (i != selectedItemIndex)
						{
							// Maps each base value to an effect template name registered in
							// MyGame.init.
							if (itemsReward[i] == 500)
							{
								CGDynamicObj.AddToCurrentDynamics("bonus_500_lost", itemsPosX[i], itemsPosY[i], 0);
							}
							else
							if (itemsReward[i] == 1000)
							{
								CGDynamicObj.AddToCurrentDynamics("bonus_1k_lost", itemsPosX[i], itemsPosY[i], 0);
							}
							else
							if (itemsReward[i] == 250)
							{
								CGDynamicObj.AddToCurrentDynamics("bonus_2k_lost", itemsPosX[i], itemsPosY[i], 0);
							}
							else
							if (itemsReward[i] == 100)
							{
								CGDynamicObj.AddToCurrentDynamics("bonus_5k_lost", itemsPosX[i], itemsPosY[i], 0);
							}
							else
							if (itemsReward[i] == 10000)
							{
								CGDynamicObj.AddToCurrentDynamics("bonus_10k_lost", itemsPosX[i], itemsPosY[i], 0);
							}
						}
					}
				}
			}
			
			// At 2500 ms the reward is paid exactly once, because the state changes in the same
			// step.
			if (currStateTime >= 2500)
			{
				//set reward (money or free spins)
				if (nReward >= 50)
				{
					CGUserCareer.m_nMoney += nReward;
				}
				else
				{
					CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy - 1] += nReward;					
				}
				
				if (nReward >= 50)
				{
					currState = STATE_MONEY;
					currStateTime = 0;
					moneyDynObj = CGDynamicObj.AddToCurrentDynamics("coins_machine_1", 400.0f, 720.0f, 0);					
				}
				else
				{
					currState = STATE_OUT_1;
					currStateTime = 0;
					CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_14, false);
				}				
			}
		}
		else if (currState == STATE_MONEY)
		{
			// Re-adds the coin effect whenever the dynamics list no longer holds it, so it loops
			// until MoneyStateOverEvent ends the state.
			if (!CGDynamicObj.FindInCurrentDynamics(moneyDynObj))
			{
				moneyDynObj = CGDynamicObj.AddToCurrentDynamics("coins_machine_1", 400.0f, 720.0f, 0);
			}
		}
		else if (currState == STATE_OUT_1)
		{
			if (currStateTime >= 1100)
			{
				currState = STATE_OUT_2;				
				currStateTime = 0;
			}
		}
		else if (currState == STATE_OUT_2)
		{
			// From 1100 ms on, each Update calls back to Board; currState is not changed here.
			if (currStateTime >= 1100)
			{
				Board.MiniGameStateOverEvent();
			}
		}
	}
	
	/**
	 * Ends the coin phase and is ignored in any other state, so a late or repeated call does
	 * nothing. It stops the coin effect only if the effect is still in the dynamics list, then
	 * drops the reference.
	 */
	public void MoneyStateOverEvent()
	{
		if (currState == STATE_MONEY)
		{		
			currState = STATE_OUT_1;
			currStateTime = 0;
			
			CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_14, false);
			
			if (moneyDynObj != null)
			{
				if (CGDynamicObj.FindInCurrentDynamics(moneyDynObj))
				{
					moneyDynObj.StopWait();
				}
				moneyDynObj = null;
			}
		}
	}

	/**
	 * Accepted only in STATE_READY_TO_TAP; picks the chest whose 70x70 box holds the point. A tap
	 * at (410, 170) is 10 and 5 away from (400, 175), so it picks index 4.
	 */
	public void TapEvent(int x, int y)
	{	
		if (currState == STATE_READY_TO_TAP)
		{
			int sel = -1;
			
			for (int i = 0; i < 9; i++)
			{
				// Centres are 150 apart in x and 90 in y, so the ±35 boxes never overlap; a tap
				// between chests leaves sel at -1 and the state unchanged.
				if ((Math.abs(itemsPosX[i] - x) < 35) && (Math.abs(itemsPosY[i] - y) < 35))
				{
					sel = i;
					break;
				}
			}
			
			if (sel >= 0)
			{
				selectedItemIndex = sel;
							
				//add dynamic object
				CGDynamicObj.AddToCurrentDynamics("chest_cloud", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);
				
				CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_13, false);
				
				if (itemsReward[selectedItemIndex] == 500)
				{
					CGDynamicObj.AddToCurrentDynamics("bonus_500_win", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);					
				}
				else
				if (itemsReward[selectedItemIndex] == 1000)
				{
					CGDynamicObj.AddToCurrentDynamics("bonus_1k_win", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);					
				}
				else
				if (itemsReward[selectedItemIndex] == 250)
				{
					CGDynamicObj.AddToCurrentDynamics("bonus_2k_win", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);				
				}
				else
				if (itemsReward[selectedItemIndex] == 100)
				{
					CGDynamicObj.AddToCurrentDynamics("bonus_5k_win", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);
				}
				else
				if (itemsReward[selectedItemIndex] == 10000)
				{
					CGDynamicObj.AddToCurrentDynamics("bonus_10k_win", itemsPosX[selectedItemIndex], itemsPosY[selectedItemIndex], 0);
				}
				
				currState = STATE_SHOW_SCORE;
				currStateTime = 0;
				
				// The base value times the current galaxy's bet: 250 at a bet of 2 gives 500,
				// which is paid as money since it is at least 50.
				nReward = itemsReward[sel] * CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy - 1];
			}
		}
	}
	
	/**
	 * Draws currState purely from currStateTime and changes no state, so it can run any number of
	 * times between updates.
	 */
	public void Render()
	{
		if (currState == STATE_IN_1)
		{
			// The background fades in over 1000 ms and stays at full opacity for the rest of the
			// 1100 ms state.
			float alpha = currStateTime / 1000.0f;
			
			if (alpha > 1)
			{
				alpha = 1;
			}
			
			CGEngineRenderer.RenderTextureScaleAlpha(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1, 1.0f, alpha);			
		}
		else if (currState == STATE_IN_2)
		{
			CGEngineRenderer.RenderTexture(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1);
						
			for (int i = 0; i < 9; i++)
			{
				// Each chest starts 100 ms after the previous one, so the grid pops in from index
				// 0 to 8.
				float currTime = currStateTime - i * 100;

				float z = currTime / 800.0f;
				
				float scale = curveScaleIn.GetValueAtX(z);
				
				CGEngineRenderer.RenderTextureScaleAlpha(itemTextures[0], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
											 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1, scale, 1.0f);
			}
		}
		else if (currState == STATE_READY_TO_TAP)
		{
			CGEngineRenderer.RenderTexture(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1);
						
			for (int i = 0; i < 9; i++)
			{
				CGEngineRenderer.RenderTexture(itemTextures[0], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
						 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1);				
			}
		}
		else if (currState == STATE_SHOW_SCORE)
		{
			CGEngineRenderer.RenderTexture(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1);
						
			for (int i = 0; i < 9; i++)
			{
				if (i != selectedItemIndex)
				{
					CGEngineRenderer.RenderTexture(itemTextures[0], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
							 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1);				
				}
			}
			
			// Advances one texture index every 120 ms and holds at 7 (open) from 840 ms on; e.g.
			// at 400 ms, index 3 is shown.
			int frameNr = currStateTime / 120;
			
			if (frameNr > 7)
			{
				frameNr = 7;
			}
			
			// The picked chest is drawn at 91 px, offset by half of 91 so it stays centred, larger
			// than the 70 px others.
			CGEngineRenderer.RenderTexture(itemTextures[frameNr], itemsPosX[selectedItemIndex] - 45.5f, itemsPosY[selectedItemIndex] - 45.5f, 
				 91, 91, 0, 0, 1, 1);
		}
		else if (currState == STATE_SHOW_ALL_SCORES)
		{
			CGEngineRenderer.RenderTexture(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1);
			
			// Unpicked chests open faster, one index per 80 ms, and are all open by 560 ms.
			int frameNr = currStateTime / 80;
			
			if (frameNr > 7)
			{
				frameNr = 7;
			}
						
			for (int i = 0; i < 9; i++)
			{
				if (i != selectedItemIndex)
				{
					CGEngineRenderer.RenderTexture(itemTextures[frameNr], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
							 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1);				
				}
			}
			
			//selected
			CGEngineRenderer.RenderTexture(itemTextures[7], itemsPosX[selectedItemIndex] - 45.5f, itemsPosY[selectedItemIndex] - 45.5f, 
									 91, 91, 0, 0, 1, 1);			
		}
		else if (currState == STATE_MONEY)
		{
			CGEngineRenderer.RenderTextureScaleAlpha(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1, 1.0f, 1.0f);
			
			// Every chest is shown open while the coin effect plays.
			for (int i = 0; i < 9; i++)
			{
				if (i != selectedItemIndex)
				{
					CGEngineRenderer.RenderTexture(itemTextures[7], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
							 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1);				
				}
			}
			
			//selected
			CGEngineRenderer.RenderTexture(itemTextures[7], itemsPosX[selectedItemIndex] - 45.5f, itemsPosY[selectedItemIndex] - 45.5f, 
									 91, 91, 0, 0, 1, 1);			
		}
		else if (currState == STATE_OUT_1)
		{
			// Chest alpha falls from 1 to 0 over 600 ms while the background stays opaque until
			// STATE_OUT_2.
			float alpha = currStateTime / 600.0f;
			
			if (alpha > 1)
			{
				alpha = 1;
			}
			alpha = 1 - alpha;
			
			CGEngineRenderer.RenderTextureScaleAlpha(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1, 1.0f, 1.0f);
			
			//print all chest with z-out
			for (int i = 0; i < 9; i++)
			{
				// Uses the same 100 ms stagger as the pop-in, but on the scale-out curve; the
				// picked chest is drawn 1.3 times larger.
				float currTime = currStateTime - i * 100;
				float z = currTime / 800.0f;
				
				float scale = curveScaleOut.GetValueAtX(z);
				
				if (i == selectedItemIndex)
				{
					scale *= 1.3f;
				}
				
				CGEngineRenderer.RenderTextureScaleAlpha(itemTextures[7], itemsPosX[i] - ITEM_SIZE / 2, itemsPosY[i] - ITEM_SIZE / 2, 
										 ITEM_SIZE, ITEM_SIZE, 0, 0, 1, 1, scale, alpha);
			}
		}
		else if (currState == STATE_OUT_2)
		{
			// The background fades out over 1000 ms, so it is fully transparent before Update
			// calls Board at 1100 ms.
			float alpha = currStateTime / 1000.0f;
			
			if (alpha > 1)
			{
				alpha = 1;
			}
			alpha = 1 - alpha;
			
			CGEngineRenderer.RenderTextureScaleAlpha(bgTexture, POSX, POSY, WIDTH, HEIGHT, 0, 0, 1, 1, 1.0f, alpha);
		}
	}	
}
