package com.example.proberts.ctsoundcloud;

public final class R {
    public static final class styleable {
        static public final int CTFullPlayerView_clientID = 0x00000000;
        static public final int CTFullPlayerView_playListUrl = 0x00000001;
        static public final int[] CTFullPlayerView = { 0x7f01001c, 0x7f01001d };
        static public final int[] Theme = { 0x7f01000a };
    };
    public static final class dimen {
        static public final int activity_horizontal_margin = 0x7f0a000e;
        static public final int activity_vertical_margin = 0x7f0a0012;
    };
    public static final class drawable {
        static public final int button_soundcloud_next = 0x7f020077;
        static public final int button_soundcloud_pause = 0x7f020078;
        static public final int button_soundcloud_play = 0x7f020079;
        static public final int button_soundcloud_playlist = 0x7f02007a;
        static public final int button_soundcloud_previous = 0x7f02007b;
        static public final int button_soundcloud_repeat_off = 0x7f02007c;
        static public final int button_soundcloud_repeat_on = 0x7f02007d;
        static public final int button_soundcloud_shuffle_off = 0x7f02007e;
        static public final int button_soundcloud_shuffle_on = 0x7f02007f;
        static public final int button_soundcloud_song = 0x7f020080;
        static public final int sc_shadow = 0x7f020125;
        static public final int soundcloud_default = 0x7f02012d;
        static public final int wave_form_back = 0x7f020144;
        static public final int wave_form_played = 0x7f020145;
        static public final int wave_form_progress = 0x7f020146;
        static public final int wave_form_thumb = 0x7f020147;
    };
    public static final class id {
        static public final int BackgroudHack = 0x7f1001d7;
        static public final int action_bar_title = 0x7f100133;
        static public final int controlContainer = 0x7f1001da;
        static public final int coverArt = 0x7f1001d8;
        static public final int disableHome = 0x7f1000c3;
        static public final int footer = 0x7f1001b4;
        static public final int full_player = 0x7f10004a;
        static public final int homeAsUp = 0x7f1000c4;
        static public final int hyphan = 0x7f1002a1;
        static public final int icon = 0x7f100191;
        static public final int infoSongNum = 0x7f10029f;
        static public final int infoTrack = 0x7f1002a2;
        static public final int infoUser = 0x7f1002a0;
        static public final int linkContainer = 0x7f1001de;
        static public final int linkIcon = 0x7f1001df;
        static public final int listLinkContainer = 0x7f1002a3;
        static public final int listLinkIcon = 0x7f1002a4;
        static public final int listMode = 0x7f1000c1;
        static public final int listsonginfopadding = 0x7f100214;
        static public final int miniContainer = 0x7f10018e;
        static public final int mini_player = 0x7f100087;
        static public final int next = 0x7f1001e3;
        static public final int none = 0x7f1000bd;
        static public final int normal = 0x7f1000ba;
        static public final int play = 0x7f1001e2;
        static public final int previous = 0x7f1001e1;
        static public final int repeat = 0x7f1001e0;
        static public final int shadow = 0x7f100190;
        static public final int shuffle = 0x7f1001e4;
        static public final int showCustom = 0x7f1000c5;
        static public final int showHome = 0x7f1000c6;
        static public final int showTitle = 0x7f1000c7;
        static public final int songList = 0x7f10018f;
        static public final int tabMode = 0x7f1000c2;
        static public final int title = 0x7f1000a8;
        static public final int uploader = 0x7f1001dd;
        static public final int useLogo = 0x7f1000c8;
        static public final int waveContainer = 0x7f1001d9;
        static public final int waveForm = 0x7f1001dc;
        static public final int waveSeek = 0x7f1001db;
        static public final int wrap_content = 0x7f1000c9;
    };
    public static final class integer {
    };
    public static final class layout {
        static public final int full_player_view = 0x7f040064;
        static public final int list_footer = 0x7f040079;
        static public final int mini_player_view = 0x7f040088;
        static public final int song_list_adapter = 0x7f0400ba;
    };
    public static final class mipmap {
        static public final int ic_launcher = 0x7f030000;
    };
    public static final class raw {
        static public final int soundcloud_assets = 0x7f08000b;
    };
    public static final class string {
        static public final int action_settings = 0x7f09004d;
        static public final int app_name = 0x7f090053;
        static public final int hello_blank_fragment = 0x7f0900cb;
        static public final int hello_world = 0x7f0900cc;
        static public final int service_name = 0x7f090156;
    };
    public static final class style {
    };
    public static final class attr {
        static public final int actionBarSize = 0x7f01006d;
        static public final int actionBarDivider = 0x7f01006e;
        static public final int actionBarItemBackground = 0x7f01006f;
        static public final int actionBarSplitStyle = 0x7f01006b;
        static public final int actionBarTabStyle = 0x7f010066;
        static public final int actionBarTabBarStyle = 0x7f010067;
        static public final int actionBarTabTextStyle = 0x7f010068;
        static public final int actionOverflowButtonStyle = 0x7f010069;
        static public final int subtitleTextStyle = 0x7f010015;
        static public final int background = 0x7f01000b;
        static public final int backgroundSplit = 0x7f01000c;
        static public final int backgroundStacked = 0x7f010055;
        static public final int actionBarStyle = 0x7f01006a;
        static public final int dividerVertical = 0x7f010089;
        static public final int windowActionBar = 0x7f010092;
        static public final int windowActionBarOverlay = 0x7f010093;
        static public final int actionBarWidgetTheme = 0x7f01006c;
        static public final int actionMenuTextAppearance = 0x7f010070;
        static public final int actionMenuTextColor = 0x7f010071;
        static public final int actionModeStyle = 0x7f010072;
        static public final int actionModeCloseButtonStyle = 0x7f010073;
        static public final int actionModeCloseDrawable = 0x7f010076;
        static public final int actionModePopupWindowStyle = 0x7f010078;
        static public final int actionModeBackground = 0x7f010074;
        static public final int actionModeSplitBackground = 0x7f010075;
        static public final int actionModeShareDrawable = 0x7f010077;
        static public final int itemPadding = 0x7f01005b;
        static public final int windowActionModeOverlay = 0x7f010094;
        static public final int actionButtonStyle = 0x7f01008b;
        static public final int actionDropDownStyle = 0x7f01008a;
        static public final int activityChooserViewStyle = 0x7f010097;
        static public final int clientID = 0x7f01001c;
        static public final int customNavigationLayout = 0x7f010056;
        static public final int displayOptions = 0x7f010050;
        static public final int divider = 0x7f01000e;
        static public final int dropDownListViewStyle = 0x7f01008d;
        static public final int expandActivityOverflowButtonDrawable = 0x7f01005d;
        static public final int height = 0x7f01000f;
        static public final int homeLayout = 0x7f010057;
        static public final int icon = 0x7f010053;
        static public final int indeterminateProgressStyle = 0x7f010059;
        static public final int initialActivityCount = 0x7f01005c;
        static public final int listPopupWindowStyle = 0x7f010096;
        static public final int listPreferredItemHeightSmall = 0x7f010083;
        static public final int logo = 0x7f010054;
        static public final int navigationMode = 0x7f01004f;
        static public final int playListUrl = 0x7f01001d;
        static public final int popupMenuStyle = 0x7f01008e;
        static public final int preserveIconSpacing = 0x7f010065;
        static public final int progressBarPadding = 0x7f01005a;
        static public final int progressBarStyle = 0x7f010058;
        static public final int spinnerDropDownItemStyle = 0x7f010082;
        static public final int subtitle = 0x7f010052;
        static public final int textAppearanceLargePopupMenu = 0x7f01007b;
        static public final int textAppearanceListItemSmall = 0x7f010086;
        static public final int textAppearanceSmallPopupMenu = 0x7f01007c;
        static public final int title = 0x7f010051;
        static public final int titleTextStyle = 0x7f010016;
        static public final int listPreferredItemPaddingRight = 0x7f010085;
        static public final int homeAsUpIndicator = 0x7f01008c;
        static public final int dropdownListPreferredItemHeight = 0x7f01008f;
        static public final int listPreferredItemPaddingLeft = 0x7f010084;
    };
    public static final class bool {
    };
    public static final class color {
    };
    public static final class anim {
    };
}
