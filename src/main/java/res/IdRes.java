/*
 * Maps names to int values in a table of static final fields with no methods. Nine fields (the two
 * daimajia_slider_ names, the six default_ indicator names and loading_bar) are blank finals
 * filled by the static block. They are read at run time and trigger class initialization on first
 * read. Every other field is a constant variable copied into reading classes at compile time.
 * Unlike AttrRes, source order here does not follow value order.
 */
package res;

public final class IdRes {

    /**
     * Each of these nine has no initializer, so the static block must assign it exactly once. The
     * block uses a different order than the declarations, which does not change the values. None
     * of the nine can be a switch case label.
     */
    public static final int daimajia_slider_image;
    public static final int daimajia_slider_viewpager;
    public static final int default_center_top_right_indicator;
    public static final int default_center_top_left_indicator;
    public static final int default_center_top_indicator;
    public static final int default_center_bottom_indicator;
    public static final int default_bottom_right_indicator;
    public static final int default_bottom_left_indicator;

    public static final int loading_bar;

    /**
     * The capitalized names rise from Accordion at 2131230721 to ZoomOutSlide at 2131230769, with
     * gaps. For example, no field here holds 2131230723 through 2131230727, between
     * Background2Foreground and CubeIn.
     */
    public static final int Accordion                       = 2131230721;
    public static final int Background2Foreground           = 2131230722;
    public static final int CubeIn                          = 2131230728;
    public static final int Default                         = 2131230733;
    public static final int DepthPage                       = 2131230734;
    public static final int Fade                            = 2131230736;
    public static final int FlipHorizontal                  = 2131230737;
    public static final int FlipPage                        = 2131230738;
    public static final int Foreground2Background           = 2131230739;
    public static final int RotateDown                      = 2131230754;
    public static final int RotateUp                        = 2131230755;
    public static final int Stack                           = 2131230759;
    public static final int Tablet                          = 2131230761;
    public static final int ZoomIn                          = 2131230767;
    public static final int ZoomOut                         = 2131230768;
    public static final int ZoomOutSlide                    = 2131230769;

    /**
     * This block is not in value order. action_bar_title (2131230812) is listed before
     * action_bar_subtitle (2131230811), and action_bar_container (2131230808) comes after both.
     */
    public static final int action_bar_activity_content     = 2131230807;
    public static final int action_bar_spinner              = 2131230810;
    public static final int action_bar_title                = 2131230812;
    public static final int action_bar_subtitle             = 2131230811;
    public static final int action_bar_container            = 2131230808;
    public static final int action_bar_root                 = 2131230809;
    public static final int action_menu_divider             = 2131230817;
    public static final int action_menu_presenter           = 2131230818;
    public static final int activity_chooser_view_content   = 2131230824;
    public static final int default_activity_button         = 2131230919;
    public static final int expand_activities_button        = 2131230938;
    public static final int expanded_menu                   = 2131230939;
    public static final int image                           = 2131230976;
    public static final int progress_circular               = 2131231063;
    public static final int progress_horizontal             = 2131231064;
    public static final int split_action_bar                = 2131231126;
    public static final int home                            = 2131230969;
    public static final int edit_query                      = 2131230934;
    public static final int radio                           = 2131231066;
    public static final int checkbox                        = 2131230887;
    public static final int list_item                       = 2131231010;
    public static final int parentPanel                     = 2131231042;
    public static final int topPanel                        = 2131231198;
    public static final int title_template                  = 2131231195;
    /**
     * IdRes.title (2131231192) and AttrRes.title (2130903401) are separate fields with different
     * values; the same goes for icon.
     */
    public static final int title                           = 2131231192;
    public static final int alertTitle                      = 2131230828;
    public static final int contentPanel                    = 2131230902;
    public static final int customPanel                     = 2131230911;
    public static final int scrollView                      = 2131231104;
    public static final int buttonPanel                     = 2131230843;
    public static final int select_dialog_listview          = 2131231116;
    public static final int action_mode_bar_stub            = 2131230820;
    public static final int action_mode_bar                 = 2131230819;
    public static final int action_context_bar              = 2131230814;
    public static final int action_mode_close_button        = 2131230821;
    public static final int action_bar                      = 2131230806;
    public static final int src_atop                        = 2131231127;
    public static final int src_in                          = 2131231128;
    public static final int src_over                        = 2131231129;
    public static final int multiply                        = 2131231024;
    public static final int screen                          = 2131231101;
    public static final int wrap_content                    = 2131231219;
    public static final int decor_content_parent            = 2131230918;

    public static final int custom                          = 2131230910;
    public static final int icon                            = 2131230972;
    public static final int description                     = 2131230926;
    public static final int end                             = 2131230936;


    public static final int description_layout              = 2131230927;

    /**
     * This is a constant variable, while the daimajia_slider_ fields right above it numerically,
     * 2131230913 and 2131230914, get their values from the static block.
     */
    public static final int daimajia_indicator_wrapper      = 2131230912;

    //ActionBar option ids
    public static final int homeAsUp           =  2131230970;
    public static final int disableHome        =  2131230931;
    public static final int useLogo            =  2131231210;
    public static final int showHome           =  2131231119;
    public static final int showTitle          =  2131231120;
    public static final int showCustom         =  2131231118;

    //ActionBar nav mode ids
    public static final int listMode           = 2131231009;
    public static final int tabMode            = 2131231140;

    public static final int withText    = 2131231218;
    public static final int visible     = 2131231214;
    public static final int invisible   = 2131230992;
    public static final int textSpacerNoButtons     = 2131231153;

    /**
     * These short names are listed in no value order: normal is 2131231028, while always, further
     * down, is 2131230830.
     */
    public static final int normal  = 2131231028;
    public static final int up      = 2131231203;
    public static final int oval    = 2131231039;
    public static final int rect    = 2131231067;
    public static final int never   = 2131231025;
    public static final int middle  = 2131231023;
    public static final int none    = 2131231027;
    public static final int always  = 2131230830;
    public static final int ifRoom  = 2131230975;
    public static final int collapseActionView  = 2131230893;
    public static final int shortcut    = 2131231117;
    public static final int beginning   = 2131230837;
    /**
     * The ten search_ names take every value from 2131231106 to 2131231115, one each, though not
     * in listing order. For example, search_close_btn (2131231109) appears after search_src_text
     * (2131231114).
     */
    public static final int search_badge    = 2131231106;
    public static final int search_bar  = 2131231107;
    public static final int search_button   = 2131231108;
    public static final int search_edit_frame   = 2131231110;
    public static final int search_mag_icon = 2131231112;
    public static final int search_plate    = 2131231113;
    public static final int search_src_text = 2131231114;
    public static final int search_close_btn    = 2131231109;
    public static final int submit_area     = 2131231137;
    public static final int search_go_btn   = 2131231111;
    public static final int search_voice_btn    = 2131231115;

    static {
        // Assigning these here, not at declaration, keeps them out of compile-time inlining. Their
        // values lie between 2131230913 and 2131231011.
        daimajia_slider_image = 2131230913;
        daimajia_slider_viewpager = 2131230914;
        default_bottom_left_indicator = 2131230920;
        default_bottom_right_indicator = 2131230921;
        default_center_bottom_indicator = 2131230922;
        default_center_top_indicator = 2131230923;
        default_center_top_left_indicator = 2131230924;
        default_center_top_right_indicator = 2131230925;
        loading_bar = 2131231011;
    }
}
