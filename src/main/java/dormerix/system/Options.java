/*
 * Keeps the game's settings in static fields and saves or restores them through the BGStore named
 * "Options". The record holds isLanguageSelected, languageID, the music, sound and vibration
 * flags, then the two volumes, and the read and write methods must keep that order and those
 * types. An empty store makes readConfigurationFromStore return true and leave the fields as they
 * were. A read error calls reset and returns false.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options 
{
	public static boolean isLanguageSelected = false;
	public static int 	languageID = 0;

	public static boolean MusicOnOff	= false;
	public static boolean SoundOnOff = false;
	public static boolean Vibration = false;

	public static int   languagesNum = 0;

	public static String languageAppendix = "";

	public static float MusicVolume = 1.0f;
	public static float SoundVolume = 1.0f;
	
	//**********************************************************************************************
	public static void reset(){
		// Restores audio and vibration defaults only; the language selection, languageID,
		// languagesNum and languageAppendix are left as they are.
		MusicOnOff	= false;
		SoundOnOff = true;
		Vibration = false;
		
		MusicVolume = 1.0f;
		SoundVolume = 1.0f;
	}
	//**********************************************************************************************
	public static boolean readConfigurationFromStore() 
	{

		BGStore rs = BGStore.openStoreToRead("Options");

		try
		{
			DataInputStream is = rs.getInStream();

		//***********************************************************************************************
			if(is!=null && is.available()>0)
			{
				// DataInputStream carries no field markers, so reading out of the written order
				// would shift every later value.
				isLanguageSelected = is.readBoolean();
				languageID = is.readInt();


				MusicOnOff = is.readBoolean();
				// The stored music flag is still read so that the following fields stay aligned,
				// and music is then turned off.
				MusicOnOff = false;
				SoundOnOff = is.readBoolean();
				Vibration = is.readBoolean();

				MusicVolume = is.readFloat();
				SoundVolume  = is.readFloat();

			}				
		//***********************************************************************************************		        

			rs.close();
		} 
		catch (Exception e) 
		{
			Log.DEBUG_LOG( 4, "Reading Options settings from RS failed!" );
			// A failure while closing is ignored so that the reset and the false result still
			// happen.
			try { rs.close(); } catch (IOException closeFailed) { }
			reset();
			return false;
		}
	
		return true;
	}
	//**********************************************************************************************
	public static void writeConfigurationToStore() 
	{

		BGStore rs = BGStore.openStoreToWrite("Options");
		
		try
		{
			// The writes match the read order: one boolean, one int, three booleans and two
			// floats, giving 1 + 4 + 3 + 8 = 16 bytes.
			DataOutputStream os = rs.getOutStream();
		//***********************************************************************************************	
			os.writeBoolean(isLanguageSelected);
			os.writeInt(languageID);


			os.writeBoolean(MusicOnOff);
			os.writeBoolean(SoundOnOff);
			os.writeBoolean(Vibration);

			os.writeFloat(MusicVolume);
			os.writeFloat(SoundVolume);
		//***********************************************************************************************		        
			rs.close();
		} 
		catch (IOException ex){
			// A write failure is only logged; the settings in memory keep their values.
			Log.DEBUG_LOG( 4, "Serialization of options failed!" );
			ex.printStackTrace();
		}
	}	
}
