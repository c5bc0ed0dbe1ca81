/*
 * Modal first-run prompt asking whether to enable sound. Choosing yes or no initializes the sound
 * system and sets the music and sound flags. Either choice also removes any cached splash texture
 * and then moves to SplashScreen. Back is ignored, so an answer is required.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SoundScreen extends UIScreen {
    protected static final int ID_STATIC_TEXT = 60;
    protected static final int ID_BUTTON_YES  = 61;
    protected static final int ID_BUTTON_NO   = 63;

    public SoundScreen()
    {
        // Stored options are written as the prompt opens, before any choice is made on this
        // screen.
        Options.writeConfigurationToStore();
        loadFromFile("/sound_view.lrs");
        // Same modal level 2 as SplashScreen.
        m_nModalScreen = 2;

        findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2f);

        UIStaticText t = ((UIStaticText) findByID(ID_STATIC_TEXT));
        t.setFontSize(40);
        t.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_ENABLESOUND"));
        SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 300);
    }

    @Override
    public void drawBackground(){
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0xff000000);
    }

    @Override
    public boolean onTouchUpAction(int id) {
        if (id == ID_BUTTON_YES)
        {
            // Both branches initialize the sound system and its enums first, so the click sound
            // below can play.
            CGSoundSystem.Init();
            CGSoundSystemEnums.initialize();
            Options.MusicOnOff = true;
            Options.SoundOnOff = true;
            
            // Volumes are set to half only on yes; no leaves them unchanged.
            Options.MusicVolume = 0.50f;
            Options.SoundVolume = 0.50f;

            // FindTexture returning null means the splash texture is not loaded, so there is
            // nothing to delete.
            CGTexture tex = TextureManager.FindTexture("/menu/splash.png");
            if(tex!=null)
                TextureManager.DeleteTexture(tex);

            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            SetNextScreen(new SplashScreen());
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();

            return true;
        }
        else if (id == ID_BUTTON_NO)
        {
            CGSoundSystem.Init();
            CGSoundSystemEnums.initialize();
            // No click sound is played on this branch, since sound has just been turned off.
            Options.MusicOnOff = false;
            Options.SoundOnOff = false;

            CGTexture tex = TextureManager.FindTexture("/menu/splash.png");
            if(tex != null)
                TextureManager.DeleteTexture(tex);

            SetNextScreen(new SplashScreen());
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();

            return true;
        }

        return false;
    }

    @Override
    public void onBack()
    {
        // back disabled
    }

}
