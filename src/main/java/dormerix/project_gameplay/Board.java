/*
 * Runs a five-reel slot machine as a static state machine. Spin charges the bet or uses up a free
 * spin and starts the reels. UpdateAll advances the reels and the board state each frame, and
 * RenderAll draws the reels, the highlighted winning line and the machine frame. When the last
 * reel stops, CheckAllResults scans the active pay lines, fills the shared win tables and credits
 * money, and ShowWinningSigns turns the win count into reel reward durations. After the reward the
 * board goes to free spins, bonus (mini game), money animation or idle; the money and mini-game
 * states end only through the event methods, and Initialize must run before anything else.
 */
package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.HudScreen;

public class Board
{
	/**
	 * When set, ShowWinningSigns gives every reel a reward time of zero, skipping the per-line win
	 * presentation.
	 */
	public static boolean SPEED_UP_THE_GAME = false;

	static final int numSlots = 5;

	/**
	 * Board state codes stored in currState; code only compares them for equality, so the gaps in
	 * the numbering do not matter.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_SPINNING = 2;
	static final int STATE_REWARD = 4;
	static final int STATE_FREESPINS = 5;
	static final int STATE_BONUS = 6;
	static final int STATE_MONEY = 7;
	static final int STATE_MINIGAME = 8;

	static int currState;
	/**
	 * Milliseconds spent in the current state; in reward and idle it also selects which winning
	 * line RenderAll shows.
	 */
	static int stateTimer;

	/**
	 * Display time per winning line in ms; for example three winning lines give the reels 3*800 =
	 * 2400 ms.
	 */
	final static int REWARD_TIME_PER_LINE = 800;

	static final int MIN_WIN = 3;
	static final int MIN_FREE_SPINS = 3;
	static final int MIN_BONUS = 3;


	static public CGTexture helpTableTexture;
	static CGTexture machineTexture;
	static CGTexture[] rollTextures;
	static public CGTexture borderTexture;
	static public CGTexture line1Texture;
	static public CGTexture line2Texture;

	/**
	 * Reels indexed by column from left to right; Initialize replaces this array.
	 */
	static Slot[] slots = new Slot[numSlots];
	/**
	 * Row (0-2) per reel for the pay line last passed to GetResultLine; shared scratch that both
	 * checking and rendering overwrite.
	 */
	static int[] resultLine = new int[numSlots];
	/**
	 * Symbols under resultLine, filled by GetResultSymbols and read by the Check helpers.
	 */
	static int[] resultSymbols = new int[numSlots];
	/**
	 * Rows are indexed by symbol code and columns by hit count 0-5, so fewer than three hits pay
	 * nothing; for example symbol 1 with four hits pays 25 times the bet. GetPaymentFor never
	 * reads rows 6 and 7.
	 */
	static int[][] payTable =
	{
		{0,0,0,10,100,1000},
		{0,0,0,5,25,150},
		{0,0,0,4,20,120},
		{0,0,0,3,15,90},
		{0,0,0,2,10,60},
		{0,0,0,1,5,30},
		{0,0,0,0,0,0},
		{0,0,0,0,0,0}
	};
	/**
	 * Number of winning lines from the last CheckAllResults, 0 after Initialize; the win tables
	 * below hold line number, symbol, count and first reel for each winning line in the order
	 * found, and are valid only while this is above zero.
	 */
	static int winLines = -1;
	static int[] winLineTab;
	static int[] winSymbolTab;
	static int[] winCountTab;
	static int[] winSeriesBTab;

	/**
	 * Result of the last CheckResultLine call, copied into the tables by CheckAllResults.
	 */
	static int winLine;
	static int winSymbol;
	static int winCount;

	/**
	 * Reel count from CheckAllFreeSpins, or -1 when free spins were already held and the check was
	 * skipped this round.
	 */
	static int winLineFS;
	static int winCountFS;

	/**
	 * First reel of the run found by the last CheckSymbol or CheckSymbolWithoutWild call, -1 if
	 * none.
	 */
	static int winSeriesBegin;
	/**
	 * While true, RenderAll flashes the highlighted line; it turns off once every winning line has
	 * been shown and back on at the next win.
	 */
	static boolean blink = true;
	/**
	 * Set to 1 by the first bonus line of a round so later lines skip the bonus check; a positive
	 * value sends the board into STATE_BONUS after the reward.
	 */
	static int winBonus;

	public static int lastReward; //reward for last win
	static boolean isMaxReward;
	static int reward;

	static public MiniGame miniGame;

	/**
	 * Coin animation of STATE_MONEY; Spin and MoneyStateOverEvent stop and clear it.
	 */
	static CGDynamicObj moneyDynObj;

	/**
	 * numHits must lie in 0-5, or the array access throws; symbol codes above 5 pay nothing.
	 */
	public static int GetPaymentFor(int symbol, int numHits)
	{
		if (symbol <=5) return payTable[symbol][numHits];
		return 0;
	}


	public static void Initialize()
	{
		// Texture paths include CGEngine.m_nCurrentGalaxy, so the galaxy must be chosen before
		// this runs.
		helpTableTexture = TextureManager.CreateTexture("/gameplay/"+CGEngine.m_nCurrentGalaxy+"/help_table.png");
		machineTexture = TextureManager.CreateTexture("/gameplay/"+CGEngine.m_nCurrentGalaxy+"/machine.png");

		// Global repeat mode is on only while the two roll textures are created, then switched off
		// so later textures load without it.
		CGTexture.mode_repeat = true;
		rollTextures = new CGTexture[2];
		rollTextures[0] = TextureManager.CreateTexture("/gameplay/"+CGEngine.m_nCurrentGalaxy+"/roll_1.png");
		rollTextures[1] = TextureManager.CreateTexture("/gameplay/"+CGEngine.m_nCurrentGalaxy+"/roll_2.png");
		rollTextures[0].tex_mode_repeat = true;
		rollTextures[1].tex_mode_repeat = true;
		CGTexture.mode_repeat = false;

		borderTexture = TextureManager.CreateTexture("/gameplay/win_border.png");
		line1Texture = TextureManager.CreateTexture("/gameplay/line_1.png");
		line2Texture = TextureManager.CreateTexture("/gameplay/line_2.png");

		slots = new Slot[numSlots];
		for (int i=0;i<numSlots;i++)
		{
			slots[i] = new Slot();
			// Reels are placed 100 units apart from x 150, so reel 4 sits at 550.
			slots[i].Initialize(CGEngine.m_nCurrentGalaxy, i, 150+i*100, 25.0F);
		}
		currState = STATE_IDLE;
		winLines = 0;

		moneyDynObj = null;

		miniGame = new MiniGame();
		miniGame.Initialize();
	}


	public static void Reset()
	{
		// Only drops the reference; the animation itself is not stopped here.
		moneyDynObj = null;
	}


	public static void Spin(int payment)
	{
		// Stops the coin animation left from the previous round before a new spin starts.
		if (moneyDynObj!=null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(moneyDynObj))
				moneyDynObj.StopWait();
			moneyDynObj = null;
		}

		// A pending free spin is consumed instead of charging; the payment is not compared with
		// the money here, CanBet does that.
		if (CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy-1] == 0)
			CGUserCareer.m_nMoney -= payment;
		else CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy-1]--;
		// Clearing winBonus lets the first bonus line of this round be counted again.
		winBonus = 0;
		lastReward = 0;

		for (int i=0;i<numSlots;i++)
			slots[i].Spin();

		CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_StartSpin, false);
		currState = STATE_SPINNING;

	}


	static void ShowWinningSigns()
	{
		// Durations depend on winLines and winCountFS, so CheckAllResults must run first; for
		// example two lines with free spins give 2*800+800 = 2400 ms, free spins alone 800,
		// nothing 0.
		if (SPEED_UP_THE_GAME)
		{//speed up the game
			for (int i=0;i<numSlots;i++)
				slots[i].SetStateRewardFullTime(0);
			return;
		}

		if (winLines > 0)
		{
			if (winCountFS >= MIN_FREE_SPINS)
				for (int i=0;i<numSlots;i++)
					slots[i].SetStateRewardFullTime(winLines*REWARD_TIME_PER_LINE + REWARD_TIME_PER_LINE);
			else
				for (int i=0;i<numSlots;i++)
					slots[i].SetStateRewardFullTime(winLines*REWARD_TIME_PER_LINE);
		}
		else if (winCountFS >= MIN_FREE_SPINS)
				for (int i=0;i<numSlots;i++)
					slots[i].SetStateRewardFullTime(REWARD_TIME_PER_LINE);
		else
			for (int i=0;i<numSlots;i++)
				slots[i].SetStateRewardFullTime(0);
	}


	public static void UpdateAll(int dTime)
	{
		int i;
		// Reels update first so the state checks below see this frame's reel states.
		for (i=0;i<numSlots;i++)
			slots[i].Update(dTime);

		if (currState == STATE_SPINNING)
		{
			// The result is checked once the last reel reports Slot.STATE_REWARD.
			if (slots[numSlots-1].GetState() == Slot.STATE_REWARD)
			{
				// Runs once per round, since the state leaves STATE_SPINNING right away.
				CheckAllResults();
				ShowWinningSigns();
				currState = STATE_REWARD;
				stateTimer = 0;

				// The sound for the first winning line plays here; later lines get their sound as
				// the reward display reaches them.
				if (winLines > 0)
				{
					if (!blink) blink = !blink;

					if (winSymbolTab[0] == Slot.SYMBOL_WILD)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_6, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_SEVEN)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_10, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_SEVENBAR)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_8, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_BBB)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_4, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_BB)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_7, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_B)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_3, false);
					else if (winSymbolTab[0] == Slot.SYMBOL_BONUS)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_2, false);
				}
				else
				{
					// With no line win, the sound only tells whether free spins were won.
					if (winCountFS >= MIN_FREE_SPINS)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_1, false);
					else
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_9, false);
				}
			}
		}
		else if (currState == STATE_REWARD)
		{
			stateTimer += dTime;
			if (winLines > 1)
			{ //more lines won
				int prevLine = (stateTimer-dTime)/REWARD_TIME_PER_LINE;
				int currLine =  stateTimer/REWARD_TIME_PER_LINE;
				if (currLine >= winLines) currLine = winLines-1;
				if (prevLine < currLine)
				{ //line just changed, we need some sound
					// Five of any paying symbol plays the jackpot sound; the bonus symbol has no
					// jackpot variant.
					if (winSymbolTab[currLine] == Slot.SYMBOL_WILD)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_6, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_SEVEN)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_10, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_SEVENBAR)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_8, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_BBB)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_4, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_BB)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_7, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_B)
						if (winCountTab[currLine] == 5)
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_JackPot, false);
						else
							CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_3, false);
					else if (winSymbolTab[currLine] == Slot.SYMBOL_BONUS)
						CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_UI_2, false);
				}
			}

			// The reward phase ends only when every reel reports Slot.STATE_IDLE.
			boolean over = true;
			for (i=0;i<numSlots;i++)
				if (slots[i].GetState()!=Slot.STATE_IDLE)
				{
					over = false;
					break;
				}

			// Once every slot is back in Slot.STATE_IDLE, the next state follows this priority: free
			// spins, then bonus, then a reward of 5000 or more, then idle.
			if (over)
			{
				// winCountFS is -1 when free spins were already held, so this branch cannot repeat
				// while spins remain.
				if (winCountFS >= MIN_FREE_SPINS)
				{
					CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_FreeSpinsIn, false);
					currState = STATE_FREESPINS;
					stateTimer = 0;
					// Three, four or five reels grant 6, 8 or 10 spins (winCountFS*2), and the
					// banner named for that number is shown.
					switch (winCountFS)
					{
						case 3: HudScreen.bannerDynObj = CGDynamicObj.AddToCurrentDynamics("freespin_6", 400, 240, 0); break;
						case 4: HudScreen.bannerDynObj = CGDynamicObj.AddToCurrentDynamics("freespin_8", 400, 240, 0); break;
						case 5: HudScreen.bannerDynObj = CGDynamicObj.AddToCurrentDynamics("freespin_10", 400, 240, 0); break;
					}
				}
				else if (winBonus > 0)
				{
					CGSoundSystem.Play(CGSoundSystemEnums.eGameplay_BonusIn, false);
					currState = STATE_BONUS;
					stateTimer = 0;
					HudScreen.bannerDynObj = CGDynamicObj.AddToCurrentDynamics("bonus_machine_"+CGEngine.m_nCurrentGalaxy, 400, 240, 0);
				}
				else if (lastReward >= 5000)
				{
					currState = STATE_MONEY;
					stateTimer = 0;
					// STATE_MONEY has no time limit; it ends only through MoneyStateOverEvent.
					moneyDynObj = CGDynamicObj.AddToCurrentDynamics("coins_machine_1", 400, 720, 0);
				}
				else currState = STATE_IDLE;
			}
		}
		else if (currState == STATE_FREESPINS)
		{
			stateTimer += dTime;
			// The free-spins banner is held for 2000 ms before returning to idle.
			if (stateTimer >= 2000)
			{
				currState = STATE_IDLE;
				stateTimer = 0;
			}
		}
		else if (currState == STATE_BONUS)
		{
			stateTimer += dTime;
			// The bonus banner is held for 1000 ms; the mini-game state then ends only through
			// MiniGameStateOverEvent.
			if (stateTimer >= 1000)
			{
				miniGame.Start();
				currState = STATE_MINIGAME;
				stateTimer = 0;
			}
		}
		else if (currState == STATE_MONEY)
		{
			stateTimer += dTime;
			// Re-adds the coin animation whenever it has left the current dynamics, so it repeats
			// until the money phase is ended.
			if (!CGDynamicObj.FindInCurrentDynamics(moneyDynObj))
				moneyDynObj = CGDynamicObj.AddToCurrentDynamics("coins_machine_1", 400, 720, 0);
		}
		else if (currState == STATE_MINIGAME)
		{
			stateTimer += dTime;
			miniGame.Update(dTime);
		}
		else if (currState == STATE_IDLE) stateTimer += dTime;
	}


	public static void RenderAll()
	{
		int i;

		// Draw order matters: reels, win overlay, mini game, machine frame on top, then each
		// reel's RenderPseudoDynamic above the frame.
		for (i=0;i<numSlots;i++)
			slots[i].Render();

		// The overlay is also drawn in idle, so winning lines keep cycling after the reward until
		// the next spin.
		if ( (currState==STATE_REWARD || currState==STATE_IDLE) && winLines > 0 )
		{
			// While blink is true the line is drawn only during the first 100 ms of every 200.
			if (!blink || ((stateTimer%200)<100))
			{
				int lineToDraw = stateTimer/REWARD_TIME_PER_LINE;
				if (lineToDraw >= winLines)
				{
					stateTimer = 0;
					lineToDraw = stateTimer/REWARD_TIME_PER_LINE;
					blink = false;
				}
				if (lineToDraw < winLines)
				{
					// Fills resultLine with the rows of the line being drawn.
					GetResultLine(winLineTab[lineToDraw]);
					// Border over each reel of the winning run, at its row offset of 100 units.
					for (i=winSeriesBTab[lineToDraw];i<winSeriesBTab[lineToDraw]+winCountTab[lineToDraw];i++)
						CGEngineRenderer.RenderTexture(borderTexture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 0,  0, 1, 1);

					// Reels outside the run get pay-line segments: the left half joins the
					// previous reel's row and the right half the next reel's, straight with
					// line1Texture and diagonal with line2Texture, with the last four arguments
					// varied for half and direction.
					for (i=0;i<numSlots;i++)
						if (! ( (i>=winSeriesBTab[lineToDraw]) && (i<winSeriesBTab[lineToDraw]+winCountTab[lineToDraw]) ) )
						{
							// The first reel has no left neighbour and the last has no right one,
							// so a straight segment is drawn there.
							if (i!=0)
							{
								if (resultLine[i] == resultLine[i-1])
									CGEngineRenderer.RenderTexture(line1Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 0,  0, 1, 1);
								else
									if (resultLine[i] == resultLine[i-1] + 1)
										CGEngineRenderer.RenderTexture(line2Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 0,  0, 1, 1);
									else
										if (resultLine[i] == resultLine[i-1] - 1)
											CGEngineRenderer.RenderTexture(line2Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 0,  1, 1, 0);
							}
							else
								CGEngineRenderer.RenderTexture(line1Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 0,  0, 1, 1);

							if (i!=(numSlots-1))
							{
								if (resultLine[i+1] == resultLine[i])
									CGEngineRenderer.RenderTexture(line1Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 1,  0, 0, 1);
								else
									if (resultLine[i+1] == resultLine[i] - 1)
										CGEngineRenderer.RenderTexture(line2Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 1,  0, 0, 1);
									else
										if (resultLine[i+1] == resultLine[i] + 1)
											CGEngineRenderer.RenderTexture(line2Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 1,  1, 0, 0);
							}
							else
								CGEngineRenderer.RenderTexture(line1Texture, slots[i].posX, slots[i].posY + resultLine[i]*100, 100, 100, 1,  0, 0, 1);

						}
				}
			}

		}

		if (currState==STATE_MINIGAME)
			miniGame.Render();

		// The frame is drawn after the reels and overlay so it covers their edges.
		CGEngineRenderer.RenderTexture(machineTexture, -100, -100, 1000, 680, 0,  0, 1, 1);

		for (i=0;i<numSlots;i++)
			slots[i].RenderPseudoDynamic();

	}


	public static void MiniGameTapEvent(int tapX, int tapY)
	{
		if (currState == STATE_MINIGAME)
		{
			// Screen coordinates become engine coordinates; a tap at x 500 with offset 100 and
			// scale 2 becomes 200.
			tapX = (int)((tapX-CGEngineRenderer.m_fScreenOffsetX)/CGEngine.m_fEngineScale);
			tapY = (int)((tapY-CGEngineRenderer.m_fScreenOffsetY)/CGEngine.m_fEngineScale);
			miniGame.TapEvent(tapX, tapY);
		}
	}


	public static int getReward()
	{
		return lastReward;
	}

	public static boolean isIdleState()
	{
		return( currState == STATE_IDLE );
	}

	public static boolean isSpinningState()
	{
		return( currState == STATE_SPINNING );
	}

	public static boolean isRewardState()
	{
		return( currState == STATE_REWARD );
	}

	public static boolean isFreeSpinsState()
	{
		return( currState == STATE_FREESPINS );
	}

	public static boolean isBonusState()
	{
		return( currState == STATE_BONUS );
	}

	public static boolean isMoneyState()
	{
		return( currState == STATE_MONEY );
	}

	public static boolean isMiniGameState()
	{
		return( currState == STATE_MINIGAME );
	}

	public static int getState()
	{
		return currState;
	}

	public static boolean CanBet(int payment)
	{
		// Betting is allowed only in idle with enough money; Spin relies on this check.
		return ( ( isIdleState() ) && (CGUserCareer.m_nMoney >= payment));
	}

	public static boolean CanChangeParams(int payment)
	{
		return ( isIdleState() );
	}

	/**
	 * Ends the money phase and stops the coin animation if it is still running.
	 */
	public static void MoneyStateOverEvent()
	{
		currState = STATE_IDLE;
		stateTimer = 0;
		if (moneyDynObj!=null)
		{
			if (CGDynamicObj.FindInCurrentDynamics(moneyDynObj))
				moneyDynObj.StopWait();
			moneyDynObj = null;
		}
	}


	/**
	 * Forwards to the mini game; the board state does not change.
	 */
	public static void MiniGameMoneyStateOverEvent()
	{
		miniGame.MoneyStateOverEvent();
	}


	public static void MiniGameStateOverEvent()
	{
		// Ends the mini-game phase and returns the board to idle.
		currState = STATE_IDLE;
		stateTimer = 0;
	}



	//-------------------------------------------------------------
	// CHECKING FUNCTIONS -- CHECKING FUNCTIONS
	//-------------------------------------------------------------
	public static void GetResultLine(int lineNum)
	{
		if (lineNum==0)
		{
			resultLine[0]=1; resultLine[1]=1; resultLine[2]=1; resultLine[3]=1; resultLine[4]=1;
		}
		else
		if (lineNum==1)
		{
			resultLine[0]=0; resultLine[1]=0; resultLine[2]=0; resultLine[3]=0; resultLine[4]=0;
		}
		else
		if (lineNum==2)
		{
			resultLine[0]=2; resultLine[1]=2; resultLine[2]=2; resultLine[3]=2; resultLine[4]=2;
		}
		else
		if (lineNum==3)
		{
			resultLine[0]=1; resultLine[1]=0; resultLine[2]=0; resultLine[3]=0; resultLine[4]=1;
		}
		else
		if (lineNum==4)
		{
			resultLine[0]=1; resultLine[1]=2; resultLine[2]=2; resultLine[3]=2; resultLine[4]=1;
		}
		else
		if (lineNum==5)
		{
			resultLine[0]=0; resultLine[1]=1; resultLine[2]=2; resultLine[3]=1; resultLine[4]=0;
		}
		else
		if (lineNum==6)
		{
			resultLine[0]=2; resultLine[1]=1; resultLine[2]=0; resultLine[3]=1; resultLine[4]=2;
		}
		else
		if (lineNum==7)
		{
			resultLine[0]=0; resultLine[1]=0; resultLine[2]=1; resultLine[3]=2; resultLine[4]=2;
		}
		else
		if (lineNum==8)
		{
			resultLine[0]=2; resultLine[1]=2; resultLine[2]=1; resultLine[3]=0; resultLine[4]=0;
		}
	}

	public static void GetResultSymbols(int lineNum)
	{
		// Overwrites both resultLine and resultSymbols.
		GetResultLine(lineNum);

		int i;
		for (i=0;i<numSlots;i++)
			resultSymbols[i] = slots[i].GetResultSymbol(resultLine[i]);
	}


	static int CheckWilds()
	{//checking wilds at begining
		// Counts leading wilds; the count is returned only if the run reaches the end or stops at
		// a free-spin or bonus symbol. For example W W FS gives 2 and W W SEVEN gives 0.
		int i, result = 0;
		boolean over = true;
		for (i=0;i<numSlots;i++)
			if (resultSymbols[i]==Slot.SYMBOL_WILD) result++;
			else
				if (resultSymbols[i]==Slot.SYMBOL_FREESPIN || resultSymbols[i]==Slot.SYMBOL_BONUS)
				{
					break;
				}
				else
				{
					over = false;
					break;
				}

		if (over) return result;
		else return 0;
	}


	static int CheckSymbol(int symbolType)
	{//this functions counts given symbol for consecutive in current line
		// Finds the first run of at least MIN_WIN reels holding symbolType or wild, anywhere on
		// the line, and drops shorter runs; the count is kept only if symbolType itself appeared
		// on some reel during the scan, so an all-wild line gives 0. For example SEVEN W SEVEN B B
		// gives 3 starting at reel 0.
		winSeriesBegin = -1;
		int result = 0;
		int realCount = 0;
		boolean over = false;
		boolean isCorrect = false;
		for (int i=0;i<numSlots;i++)
		{
			if (resultSymbols[i]==Slot.SYMBOL_WILD || resultSymbols[i]==symbolType)
			{
				if (winSeriesBegin == -1) winSeriesBegin = i;
				if (resultSymbols[i]==symbolType) isCorrect = true;
				result++;
				over = true;
			}
			else
			{
				if (over)
				{
					if (result >= MIN_WIN) break;
					else
					{
						winSeriesBegin = -1;
						result = 0;
					}
				}
			}
		}
		if (!isCorrect) realCount = 0;
		else realCount = result;

		return realCount;
	}

	static int CheckSymbolWithoutWild(int symbolType)
	{//this functions counts given symbol for consecutive in current line
		// Same scan with exact matches only; a short run at the end of the line is returned as is,
		// so callers compare the result with MIN_WIN.
		winSeriesBegin = -1;
		int result = 0;
		boolean over = false;
		for (int i=0;i<numSlots;i++)
		{
			if (resultSymbols[i]==symbolType)
			{
				if (winSeriesBegin == -1) winSeriesBegin = i;
				result++;
				over = true;
			}
			else
			{
				if (over)
				{
					if (result >= MIN_WIN) break;
					else
					{
						winSeriesBegin = -1;
						result = 0;
					}
				}
			}
		}
		return result;
	}


	static int CheckFreeSpins()
	{//this function works with given result
		// Counts free-spin symbols anywhere on the current line, whether or not they are adjacent.
		int result = 0;
		for (int i=0;i<numSlots;i++)
			if (resultSymbols[i]==Slot.SYMBOL_FREESPIN) result++;
		return result;
	}


	static int CheckAllFreeSpins() //returns quantity of free spins (result in winCountFS)
	{
		// Looks at all three rows of each reel rather than pay lines: it counts consecutive reels
		// showing a free-spin symbol from start 0, 1 or 2 and stops at the first run of three or
		// more. For example, symbols on reels 1-3 give 0 from start 0 and 3 from start 1.
		int curResult = 0;

		for (int start=0;start<=numSlots-MIN_FREE_SPINS;start++)
		{
			curResult = 0;
			for (int i=start;i<numSlots;i++)
			{
				if ( (slots[i].GetResultSymbol(0)==Slot.SYMBOL_FREESPIN) || (slots[i].GetResultSymbol(1)==Slot.SYMBOL_FREESPIN) || (slots[i].GetResultSymbol(2)==Slot.SYMBOL_FREESPIN) )
					curResult++;
				else break;
			}
			if (curResult >= MIN_FREE_SPINS)
			{ //free spin won!
				break;
			}
		}

		winCountFS = curResult;
		return winCountFS;
	}


	static int CheckResultLine(int lineNum)
	{//this function works with given result
		// Priority is a wild-only run, then seven, sevenbar, BBB, BB, B, so a line pays at most
		// one symbol; bonus is checked only when nothing else won and no bonus was counted this
		// round.
		GetResultSymbols(lineNum);
		int result;

		result = CheckSymbolWithoutWild(Slot.SYMBOL_WILD);
		if (result>=MIN_WIN)
		{
			winSymbol=Slot.SYMBOL_WILD; winCount=result; winLine = lineNum;
			return 1;
		}
		else
		{
			result = CheckSymbol(Slot.SYMBOL_SEVEN);
			if (result>=MIN_WIN)
			{
				winSymbol=Slot.SYMBOL_SEVEN; winCount=result; winLine = lineNum;
				return 1;
			}
			else
			{
				result = CheckSymbol(Slot.SYMBOL_SEVENBAR);
				if (result>=MIN_WIN)
				{
					winSymbol=Slot.SYMBOL_SEVENBAR; winCount=result; winLine = lineNum;
					return 1;
				}
				else
				{
					result = CheckSymbol(Slot.SYMBOL_BBB);
					if (result>=MIN_WIN)
					{
						winSymbol=Slot.SYMBOL_BBB; winCount=result; winLine = lineNum;
						return 1;
					}
					else
					{
						result = CheckSymbol(Slot.SYMBOL_BB);
						if (result>=MIN_WIN)
						{
							winSymbol=Slot.SYMBOL_BB; winCount=result; winLine = lineNum;
							return 1;
						}
						else
						{
							result = CheckSymbol(Slot.SYMBOL_B);
							if (result>=MIN_WIN)
							{
								winSymbol=Slot.SYMBOL_B; winCount=result; winLine = lineNum;
								return 1;
							}
						}
					}
				}
			}
		}

		if (winBonus <= 0)
		{
			result = CheckSymbolWithoutWild(Slot.SYMBOL_BONUS); //Bonus symbol
			if (result>=MIN_WIN)
			{
				winSymbol=Slot.SYMBOL_BONUS; winCount=result; winLine = lineNum; winBonus = 1;
				return 1;
			}
		}

		return 0;
	}


	static boolean CheckBonus()
	{
		// True only when every reel on the current line shows the bonus symbol.
		boolean over = true;
		for (int i=0;i<numSlots;i++)
			if (resultSymbols[i]!=Slot.SYMBOL_BONUS)
			{
				over = false;
			}
		return over;
	}


	static boolean CheckAllBonuses()
	{
		// Leaves resultSymbols holding the last line scanned.
		for (int lineNum=0;lineNum<CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy-1];lineNum++)
		{
			GetResultSymbols(lineNum);
			if (CheckBonus())
				return true;
		}
		return false;
	}


	public static int CheckAllResults()
	{
		int i;
		// Per-round reset; winCountFS stays -1 when free spins are already held.
		winLine = -1;
		winSymbol = -1;
		winCount = -1;
		winLineFS = -1;
		winCountFS = -1;
		int[] winLineT = new int[9];
		int[] winSymbolT = new int[9];
		int[] winCountT = new int[9];
		int[] winRewardT = new int[9];
		int[] winSeriesBT = new int[9] ;
		int winResultCount = 0;
		int curReward;

		if (CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy-1] == 0)  //if there is no free spins collected, we can check for them
		{
			// A win grants two spins per reel, so four reels give 8, and every reel's
			// CheckFreeSpinScale runs from last to first.
			CheckAllFreeSpins();

			if (winCountFS >= MIN_FREE_SPINS)
			{
				CGUserCareer.m_arrCurrentFreeSpins[CGEngine.m_nCurrentGalaxy-1] = winCountFS*2;

				i = slots.length-1;
				while (i>-1)
				{
					slots[i].CheckFreeSpinScale();
					i--;
				}
			}
		}

		for (i=0;i<CGUserCareer.m_arrCurrentLines[CGEngine.m_nCurrentGalaxy-1];i++)
		{
			if ( CheckResultLine(i) > 0 )
			{
				winLineT[winResultCount]=winLine;
				winSymbolT[winResultCount]=winSymbol;
				winCountT[winResultCount]=winCount;
				winSeriesBT[winResultCount]=winSeriesBegin;
				// The line reward is the payTable entry times the bet; for example a payout of 5
				// at bet 2 adds 10.
				curReward = Board.GetPaymentFor(winSymbolT[winResultCount], winCountT[winResultCount])*CGUserCareer.m_arrCurrentBet[CGEngine.m_nCurrentGalaxy-1];
				winRewardT[winResultCount] = curReward;
				curReward = Board.GetPaymentFor(winSymbol, winCount);
				winResultCount++;
			}
		}

		if (winResultCount > 0)
		{
			winLine = winLineT[0];
			winSymbol = winSymbolT[0];
			winCount = winCountT[0];
			// The tables are replaced only on a winning round; RenderAll reads them only while
			// winLines is above zero.
			winLineTab = winLineT;
			winSymbolTab = winSymbolT;
			winCountTab = winCountT;
			winSeriesBTab = winSeriesBT;
			winLines = winResultCount;
			curReward = 0;

			for (i=0;i<winResultCount;i++)
				curReward += winRewardT[i];
			// The sum of all line rewards is credited to the money and kept as lastReward.
			CGUserCareer.m_nMoney += curReward;
			lastReward = curReward;
			return 1;
		}
		winLine = -1;
		winLines = 0;
		lastReward = 0;
		return 0;
	}

}
