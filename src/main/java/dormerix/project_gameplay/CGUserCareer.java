/*
 * Keeps one player's career as static fields: money, level and mode scores, three-slot hero
 * settings, tutorial state and a daily play streak. Reset fills the fields with defaults. Load
 * calls Reset, then reads the "UserCareer" store and updates the streak from the stored date. Save
 * writes the same fields back, but only after Load has run, because Load is what sets
 * m_bReadyToSave. Load and Save must keep the same field order, since the record has no tags or
 * version.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Has only static members, so the program holds one career at a time and every caller shares it.
 */
public class CGUserCareer {
	protected static int m_nAdventureLevel;
	
	protected static String m_szNick = new String("");
        protected static String m_szDevicePlatform;
        
        public static int m_nBestScore = 0; // best score during this career
        /**
         * Holds 100 entries, and Load and Save always transfer all 100 of them, whatever
         * eMaxLevels says.
         */
        public static int[] m_arrLevelScore = new int[100];
        public static int m_nMoney = 0;           // current money
	public static int m_nBestSurvivalScore = 0;     // best survival score 
        public static final int eMaxLevels = 30;        // maximum levels in adventure
        /**
         * Stays null until Reset allocates its 10 entries, so Load relies on its own Reset call
         * before filling it.
         */
        public static int[] m_nBestTimedScore;     // best timed score 
       
        public static boolean m_bTutorial = true; // if its first run, show tutorial
        
        /**
         * The arrays of length three are saved and loaded slot by slot, always in index order 0,
         * 1, 2.
         */
        public static boolean[] m_bHeroAvailable = new boolean[3];
        public static int m_nCurrentHero;
        public static int[] m_nTutorialCounter = new int[3];
        public static int[] m_arrCurrentBet = new int[3];
        public static int[] m_arrCurrentLines = new int[3];
        public static int[] m_arrCurrentFreeSpins = new int[3];
        public static int[] m_arrShowLines = new int[3];
        
        /**
         * Reset never touches this field, so it keeps its value until Load reads it from the
         * store.
         */
        public static boolean m_nIsFullVersion;
        public static int m_nBets = 0; //number of bets
         // daily sequence section
        public static boolean isNewDaily;
        public static int dailySequence = 0;
        /**
         * day, month and year are today's date as set by Load, with month zero-based as Calendar
         * returns it.
         */
        public static int day;
        public static int month;
        public static int year;
        
        /**
         * Only Load sets this, so any Save call made before the first Load does nothing.
         */
        public static boolean m_bReadyToSave;
	
	public static void Reset()
	{
                m_nAdventureLevel = 0;
                m_szNick = "";
                m_szDevicePlatform = "";
                
                m_arrLevelScore = new int[100];
                for(int i = 0; i < 100; i++)
                    m_arrLevelScore[i] = 0;
                
                // A new career starts with 1500 money, and only hero slot 0 is unlocked.
                m_nMoney = 1500;
                
                m_nBestSurvivalScore = 0;
                
                m_nBestTimedScore = new int[10];
                for(int i = 0; i < 10; i++)
                    m_nBestTimedScore[i] = 0;
                
                m_bHeroAvailable = new boolean[3];
                m_bHeroAvailable[0] = true;
                m_bHeroAvailable[1] = false;
                m_bHeroAvailable[2] = false;
                
                m_nCurrentHero = 0;
                
               m_nTutorialCounter = new int[3];
               m_nTutorialCounter[0] = 0;
               m_nTutorialCounter[1] = 0;
               m_nTutorialCounter[2] = 0;
                
                m_arrShowLines = new int[3];
                m_arrShowLines[0] = m_arrShowLines[1] = m_arrShowLines[2] = 0;
                
                m_arrCurrentBet = new int[3];
                // Bets and lines start at 1 in each slot, while free spins and shown lines start
                // at 0.
                m_arrCurrentBet[0] = m_arrCurrentBet[1] = m_arrCurrentBet[2] = 1;
                m_arrCurrentLines = new int[3];
                m_arrCurrentLines[0] = m_arrCurrentLines[1] = m_arrCurrentLines[2] = 1;
                m_arrCurrentFreeSpins = new int[3];
                m_arrCurrentFreeSpins[0] = m_arrCurrentFreeSpins[1] = m_arrCurrentFreeSpins[2] = 0;
               
               m_nBets = 0;
               
               m_bTutorial = true;
               
               m_nBestScore = 0;
               
	}
	
	/**
	 * Passes only when the score is strictly above entry 9 of the level scores: with 500 stored
	 * there, 500 fails and 501 passes.
	 */
	public static boolean IsGoodScore(int score)
        {
            return (score > m_arrLevelScore[9]);
	}
	
	public static void Load()
	{
		// Resetting first means a missing store, an empty stream or a failed read all leave a
		// complete set of defaults.
		Reset();
                // Set before the store is opened, so a new player with no saved record can still
                // save later.
                m_bReadyToSave = true;
                // Cutting the time back to midnight means the day difference below compares whole
                // dates, not times of day.
                Calendar nowTime = Calendar.getInstance();
                nowTime.set(Calendar.MILLISECOND, 0);
                nowTime.set(Calendar.SECOND, 0);
                nowTime.set(Calendar.MINUTE, 0);
                nowTime.set(Calendar.HOUR_OF_DAY, 0);
                day = nowTime.get(Calendar.DAY_OF_MONTH);
                month = nowTime.get(Calendar.MONTH);
                year = nowTime.get(Calendar.YEAR);
                
		BGStore store = BGStore.openStoreToRead("UserCareer");
		if(store == null)
			return;

		try
		{
                    DataInputStream input;
                    input = store.getInStream();
                    // An empty stream means there is no saved career yet, so the defaults from
                    // Reset stay in place.
                    if(input != null && input.available() > 0)
                    {
                        m_nAdventureLevel = input.readInt();
                        m_arrLevelScore = new int[100];
                        for(int i = 0; i < 100; i++)
                            m_arrLevelScore[i] = input.readInt();
                        m_nMoney = input.readInt();
                        m_nBestSurvivalScore = input.readInt();
                        for(int i = 0; i < 10; i++)
                            m_nBestTimedScore[i] = input.readInt();
                        m_bTutorial = input.readBoolean();
                        m_nBestScore = input.readInt();
                        
                        m_nIsFullVersion = input.readBoolean();
                        
                       for(int i = 0; i < 3; i++) 
                       m_bHeroAvailable[i] = input.readBoolean();
                       
                       m_nCurrentHero = input.readInt();
                       
                       m_nTutorialCounter[0] = input.readInt();
                       m_nTutorialCounter[1] = input.readInt();
                       m_nTutorialCounter[2] = input.readInt();
                       
                       for(int i = 0; i < 3; i++) 
                       m_arrCurrentBet[i] = input.readInt();
                       
                       for(int i = 0; i < 3; i++) 
                       m_arrCurrentLines[i] = input.readInt();
                       
                       for(int i = 0; i < 3; i++) 
                       m_arrCurrentFreeSpins[i] = input.readInt();
                       
                       for(int i = 0; i < 3; i++) 
                       m_arrShowLines[i] = input.readInt();
                       
                       m_nBets = input.readInt();
                       
                       isNewDaily = input.readBoolean();
                       dailySequence = input.readInt();
                       // When the stored flag is already set, the method returns before reading
                       // the stored date, so neither the streak nor the flag changes.
                       if (isNewDaily) { store.close(); return; }
                       
                       // Today's midnight is taken now, because the same calendar is reused below
                       // for the stored date.
                       Date now = nowTime.getTime();

                       // stored date of the last run
                       nowTime.set(Calendar.DAY_OF_MONTH, input.readInt());
                       nowTime.set(Calendar.MONTH, input.readInt());
                       nowTime.set(Calendar.YEAR, input.readInt());

                       // The hour, minute, second and millisecond fields are still zero, so this
                       // is midnight of the stored day.
                       Date last = nowTime.getTime();

                       // Stored 10th and today 12th gives 2 days, so the streak resets. Stored
                       // 11th gives 1 day, so the streak goes up by one and the flag is set. The
                       // same day gives 0, so nothing changes. Rounded, as a daylight-saving change
                       // makes a day an hour shorter or longer.
                       long diff = now.getTime() - last.getTime();
                       long countDays = Math.round(diff / (double)TimeUnit.DAYS.toMillis(1));

                       // A negative count, where the stored date is later than today, matches
                       // neither branch and leaves the streak unchanged.
                       if (countDays > 1) {
                            dailySequence = 0;
                            isNewDaily = false;
                        }
                       else
                       {
                           if(countDays > 0)
                          {
                            dailySequence++;
                            isNewDaily = true;
                          }
                       }
                        
                    }
		    store.close();
		}
		catch(Exception ex)
		{
			// Any failure lands here, including a record that ends early. Reset then throws away
			// values already read, but m_bReadyToSave stays true, so the next Save overwrites the
			// stored record with defaults.
			Log.DEBUG_LOG(4, "Reading UserCareer from RS failed!");
			// Errors while closing are ignored, because the defaults are restored either way.
			try { store.close(); } catch (IOException closeFailed) { }
			Reset();
			return;
		}
	}

	public static void Save()
	{
            if (m_bReadyToSave == false) return;
            // The array is null only if it was never allocated; after any Reset it holds 100
            // entries.
            if(m_arrLevelScore==null) return; // profile not loaded yet, nothing to save
            
		// If the store cannot be opened, nothing is written and no error is logged.
		BGStore store = BGStore.openStoreToWrite("UserCareer");
		if(store == null)
			return;

		try
		{
                   DataOutputStream output;
                   output = store.getOutStream();
                   // The record is 135 ints at 4 bytes each and 6 booleans at 1 byte each, which
                   // comes to 546 bytes. A field added here must be added to Load in the same
                   // place.
                   output.writeInt(m_nAdventureLevel);
                   for(int i = 0;  i < 100; i++)
                   output.writeInt(m_arrLevelScore[i]);
                   output.writeInt(m_nMoney);
                   output.writeInt(m_nBestSurvivalScore);
                   for(int i = 0; i < 10; i++)
                   output.writeInt(m_nBestTimedScore[i]);
                   output.writeBoolean(m_bTutorial);
                   output.writeInt(m_nBestScore);
                   
                   output.writeBoolean(m_nIsFullVersion);
                   
                   for(int i = 0; i < 3; i++) 
                   output.writeBoolean(m_bHeroAvailable[i]);
                   
                   output.writeInt(m_nCurrentHero);
                   
                   output.writeInt(m_nTutorialCounter[0]);
                   output.writeInt(m_nTutorialCounter[1]);
                   output.writeInt(m_nTutorialCounter[2]);
                   
                   for(int i = 0; i < 3; i++) 
                   output.writeInt(m_arrCurrentBet[i]);
                   
                   for(int i = 0; i < 3; i++) 
                   output.writeInt(m_arrCurrentLines[i]);
                   
                   for(int i = 0; i < 3; i++) 
                   output.writeInt(m_arrCurrentFreeSpins[i]);
                   
                   for(int i = 0; i < 3; i++) 
                   output.writeInt(m_arrShowLines[i]);
                   
                   output.writeInt(m_nBets);
                   
                   output.writeBoolean(isNewDaily);
                   output.writeInt(dailySequence);
                   // Writes the date Load computed, not the date of this call, so a session that
                   // runs past midnight saves the day it started.
                   output.writeInt(day);
                   output.writeInt(month);
                   output.writeInt(year);
                  
                   // The store is closed only on this path; when a write fails, the exception is
                   // logged and printed, and the method returns.
                   store.close();
		}
		catch(IOException ex)
		{
			Log.DEBUG_LOG(4, "Serialization of UserCareer failed!");
			ex.printStackTrace();
		}
	}
	
	public static void SetAdventureLevel(int nLevel)
	{
		m_nAdventureLevel = nLevel;
	}
	
	public static int GetAdventureLevel()
	{
		return m_nAdventureLevel;
	}
	
	/**
	 * The nick and the device platform live only in memory: Save never writes them, and Reset
	 * clears them to empty strings.
	 */
	public static void SetNick(String szNick)
	{
		m_szNick = szNick;
	}
	
	public static String GetNick()
	{
		return m_szNick;
	}
        
        public static void SetDevicePlatform(String szPlatform)
	{
		m_szDevicePlatform = szPlatform;
	}
	
	public static String GetDevicePlatform()
	{
		return m_szDevicePlatform;
	}
}
