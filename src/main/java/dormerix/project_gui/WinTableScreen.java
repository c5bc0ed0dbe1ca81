/*
 * Modal paytable overlay shown during play. It shows the board's help table, a free-spin image
 * chosen by galaxy and language, and localized bonus and free-spin texts. While open it pauses the
 * engine, after saving the previous pause state. Both the resume button and back make the game
 * active, clear the pause, close the overlay and put the parent into its idle animation.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Board;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class WinTableScreen extends UIScreen {
    protected static final int ID_TABLE_IMAGE = 2;
    protected static final int ID_BUTTON_RESUME = 100;
    protected static final int ID_TEXT_BONUS = 120;
    protected static final int ID_TEXT_SPIN = 110;
    protected static final int ID_FREESPIN_IMAGE = 128;
    
    @Override
    public void onUpdate(int timeElapsed){
        super.onUpdate(timeElapsed);
        ApplicationData.CheckMusic();
    }
    
    public WinTableScreen()
    {
        loadFromFile("/wintable_view.lrs");
        // For example, galaxy 2 gives "/gameplay/2/7_" + Options.languageAppendix + ".png".
        String freespinName = "/gameplay/" + (CGEngine.m_nCurrentGalaxy) + "/" + "7" + "_" + Options.languageAppendix  + ".png";
        CGTexture TEXfreespin = TextureManager.AddTexture(freespinName);

        findByID(ID_BUTTON_RESUME).SetChangeSizeOnSelect(1.2f);
        ((UIImage) findByID(ID_TABLE_IMAGE)).setTexture(Board.helpTableTexture);
        ((UIImage) findByID(ID_FREESPIN_IMAGE)).setTexture(TEXfreespin);


        UIStaticText st = (UIStaticText) (findByID(ID_TEXT_BONUS));
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_BONUS_INFO"));
        st.setFontSize(30);
        st.SetFontID(0);
        st.setAlignment(17);
        UIStaticText spinnText = (UIStaticText) (findByID(ID_TEXT_SPIN));
        spinnText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_FREESPIN_INFO"));
        spinnText.setFontSize(30);
        spinnText.SetFontID(0);
        spinnText.setAlignment(17);
        m_nModalScreen = 1;
        // The previous pause state is saved before the pause is forced on.
        m_bWasPause = CGEngine.m_bPause;
        CGEngine.m_bPause = true;
    }

    @Override
    public void drawBackground(){
        Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, 0x88000000);
    }

    @Override
    public void onFocusBack()
    {
        super.onFocusBack();
        // Getting focus back switches the application into game mode.
        ApplicationData.setGameMode();
    }
    
    @Override
    public void onBack()
    {
        SetNextScreen(null);

        // Closing always makes the game active and clears the pause.
        CGEngine.m_bGameActive = true;
        CGEngine.m_bPause = false;
        
        readyForClose = true;
        readyForClose = true;
        StartAnimationOut();
        if(!m_bWasPause)
            CGEngine.m_bPause = false;
        
        // The parent may be null, in which case nothing returns to idle.
        if(parentScreen != null)
            parentScreen.StartAnimationIdle();

    }

    @Override
    public boolean onTouchUpAction(int id) {
        // Same close sequence as onBack, preceded by the click sound.
        if (id == ID_BUTTON_RESUME)
        {
            CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

            SetNextScreen(null);

            CGEngine.m_bGameActive = true;
            CGEngine.m_bPause = false;
            
            readyForClose = true;
            StartAnimationOut();
            if(!m_bWasPause)
                CGEngine.m_bPause = false;

            if(parentScreen != null)
                parentScreen.StartAnimationIdle();

            return true;
        }

        return false;
    }

    /**
     * The engine's pause flag as it was when this screen was constructed.
     */
    private boolean m_bWasPause;
}
