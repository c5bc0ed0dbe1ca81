/*
 * Loading splash: it loads fonts, languages and the layout, and shows localized loading text.
 * onUpdate initializes the game on the 20th update and switches to MainMenuScreen once at least 25
 * updates and 4000 ms of lifeTime have passed. Each touch adds 5000 to lifeTime to shorten the
 * wait.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SplashScreen extends UIScreen {

    protected static final int ID_STATIC_TEXT = 200;

    int nTicker = 0;

    public SplashScreen()
    {
        ApplicationData.loadFonts();
        ApplicationData.loadLanguages();
        loadFromFile("/splash_view.lrs");
        st = ((UIStaticText) findByID(ID_STATIC_TEXT));
        // The loading text is optional in the layout, so it is set up only when found.
        if (st != null)
        {
            st.setFontSize(40);
            st.setAlignment(3);
            st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_LOADING"));
        }
        m_nModalScreen = 2;

        SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 200);
    }

    UIStaticText st = null;
    @Override
    public void onUpdate(int timeElapsed){
         super.onUpdate(timeElapsed);

         // Counts update calls, not milliseconds, and keeps counting after readyForClose is set.
         nTicker++;
         if (readyForClose)
            return;
         
         // Because nTicker only grows, game initialization runs exactly once, on the 20th update.
         if(nTicker == 20){
             ApplicationData.initGame();
             CGEngine.m_bGameActive = false;
             
             ApplicationData.setMainMenuMode();
         }

         // Requiring 25 updates means initialization at tick 20 always comes first, even after
         // taps. For example, a tap at 1000 ms raises lifeTime to 6000, so the switch waits only
         // for tick 25.
         if (nTicker >= 25 && lifeTime >= 4000) {
                 if(!CGSoundSystem.IsMusicPlayed())
                        ApplicationData.PlayMusicMenu();
                 SetNextScreen(new MainMenuScreen());
                 readyForClose = true;
                 StartTransitionOut();
                 StartAnimationOut();
        }
    }

    @Override
    public boolean keyTouchEvent(TouchCommand cmd){
        // Every touch is consumed and adds 5000, which alone satisfies the 4000 ms condition.
        lifeTime += 5000;
        return true;
    }

    @Override
    public void paint(){
        // Fills the screen black, then draws controls and the transition; drawBackground is not
        // used here.
        Graphic2D.SetColor(0);
        Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
        drawControlls();
        drawTransition();
    }

    @Override
    public void onBack()
    {
        // Back Disallowed
    }

    @Override
    public boolean onTouchUpAction(int id) {
        return false;
    }
}
