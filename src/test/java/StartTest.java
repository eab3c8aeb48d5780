import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughSoundPromptAndIntroToTheMainMenu() throws Exception {
        Phone.start();
        Phone.waitFor("the game's canvas",
                () -> UraniumIncMIDlet.display.getCurrent() == UraniumIncMIDlet.gameScreen);
        GameScreen game = UraniumIncMIDlet.game;
        Phone.waitFor("the loading bar", () -> Phone.getInt(game, "loadProgress") > 10);
        Phone.waitFor("the sound prompt", () -> game.screenState == 11);
        Phone.press(42);
        Phone.waitThroughSplash(1);
        Phone.press(-5);
        Phone.waitThroughSplash(2);
        assertEquals(7, ((String[]) Phone.get(GameScreen.class, game, "mainMenuItems")).length);
    }
}
