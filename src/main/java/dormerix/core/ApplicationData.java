/*
 * Holds the game's app-wide static state and drives its lifecycle and per-frame loop. startApp
 * builds the canvas on its first call, then loadApp reads saved career, achievement and option
 * data, picks a language from the device locale, loads fonts and texts, and shows the first
 * screen. Step runs once per frame: it measures and clamps the time delta, updates and draws the
 * game and the current UI screen, drains the key and touch queues, handles back presses and screen
 * switches, then advances achievement popups and the daily countdown. pauseApp and resumeApp set
 * and clear the pauseApp and incomingCall flags that Step and CheckMusic read, and save or reload
 * stored data.
 */
package dormerix.core;

import android.app.Activity;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.Options;
import dormerix.system.Platform;

import com.calsalio.slotsofthrones.AppActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ApplicationData
{
    /**
     * Delta in milliseconds of the last frame, published by Step; it is left unchanged while
     * incomingCall is set.
     */
    public static long m_deltaTime;
    public static final int UPDATE_TIME = 5;
    public static int screenHeight;
    public static int screenWidth;
    public static Random rnd;
    /**
     * Timestamp Step measures each frame's delta from; it is reset to the current time on paused
     * or interrupted frames.
     */
    public static long previousTime;
    /**
     * True until the first Step, which then uses a zero delta instead of measuring from an unset
     * previousTime.
     */
    public static boolean modeFirstFrame;
    /**
     * Seconds left until the next local midnight, recomputed on every Step by
     * dailyCountdownUpdate.
     */
    public static long dailyCountdown;
    public static String Midlet_Version;
    public static CGFont defaultFont;
    public static CGFont hudFont;
    public static CGFont hudFontNew;
    public static AppCanvas gameCanvas;
    public static LanguagePack lp;
    public static Game game;
    public static final int GAME_MODE_MAIN_MENU = 3;
    public static final int GAME_MODE_IN_GAME = 4;
    /**
     * Holds GAME_MODE_MAIN_MENU or GAME_MODE_IN_GAME; Step, CheckMusic and processTouchCommands
     * branch on it.
     */
    protected static int generalGameMode;
    /**
     * Lets startApp create the canvas only on its first call; later calls reuse it.
     */
    private static boolean firstTimeInit;
    private static boolean pauseApp;
    public static Activity m_AppActivity;
    /**
     * Set by pauseApp; while true, Step skips all updating and drawing and only resets
     * previousTime.
     */
    private static boolean incomingCall;
    public static boolean m_bDestroyApp;
    /**
     * FPS counters kept by Step: the start of the current one-second window, frames counted in it,
     * and the last finished count.
     */
    public static long m_nStats_PrevTime;
    public static int m_nStats_CurrFrame;
    public static int m_nStats_FPS;
    
    /**
     * generalGameMode holds GAME_MODE_IN_GAME or GAME_MODE_MAIN_MENU; setGameMode sets the
     * in-game mode.
     */
    public static boolean isInGameMode() {
        return ApplicationData.generalGameMode == GAME_MODE_IN_GAME;
    }
    
    public static void setGameMode() {
        ApplicationData.generalGameMode = GAME_MODE_IN_GAME;
    }
    
    public static boolean isMainMenuMode() {
        return ApplicationData.generalGameMode == GAME_MODE_MAIN_MENU;
    }
    
    public static void setMainMenuMode() {
        ApplicationData.generalGameMode = GAME_MODE_MAIN_MENU;
    }
    
    /**
     * Id 0 gives the default font and 1 the HUD font; any other id, negatives included, gives
     * hudFontNew, which loadFonts does not load and the static initializer sets to null.
     */
    public static CGFont getFontByID(final int nFontID) {
        if (nFontID == 0) {
            return ApplicationData.defaultFont;
        }
        if (nFontID == 1) {
            return ApplicationData.hudFont;
        }
        return ApplicationData.hudFontNew;
    }
    
    public static Game getGame() {
        return ApplicationData.game;
    }
    
    /**
     * Matches the locale's language name rendered in English, so the result does not depend on the
     * device's display language. IDs are not in list order: Spanish is 2, Italian 3, French 4.
     * Portuguese with country BR gives "br" and 6, other Portuguese gives "pt" and 5, and any
     * unmatched language falls back to "en" and 0. The seven IDs 0 to 6 match languagesNum.
     */
    public static void selectLanguage() {
        Options.languagesNum = 7;
        final String defLangName = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        if (defLangName.equals("English")) {
            Options.languageAppendix = "en";
            Options.languageID = 0;
        }
        else if (defLangName.equals("German")) {
            Options.languageAppendix = "de";
            Options.languageID = 1;
        }
        else if (defLangName.equals("French")) {
            Options.languageAppendix = "fr";
            Options.languageID = 4;
        }
        else if (defLangName.equals("Italian")) {
            Options.languageAppendix = "it";
            Options.languageID = 3;
        }
        else if (defLangName.equals("Spanish")) {
            Options.languageAppendix = "es";
            Options.languageID = 2;
        }
        else if (defLangName.equals("Portuguese")) {
            Options.languageAppendix = "pt";
            Options.languageID = 5;
            if ("BR".equals(Locale.getDefault().getCountry())) {
                Options.languageAppendix = "br";
                Options.languageID = 6;
            }
        }
        else {
            Options.languageAppendix = "en";
            Options.languageID = 0;
        }
        Options.isLanguageSelected = true;
    }
    
    /**
     * Needs gameCanvas to exist, since it reads its size, so startApp creates the canvas first.
     * The locale choice runs after the stored configuration is read, so it sets the languageID
     * that loadLanguages then uses.
     */
    public static void loadApp() {
        readFromStore();
        Options.readConfigurationFromStore();
        ApplicationData.screenWidth = ApplicationData.gameCanvas.getWidth();
        ApplicationData.screenHeight = ApplicationData.gameCanvas.getHeight();
        ApplicationData.generalGameMode = GAME_MODE_MAIN_MENU;
        selectLanguage();
        initFontAndLanguage();
        UIScreen.SetCurrentScreen(new Logo1Screen());
    }
    
    public static void loadFonts() {
        (ApplicationData.defaultFont = new CGFont()).Load(Platform.mainFolder + "/font.txt");
        (ApplicationData.hudFont = new CGFont()).Load(Platform.mainFolder + "/font_1.txt");
    }
    
    public static void loadLanguages() {
        // An unset ID of -1 falls back to 0, the English pack.
        if (Options.languageID == -1) {
            Options.languageID = 0;
        }
        ApplicationData.lp = LanguagePack.create("/gameTexts.EEE", Options.languageID);
    }
    
    public static void initFontAndLanguage() {
        loadFonts();
        loadLanguages();
    }
    
    /**
     * Builds and initializes the game object and schedules the notification through the running
     * activity instance.
     */
    public static void initGame() {
        ApplicationData.game = new MyGame();
        ApplicationData.game.init();
        AppActivity.instance.setNotification();
    }
    
    /**
     * Only raises a flag; Step calls onBack on the current screen during its next frame, after
     * input is processed. With no screen, the press is ignored.
     */
    public static void backPressed() {
        if (UIScreen.GetCurrentScreen() != null) {
            UIScreen.m_bOnBackFlag = true;
        }
    }
    
    public static void readFromStore() {
        CGUserCareer.Load();
        CGAchievements.Load();
    }
    
    public static void writeToStore() {
        CGUserCareer.Save();
        CGAchievements.Save();
    }
    
    public static void startApp() {
        if (ApplicationData.firstTimeInit) {
            ApplicationData.gameCanvas = new AppCanvas();
            ApplicationData.firstTimeInit = false;
        }
        ApplicationData.incomingCall = false;
        ApplicationData.pauseApp = false;
        startGameTimer();
        loadApp();
    }
    
    /**
     * Saves options and stored data before stopping sound, so progress is kept if the process is
     * not resumed. During gameplay with the engine not already paused, the current screen gets
     * onBack.
     */
    public static void pauseApp() {
        ApplicationData.incomingCall = true;
        ApplicationData.pauseApp = true;
        Options.writeConfigurationToStore();
        writeToStore();
        CGSoundSystem.StopAll();
        CGSoundSystem.StopMusic();
        if (isInGameMode() && !CGEngine.m_bPause) {
            UIScreen.GetCurrentScreen().onBack();
        }
    }
    
    /**
     * Sound enums and stored data are reloaded only after a real pause. Code 257 is forwarded to
     * the current screen. The flags are cleared before CheckMusic, which plays nothing while
     * either is set.
     */
    public static void resumeApp() {
        if (ApplicationData.pauseApp) {
            CGSoundSystemEnums.initialize();
            readFromStore();
        }
        ApplicationData.incomingCall = false;
        ApplicationData.pauseApp = false;
        if (UIScreen.GetCurrentScreen() != null) {
            UIScreen.GetCurrentScreen().onExternalMethod(257);
        }
        CheckMusic();
    }
    
    public static boolean getPauseApp() {
        return ApplicationData.pauseApp;
    }
    
    /**
     * Saves options and stored data first, then destroys the game if it exists, then finishes the
     * activity.
     */
    public static void destroyApp(final boolean unconditional) {
        Options.writeConfigurationToStore();
        writeToStore();
        if (ApplicationData.game != null) {
            ApplicationData.game.destroy();
        }
        ApplicationData.m_AppActivity.finish();
    }
    
    public static void quitApp() {
        ApplicationData.m_bDestroyApp = true;
        destroyApp(true);
    }
    
    public static void PlayMusicMenu() {
        CGSoundSystem.PlayMusicMenu();
    }
    
    public static void PlayMusicInGame() {
        CGSoundSystem.PlayMusicInGame();
    }
    
    public static void StopMusic() {
        CGSoundSystem.StopMusic();
    }
    
    /**
     * Starts a track only when the matching id is not already playing, so calling this every frame
     * does not restart it. The menu uses id 3; in game the id is the current galaxy minus one, for
     * example galaxy 2 gives id 1.
     */
    public static void CheckMusic() {
        if (!ApplicationData.incomingCall && !ApplicationData.pauseApp && Options.MusicOnOff) {
            if (isMainMenuMode() && !CGSoundSystem.IsPlayingId(3)) {
                PlayMusicMenu();
            }
            else if (isInGameMode() && !CGSoundSystem.IsPlayingId(CGEngine.m_nCurrentGalaxy - 1)) {
                PlayMusicInGame();
            }
        }
    }
    
    /**
     * Drains the key queue one command at a time, removing each after handling it, then clears
     * whatever remains.
     */
    public static void processKeyCommands() {
        while (true) {
            KeyCommand cmd = MsgManager.getKeyCommand(false);
            if (cmd == null) {
                break;
            }
            boolean wasProcessedByScreen = false;
            if (UIScreen.GetCurrentScreen() != null) {
                wasProcessedByScreen = UIScreen.GetCurrentScreen().keyEvent(cmd);
            }
            // The game sees a key only if the screen did not consume it and no modal screen is up,
            // that is GetModalScreen returns 0.
            if (!wasProcessedByScreen && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && ApplicationData.game != null) {
                ApplicationData.game.processKeyCommand(cmd);
            }
            MsgManager.removeKeyCommand();
        }
        MsgManager.clearKeyCommands();
    }
    
    /**
     * Same flow as processKeyCommands, except touches reach the game only in in-game mode.
     */
    public static void processTouchCommands() {
        while (true) {
            TouchCommand cmd = MsgManager.getTouchCommand(false);
            if (cmd == null) {
                break;
            }
            boolean wasProcessedByScreen = false;
            if (UIScreen.GetCurrentScreen() != null) {
                wasProcessedByScreen = UIScreen.GetCurrentScreen().keyTouchEvent(cmd);
            }
            if (!wasProcessedByScreen && ApplicationData.generalGameMode == GAME_MODE_IN_GAME && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && ApplicationData.game != null) {
                ApplicationData.game.processTouchCommand(cmd);
            }
            MsgManager.removeTouchCommand();
        }
        MsgManager.clearTouchCommands();
    }
    
    public static void Step() {
        ++ApplicationData.m_nStats_CurrFrame;
        // Once a full second has passed, the frames counted become the FPS value; for example, 58
        // frames in that window gives 58.
        if (System.currentTimeMillis() - ApplicationData.m_nStats_PrevTime >= 1000L) {
            ApplicationData.m_nStats_FPS = ApplicationData.m_nStats_CurrFrame;
            ApplicationData.m_nStats_PrevTime = System.currentTimeMillis();
            ApplicationData.m_nStats_CurrFrame = 0;
        }
        long newTime = 0L;
        long updateDelta = 0L;
        // The first frame sets previousTime to now, so its delta is 0.
        if (ApplicationData.modeFirstFrame) {
            ApplicationData.modeFirstFrame = false;
            long currentTime = System.currentTimeMillis();
            newTime = currentTime;
            ApplicationData.previousTime = currentTime;
            updateDelta = newTime - ApplicationData.previousTime;
        }
        else if (Platform.STEP_DELTA_TIME_IN_MS == 0L) {
            final long currentTime = System.currentTimeMillis();
            newTime = currentTime;
            updateDelta = currentTime - ApplicationData.previousTime;
            if (updateDelta > 50L) {
                updateDelta = 50L;
            }
            else if (updateDelta < 10L) {
                updateDelta = 10L;
            }
        }
        else {
            updateDelta = Platform.STEP_DELTA_TIME_IN_MS;
            newTime = ApplicationData.previousTime + updateDelta;
        }
        ApplicationData.previousTime = newTime;
        if (!ApplicationData.incomingCall) {
            ApplicationData.m_deltaTime = updateDelta;
            if (!ApplicationData.pauseApp) {
                // A modal level of 2 or higher freezes game logic while the UI screen still
                // updates and paints; levels 0 and 1 let the game run.
                if (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() < 2) {
                    if (ApplicationData.game != null) {
                        ApplicationData.game.updateLogic(updateDelta);
                        // Gameplay is drawn only in game mode, before the 2D view is prepared, so
                        // the UI screen paints over it.
                        if (isInGameMode()) {
                            ApplicationData.game.drawGamePlay();
                        }
                    }
                }
                Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
                if (UIScreen.GetCurrentScreen() != null) {
                    UIScreen.GetCurrentScreen().onUpdate((int)updateDelta);
                    UIScreen.GetCurrentScreen().paint();
                }
                Graphic2D.FlushGraphics();
            }
            else {
                ApplicationData.previousTime = System.currentTimeMillis();
                Graphic2D.Prepare2DView(CGCamera.m_nViewDX, CGCamera.m_nViewDY);
                if (UIScreen.GetCurrentScreen() != null) {
                    UIScreen.GetCurrentScreen().onUpdate((int)updateDelta);
                    UIScreen.GetCurrentScreen().paint();
                }
                Graphic2D.FlushGraphics();
            }
        }
        else {
            ApplicationData.previousTime = System.currentTimeMillis();
        }
        // Input is processed after drawing on every frame, even while paused or interrupted.
        processKeyCommands();
        processTouchCommands();
        if (UIScreen.m_bOnBackFlag) {
            if (UIScreen.GetCurrentScreen() != null) {
                UIScreen.GetCurrentScreen().onBack();
            }
            UIScreen.m_bOnBackFlag = false;
        }
        // A screen is replaced only when it is ready to close and both its transition and its
        // out-animation have finished. A queued next screen then starts its in-transition;
        // otherwise control returns to the parent, and a null parent leaves no current screen.
        if (UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose() && UIScreen.GetCurrentScreen().IsTransitionOver() && UIScreen.GetCurrentScreen().IsAnimationOutOver()) {
            UIScreen.GetCurrentScreen().onDestroy();
            if (UIScreen.GetNextScreen() != null) {
                UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
                UIScreen.GetCurrentScreen().StartTransitionIn();
                UIScreen.GetCurrentScreen().StartAnimationIn();
                UIScreen.SetNextScreen(null);
            }
            else {
                final UIScreen parent = UIScreen.GetCurrentScreen().getParent();
                UIScreen.SetCurrentScreen(parent);
                if (parent != null) {
                    parent.onFocusBack();
                }
            }
        }
        AchievementPopup.Step();
        dailyCountdownUpdate();
    }
    
    static void dailyCountdownUpdate() {
        final Calendar calendar = Calendar.getInstance();
        final Date today = calendar.getTime();
        // Move the calendar to the next midnight
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        final Date tommorow = calendar.getTime();
        final long diffInMillisecond = tommorow.getTime() - today.getTime();
        // Integer division makes the countdown reach 0 only during the last second before
        // midnight, so a Step must run inside that second. isNewDaily keeps the several frames in
        // that second from counting the new day more than once.
        ApplicationData.dailyCountdown = diffInMillisecond / 1000L;
        if (ApplicationData.dailyCountdown == 0L && !CGUserCareer.isNewDaily) {
            ++CGUserCareer.dailySequence;
            CGUserCareer.isNewDaily = true;
            // The calendar already points at the coming midnight, so the saved day, month and year
            // are those of the new day.
            CGUserCareer.day = calendar.get(Calendar.DAY_OF_MONTH);
            CGUserCareer.month = calendar.get(Calendar.MONTH);
            CGUserCareer.year = calendar.get(Calendar.YEAR);
            CGUserCareer.Save();
        }
    }
    
    public static void startGameTimer() {
    }
    
    /**
     * Wall-clock milliseconds, the same time source Step uses.
     */
    public static long getAppTime() {
        return System.currentTimeMillis();
    }
    
    static {
        ApplicationData.rnd = new Random();
        ApplicationData.modeFirstFrame = true;
        ApplicationData.Midlet_Version = "v1.0";
        ApplicationData.defaultFont = null;
        ApplicationData.hudFont = null;
        ApplicationData.hudFontNew = null;
        ApplicationData.lp = null;
        ApplicationData.game = null;
        ApplicationData.gameCanvas = null;
        // The app starts in main-menu mode, and firstTimeInit is true so the first startApp
        // creates the canvas.
        ApplicationData.generalGameMode = GAME_MODE_MAIN_MENU;
        ApplicationData.firstTimeInit = true;
        ApplicationData.pauseApp = false;
        ApplicationData.incomingCall = false;
        ApplicationData.m_bDestroyApp = false;
        ApplicationData.m_nStats_PrevTime = 0L;
        ApplicationData.m_nStats_CurrFrame = 0;
        ApplicationData.m_nStats_FPS = 0;
    }
}
