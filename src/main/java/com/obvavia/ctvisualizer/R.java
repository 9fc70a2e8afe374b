package com.obvavia.ctvisualizer;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
    }
    public static final class attr {
        public static final int actionBarDivider = 0x7f01006e;
        public static final int actionBarItemBackground = 0x7f01006f;
        public static final int actionBarSize = 0x7f01006d;
        public static final int actionBarSplitStyle = 0x7f01006b;
        public static final int actionBarStyle = 0x7f01006a;
        public static final int actionBarTabBarStyle = 0x7f010067;
        public static final int actionBarTabStyle = 0x7f010066;
        public static final int actionBarTabTextStyle = 0x7f010068;
        public static final int actionBarWidgetTheme = 0x7f01006c;
        public static final int actionButtonStyle = 0x7f01008b;
        public static final int actionDropDownStyle = 0x7f01008a;
        public static final int actionMenuTextAppearance = 0x7f010070;
        public static final int actionMenuTextColor = 0x7f010071;
        public static final int actionModeBackground = 0x7f010074;
        public static final int actionModeCloseButtonStyle = 0x7f010073;
        public static final int actionModeCloseDrawable = 0x7f010076;
        public static final int actionModePopupWindowStyle = 0x7f010078;
        public static final int actionModeShareDrawable = 0x7f010077;
        public static final int actionModeSplitBackground = 0x7f010075;
        public static final int actionModeStyle = 0x7f010072;
        public static final int actionOverflowButtonStyle = 0x7f010069;
        public static final int activityChooserViewStyle = 0x7f010097;
        public static final int background = 0x7f01000b;
        public static final int backgroundSplit = 0x7f01000c;
        public static final int backgroundStacked = 0x7f010055;
        public static final int buttonStyleSmall = 0x7f010079;
        public static final int customNavigationLayout = 0x7f010056;
        public static final int displayOptions = 0x7f010050;
        public static final int divider = 0x7f01000e;
        public static final int dividerVertical = 0x7f010089;
        public static final int dropDownListViewStyle = 0x7f01008d;
        public static final int dropdownListPreferredItemHeight = 0x7f01008f;
        public static final int expandActivityOverflowButtonDrawable = 0x7f01005d;
        public static final int height = 0x7f01000f;
        public static final int homeAsUpIndicator = 0x7f01008c;
        public static final int homeLayout = 0x7f010057;
        public static final int icon = 0x7f010053;
        public static final int indeterminateProgressStyle = 0x7f010059;
        public static final int initialActivityCount = 0x7f01005c;
        public static final int itemPadding = 0x7f01005b;
        public static final int listPopupWindowStyle = 0x7f010096;
        public static final int listPreferredItemHeightSmall = 0x7f010083;
        public static final int listPreferredItemPaddingLeft = 0x7f010084;
        public static final int listPreferredItemPaddingRight = 0x7f010085;
        public static final int logo = 0x7f010054;
        public static final int navigationMode = 0x7f01004f;
        public static final int popupMenuStyle = 0x7f01008e;
        public static final int preserveIconSpacing = 0x7f010065;
        public static final int progressBarPadding = 0x7f01005a;
        public static final int progressBarStyle = 0x7f010058;
        public static final int spinnerDropDownItemStyle = 0x7f010082;
        public static final int subtitle = 0x7f010052;
        public static final int subtitleTextStyle = 0x7f010015;
        public static final int textAppearanceLargePopupMenu = 0x7f01007b;
        public static final int textAppearanceListItemSmall = 0x7f010086;
        public static final int textAppearanceSmallPopupMenu = 0x7f01007c;
        public static final int title = 0x7f010051;
        public static final int titleTextStyle = 0x7f010016;
        public static final int windowActionBar = 0x7f010092;
        public static final int windowActionBarOverlay = 0x7f010093;
        public static final int windowActionModeOverlay = 0x7f010094;
        public static final int windowMinWidthMajor = 0x7f010087;
        public static final int windowMinWidthMinor = 0x7f010088;
        public static final int windowNoTitle = 0x7f010091;
    }
    public static final class bool {
    }
    public static final class color {
    }
    public static final class dimen {
    }
    public static final class drawable {
        public static final int campfire = 0x7f020089;
        public static final int fire_texture = 0x7f0200cb;
        public static final int glowstick_default = 0x7f0200d1;
        public static final int lighter_default = 0x7f02010d;
        public static final int volcano = 0x7f02013a;
        public static final int zombie = 0x7f020149;
    }
    public static final class id {
        public static final int action_bar_title = 0x7f100133;
        public static final int action_divider = 0x7f1002cb;
        public static final int background = 0x7f1000ec;
        public static final int disableHome = 0x7f1000c3;
        public static final int homeAsUp = 0x7f1000c4;
        public static final int icon = 0x7f100191;
        public static final int lighter = 0x7f1000ed;
        public static final int listMode = 0x7f1000c1;
        public static final int none = 0x7f1000bd;
        public static final int normal = 0x7f1000ba;
        public static final int showCustom = 0x7f1000c5;
        public static final int showHome = 0x7f1000c6;
        public static final int showTitle = 0x7f1000c7;
        public static final int tabMode = 0x7f1000c2;
        public static final int title = 0x7f1000a8;
        public static final int useLogo = 0x7f1000c8;
        public static final int wrap_content = 0x7f1000c9;
    }
    public static final class integer {
    }
    public static final class layout {
        public static final int activity_lighter = 0x7f040016;
    }
    public static final class raw {
        public static final int fire_fragment = 0x7f080002;
        public static final int fire_vertex = 0x7f080003;
        public static final int lighter_fragment = 0x7f080005;
        public static final int lighter_vertex = 0x7f080006;
    }
    public static final class string {
        public static final int app_name = 0x7f090053;
    }
    public static final class style {
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a Theme.
         */
        public static final int[] Theme = {
            0x7f01000a
        };
    }
}
