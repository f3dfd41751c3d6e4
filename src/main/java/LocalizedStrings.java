/**
 * Holds the game's on-screen text as public static String fields, and setLanguage fills them with
 * English, Spanish or Portuguese text chosen by an integer code. Most fields have no initializer,
 * so they stay null until setLanguage runs with 0, 1 or 2. Each of those three cases assigns the
 * same set of fields, every field except blankText and the three language names, so a later call
 * with a different code replaces the whole set. A code with no case leaves the current text in
 * place. Many values are fragments, such as prefixes with trailing spaces, separators and two-line
 * splits, which only read correctly once joined with numbers or with their partner field.
 */
public final class LocalizedStrings
{

    // Titles
    public static String blankText = "";
    /**
     * Java gives a static String field with no initializer the value null, so until setLanguage
     * runs with a known code, joining this field into text gives the four letters "null", as "Tip:
     * " + introTip does. blankText above is one of the few fields with a starting value, and
     * setLanguage never assigns it, so it keeps that value for the whole run.
     */
    public static String introTip;
    public static String vegasQuote;
    public static String classRoomTitle;
    public static String showTimeTitle;
    public static String blackListTitle;
    public static String gameOptionTitle;
    public static String helpTitle;
    public static String aboutTitle;
    public static String exitGameTitle;
    /**
     * Goes with exitGameTitle as a yes/no confirmation. The answer labels are yesButton and
     * noButton further down, not fields in this group.
     */
    public static String confirmExitPrompt;

    // Casino
    public static String selectCasinoTitle;
    /**
     * The English and Spanish values end in a space after the colon, so a level can be joined on
     * directly: "Alarm Level : " + 3 gives "Alarm Level : 3".
     */
    public static String alarmLevelLabel;
    public static String alarmWarning;

    // Modes
    public static String hiLoMode;
    /**
     * Each case sets the four mode names. The Spanish case translates them, while the Portuguese
     * case keeps the English wording, so switching from English to Portuguese leaves these four
     * strings unchanged.
     */
    public static String koMode;
    public static String hiOpt1Mode;
    public static String hiOpt2Mode;

    // Table
    public static String chooseTableTitle;
    /**
     * The value starts with a space so that a number can go in front of it: 4 + playerTableLabel
     * gives "4 PLAYER TABLE". The Portuguese value also keeps the leading space.
     */
    public static String playerTableLabel;
    public static String blackListLabel;
    public static String bannedMessage;
    /**
     * This is the only translated field that also has an initializer, so it reads "Unknown" even
     * before any setLanguage call instead of null. The English case sets it to the same text
     * again, and that is what restores it after a switch away from Spanish or Portuguese, whose
     * cases overwrite it.
     */
    public static String unknownValue = "Unknown";

    // Game option
    public static String gameOptionHeader;
    public static String controlLabel;
    public static String soundLabel;
    public static String leftHandLabel;
    public static String rightHandLabel;
    public static String languageLabel;
    public static String helpLabel;
    public static String introductionLabel;
    /**
     * A long single-line paragraph, like the other help texts in this class. It contains no line
     * breaks, so any wrapping has to come from the code that draws it.
     */
    public static String introText;
    public static String controlHeader;
    /**
     * Built from adjacent literals joined with +. Because every piece is a compile-time constant,
     * the compiler folds them into one String. Each "\n" starts a new line and each " \n" adds a
     * line holding one space, which keeps the entries apart. Every line after the first starts
     * with a space, so the text begins "Move Left:\n left arrow / number 4\n \n Move Right:".
     */
    public static String controlsText;

    // Class Room
    public static String classRoomHeader;
    /**
     * The last three sentences of the English value match practiceInstructions word for word,
     * apart from the final period. If one of them is reworded, the other still shows the old text.
     */
    public static String practiceText;

    // Show Time
    public static String showTimeHeader;
    /**
     * The count thresholds in this text (four for hot, two for okay, below zero for risky) are
     * prose only. No code in this class computes or checks them.
     */
    public static String showTimeText;

    // About
    public static String aboutHeader;
    /**
     * The value spans two lines, and the second line holds a space and a "V". Every language keeps
     * that second line the same and changes only the translated title above it.
     */
    public static String appTitle;
    /**
     * Starts with two line breaks, the second followed by a space, so the credits open with blank
     * lines. All three languages end with the same build name tag line.
     */
    public static String creditsText;

    // Taglines
    public static String classRoomTagline;
    /**
     * In English and Portuguese, cardCountTagline is the same text as this field. In Spanish the
     * two differ in one word, so changing one of them does not change the other.
     */
    public static String showTimeTagline;

    // Prompts
    public static String continuePrompt;

    // Victory
    public static String victoryMessage;
    public static String guardDialogue;

    // Escape
    public static String escapeMessage;

    // Practice Mode
    public static String practiceInstructions;

    // Menu buttons
    public static String menuLabel;
    /**
     * menuLabel, menuButton, menuSecondaryButton and menuTertiaryButton hold the same word in each
     * language, and the help, sound and main menu labels are duplicated the same way. Because they
     * are separate fields, each place that shows one can be reworded without touching the others.
     */
    public static String helpButton;
    public static String soundButton;
    public static String mainMenuLabel;
    public static String exitGameButton;

    // Practice Strategy
    public static String selectStrategyTitle;
    /**
     * A single paragraph that refers to the strategy shown above it on screen. The per-card values
     * of each strategy are not stored in this class.
     */
    public static String strategyInstructions;

    // Practice Presets
    public static String practiceHiLoButton;
    /**
     * The English and Portuguese cases keep the abbreviations HI-LO, K-O and HI-OPT. The Spanish
     * case keeps HI-LO but replaces the other three with translated words.
     */
    public static String practiceKoButton;
    public static String practiceHiOpt1Button;
    public static String practiceHiOpt2Button;

    // Practice Options
    public static String cardsToCountLabel;
    /**
     * In all three languages, this value and cardsToCountLabel end in a colon with no trailing
     * space, unlike coinLabel or deckLabel. Any value placed after them needs its own spacing.
     */
    public static String speedLabel;

    // Practice Game
    public static String slashSeparator;
    /**
     * Holds "/" in every language, so this separator never changes with the language.
     */
    public static String countQuestion;
    public static String correctMessage;
    public static String wrongMessage;
    /**
     * Ends in a space so that the answer can be joined directly: correctAnswerPrefix + 3 gives
     * "CORRECT ANSWER is 3". Spanish and Portuguese keep the trailing space.
     */
    public static String correctAnswerPrefix;

    // Leveling
    public static String expertLevelLabel;
    /**
     * Each level label is a single line, with spaces between the caption and the level name to
     * align it. English and Spanish use six spaces and Portuguese uses two.
     */
    public static String professionalLevelLabel;
    public static String intermediateLevelLabel;
    public static String noviceLevelLabel;
    public static String beginnerLevelLabel;
    /**
     * Each promotion message is split over two fields. Line1 holds the card count and speed, and
     * Line2 names the level reached. From novice to expert the numbers go 8/2, 12/3, 16/4, 20/5,
     * adding four cards and one speed step at each level. These are text only and are not enforced
     * here.
     */
    public static String novicePromotionLine1;
    public static String novicePromotionLine2;
    public static String intermediatePromotionLine1;
    public static String intermediatePromotionLine2;
    public static String professionalPromotionLine1;
    public static String professionalPromotionLine2;
    public static String expertPromotionLine1;
    public static String expertPromotionLine2;
    /**
     * Shown in place of a promotion pair, as a single field rather than a Line1/Line2 split.
     */
    public static String maxLevelMessage;

    // Gameplay
    public static String coinLabel;
    /**
     * These two values wrap an amount: betOpenLabel + 50 + betCloseLabel gives "(Bet $50)". The
     * closing ")" is the same in every language, and the dollar sign stays inside the opening
     * fragment in all three languages.
     */
    public static String betOpenLabel;
    public static String betCloseLabel;
    /**
     * Works like the bet pair: deckLabel + 12 + deckSizeLabel gives "Deck: 12/52". The "/52" part
     * is the same in every language, and deckLabel ends in a space.
     */
    public static String deckLabel;
    public static String deckSizeLabel;
    /**
     * Three separate labels, hot, okay and cold, each translated as a whole phrase rather than
     * built from parts.
     */
    public static String hotBetLabel;
    public static String okayBetLabel;
    public static String coldStandLabel;
    /**
     * Action button captions. Like the other button fields, they are set per language by
     * setLanguage and hold null before it runs.
     */
    public static String hitButton;
    public static String standButton;
    public static String menuButton;

    // Mid Game Menu
    public static String changeCasinoButton;
    /**
     * Five entries of the in-game menu. Each language gives them mixed case, while most other
     * button fields are upper case.
     */
    public static String changeTableButton;
    public static String cardCountModeButton;
    public static String blackJackModeButton;
    public static String leaveCasinoButton;

    // Menu page 1
    public static String pageOneLabel;
    /**
     * pageOneLabel and pageTwoLabel hold fixed "1/2" and "2/2" text in every language, not values
     * worked out from a page count.
     */
    public static String menuSecondaryButton;
    public static String helpSecondaryButton;
    public static String soundSecondaryButton;
    public static String mainMenuSecondaryButton;

    // Menu page 2
    public static String pageTwoLabel;
    /**
     * See showTimeTagline for how this field relates to it in each language.
     */
    public static String cardCountTagline;

    // Navigation
    public static String selectButton;
    /**
     * Navigation captions. backButton and backSecondaryButton are separate fields and need not
     * hold the same text in a given language.
     */
    public static String nextButton;
    public static String skipButton;
    public static String backButton;

    // Other navigation
    public static String enterButton;
    /**
     * yesButton and noButton are the answers that go with confirmExitPrompt-style questions.
     */
    public static String exitButton;
    public static String yesButton;
    public static String noButton;

    // Keypad
    public static String clearButton;
    /**
     * The two keypad captions used while entering a count, kept apart from the navigation group so
     * they can differ from it.
     */
    public static String backSecondaryButton;

    // Menu variations
    public static String menuTertiaryButton;

    // Actions
    public static String continueButton;
    /**
     * showCheatsButton and hideCheatsButton form a pair, one for each state of a toggle, and both
     * are set by every language case.
     */
    public static String showCheatsButton;
    public static String hideCheatsButton;
    public static String submitButton;
    public static String tryAgainButton;

    // Sound
    public static String soundPrompt;
    /**
     * Although declared under the sound group, this field holds the hint for typing a name with
     * the keypad. Each case assigns it just before soundPrompt.
     */
    public static String highScoreHint;

    // Pause
    public static String pausedLabel;
    /**
     * okButton holds "OK" in all three languages.
     */
    public static String okButton;

    // Language names
    public static String englishLanguageName = "English";
    public static String spanishLanguageName = "Espa\u00F1ol";
    public static String portugueseLanguageName= "Portugu\u00EAs";

    /**
     * Every member is static, so an instance holds no state, and setLanguage or any field can be
     * used without creating one. The class is final, so it cannot be subclassed either.
     */
    public LocalizedStrings()
    {
    }

    /**
     * Fills the strings for the given language: 0 English, 1 Spanish,
     * 2 Portuguese. Any other value leaves them unchanged.
     */
    public static void setLanguage(int language)
    {
        // The switch compares the code exactly, so values such as -1 or 3 fall to default. Each
        // case assigns its fields one by one in a single pass, and nothing is undone if a caller
        // passes a different code later.
        switch (language)
        {
        // The English case also sets unknownValue back to its initial text, so switching to
        // English after Spanish or Portuguese leaves no translated value behind.
        case 0: // English
            introTip = "In Black Jack, there are card counting strategies that allow you to determine when you have a probability advantage so you can win against the dealer.";
            vegasQuote = "They say, in Vegas, you can become anyone you want. If you know how to win, and you don't get caught...";

            classRoomTitle = "Class Room";
            showTimeTitle = "Show Time";
            blackListTitle = "Black List";
            gameOptionTitle = "Game Option";
            helpTitle = "Help";
            aboutTitle = "About";
            exitGameTitle = "Exit Game";
            confirmExitPrompt = "Are you sure?";

            // Casino
            selectCasinoTitle = "SELECT CASINO";
            alarmLevelLabel = "Alarm Level : ";
            alarmWarning = "Don't stay in the same casino for too long.";

            // Modes
            hiLoMode = "HIGH-LOW";
            koMode = "KNOCK OUT";
            hiOpt1Mode = "HIGH OPTIMUM 1";
            hiOpt2Mode = "HIGH OPTIMUM 2";

            // Table
            chooseTableTitle = "CHOOSE TABLE";
            playerTableLabel = " PLAYER TABLE";
            blackListLabel = "BLACKLIST";
            bannedMessage = "Congratulations, you've just been banned from this casino.. that is, until you get yourself another identity and try again...";
            unknownValue = "Unknown";

            // Game option
            gameOptionHeader = "( GAME OPTION )";
            controlLabel = "CONTROL";
            soundLabel = "SOUND";
            leftHandLabel = "Left Hand";
            rightHandLabel = "Right Hand";
            languageLabel = "LANGUAGE";
            helpLabel = "HELP";
            introductionLabel = "INTRODUCTION";
            introText = "First, practice counting cards in the TwentyOne Class Room. Once you've got the hang of it, it's Show Time, where you can try your hand at card counting in virtual casinos. Play smart and win big, but be careful not to get caught!";
            controlHeader = "CONTROL";
            controlsText = "Move Left:\n"
                + " left arrow / number 4\n" + " \n"
                + " Move Right:\n" + " right arrow / number 6\n"
                + " \n" + " Move Up:\n"
                + " up arrow / number 2\n" + " \n"
                + " Move Down:\n" + " down arrow / number 8\n"
                + " \n" + " Confirm:\n"
                + " select key / number 5\n" + " \n"
                + " Refer to the individual game mode instructions for controls.";

            // Class Room
            classRoomHeader = "CLASS ROOM";
            practiceText = "This is the practice mode where you learn to count cards. Select the strategy you want to practice with. The basic counting technique is the same for each strategy. The only difference is the value each strategy assigns to each card. Starting from a count of zero, add or subtract the value of the cards you see. Use the arrows or keypad to enter your count. Press Submit when you are ready. Use the * to toggle +/-.";

            // Show Time
            showTimeHeader = "SHOW TIME";
            showTimeText = "If you're ready for the casinos, it's Show Time. First, select a casino and a table. Remember your Class Room training and start your count at zero. The trick to being successful in Show Time is knowing when and how much to bet. When the count reaches four, the deck is hot and it's safe to make big bets. When the count is two, you have an okay chance of winning and should bet carefully. When the count is below zero, you have a risky bet. You can change the casino, table or game mode at anytime you want in game play.";

            // About
            aboutHeader = "ABOUT";
            appTitle = "TwentyOne\n V";
            creditsText = "\n \n"
                + " TwentyOne, the mobile game\n"
                + " \u00a9 2008 Sample Rights Co.\n" + " \n"
                + " 21 \u00a9 2008 Sample Film Studio Co. All rights reserved.\n"
                + " \n" + " Developed by \n"
                + " Sample Game Developer Co.\n" + " \n"
                + " Produced by \n"
                + " Sample Media Publisher\n" + " \n"
                + " Porting by Sample Porting Studio\n" + " \n"
                + " Support E-mail: \n" + " support@porter.example\n"
                + " \n" + " $Name: TWENTYONE_20090327-1434_J $";

            // Taglines
            classRoomTagline = "Train yourself to count cards in Black Jack, so you can win big in Vegas.";
            showTimeTagline = "Use what you have learnt from training. The higher your count, the better chance you have of winning.";

            // Prompts
            continuePrompt = "Press any key to continue...";

            // Victory
            victoryMessage = "Congratulations! You made more than enough to go to M.I.T.!";
            guardDialogue = "Guard: Oh, you go to M.I.T.! Tell me, how is Professor Rosa doing?";

            // Escape
            escapeMessage = "Forget the money, the guards are coming! Let's worry about getting outta here instead of getting caught!";

            // Practice Mode
            practiceInstructions = "Use the arrows or keypad to enter your count. Press Submit when you are ready. Use the * to toggle +/-";

            // Menu buttons
            menuLabel = "MENU";
            helpButton = "HELP";
            soundButton = "SOUND";
            mainMenuLabel = "MAIN MENU";
            exitGameButton = "EXIT GAME";
            // Practice Strategy
            selectStrategyTitle = "SELECT STRATEGY";
            strategyInstructions = "Starting from zero, follow the above strategy to calculate the count as each card is shown. In real game, the higher your count, the better chance you have of winning.";

            // Practice Presets
            practiceHiLoButton = "PRACTICE HI-LO";
            practiceKoButton = "PRACTICE K-O";
            practiceHiOpt1Button = "PRACTICE HI-OPT 1";
            practiceHiOpt2Button = "PRACTICE HI-OPT 2";

            // Practice Options
            cardsToCountLabel = "Cards to Count:";
            speedLabel = "Speed:";

            // Practice Game
            slashSeparator = "/";
            countQuestion = "WHAT IS THE COUNT?";
            correctMessage = "CORRECT!";
            wrongMessage = "WRONG!";
            correctAnswerPrefix = "CORRECT ANSWER is ";

            // Leveling
            expertLevelLabel = "Current Level:      Expert";
            professionalLevelLabel = "Current Level:      Professional";
            intermediateLevelLabel = "Current Level:      Intermediate";
            noviceLevelLabel = "Current Level:      Novice";
            beginnerLevelLabel = "Current Level:      Beginner";
            novicePromotionLine1 = "Count 8 cards at speed 2 to";
            novicePromotionLine2 = "become a Novice.";
            intermediatePromotionLine1 = "Count 12 cards at speed 3 to";
            intermediatePromotionLine2 = "become a Intermediate.";
            professionalPromotionLine1 = "Count 16 cards at speed 4 to";
            professionalPromotionLine2 = "become a Professional.";
            expertPromotionLine1 = "Count 20 cards at speed 5 to";
            expertPromotionLine2 = "become a Expert.";
            maxLevelMessage = "Maximum Level have been reached";

            // Gameplay
            coinLabel = "Coin: ";
            betOpenLabel = "(Bet $";
            betCloseLabel = ")";
            deckLabel = "Deck: ";
            deckSizeLabel = "/52";
            hotBetLabel = "HOT BET";
            okayBetLabel = "OKAY BET";
            coldStandLabel = "COLD STAND";
            hitButton = "HIT";
            standButton = "STAND";
            menuButton = "MENU";

            // Mid Game Menu
            changeCasinoButton = "Change Casino";
            changeTableButton = "Change Table";
            cardCountModeButton = "Card Count Mode";
            blackJackModeButton = "Black Jack Mode";
            leaveCasinoButton = "Leave Casino";

            // Menu page 1
            pageOneLabel = "1/2";
            menuSecondaryButton = "MENU";
            helpSecondaryButton = "HELP";
            soundSecondaryButton = "SOUND";
            mainMenuSecondaryButton = "MAIN MENU";

            // Menu page 2
            pageTwoLabel = "2/2";
            cardCountTagline = "Use what you have learnt from training. The higher your count, the better chance you have of winning.";

            // Navigation
            selectButton = "SELECT";
            nextButton = "NEXT";
            skipButton = "SKIP";
            backButton = "BACK";

            // Other navigation
            enterButton = "ENTER";
            exitButton = "EXIT";
            yesButton = "YES";
            noButton = "NO";

            // Keypad
            clearButton = "CLEAR";
            backSecondaryButton = "BACK";

            // Menu variations
            menuTertiaryButton = "MENU";

            // Actions
            continueButton = "CONTINUE";
            showCheatsButton = "SHOW CHEATS";
            hideCheatsButton = "HIDE CHEATS";
            submitButton = "SUBMIT";
            tryAgainButton = "TRY AGAIN";

            // Sound
            highScoreHint = "Type your name with the keypad.";
            soundPrompt = "Do you want sound?";

            // Pause
            pausedLabel = "PAUSED";
            okButton = "OK";
            // Without this break, control would fall through into case 1 and end with every field
            // holding Spanish text, even though English was requested.
            break; // english

        case 1: // Spanish
            introTip = "En la Veintiuna, hay estrategias de cálculo de las cartas que te ayudarán a determinar cuándo tienes una ventaja de probabilidades para poder ganar al repartidor de cartas.";
            vegasQuote = "Dicen que en Las Vegas puedes convertirte en quién quieras, pero sólo si sabes cómo ganar y no te pillan...";

            classRoomTitle = "Sala de lecciones";
            showTimeTitle = "Hora del espectáculo";
            blackListTitle = "Lista negra";
            gameOptionTitle = "Opciones del juego";
            helpTitle = "Ayuda";
            aboutTitle = "Sobre";
            exitGameTitle = "Dejar partida";
            confirmExitPrompt = "¿Estás seguro?";

            // Casino
            selectCasinoTitle = "ELEGIR CASINO";
            alarmLevelLabel = "Nivel de alarma: ";
            alarmWarning = "No te quedes en el casino demasiado tiempo.";

            // Modes
            hiLoMode = "ALTO-BAJO";
            koMode = "DERROTAR";
            hiOpt1Mode = "ÓPTIMO ALTO 1";
            hiOpt2Mode = "ÓPTIMO ALTO 2";

            // Table
            chooseTableTitle = "ELEGIR MESA";
            playerTableLabel = " MESA DEL JUGADOR";
            blackListLabel = "LISTA NEGRA";
            bannedMessage = "Enhorabuena, te acaban de prohibir la entrada a este casino... Bueno, hasta que consigas otra identidad y vuelvas a intentarlo...";
            unknownValue = "Desconocido";

            // Game option
            gameOptionHeader = "( OPCIONES DEL JUEGO )";
            controlLabel = "CONTROLES";
            soundLabel = "SONIDO";
            leftHandLabel = "Zurdo";
            rightHandLabel = "Diestro";
            languageLabel = "IDIOMA";
            helpLabel = "AYUDA";
            introductionLabel = "INTRODUCCIÓN";
            introText = "Lo primero de todo es practicar el recuento de cartas en la Sala de lecciones de la Veintiuna. Una vez que le hayas pillado el tranquillo, es la Hora del espectáculo y podrás probar en casinos virtuales qué tal se te da contar las cartas. ¡Juega con inteligencia, gana mucho y consigue que no te pillen!";
            controlHeader = "CONTROLES";
            // The control help keeps the same key numbers as the English text: 4 left, 6 right, 2
            // up, 8 down and 5 to confirm. Only the words around them are translated.
            controlsText = "Mover a la izquierda:\n"
                + " flecha izquierda / número 4\n" + " \n"
                + " Mover a la derecha:\n"
                + " flecha derecha / número 6\n" + " \n"
                + " Mover arriba:\n" + " flecha arriba / número 2\n"
                + " \n" + " Mover abajo:\n"
                + " flecha abajo / número 8\n" + " \n"
                + " Confirmar:\n"
                + " Tecla de selección / número 5\n"
                + " \n"
                + " Véase las instrucciones del juego individual para obtener más instrucciones sobre los controles.";

            // Class Room
            classRoomHeader = "SALA DE CLASE";
            practiceText = "Éste es el modo de práctica en el que aprenderás a contar cartas. Selecciona la estrategia que quieres practicar. La técnica básica para contar es la misma para cada estrategia. La única diferencia es el valor que la estrategia asigna a cada carta. Empezando desde cero, añade o resta el valor de las cartas que ves. Usa las flechas o el teclado para introducir tu cuenta. Pulsa Introducir cuando estés preparado/a. Usa el * para alternar + y -.";

            // Show Time
            showTimeHeader = "HORA DEL ESPECTÁCULO";
            showTimeText = "Si estás listo para ir al casino, es la Hora del espectáculo. Primero, elige un casino y una mesa. Recuerda el entrenamiento de la Sala de lecciones y empieza a contar desde cero. El truco para triunfar en la Hora del espectáculo es saber cuándo apostar y por cuánto hacerlo. Cuando la cuenta llegue a cuatro, el taco está a punto de caramelo y se pueden hacer apuestas grandes con seguridad. Si la cuenta es dos, la posibilidad de ganar es normal y deberías apostar con cuidado. Si la cuenta alcanza un número menor a cero, las apuestas son arriesgadas. Puedes cambiar de casino, de mesa o de modo de juego en cualquier momento durante el juego.";

            // About
            aboutHeader = "SOBRE";
            appTitle = "La Veintiuna\n V";
            creditsText = "\n \n"
                + " La Veintiuna, el videojuego \n"
                + " \u00a9 2008 Sample Rights Co.\n" + " \n"
                + " 21 \u00a9 2008 Sample Film Studio Co. Todos los derechos reservados.\n"
                + " \n" + " Desarrollado por \n"
                + " Sample Game Developer Co.\n" + " \n"
                + " Producido por \n"
                + " Sample Media Publisher\n"
                + " \n" + " Porting por Sample Porting Studio\n"
                + " \n" + " Correo de servicio al cliente: \n"
                + " support@porter.example\n" + " \n"
                + " $Name: TWENTYONE_20090327-1434_J $";

            // Taglines
            classRoomTagline = "Entrénate en el recuento de cartas en la Veintiuna para que puedas mucho dinero en Las Vegas.";
            showTimeTagline = "Usa lo que has aprendido en el entrenamiento. Cuanto mayor sea la cifra, más oportunidades tendrás de ganar.";

            // Prompts
            continuePrompt = "Pulsa cualquier tecla para continuar...";

            // Victory
            victoryMessage = "¡Enhorabuena! ¡Has hecho más que suficiente para conseguir una plaza en el Instituto de Tecnología de Massachusetts!";
            guardDialogue = "Guardia: Ah, ¡vas al Instituto de Tecnología de Massachusetts! Dime, ¿qué tal está la Profesora Rosa?";

            // Escape
            escapeMessage = "Olvídate del dinero, ¡vienen los guardias! ¡Preocupémonos sobre cómo salir de aquí en vez de que nos pillen!";

            // Practice Mode
            practiceInstructions = "Usa las flechas o el teclado para introducir la cifra del recuento. Pulsa Introducir cuando estés preparado/a. Usa * para alternar + y -.";

            // Menu buttons
            menuLabel = "MENÚ";
            helpButton = "AYUDA";
            soundButton = "SONIDO";
            mainMenuLabel = "MENÚ PRINCIPAL";
            exitGameButton = "SALIR JUEGO";

            // Practice Strategy
            selectStrategyTitle = "ELEGIR ESTRATEGIA";
            strategyInstructions = "Empezando desde cero, sigue la estrategia de arriba para calcular la cantidad a medida que muestran cada carta. En el juego real, cuanto mayor es el recuento, más oportunidades tienes de ganar.";

            // Practice Presets
            practiceHiLoButton = "PRÁCTICA HI-LO";
            practiceKoButton = "PRÁCTICA DERROTA";
            practiceHiOpt1Button = "PRÁCTICA ÓPTIMA 1";
            practiceHiOpt2Button = "PRÁCTICA ÓPTIMA 2";

            // Practice Options
            cardsToCountLabel = "Cartas por contar:";
            speedLabel = "Velocidad:";

            // Practice Game
            slashSeparator = "/";
            countQuestion = "¿CUÁNTO ES EL TOTAL?";
            correctMessage = "¡CORRECTO!";
            wrongMessage = "¡INCORRECTO!";
            correctAnswerPrefix = "LA RESPUESTA CORRECTA es ";

            // Leveling
            expertLevelLabel = "Nivel actual:      Experto";
            professionalLevelLabel = "Nivel actual:      Profesional";
            intermediateLevelLabel = "Nivel actual:      Intermedio";
            noviceLevelLabel = "Nivel actual:      Novato";
            beginnerLevelLabel = "Nivel actual:      Principiante";
            novicePromotionLine1 = "Cuenta 8 cartas a la velocidad 2";
            novicePromotionLine2 = "para convertirte en Novato.";
            intermediatePromotionLine1 = "Cuenta 12 cartas a la velocidad 3";
            intermediatePromotionLine2 = "para llegar al nivel Intermedio.";
            professionalPromotionLine1 = "Cuenta 16 cartas a la velocidad 4";
            professionalPromotionLine2 = "para convertirte en Profesional.";
            expertPromotionLine1 = "Cuenta 20 cartas a la velocidad 5";
            expertPromotionLine2 = "para convertirte en Experto.";
            maxLevelMessage = "Has alcanzado el nivel máximo.";

            // Gameplay
            coinLabel = "Moneda: ";
            betOpenLabel = "(Apuesta $";
            betCloseLabel = ")";
            deckLabel = "Taco: ";
            deckSizeLabel = "/52";
            hotBetLabel = "APUESTA GRANDE";
            okayBetLabel = "APUESTA NORMAL";
            coldStandLabel = "SIN APUESTA";
            hitButton = "ACIERTO";
            standButton = "PARADA";
            menuButton = "MENÚ";

            // Mid Game Menu
            changeCasinoButton = "Cambiar casino";
            changeTableButton = "Cambiar mesa";
            cardCountModeButton = "Modo de contar cartas";
            blackJackModeButton = "Modo la Veintiuna";
            leaveCasinoButton = "Abandonar Casino";

            // Menu page 1
            pageOneLabel = "1/2";
            menuSecondaryButton = "MENÚ";
            helpSecondaryButton = "AYUDA";
            soundSecondaryButton = "SONIDO";
            mainMenuSecondaryButton = "MENÚ PRINCIPAL";

            // Menu page 2
            pageTwoLabel = "2/2";
            cardCountTagline = "Usa lo que has aprendido en el entrenamiento. Cuanto mayor sea el recuento, más oportunidades tendrás de ganar.";

            // Navigation
            selectButton = "ELEGIR";
            nextButton = "SIGUIENTE";
            skipButton = "OMITIR";
            backButton = "ATRÁS";

            // Other navigation
            enterButton = "ENTRAR";
            exitButton = "SALIR";
            yesButton = "SÍ";
            noButton = "NO";

            // Keypad
            clearButton = "BORRA";
            backSecondaryButton = "BORRAR";

            // Menu variations
            menuTertiaryButton = "MENÚ";

            // Actions
            continueButton = "CONTINUAR";
            showCheatsButton = "MOSTRAR TRUCOS";
            hideCheatsButton = "OCULTAR TRUCOS";
            submitButton = "INTRODUCIR";
            tryAgainButton = "INTENTAR DE NUEVO";

            // Sound
            highScoreHint = "Escribe tu nombre con el teclado.";
            soundPrompt = "¿Sonido?";

            // Pause
            pausedLabel = "PAUSADO";
            okButton = "OK";
            // Stops the Spanish case from running on into the Portuguese assignments, which would
            // otherwise overwrite every field again.
            break; // spanish

        // Portuguese reuses the English mode names but translates the practice buttons' verb.
        // Everything else follows the same field order as the other two cases.
        case 2: // Portuguese
            introTip = "No Vinte e Um há estratégias para contar cartas que permitem determinar quando você tem a probabilidade maior de derrotar a banca.";
            vegasQuote = "Dizem que em Las Vegas, você pode se tornar quem você quiser. Se souber como ganhar, e não ser pego...";

            classRoomTitle = "Sala de Aula";
            showTimeTitle = "Hora do Show";
            blackListTitle = "Lista Negra";
            gameOptionTitle = "Opções";
            helpTitle = "Ajuda";
            aboutTitle = "Sobre";
            exitGameTitle = "Sair do Jogo";
            confirmExitPrompt = "Tem certeza?";

            // Casino
            selectCasinoTitle = "SELECIONE O CASSINO";
            alarmLevelLabel = "Nível de Alarme :";
            alarmWarning = "Não fique no mesmo cassino por muito tempo.";

            // Modes
            hiLoMode = "HIGH-LOW";
            koMode = "KNOCK OUT";
            hiOpt1Mode = "HIGH OPTIMUM 1";
            hiOpt2Mode = "HIGH OPTIMUM 2";

            // Table
            chooseTableTitle = "ESCOLHER NA MESA";
            // Keeps the leading space, like the English and Spanish values, so a count in front of
            // it stays separated: 4 + playerTableLabel gives "4 JOGADOR(ES)".
            playerTableLabel = " JOGADOR(ES)";
            blackListLabel = "LISTA NEGRA";
            bannedMessage = "Parabéns, você foi banido deste cassino...até conseguir outra identidade e tentar de novo...";
            unknownValue = "Desconhecido";

            // Game option
            gameOptionHeader = "( OPÇÕES DO JOGO )";
            controlLabel = "CONTROLES";
            soundLabel = "SOM";
            leftHandLabel = "Canhoto";
            rightHandLabel = "Destro";
            languageLabel = "IDIOMA";
            helpLabel = "AJUDA";
            introductionLabel = "INTRODUÇÃO";
            introText = "Primeiro pratique contar cartas na Sala de Aula Vinte e Um. Assim que pegar o jeito, é Hora do Show, onde você pode tentar contar cartas em um dos cassinos virtuais. Jogue com esperteza e ganhe muito, mas cuidado para não ser pego!";
            controlHeader = "CONTROLES";
            // Built with + and line breaks in the same way as the English and Spanish control
            // help, and it lists the same five key numbers.
            controlsText = "Mover à esquerda:\n"
                + " seta esquerda / número 4\n" + " \n"
                + " Mover à direita:\n"
                + " seta direita / número 6\n" + " \n"
                + " Mover cima:\n"
                + " seta cima / número 2\n" + " \n"
                + " Mover baixo:\n" + " seta baixo / número 8\n"
                + " \n" + " Confirmar:\n"
                + " tecla OK / número 5\n" + " \n"
                + " Cheque as instruções de controles para cada modo de jogo.";

            // Class Room
            classRoomHeader = "SALA DE AULA";
            practiceText = "Este é o Modo Treino onde você aprende a contar cartas. Selecione a estratégia que você quer praticar. A técnica de contagem básica é a mesma para cada estratégia. A única diferença é o valor que cada estratégia define para cada carta. Começando a contagem do zero, adicione ou subtraia os valores das cartas que você vê. Use as setas ou o teclado numérico para inserir a contagem. Pressione Enviar quando estiver pronto. Use o * para alternar entre +/-.";

            // Show Time
            showTimeHeader = "HORA DO SHOW";
            showTimeText = "Se você está pronto para os cassinos, é hora do show. Primeiro selecione um cassino e uma mesa. Lembre-se do seu treinamento na Sala de Aula e comece a contar do zero. O truque para ser bem sucedido na Hora do Show é saber quando e quanto apostar. Quando a contagem atingir quatro, o baralho está quente e é seguro fazer apostas altas. Quando a contagem é dois você tem uma chance média de vitória então deve apostar com cuidado. Se a contagem for menor que zero, a aposta é arriscada. Você pode mudar de cassino, mesa ou modo de jogo a qualquer momento que desejar.";

            // About
            aboutHeader = "SOBRE";
            appTitle = "Vinte e Um\n V";
            creditsText = "\n \n"+" Vinte e Um, o jogo para celular \u00a9 2008 Sample Rights Co.\n"+ " \n"+ " 21 \u00a9 2008 Sample Film Studio Co. Todos os direitos reservados.\n"+ " \n"+ " Desenvolvido pela \n"+ " Sample Game Developer Co.\n"+ " \n"+ " Produzido pela \n"+ " Sample Media Publisher\n"+ " \n"+ " Portado por Sample Porting Studio\n"+ " \n"+ " E-mail de Suporte: \n"+ " support@porter.example\n"+ " \n"+ " $Name: TWENTYONE_20090327-1434_J $";

            // Taglines
            classRoomTagline = "Treine como contar cartas no Vinte e Um, para que possa ganhar alto em Las Vegas.";
            showTimeTagline = "Use o que aprendeu no treino. Quanto maior a contagem maior a chance de ganhar.";

            // Prompts
            continuePrompt = "Pressione qualquer tecla para continuar...";

            // Victory
            victoryMessage = "Parabéns! Você conseguiu mais que o suficiente para ir ao M.I.T!";
            guardDialogue = "Guarda: Oh, você vai ao M.I.T! Me diga, como vai o professor Rosa?";

            // Escape
            escapeMessage = "Esqueça o dinheiro, os guardas estão vindo! Vamos nos preocupar em sair daqui em vez de sermos pegos!";

            // Practice Mode
            practiceInstructions = "Use as setas ou teclado numérico para inserir sua contagem. Pressione Enviar quando estiver pronto. Use o * para alternar entre +/-.";

            // Menu buttons
            menuLabel = "MENU";
            helpButton = "AJUDA";
            soundButton = "SOM";
            mainMenuLabel = "MENU PRINCIPAL";
            exitGameButton = "SAIR DO JOGO";

            // Practice Strategy
            selectStrategyTitle = "SELECIONE UMA ESTRATÉGIA";
            strategyInstructions = "Começando do zero, siga a seguinte estratégia para calcular a contagem conforme as cartas são mostradas. No jogo real quanto maior a contagem, maiores são as chances de ganhar.";

            // Practice Presets
            practiceHiLoButton = "TREINAR HI-LO";
            practiceKoButton = "TREINAR K-O";
            practiceHiOpt1Button = "TREINAR HI-OPT 1";
            practiceHiOpt2Button = "TREINAR HI-OPT 2";

            // Practice Options
            cardsToCountLabel = "Cartas para Contar:";
            speedLabel = "Velocidade:";

            // Practice Game
            slashSeparator = "/";
            countQuestion = "QUAL É A CONTAGEM?";
            correctMessage = "CORRETO!";
            wrongMessage = "ERRADO!";
            correctAnswerPrefix = "RESPOSTA CORRETA é ";

            // Leveling
            expertLevelLabel = "Treino Atual:  Especialista";
            professionalLevelLabel = "Treino Atual:  Profissional";
            intermediateLevelLabel = "Treino Atual:  Intermediário";
            noviceLevelLabel = "Treino Atual:  Novato";
            beginnerLevelLabel = "Treino Atual:  Principiante";
            novicePromotionLine1 = "Conte 8 cartas na velocidade 2";
            novicePromotionLine2 = "para contar como um Novato.";
            intermediatePromotionLine1 = "Conte 12 cartas na velocidade 3";
            intermediatePromotionLine2 = "para contar como um Intermediário.";
            professionalPromotionLine1 = "Conte 16 cartas na velocidade 4";
            professionalPromotionLine2 = "para contar como um Profissional.";
            expertPromotionLine1 = "Conte 20 cartas na velocidade 5";
            expertPromotionLine2 = "para contar como um Especialista";
            maxLevelMessage = "Você está pronto! Hora do Show!";

            // Gameplay
            coinLabel = "Moeda: ";
            betOpenLabel = "(Aposta $";
            betCloseLabel = ")";
            deckLabel = "Baralho: ";
            deckSizeLabel = "/52";
            hotBetLabel = "APOSTA ALTA";
            okayBetLabel = "APOSTA NORMAL";
            coldStandLabel = "FICAR FRIO";
            hitButton = "PEDIR";
            standButton = "FICAR";
            menuButton = "MENU";

            // Mid Game Menu
            changeCasinoButton = "Mudar de Cassino";
            changeTableButton = "Mudar de Mesa";
            cardCountModeButton = "Modo de Contagem de Cartas";
            blackJackModeButton = "Modo Vinte e Um";
            leaveCasinoButton = "Sair do Cassino";

            // Menu page 1
            pageOneLabel = "1/2";
            menuSecondaryButton = "MENU";
            helpSecondaryButton = "AJUDA";
            soundSecondaryButton = "SOM";
            mainMenuSecondaryButton = "MENU PRINCIPAL";

            // Menu page 2
            pageTwoLabel = "2/2";
            cardCountTagline = "Use o que aprendeu no treino. Quanto maior a contagem maior a chance de ganhar.";

            // Navigation
            selectButton = "SELEC.";
            nextButton = "PRÓXIMO";
            skipButton = "PULAR";
            backButton = "VOLTAR";

            // Other navigation
            enterButton = "ENTRAR";
            exitButton = "SAIR";
            yesButton = "SIM";
            noButton = "NÃO";

            // Keypad
            clearButton = "LIMPAR";
            backSecondaryButton = "VOLTAR";

            // Menu variations
            menuTertiaryButton = "MENU";

            // Actions
            continueButton = "CONTINUAR";
            showCheatsButton = "MOSTRAR TRAPAÇA";
            hideCheatsButton = "OCULTAR TRAPAÇA";
            submitButton = "ENVIAR";
            tryAgainButton = "TENTAR NOVAMENTE";

            // Sound
            highScoreHint = "Digite seu nome com o teclado.";
            soundPrompt = "Ativar Som?";

            // Pause
            pausedLabel = "PAUSADO";
            okButton = "OK";
            // The last case also ends with break. The default branch after it only breaks, so
            // nothing changes today, but a case added below would not receive Portuguese control
            // flow.
            break; // portuguese

        // An unknown code changes nothing. If setLanguage has never run with 0, 1 or 2, the
        // untranslated fields stay null and only the initialized ones have text.
        default:
            break; // unknown
        }
    }
}
