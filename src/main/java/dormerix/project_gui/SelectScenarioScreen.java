/*
 * Lets the player pick one of three galaxies. The constructor loads the layout, shows a localized
 * prompt and the career money, and gives galaxy buttons 2 and 3 a blended texture while
 * CGUserCareer.m_nBets is below their unlock thresholds. A tap on an unlocked galaxy sets
 * CGEngine.m_nCurrentGalaxy and moves to LoadingScreen; a tap on a locked one opens
 * LockedLevelScreen on top. The blended textures are static and shared, and are rebuilt on the
 * next drawBackground after onExternalMethod(257) raises restoreTexturesPending.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

public class SelectScenarioScreen extends UIScreen {
    /**
     * Galaxy buttons use IDs ID_BUTTON_GALAXY1 + 0..2 (10, 11, 12); onTouchUpAction and
     * RestoreMixedTextures both rely on this offset scheme.
     */
    protected static final int ID_BUTTON_GALAXY1 = 10;
    protected static final int ID_STATIC_INFO_TEXT = 500;
    protected static final int ID_STATIC_COINS = 401;
    protected static final int ID_BUTTON_BACK = 30;

    /**
     * Raised by onExternalMethod(257) and cleared by drawBackground, which then rebuilds the
     * blended textures exactly once.
     */
    boolean restoreTexturesPending = false;

    CGTexture[] activeIcons;
    CGTexture[] inactiveIcons;

    /**
     * Bet counts compared against CGUserCareer.m_nBets: galaxy 2 stays locked below 500 bets,
     * galaxy 3 below 250.
     */
    public static final int UNLOCK_GALAXY_2 = 500;
    public static final int UNLOCK_GALAXY_3 = 250;

    @Override
    public void onUpdate(int timeElapsed){
        super.onUpdate(timeElapsed);
        ApplicationData.CheckMusic();
    }
    
    public SelectScenarioScreen() {
        loadFromFile("/mode_select_view.lrs");
        ApplicationData.setMainMenuMode();
        ApplicationData.CheckMusic();

        activeIcons = new CGTexture[3];
        inactiveIcons = new CGTexture[3];
        // Array index i maps to file suffix i + 1, so icons 1 to 3 are loaded in both the normal
        // and the "_g" variant.
        for (int i = 0; i < 3; ++i) {
            activeIcons[i] = TextureManager.AddTexture("/menu/mode_icon_" + (i + 1) + ".png");
            inactiveIcons[i] = TextureManager.AddTexture("/menu/mode_icon_g_" + (i + 1) + ".png");
        }

        // The layout must already be loaded, because this looks up the galaxy buttons by ID.
        RestoreMixedTextures();

        UIStaticText st;

        st = (UIStaticText) findByID(ID_STATIC_INFO_TEXT);
        st.setAlignment(3);
        st.setFontSize(30);
        st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SELECT_MACHINE"));

        coinsText = (UIStaticText) findByID(ID_STATIC_COINS);
        coinsText.setFontSize(45);
        coinsText.SetFontID(1);
        coinsText.setAlignment(6);
        coinsText.setText(ApplicationData.hudFont.encodeDynamicString(""+ CGUserCareer.m_nMoney));
        SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_Black, 200);
    }

    /**
     * Static, so each texture object is created once and reused by later instances; each
     * CalculateMixedTextures call regenerates its content.
     */
    static CGTexture mixedTexture1, mixedTexture2;
    UIStaticText coinsText;
    void CalculateMixedTextures(int nUnlockBets) {
        // normal is progress toward the threshold. For example, 125 bets toward 250 gives 0.5, so
        // phase = 23.4375 + 0.5 * 66.796875 = 56.8359375. Phase runs from 90.234375 at zero bets
        // down to 23.4375 at the threshold. Progress above 1 leaves the texture untouched.
        float normal = CGUserCareer.m_nBets / (float) nUnlockBets;
        if(normal > 1) return;

        float phase = 23.4375f + (1 - normal) * 66.796875f;
        // The threshold value chooses the target: 250 builds the galaxy 3 blend into
        // mixedTexture2, and any other value builds the galaxy 2 blend into mixedTexture1.
        if(nUnlockBets == UNLOCK_GALAXY_3) {
            if(mixedTexture2 == null) mixedTexture2 = new CGTexture();
            mixedTexture2.CreateMixedTexture("/menu/world_3_ico_g.png", "/menu/world_3_ico.png", phase, "mixed2");
        } else {
            if(mixedTexture1 == null) mixedTexture1 = new CGTexture();
            mixedTexture1.CreateMixedTexture("/menu/world_2_ico_g.png", "/menu/world_2_ico.png", phase, "mixed1");
        }
    }

    void RestoreMixedTextures() {
        if(CGUserCareer.m_nBets < UNLOCK_GALAXY_3 || CGUserCareer.m_nBets < UNLOCK_GALAXY_2) {
            if(CGUserCareer.m_nBets < UNLOCK_GALAXY_3) {
                CalculateMixedTextures(UNLOCK_GALAXY_3);
                if(mixedTexture2 != null) {
                    // Button 12 (galaxy 3) gets the blend for all three of its texture states.
                    UIButton b = (UIButton)findByID(ID_BUTTON_GALAXY1+2);
                    b.setTextures(mixedTexture2, mixedTexture2, mixedTexture2);
                }
            }

            if(CGUserCareer.m_nBets < UNLOCK_GALAXY_2) {
                CalculateMixedTextures(UNLOCK_GALAXY_2);
                if(mixedTexture1 != null) {
                    UIButton b = (UIButton)findByID(ID_BUTTON_GALAXY1+1);
                    b.setTextures(mixedTexture1, mixedTexture1, mixedTexture1);
                }
            }
        }
    }

    @Override
    public void onBack() {
        // With no parent, a new MainMenuScreen becomes the screen to return to.
        if(getParent() == null)
            setParent(new MainMenuScreen());

        getParent().StartAnimationIn();
        SetNextScreen(null);
        
        SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 200);
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }
    
    @Override
    public boolean onTouchUpAction(int id) {
       CGSoundSystem.Play(CGSoundSystemEnums.eMenu1, false);

        int i = 0;
        // id minus 10 gives the button index. For example, id 11 gives i = 1, which is galaxy 2
        // and is locked while bets are below 500.
        for ( i = 0; i < 3; i++)
        {
            if (id -ID_BUTTON_GALAXY1 == i)
            {
                // Galaxy 1 (i = 0) is never locked; galaxy 3 needs 250 bets and galaxy 2 needs
                // 500.
                if (!(i == 2 && CGUserCareer.m_nBets < UNLOCK_GALAXY_3 || i == 1 && CGUserCareer.m_nBets < UNLOCK_GALAXY_2)) {
                    // Go to galaxy i+1;
                    readyForClose = true;
                    CGEngine.m_nCurrentGalaxy = (i + 1);
                    SetNextScreen(new LoadingScreen());
                    GetNextScreen().setParent(this);
                    StartTransitionOut();
                    StartAnimationOut();
                }
                else
                {
                    // Index 1 passes 2 and index 2 passes 1 to LockedLevelScreen.
                    SetNextScreen(new LockedLevelScreen((i == 1 ? 2 : 1)));
                    GetNextScreen().setParent(this);
                    // This screen stays open and is not marked for close; the locked notice
                    // becomes current immediately, with this screen as its parent.
                    SetCurrentScreen(GetNextScreen());
                }

                return true; // handle only one button at a time.
            }
        }

        if (id == ID_BUTTON_BACK)
        {
            onBack();
            return true;
        }

        return false;
    }

    @Override
    public void drawBackground() {
        // Draws nothing here; it serves only as a per-frame hook that runs a pending texture
        // rebuild once.
        if(!restoreTexturesPending) return;
        restoreTexturesPending = false;
        RestoreMixedTextures();
    }
    
    @Override
    public void onExternalMethod(int id) {
        // Only external id 257 is acted on, and it only schedules the rebuild for drawBackground.
        if(id == 257) restoreTexturesPending = true;
    }
}
