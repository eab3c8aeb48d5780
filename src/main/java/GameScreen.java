/*
 * Drives the game's front-end screens (loading bar, sound prompt, intro image, story scroller,
 * main and pause menus, help pages, instructions, top scores and about) as one Screen whose
 * behaviour is picked by the integer screenState. keyPressed mostly records intent: it sets
 * nextScreen, transitionPending, backPressed or selectPressed, or changes selectedIndex,
 * pageNumber, sound and volume. paint then acts on those flags each frame, and hands this screen
 * to the shared transition screen whenever transitionPending is set. The constructor builds the
 * text tables, prepares a looping MIDI player and restores five name/score pairs plus three saved
 * strings from HighScore.data. Menu images come and go with load and release, while the loading
 * and intro images are dropped once their states are passed.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameScreen extends Screen implements GameScreenListener
{
    /**
     * screenState picks the branch that paint and keyPressed run. selectedIndex is the highlighted
     * row: it indexes mainMenuItems (0–6) in state 2 and pauseMenuItems (0–3) in state 4.
     */
    public int screenState,  selectedIndex;
    /**
     * pageNumber only becomes a valid 1-based page when drawPagedList clamps it, because keys move
     * it freely. loadProgress counts loading frames. soundState is 0 for sound on and 1 for sound
     * off.
     */
    private int pageNumber, frameCounter,
    scrollOffset, loadProgress,soundState, selectionCounter;
    /**
     * Set by keyPressed and by the pause branch of paint. paint tests it at the start of every
     * frame and passes this screen to UraniumIncMIDlet.transition; nothing in this class sets it
     * back to false.
     */
    boolean transitionPending = false;
    /**
     * nextScreen holds the state requested for after the transition. scoreRank is set to 999 when
     * the pause menu leads back to the main menu.
     */
    int scoreRank, nextScreen;
    private VolumeControl volumeControl;
    /**
     * Each step is 20 on VolumeControl's 0–100 scale, so the default of 5 is full volume.
     */
    private int volumeLevel = 5;
 // 0-5

    private boolean backPressed, selectPressed, soundOn;
    Image backgroundImage;
    private Image volumeOnImage,volumeOffImage,loadingImage,
                  introImage, soundImage;

    private String[] mainMenuItems;
    private String[] pauseMenuItems;
    private String[] introLines;
     private String[] scorecardHelpLines;
     private String[] aboutLines;
    private String globalScoreHelpLines[] ;
    private String[] instructionLines;
    /**
     * Five slots, where index 0 is rank 1. They are filled from HighScore.data in the constructor,
     * and a score of 0 is drawn as ---.
     */
    public String[] highScoreNames;
    public int[] highScores;
    /**
     * The field is static, so the last scorecard screen created is shared by every GameScreen
     * instance.
     */
    private static ScoreCardScreen scoreCard;
    

    /**
     * The intro MIDI player stays null if creating it fails. startMusic, stopMusic, the volume
     * keys and UraniumIncMIDlet.destroyApp all check for null.
     */
    Player player;

    /**
     * Applies soundState to the menu label, the soundOn flag, the play screen's soundEnabled and
     * the music. Only 0 and 1 have an effect. The sound prompt (state 11) calls it, and the
     * main-menu Sound item repeats the same steps inline.
     */
    private void applySoundState() {
        switch (soundState) {
            case 0:
                mainMenuItems[2] = "Sound On";
                soundOn = true;
                startMusic();
                UraniumIncMIDlet.playScreen.soundEnabled = true;
                System.out.println("play");
                break;
            case 1:
                mainMenuItems[2] = "Sound Off";
                soundOn = false;
                UraniumIncMIDlet.playScreen.soundEnabled = false;
                stopMusic();
                System.out.println("stop");
                break;
            default:
                break;
        }
    }


    
    /**
     * The order matters: the default names and zero scores are created before HighScore.load, so
     * parsed values overwrite them slot by slot.
     */
    public  GameScreen() {
        
        soundOn = false;

        pauseMenuItems = new String[] { "Continue", "New Game",
                                        "Main Menu", "Exit" };
        // Index 2 is the Sound label that applySoundState and the Sound item rewrite. paint draws
        // the volume bar only while it reads Sound On.
        mainMenuItems  = new String[] { "Start Game", "Instructions",
                                        "Sound On", "Top Score",
                                        "Global Scorecard", "About Gamestudio",
                                            "Exit" };
        // 23 lines in all. The last four are empty strings, which add blank rows at the end of the
        // scroll before it wraps.
        introLines = new String[]  { "Ever lost your  ", "luggage on a ",
                                         "flight? No, that's ", "because of the ",
                                         "folks down at cargo", " control who ensure",
                                          "that the right ", "containers get on ",
                                            "to the right planes.", "As the cargo  ",
                                            "controller,you need ", "to ensure that you",
                                           "route the containers ", "to the planes based",
                                             " on their colour", "codes. Mix things ",
                                               "up and the passengers", " may not be too",
                                                 "forgiving....","","","",""  };
        scorecardHelpLines = new String[]{"Retrieval of ","International","Scorecard depends"," on carrier network and",
                             "handset compatibility"};
        globalScoreHelpLines= new String[]  { "Submit your score to", "compete with gamers all","around World.(This",
                                         "feature will depend on", "carrier networks and", "handset compatibility)"  };
        instructionLines = new String[]  { "Use 4 and 6 on ", "your mobile keypad", "to move between ",
                                           "the transfer points.", "Press 5 /Joystick", "to change the ",
                                           "direction of the ", "flow of cargo at ", "the transfer point.",
                                           "Ensure that the","right containers ","are delivered to ",
                                           "the right transport","based on the colour"," codes."  };
        
         aboutLines = new String[]{"Did you know ", "that Fugu is a ","fatal delicacy?","Now experience","the same heart ","pounding yet","deliciously prepared","menu of games @","www.gamestudio.example.","What r u waiting for?","Get Hooked!"};
         // These defaults stay in place when there is no saved data, or for any slot the parser
         // did not reach.
         highScoreNames = new String[] { "A", "B", "C", "D", "E"};
         highScores = new int[] { 0, 0, 0, 0, 0};

            // The resource stream goes straight to the player. If either exception below is
            // thrown, player stays null.
            InputStream is = getClass().getResourceAsStream("/sound/intro.mid");
        
        try {
            
            player = Manager.createPlayer(is, "audio/midi");

            player.prefetch();
            player.realize();
            // A loop count of -1 makes the MIDI repeat indefinitely once it is started.
            player.setLoopCount(-1);
      
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }

        loadingImage = ImageLoader.loadImage("/loading.png");
        introImage   = ImageLoader.loadImage("/intro.png");
         HighScore.load();

        // Saved data is one string split by single delimiter characters in a fixed order:
        // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%A&B$C+. For example,
        // AAA@120/BBB*90~... gives highScoreNames[0]="AAA", highScores[0]=120 and
        // highScoreNames[1]="BBB".
        if(!(HighScore.data==null)&&!HighScore.data.equals(""))
        {


            // Each indexOf finds the first occurrence, so a name that contains a delimiter shifts
            // every later field. A missing delimiter (index -1) or a non-numeric score throws; the
            // catch then keeps whatever slots were already filled.
            try {
                highScoreNames[0] = HighScore.data.substring(0, HighScore.data.indexOf('@'));
              highScores[0] = Integer.parseInt(HighScore.data.substring((HighScore.data.indexOf('@') + 1), HighScore.data.indexOf('/')));
              highScoreNames[1] = HighScore.data.substring((HighScore.data.indexOf('/') + 1), HighScore.data.indexOf('*'));
              highScores[1] = Integer.parseInt(HighScore.data.substring(HighScore.data.indexOf('*') + 1,  (HighScore.data.indexOf('~'))));
              highScoreNames[2] = HighScore.data.substring((HighScore.data.indexOf('~') + 1), HighScore.data.indexOf('^'));
              highScores[2] = Integer.parseInt(HighScore.data.substring(HighScore.data.indexOf('^') + 1, HighScore.data.indexOf('(')));
              highScoreNames[3] = HighScore.data.substring((HighScore.data.indexOf('(') + 1), HighScore.data.indexOf(')'));
              highScores[3] = Integer.parseInt(HighScore.data.substring(HighScore.data.indexOf(')') + 1,  (HighScore.data.indexOf('!'))));
              highScoreNames[4] = HighScore.data.substring((HighScore.data.indexOf('!') + 1), HighScore.data.indexOf('#'));
              highScores[4] = Integer.parseInt(HighScore.data.substring(HighScore.data.indexOf('#') + 1, HighScore.data.indexOf('%')));
              // The three trailing fields are stored in static strings on the MIDlet.
              UraniumIncMIDlet.savedDataA=HighScore.data.substring(HighScore.data.indexOf('%')+1,HighScore.data.indexOf('&'));
              UraniumIncMIDlet.savedDataB=HighScore.data.substring(HighScore.data.indexOf('&')+1,HighScore.data.indexOf('$'));
              UraniumIncMIDlet.savedDataC=HighScore.data.substring(HighScore.data.indexOf('$')+1,HighScore.data.indexOf('+'));
              System.out.println("gameData:"+HighScore.data);
                      }
                catch (Exception e)
                 {e.printStackTrace();
                  }
        }
}

    /**
     * Loads the images used by the menu states and is reached through load. loadingImage and
     * introImage are loaded only in the constructor, not here.
     */
    public final void loadImages() {

            volumeOffImage   = ImageLoader.loadImage("/vol0.png");
            volumeOnImage    = ImageLoader.loadImage("/vol1.png");
            backgroundImage  = ImageLoader.loadImage("/menu.png");
            soundImage=ImageLoader.loadImage("/soundImg.png");

        } 

    /**
     * Drops three of the menu images and hints a garbage collection; soundImage is not cleared.
     */
    public final void unloadImages() { 
                volumeOffImage   = null;
                volumeOnImage    = null;
                backgroundImage  = null;
                System.gc();

    }

    /**
     * Draws one frame for the current screenState and also carries out deferred actions. Back
     * navigation and pause-menu choices therefore take effect on the next repaint after the key,
     * not inside keyPressed.
     */
    public final void paint(Graphics g)
    {
        // Blacks out the strip from y=160 down, below the 128x160 area that most states draw in.
        g.setClip(0,0,128,190);
        g.setColor(0x000000);
        g.fillRect(0,160,128,190);
        if (frameCounter < 2000)
        {
            frameCounter++;
        }
        else
        {
            frameCounter = 0;;
        }

        // This runs before the switch, so in the same frame a back-navigating state can still set
        // nextScreen to 2 after the hand-off call.
        if (transitionPending)
        {
             UraniumIncMIDlet.transition.nextScreen = this;
             ScreenManager.show(UraniumIncMIDlet.transition, false, true, false);
        }
       int i ;
        switch (screenState)
        {
            case 0: // LOADING
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 128, 190);
                 if(soundOn)
                    startMusic();
              // loadProgress runs 1..21, drawing a red fill of 5 px per step inside the 106-px
              // frame, ending at 21*5=105 px. On the following frame, with loadProgress at 21, the
              // screen moves to the sound prompt (11) and the counter resets.
              if (loadProgress <= 20)
                {
                    loadProgress++;
                    // Anchor 3 is HCENTER|VCENTER, so the image is centred on (64,80).
                    g.drawImage(loadingImage, 64, 80, 3);
                    g.setColor(0);
                    g.drawRect(14, 140, 106, 8);                                                                
                    g.setColor(0xFF0000);
                    g.fillRect(15, 141, loadProgress * 5, 7);
                }
                else
                {
                    screenState  = 11;
                    loadProgress = 0;
                }
                break;

            // Sound prompt: * selects sound on and # selects sound off in keyPressed. The loading
            // image is no longer needed, so it is released on the first frame here.
            case 11:
                if (loadingImage != null)
                {
                    loadingImage = null;
                    System.gc();
                }
                g.drawImage(soundImage, 64, 80, 3);
                // While soundOn is set, start is called again on every frame of this state.
                if(soundOn)
                    startMusic();

                UraniumIncMIDlet.font.setColor(1);
                UraniumIncMIDlet.font.drawText(g, "YES(*)", 5, 150, 20);
                UraniumIncMIDlet.font.drawText(g, "NO(#)", 98, 150, 20);
                break;

            // The intro image stays up until select or 5 moves to the main menu.
            case 1:
                if (loadingImage != null)
                {
                    loadingImage = null;
                    System.gc();
                }
                g.drawImage(introImage, 64, 80, 3);
                break;
        
            // Story scroller: the text moves up 1 px per frame. Line i sits at y = 110 + 20*i +
            // scrollOffset and is drawn only while that y is between 45 and 170.
            case 97:
                g.setClip(0,0,128,160); 
                g.drawImage(backgroundImage,0,0,20);    
                UraniumIncMIDlet.font.setColor(2);
                for (i = 0; i < introLines.length; i++)
                {   if((110 + i * 20 + scrollOffset) >=45 && (110 + i * 20 + scrollOffset)<=170)
                {
                    UraniumIncMIDlet.font.drawText(g, introLines[i], 64, 30 + i  * 20 + scrollOffset + 80, 17);
                }
                }

                if (scrollOffset > -20 * introLines.length)
                {scrollOffset--;}
                else 
                {
                scrollOffset = 140;
                }

                break;

           // On the first main-menu frame, introImage is dropped.
           case 2:
                if (introImage!= null)
                {
                    introImage = null;
                    System.gc();
                }
               g.drawImage(backgroundImage,64,80,3);
                
                // Rows are 17 px apart, from y=39 for item 0 to y=141 for item 6. The selected row
                // uses colour 0 and sits 2 px further left.
                for (i = 0; i < mainMenuItems.length; i++)
                {
                    if (selectedIndex == i)
                    {
                        UraniumIncMIDlet.font.setColor(0);
                        UraniumIncMIDlet.font.drawText(g, mainMenuItems[i], 62, 41 + 17  * i - 2, 17);
                    }
                    else
                    {
                        UraniumIncMIDlet.font.setColor(2);
                        UraniumIncMIDlet.font.drawText(g, mainMenuItems[i], 64, 41 + 17  * i - 2, 17);
                    }
                }
                // Volume bar: a clip of width 5*volumeLevel shows 0 to 25 px of volumeOnImage over
                // volumeOffImage. For example, level 3 shows 15 px.
                if(mainMenuItems[2] == "Sound On"){
                g.drawImage(volumeOffImage, 90, 68, 20);
                g.setClip(99, 68, 5*volumeLevel, 20);
                g.drawImage(volumeOnImage, 99, 69, 20);
                }
                
                break;
                
            // Pause menu: the highlighted row is drawn 2 px above the line the others use. The
            // choice is handled here, one frame after keyPressed set selectPressed.
            case 4:
                g.drawImage(backgroundImage,0,0,20);
                for (i = 0; i < pauseMenuItems.length; i++)
                {
                    if (i == selectedIndex)
                    {
                         UraniumIncMIDlet.font.setColor(0);
                        UraniumIncMIDlet.font.drawText(g, pauseMenuItems[i],  64, 39  + 17  * i + 10, 17);
                    }
                    else
                    {
                         UraniumIncMIDlet.font.setColor(2);
                        UraniumIncMIDlet.font.drawText(g, pauseMenuItems[i], 64, 41 + 17  * i + 10, 17);
                    }
                }
                if (selectPressed)
                {
                    switch (selectedIndex)
                    {
                        case 0: // CONTINUE
                            ScreenManager.show(UraniumIncMIDlet.playScreen, false, true, true);
                            break;

                        case 1: // NEW
                            // New Game goes through the transition to state 98, which resets the
                            // play screen.
                            transitionPending = true;
                            nextScreen = 98;
                            break;

                        case 2: // MAIN MENU
                            scoreRank = 999;
                            nextScreen = 2;
                            transitionPending = true;
                            break;

                        case 3: // EXIT
                            UraniumIncMIDlet.instance.notifyDestroyed();

                             if(player!=null)
                                player.close();
                            break;
                    }

                    // Cleared after handling, so one press acts only once.
                    selectPressed = false;
                }
                break;
            
            // Help shown before the scorecard: * opens ScoreCardScreen and # returns to the main
            // menu.
            case 5: // GAMESCORECARD HELP
                g.drawImage(backgroundImage,0,0,20);
                for (i = 0; i < scorecardHelpLines.length; i++)
                {
                UraniumIncMIDlet.font.setColor(2);
                UraniumIncMIDlet.font.drawText(g, scorecardHelpLines[i],  64 , 50 + 20 * i, 17);
                }
                UraniumIncMIDlet.font.setColor(2);
                g.fillRect(0, 130, 128, 30);
                UraniumIncMIDlet.font.drawText(g, "BACK(#)", 123, 155, 40);
                 UraniumIncMIDlet.font.drawText(g, "CONTINUE(*)", 5, 155, 36);
                break;

            // Global score submission: * builds a HighScore screen holding the play screen's
            // score; # calls its back method and returns to the menu.
            case 13: // GLOBAL SCORE SUBMIT SCREEN
               g.drawImage(backgroundImage,0,0,20);
               UraniumIncMIDlet.font.setColor(2);
               for (i = 0; i < globalScoreHelpLines.length; i++)
                {
                    UraniumIncMIDlet.font.drawText(g, globalScoreHelpLines[i], 64, 60 + 20 * i, 17);
                }
                g.setColor(0);
                g.fillRect(0, 145, 128, 15);
                UraniumIncMIDlet.font.drawText(g, "YES", 5, 120, 20);
                UraniumIncMIDlet.font.drawText(g, "NO", 123, 120, 24);
                break;

            case 22: // INSTRUCTIONS SCREEN
                 g.drawImage(backgroundImage,0,0,20);
                g.setColor(0);
                g.fillRect(0, 26, 128, 100);
                // 15 lines at 6 per page give 3 pages, stepped with up and down.
                drawPagedList(g, instructionLines, 64, 31, 6, 15);
                g.setColor(0);
                g.fillRect(0, 145, 128, 15);
                UraniumIncMIDlet.font.setColor(2);
                UraniumIncMIDlet.font.drawText(g, "BACK(#)", 123, 155, 40);
                 // keyPressed already set transitionPending with backPressed; here backPressed
                 // only selects state 2 as the destination.
                 if (backPressed)
                    {
                        nextScreen    = 2;
                        backPressed   = false;
                    }
                 break;
                 
            // Below a black header band at y=34, three grey bands at y=52, 88 and 124 and two
            // darker ones at 70 and 106 make alternating 18-px rows.
            case 24: // HIGH SCORES SCREEN
                 g.setClip(0,0,128,160);
                 g.drawImage(backgroundImage,0,0,20);
                  g.setColor(0);
                 g.fillRect(0, 34, 163,18 );
                 g.setColor(0x3E3E3E);
                 for (i = 0; i < 3; i++)
                 {
                 g.fillRect(0, 86 + ((i * 18) << 1) + 20 - 30 - 24, 163, 18 );
                  }
                 g.setColor(0x2A2A2A);
                 for (i = 0; i < 2; i++)
                 {
                 g.fillRect(0, 104 + ((i * 18) << 1) + 20 - 30 - 24, 163, 18 );
                  }
                 UraniumIncMIDlet.font.setColor(2);
                 UraniumIncMIDlet.font.setColor(2);
                 UraniumIncMIDlet.font.drawText(g, "Rank", 15, 38, 20);
                   UraniumIncMIDlet.font.drawText(g, "Name", 90, 38, 20);

                 g.setColor(0xFFFFFF);
                g.drawLine(59, 33, 59, 160);
                g.drawLine(60, 33, 60, 160);
                g.drawLine(58, 33, 58, 160);
                // Row i is drawn at y=56+18*i. The first column shows rank i+1 and the second
                // shows the score, or --- when it is 0.
                for (i = 0; i < 5; i++)
                {
                    String x = highScores[i] == 0 ? "---" : String.valueOf(highScores[i]);

                    UraniumIncMIDlet.font.drawText(g, (i+1)+"",  22, 110 + 18 * i - 30- 24, 20);
                    UraniumIncMIDlet.font.drawText(g, x, 93, 110 + 18 * i - 30- 24, 20);
                }


                g.setColor(0);
                 g.fillRect(0, 145, 128, 15);
                UraniumIncMIDlet.font.setColor(2);
                UraniumIncMIDlet.font.drawText(g, "BACK(#)", 123, 155, 40);
                if (backPressed)
                {
                    nextScreen    = 2;
                    backPressed   = false;
                }
                break;

            // Sets level 1 and score 0, resets the play screen and shows it. This is repeated on
            // every frame painted while this state lasts.
            case 98: // NEW GAME / FORCE TRANSITION WINDOW
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 160);
                UraniumIncMIDlet.font.setColor(2);
                UraniumIncMIDlet.font.drawText(g, "loading...", 64, 80, 3);
                UraniumIncMIDlet.playScreen.level = 1;
                UraniumIncMIDlet.playScreen.score = 0;
                UraniumIncMIDlet.playScreen.resetLevel();
                
                ScreenManager.show(UraniumIncMIDlet.playScreen, false, true, true);
                break;

            case 26: // ABOUT SCREEN
                g.drawImage(backgroundImage,0,0,20);
                // 11 lines at 5 per page give 3 pages, and the last page holds a single line.
                drawPagedList(g, aboutLines, 64, 50, 5, 17);
                g.setColor(0);
                g.fillRect(0, 145, 128, 15);
                UraniumIncMIDlet.font.setColor(2);
                UraniumIncMIDlet.font.drawText(g, "BACK(#)", 123, 155, 40);
                if (backPressed)
                    {
                        nextScreen    = 2;
                        backPressed   = false;
                    }
                 break;
        }
    }
    
    /**
     * Maps each key to flag and index changes for the current screenState. Each negative softkey
     * code shares a case with its number-key twin, and the if blocks inside a case test different
     * states, so at most one of them matches.
     */
    public final void keyPressed(int keyCode)
    {

        switch (keyCode)
        {
            case -7: // right softkey
            case Canvas.KEY_POUND:



                // Sound prompt with #: sound is turned off, then the screen goes to the intro
                // image.
                if(screenState==11)
                {
                    soundState=1;
                    applySoundState();
                  
                    nextScreen        = 1;
                    transitionPending = true;
                }
                if (screenState==5)
                {
                    
                    nextScreen        = 2;
                    transitionPending = true;
                }
                // For the about, instructions and top-score screens, paint later turns backPressed
                // into nextScreen = 2.
                if (screenState==26 || screenState==22 ||screenState==24||screenState==7)
                {

                    backPressed=true;
                    transitionPending=true;
                }

                if(screenState==13)
                {

                    UraniumIncMIDlet.instance.highScore.back();
                    nextScreen        = 2;
                    transitionPending = true;
                }

                break;

            case -6: // left softkey
             case Canvas.KEY_STAR:
                
              if(screenState==11)
                {
                    soundState=0;
                    applySoundState();
                    pageNumber        = 0;
                    nextScreen        = 1;
                    transitionPending = true;
                }

                if (screenState==5)
                {

                    
                    // Each press builds a new scorecard screen, passing this screen to it, and
                    // replaces the static one.
                    scoreCard= new ScoreCardScreen(this);
                    scoreCard.state = 1;
                    ScreenManager.show(scoreCard, false, true, true);

                }

                if(screenState==13)
                {
                       // Each submission starts a fresh HighScore holding the finished game's
                       // score. It is shown with display.setCurrent rather than through
                       // ScreenManager.show.
                       UraniumIncMIDlet.instance.highScore = new HighScore();
                       UraniumIncMIDlet.instance.highScore.score = UraniumIncMIDlet.playScreen.score;
                       UraniumIncMIDlet.display.setCurrent(UraniumIncMIDlet.instance.highScore);

                }
                
                break;

            case -5: // select softkey
            case Canvas.KEY_NUM5:
                
                if (screenState == 4) // PAUSE MENU SCREEN
                {
                   // The pause branch of paint acts on this flag.
                   selectPressed = true;
                }
                  if (screenState==26 || screenState==22 ||screenState==24||screenState==7)
                {

                    backPressed=true;
                    transitionPending=true;
                }
                  // Select skips the story scroller: the music stops and state 98 starts a new
                  // game.
                  if(screenState==97)
                  {
                      stopMusic();
                      transitionPending = true;
                      nextScreen = 98;
                  }
                if (screenState == 2) // MAIN MENU SCREEN
                {
                    switch (selectedIndex)
                    {
                        case 0: // START GAME
                            stopMusic();
                            selectedIndex = 0;
                            nextScreen     = 97;
                            transitionPending = true;
                            break;

                        case 1: // INSTRUCTIONS
                            pageNumber = 0;
                            nextScreen     = 22;
                            transitionPending = true;
                            break;

                        case 2: // SOUND
                             // Flips between 0 and 1: 0 becomes 1 (off) and 1 becomes 0 (on). The
                             // cases below repeat what applySoundState does.
                             soundState = (soundState == 0) ? soundState + 1 : soundState - 1;
                                    switch (soundState) {
                                        case 0:
                                            mainMenuItems[2] = "Sound On";
                                            startMusic();
                                            soundOn=true;
                                            System.out.println("play");
                                            UraniumIncMIDlet.playScreen.soundEnabled = true;
                                            break;
                                        case 1:
                                            mainMenuItems[2] = "Sound Off";
                                            soundOn=false;
                                            stopMusic();
                                            UraniumIncMIDlet.playScreen.soundEnabled = false;
                                             System.out.println("stop");
                                            break;
                                    }
                            
                            break;

                        case 3: // TOP SCORES
                            nextScreen     = 24;
                            transitionPending = true;
                            break;

                      
                            
                        case 4: // GLOBAL GAMESCORECARD
                            nextScreen = 5;//scorecardhelp
                            transitionPending=true;
                            break;

                              

                        case 5: // ABOUT
                            nextScreen = 26;
                            pageNumber = 0;
                            transitionPending = true;
                            break;

                        case 6: // EXIT
                            // Exit asks the platform to destroy the MIDlet, then closes the intro
                            // player.
                            UraniumIncMIDlet.instance.notifyDestroyed();
                            System.out.println("null,nullnullnull");
                            if(player!=null)
                                player.close();
                            break;
                    }
                }

                // On the intro image, select goes to the main menu.
                if(screenState==1)
                    {

                        nextScreen = 2;
                        transitionPending=true;
                    }




                break;

            case -3: // left
            case Canvas.KEY_NUM4:





                  // Left on the Sound item lowers the volume one step, stopping at 0. For example,
                  // 5 becomes 4 and gives setLevel(80).
                  if (screenState == 2 && selectedIndex == 2) // MAIN MENU, SOUND ITEM
                {
                  if (volumeLevel > 0) {
                                         volumeLevel--;
                                         // The control is looked up on each key press rather
                                         // than kept; a player that failed to be created has none.
                                         if (player != null)
                                         volumeControl = (VolumeControl) player.getControl("VolumeControl");
                        if (volumeControl != null)
                        volumeControl.setLevel(volumeLevel * 20);
                       System.out.println("volsound=="+volumeLevel);
                                        }
		break;
                }
                break;

            case -4: // right

            case Canvas.KEY_NUM6:
                  // Right raises the level up to 5 and reapplies it even when it is already 5.
                  if (screenState == 2 && selectedIndex == 2) // MAIN MENU, SOUND ITEM
                {
                                        if (volumeLevel < 5) {
                                              volumeLevel++;
                                       }
                       if (player != null)
                       volumeControl = (VolumeControl) player.getControl("VolumeControl");
                       if (volumeControl != null)
                       volumeControl.setLevel(volumeLevel * 20);
                       System.out.println("volsound11=="+volumeLevel);
                       break;
                }
                break;

            case -1: // up
            case Canvas.KEY_NUM2:

                 // selectionCounter wraps over 0..2: up from 0 gives 2, and down from 2 gives 0.
                 if (screenState == 7777)
                {
                    if (selectionCounter > 0)
                        {
                            selectionCounter--;
                        }
                        else
                        {
                            selectionCounter = 2;
                        }
                    }

                if (screenState == 2 || screenState == 40 || screenState == 50)
                {
                    // Wraps around: up from Start Game (0) goes to Exit (6).
                    selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : mainMenuItems.length - 1;
                }

                if (screenState == 4) // PAUSE MENU SCREEN
                {
                    selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : pauseMenuItems.length - 1;
                }
                 if (screenState == 7)
                {
                    
                     // State 7 stops at 0 instead of wrapping.
                     selectedIndex = (selectedIndex > 0) ? selectedIndex - 1 : 0;
                   
                }
                // pageNumber changes on every up or down in any state. drawPagedList clamps it to
                // 1..pageCount the next time a paged screen is drawn, so pressing up on page 1
                // leaves it at 1.
                pageNumber--;
                break;

            case -2: // down
            case Canvas.KEY_NUM8:

                if (screenState == 7777)
                {
                     if (selectionCounter < 2)
                        {
                            selectionCounter++;
                        }
                        else
                        {
                            selectionCounter = 0;
                        }

                    }

                  if (screenState == 2)
                {
                   
                    // Down from Exit (6) wraps to Start Game (0).
                    selectedIndex = (selectedIndex < mainMenuItems.length - 1) ? selectedIndex + 1 : 0;
                    
                }
                
                if (screenState == 4) // PAUSE MENU SCREEN
                {
                    selectedIndex = (selectedIndex < pauseMenuItems.length - 1) ? selectedIndex + 1 : 0;

                }

                pageNumber++;
                break;

            case Canvas.KEY_NUM0:
                break;
        }
    }
    /**
     * Draws one page of allLines, pageSize rows lineHeight apart starting at y, after first
     * clamping the shared pageNumber into 1..pageCount.
     */
    private void drawPagedList(Graphics g, String[] allLines, int x, int y, int pageSize, int lineHeight)
    {
        int pageCount;
            int  startLine;
           // Ceiling division: 15 lines at 6 per page leave 15%6=3, so there are 15/6+1 = 3 pages;
           // 10 lines at 5 per page give exactly 2.
           if((allLines.length%pageSize)==0)
           {
           pageCount = (allLines.length/pageSize);
           }
           else
           {
            pageCount = (allLines.length/pageSize)+1;

           }
       
        if(pageNumber<1)
        {
            pageNumber=1;
        }

        if(pageNumber>pageCount)
        {
            pageNumber=pageCount;
        }



    UraniumIncMIDlet.font.setColor(2);
            startLine = (pageSize*pageNumber) - (pageSize);

            for (int  i = startLine; i < pageSize*pageNumber; i++)
              {  
                if (allLines[i] != null)
                {
                    UraniumIncMIDlet.font.setColor(2);
                    UraniumIncMIDlet.font.drawText(g, allLines[i], 64, y+(((i - pageSize*pageNumber)+pageSize)*lineHeight), 17);
                }
                 if(i==allLines.length-1)
                {     i=100;  }
              }
           // A { marker below the last row shows that more pages follow; a } marker above the
           // first row marks the last page. Middle pages and single-page lists get neither.
           if(pageNumber==1&&(pageCount!=1))
        {
                UraniumIncMIDlet.font.setColor(2);
                UiUtils.drawString(g, "{", 64, y+(lineHeight*(pageSize-1))+8, 20, UiUtils.accentColor);
        }
            else
        if(pageNumber==pageCount&&pageCount!=1)
        {
           
            UiUtils.drawString(g, "}", 64, y-8, 20, UiUtils.accentColor);
                UraniumIncMIDlet.font.setColor(2);
        }
        

    }
    /**
     * Returns quietly when no player was created. Media errors are printed and swallowed, and
     * stopMusic below handles them the same way.
     */
    private void startMusic() {
        try {
            if (player == null) return;
            player.start();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops the intro music playback.
     */
    private void stopMusic() {
        try {
            if (player == null) return;
            player.stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    public final void load()
    {
        loadImages();
    }
    public final void release()
    {
        unloadImages();
    }
}
