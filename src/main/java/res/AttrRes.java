/*
 * Maps attribute names to fixed int values in a table of static final fields with no methods, so
 * its only behavior is class initialization. In source order each value is larger than the one
 * before. The names run in character-code order: upper case before lower case, and '_' after
 * upper-case letters. Every field except SliderStyle is a constant variable that javac copies into
 * the classes reading it, so a changed value reaches those classes only after they are recompiled.
 */
package res;

public final class AttrRes {

    /**
     * At 2130903055 this is the smallest value in the table. Because it is a constant variable,
     * reading it does not trigger AttrRes initialization.
     */
    public static final int PagerIndicatorStyle = 2130903055;

    /* 特别处理方式 */
    public static final int SliderStyle;

    /**
     * The names starting with "action" take every value from 2130903060 to 2130903092, one each,
     * from actionBarDivider through actionViewClass.
     */
    public static final int actionBarDivider                   = 2130903060;
    public static final int actionBarItemBackground             = 2130903061;
    public static final int actionBarPopupTheme                 = 2130903062;
    public static final int actionBarSize                       = 2130903063;
    public static final int actionBarSplitStyle                 = 2130903064;
    public static final int actionBarStyle                      = 2130903065;
    public static final int actionBarTabBarStyle                = 2130903066;
    public static final int actionBarTabStyle                   = 2130903067;
    public static final int actionBarTabTextStyle               = 2130903068;
    public static final int actionBarTheme                      = 2130903069;
    public static final int actionBarWidgetTheme                = 2130903070;
    public static final int actionButtonStyle                   = 2130903071;
    public static final int actionDropDownStyle                 = 2130903072;
    public static final int actionLayout                        = 2130903073;
    public static final int actionMenuTextAppearance            = 2130903074;
    public static final int actionMenuTextColor                 = 2130903075;
    public static final int actionModeBackground                = 2130903076;
    public static final int actionModeCloseButtonStyle          = 2130903077;
    public static final int actionModeCloseDrawable             = 2130903078;
    public static final int actionModeCopyDrawable              = 2130903079;
    public static final int actionModeCutDrawable               = 2130903080;
    public static final int actionModeFindDrawable              = 2130903081;
    public static final int actionModePasteDrawable             = 2130903082;
    public static final int actionModePopupWindowStyle          = 2130903083;
    public static final int actionModeSelectAllDrawable         = 2130903084;
    public static final int actionModeShareDrawable             = 2130903085;
    public static final int actionModeSplitBackground           = 2130903086;
    public static final int actionModeStyle                     = 2130903087;
    public static final int actionModeWebSearchDrawable         = 2130903088;
    public static final int actionOverflowButtonStyle           = 2130903089;
    public static final int actionOverflowMenuStyle             = 2130903090;
    public static final int actionProviderClass                 = 2130903091;
    public static final int actionViewClass                     = 2130903092;
    public static final int activityChooserViewStyle            = 2130903093;
    public static final int alertDialogButtonGroupStyle         = 2130903094;
    public static final int alertDialogCenterButtons            = 2130903095;
    public static final int alertDialogStyle                    = 2130903096;
    public static final int alertDialogTheme                    = 2130903097;
    /**
     * After alertDialogTheme at 2130903097 the next value is 2130903105. Because the sequence only
     * rises, no field here holds 2130903098 through 2130903104, and the same holds for every other
     * jump.
     */
    public static final int autoCompleteTextViewStyle           = 2130903105;

    /**
     * auto_cycle sorts after autoCompleteTextViewStyle because 'C' has a lower character code than
     * '_'. Its value, 2130903111, is larger to match.
     */
    public static final int auto_cycle               = 2130903111;
    public static final int background               = 2130903115;
    public static final int backgroundSplit          = 2130903116;
    public static final int backgroundStacked        = 2130903117;
    public static final int backgroundTint           = 2130903118;
    public static final int backgroundTintMode       = 2130903119;

    /**
     * The five buttonBar names run 2130903122 to 2130903126 without gaps; buttonPanelSideLayout
     * then steps to 2130903130.
     */
    public static final int buttonBarButtonStyle             = 2130903122;
    public static final int buttonBarNegativeButtonStyle     = 2130903123;
    public static final int buttonBarNeutralButtonStyle      = 2130903124;
    public static final int buttonBarPositiveButtonStyle     = 2130903125;
    public static final int buttonBarStyle                   = 2130903126;
    public static final int buttonPanelSideLayout            = 2130903130;
    public static final int buttonStyle                      = 2130903132;
    public static final int buttonStyleSmall                 = 2130903133;
    public static final int checkboxStyle                    = 2130903136;
    public static final int checkedTextViewStyle             = 2130903137;
    public static final int closeIcon                        = 2130903141;
    public static final int closeItemLayout                  = 2130903142;
    public static final int collapseContentDescription       = 2130903143;
    public static final int collapseIcon                     = 2130903144;
    /**
     * color is a prefix of the names after it, so it sorts first among them. color is 2130903145
     * and colorAccent is 2130903146; colorButtonNormal follows at 2130903148, with 2130903147 held
     * by no field.
     */
    public static final int color                            = 2130903145;
    public static final int colorAccent                      = 2130903146;
    public static final int colorButtonNormal                = 2130903148;
    public static final int colorControlActivated            = 2130903149;
    public static final int colorControlHighlight            = 2130903150;
    public static final int colorControlNormal               = 2130903151;
    public static final int colorPrimary                     = 2130903153;
    public static final int colorPrimaryDark                 = 2130903154;
    public static final int colorSwitchThumbNormal            = 2130903156;

    /**
     * Among the contentInset names, End is 2130903161 and Left starts at 2130903163, so 2130903162
     * is held by no field here.
     */
    public static final int commitIcon                   = 2130903158;
    public static final int contentInsetEnd              = 2130903161;
    public static final int contentInsetLeft             = 2130903163;
    public static final int contentInsetRight            = 2130903164;
    public static final int contentInsetStart            = 2130903165;
    public static final int customNavigationLayout       = 2130903169;

    public static final int dialogPreferredPadding      = 2130903174;
    public static final int dialogTheme                 = 2130903175;
    public static final int displayOptions              = 2130903176;
    public static final int divider                     = 2130903177;
    public static final int dividerHorizontal           = 2130903178;
    public static final int dividerPadding              = 2130903179;
    public static final int dividerVertical             = 2130903180;
    public static final int drawableSize                = 2130903185;
    public static final int drawerArrowStyle            = 2130903190;
    /**
     * dropDownListViewStyle (2130903191) precedes dropdownListPreferredItemHeight (2130903192)
     * because 'D' has a lower code than 'd'. They are distinct fields that differ only in the case
     * of one letter.
     */
    public static final int dropDownListViewStyle       = 2130903191;
    public static final int dropdownListPreferredItemHeight = 2130903192;
    public static final int editTextBackground          = 2130903193;
    public static final int editTextColor               = 2130903194;
    public static final int editTextStyle               = 2130903195;
    public static final int elevation                   = 2130903196;
    public static final int expandActivityOverflowButtonDrawable    = 2130903198;

    /**
     * gapBetweenBars follows expandActivityOverflowButtonDrawable (2130903198) with 2130903219, a
     * step of 21 and the widest in the table.
     */
    public static final int gapBetweenBars      = 2130903219;
    public static final int goIcon              = 2130903222;
    public static final int height              = 2130903223;
    public static final int hideOnContentScroll = 2130903224;
    public static final int homeAsUpIndicator   = 2130903225;
    public static final int homeLayout          = 2130903226;

    public static final int icon                    = 2130903230;
    public static final int iconifiedByDefault      = 2130903233;
    public static final int indeterminateProgressStyle  = 2130903237;
    public static final int indicator_visibility        = 2130903238;
    public static final int initialActivityCount        = 2130903239;
    public static final int isLightTheme                = 2130903240;

    public static final int itemPadding                 = 2130903242;


    /**
     * layout steps from itemPadding at 2130903242 to 2130903255, a step of 13.
     */
    public static final int layout                      = 2130903255;
    public static final int listChoiceBackgroundIndicator       = 2130903266;
    public static final int listDividerAlertDialog      = 2130903269;
    public static final int listItemLayout              = 2130903270;
    public static final int listLayout                  = 2130903271;
    public static final int listPopupWindowStyle        = 2130903273;
    public static final int listPreferredItemHeight     = 2130903274;
    public static final int listPreferredItemHeightLarge = 2130903275;
    public static final int listPreferredItemHeightSmall = 2130903276;
    public static final int listPreferredItemPaddingLeft    = 2130903278;
    public static final int listPreferredItemPaddingRight   = 2130903279;
    public static final int logo = 2130903281;

    public static final int maxButtonHeight  = 2130903287;
    public static final int measureWithLargestChild  = 2130903290;
    public static final int multiChoiceItemLayout  = 2130903292;

    public static final int navigationContentDescription         = 2130903293;
    public static final int navigationIcon       = 2130903294;
    public static final int navigationMode       = 2130903295;

    public static final int overlapAnchor       = 2130903297;

    /**
     * paddingEnd and paddingStart come before padding_bottom because 'E' and 'S' sort below '_'.
     * The padding_ names then take 2130903302 through 2130903305.
     */
    public static final int paddingEnd          = 2130903299;
    public static final int paddingStart        = 2130903300;
    public static final int padding_bottom      = 2130903302;
    public static final int padding_left        = 2130903303;
    public static final int padding_right       = 2130903304;
    public static final int padding_top         = 2130903305;
    public static final int pager_animation     = 2130903306;
    public static final int pager_animation_span    = 2130903307;
    /**
     * pager_animation and pager_animation_span sort before panelBackground because "pag" precedes
     * "pan", and their values (2130903306, 2130903307) are lower to match.
     */
    public static final int panelBackground     = 2130903310;
    public static final int panelMenuListTheme  = 2130903311;
    public static final int panelMenuListWidth  = 2130903312;
    public static final int popupMenuStyle                      = 2130903317;
    public static final int popupTheme                          = 2130903318;
    public static final int popupWindowStyle                    = 2130903319;
    public static final int preserveIconSpacing                 = 2130903320;
    public static final int progressBarPadding                  = 2130903321;
    public static final int progressBarStyle                    = 2130903322;

    public static final int queryBackground    = 2130903323;
    public static final int queryHint          = 2130903324;

    public static final int radioButtonStyle                    = 2130903326;
    public static final int ratingBarStyle                      = 2130903327;

    public static final int searchHintIcon                      = 2130903335;
    public static final int searchIcon                          = 2130903336;
    public static final int searchViewStyle                     = 2130903337;
    /**
     * The eight selected_ names take 2130903341 through 2130903348 in order, right after
     * selectableItemBackgroundBorderless, since 'a' sorts before 'e'.
     */
    public static final int selectableItemBackground            = 2130903339;
    public static final int selectableItemBackgroundBorderless  = 2130903340;
    public static final int selected_color                      = 2130903341;
    public static final int selected_drawable                   = 2130903342;
    public static final int selected_height                     = 2130903343;
    public static final int selected_padding_bottom             = 2130903344;
    public static final int selected_padding_left               = 2130903345;
    public static final int selected_padding_right              = 2130903346;
    public static final int selected_padding_top                = 2130903347;
    public static final int selected_width                      = 2130903348;
    public static final int shape                               = 2130903349;
    public static final int showAsAction                        = 2130903350;
    public static final int showDividers                        = 2130903351;
    public static final int showText                            = 2130903353;
    public static final int singleChoiceItemLayout              = 2130903355;
    public static final int spinBars                            = 2130903357;
    public static final int spinnerDropDownItemStyle            = 2130903358;
    public static final int spinnerStyle                        = 2130903359;
    public static final int splitTrack                          = 2130903360;
    public static final int state_above_anchor                  = 2130903363;
    public static final int submitBackground                    = 2130903368;
    public static final int subtitle                            = 2130903369;
    public static final int subtitleTextAppearance              = 2130903370;
    public static final int subtitleTextStyle                   = 2130903372;
    public static final int suggestionRowLayout                 = 2130903373;
    public static final int switchMinWidth                      = 2130903374;
    public static final int switchPadding                       = 2130903375;
    public static final int switchStyle                         = 2130903376;
    public static final int switchTextAppearance                = 2130903377;
    public static final int textAllCaps               = 2130903378;
    public static final int textAppearanceLargePopupMenu    = 2130903379;
    public static final int textAppearanceListItem                  = 2130903380;
    public static final int textAppearanceListItemSmall             = 2130903382;
    public static final int textAppearanceSearchResultSubtitle      = 2130903384;
    public static final int textAppearanceSearchResultTitle         = 2130903385;
    public static final int textAppearanceSmallPopupMenu            = 2130903386;
    public static final int textColorAlertDialogListItem            = 2130903387;
    public static final int textColorSearchUrl                  = 2130903388;
    public static final int theme                               = 2130903390;
    public static final int thickness                           = 2130903391;
    public static final int thumbTextPadding                    = 2130903392;
    /**
     * AttrRes.title (2130903401) and IdRes.title (2131231192) are unrelated ints despite the
     * shared name, as are the two icon fields.
     */
    public static final int title                               = 2130903401;
    public static final int titleMarginBottom                   = 2130903403;
    public static final int titleMarginEnd                      = 2130903404;
    public static final int titleMarginStart                    = 2130903405;
    public static final int titleMarginTop                      = 2130903406;
    /**
     * titleMargins sorts after titleMarginTop because 'T' has a lower code than 's', giving
     * 2130903407 after 2130903406.
     */
    public static final int titleMargins                        = 2130903407;
    public static final int titleTextAppearance                 = 2130903408;
    public static final int titleTextStyle                      = 2130903410;
    public static final int toolbarNavigationButtonStyle        = 2130903411;
    public static final int toolbarStyle                        = 2130903412;
    public static final int track                               = 2130903416;
    /**
     * The unselected_ names use the same eight suffixes as the selected_ names, and each value is
     * exactly 79 higher. For example, selected_color is 2130903341 and unselected_color is
     * 2130903420.
     */
    public static final int unselected_color                    = 2130903420;
    public static final int unselected_drawable                 = 2130903421;
    public static final int unselected_height                   = 2130903422;
    public static final int unselected_padding_bottom           = 2130903423;
    public static final int unselected_padding_left             = 2130903424;
    public static final int unselected_padding_right            = 2130903425;
    public static final int unselected_padding_top              = 2130903426;
    public static final int unselected_width                    = 2130903427;
    public static final int visibility                          = 2130903432;
    public static final int voiceIcon                           = 2130903433;
    /**
     * The ten window names take every value from 2130903434 to 2130903443, and windowNoTitle holds
     * the largest value in the table.
     */
    public static final int windowActionBar                     = 2130903434;
    public static final int windowActionBarOverlay              = 2130903435;
    public static final int windowActionModeOverlay                 = 2130903436;
    public static final int windowFixedHeightMajor                  = 2130903437;
    public static final int windowFixedHeightMinor                  = 2130903438;
    public static final int windowFixedWidthMajor               = 2130903439;
    public static final int windowFixedWidthMinor               = 2130903440;
    public static final int windowMinWidthMajor                 = 2130903441;
    public static final int windowMinWidthMinor                 = 2130903442;
    public static final int windowNoTitle                       = 2130903443;

    static {
        // This is the only blank final in the class, and it must be assigned exactly once here.
        // Because its value is set here rather than in the declaration, SliderStyle is not a
        // constant expression. Readers load it at run time, the first read runs this block, and it
        // cannot serve as a switch case label. 2130903058 still fits the rising order, between
        // 2130903055 and 2130903060.
        SliderStyle = 2130903058;
    }
}
