/*
 * Settings overlay that mirrors the music and sound options into two check buttons, opens About
 * and Reset screens as children, and returns to its parent, or a new MainMenuScreen, on back.
 * Toggling a check writes Options.MusicOnOff or Options.SoundOnOff directly; the music toggle also
 * stops or starts the menu music.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SettingsScreen extends UIScreen {
    protected static final int ID_CHECK_MUSIC = 502;
    protected static final int ID_CHECK_SOUND = 501;
    protected static final int ID_BUTTON_RESET = 500;
    protected static final int ID_BUTTON_ABOUT = 503;
    protected static final int ID_BUTTON_BACK = 64;

    @Override
    public void onUpdate(int timeElapsed){
        super.onUpdate(timeElapsed);
        ApplicationData.CheckMusic();
    }

    public SettingsScreen() {
        loadFromFile("/settings_view.lrs");

        findByID(ID_BUTTON_BACK).SetChangeSizeOnSelect(1.2f);
        findByID(ID_BUTTON_ABOUT).SetChangeSizeOnSelect(1.2f);
        
        // The check state is the inverse of the option: music on shows unchecked, music off shows
        // checked. The same holds for sound below.
        if (Options.MusicOnOff)
            ((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(false);
        else
            ((UICheckButton) findByID(ID_CHECK_MUSIC)).setCheck(true);

        if (Options.SoundOnOff)
            ((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(false);
        else
            ((UICheckButton) findByID(ID_CHECK_SOUND)).setCheck(true);
        
        StartAnimationIn();
    }

    @Override
    public void drawBackground() {
        // The 0x88 alpha black fill dims whatever is drawn beneath this overlay.
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }

    @Override
    public void onBack() {
        if(getParent() == null)
            setParent(new MainMenuScreen());

        getParent().StartAnimationIn();
        SetNextScreen(null);
        
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }

    
    @Override
    public boolean onTouchUpAction(int id) {
        // About and Reset share one flow: click sound, child screen parented to this one, then
        // this screen closes via transition and animation out.
        if (id == ID_BUTTON_ABOUT)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            SetNextScreen(new AboutScreen());
            GetNextScreen().setParent(this);
            readyForClose = true;
                StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        else if (id == ID_BUTTON_RESET)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            SetNextScreen(new ResetAppScreen());
            GetNextScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
            return true;
        }
        else if (id == ID_BUTTON_BACK)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);
            onBack();
            return true;
        }
        return false;
    }

    
    @Override
    public boolean onTouchDownAction(int id) {
        if (id == ID_CHECK_MUSIC) {
            if (((UICheckButton) findByID(ID_CHECK_MUSIC)).getCheck())
            {
                Options.MusicOnOff = false;
                CGSoundSystem.StopMusic();
            }
            else
            {
                // The calls run start, stop, start, so menu music ends up started by the final
                // call.
                Options.MusicOnOff = true;
                ApplicationData. PlayMusicMenu();
                CGSoundSystem.StopMusic();
                ApplicationData. PlayMusicMenu();
            }
            return true;
        }
        else if (id == ID_CHECK_SOUND)
        {
            // Only the flag changes here; no playback is started or stopped.
            if (((UICheckButton) findByID(ID_CHECK_SOUND)).getCheck())
                Options.SoundOnOff = false;
            else
                Options.SoundOnOff = true;

            return true;
        }
        
        return false;
    }


}
