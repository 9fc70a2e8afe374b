/*
 * Collects the string keys under which the app looks up its configurable colours, labels and
 * links, grouped by feature. Several constants share one value, so reading any of them returns the
 * same stored setting; for example, the grid-schedule axis, time-axis and location-axis background
 * keys all read GridScheduleAxisColor.
 */
package com.obvavia.tasteofedmonton;

public class SettingNames {

	public static final String CELL_TITLE_BACK_COLOR = "CellTitleBackColor";
	public static final String CELL_TITLE_TEXT_COLOR = "CellTitleTextColor";
	public static final String COLLAGE_BACK_COLOR = "CollageBackColor";
	/**
	 * COLLAGE_TEXT_BACK_COLOR reads the CollageTitleBackColor key, matching the collage title text
	 * key below it.
	 */
	public static final String COLLAGE_TEXT_BACK_COLOR = "CollageTitleBackColor";
	public static final String COLLAGE_TEXT_COLOR = "CollageTitleTextColor";

	public static final String SUBMENU_TEXT_COLOR = "MenuTextColor";

	public static final String GS_AXIS_BG_COLOR = "GridScheduleAxisColor";
	/**
	 * The divider shares its stored key with the axis text colours, so the divider and the axis
	 * labels cannot be coloured separately.
	 */
	public static final String GS_DIVIDER_COLOR = "GridAxisTextColor";
	public static final String GS_TIMEAXIS_BG_COLOR = "GridScheduleAxisColor";
	public static final String GS_TIMEAXIS_TEXT_COLOR = "GridAxisTextColor";
	public static final String GS_LOCATIONAXIS_BG_COLOR = "GridScheduleAxisColor";
	public static final String GS_LOCATIONAXIS_TEXT_COLOR = "GridAxisTextColor";
	public static final String GS_AXIS_TEXT_COLOR = "GridAxisTextColor";

	public static final String MENU_TYPE = "MenuType";

	public static final String CLOUD_DIRECTORY = "CloudDirectory";

	//====Color Scheme====
	public static final String TITLE_COLOR = "TitleColor";
	/**
	 * Both Radio dialogs read this key for their body text colour.
	 */
	public static final String TEXT_COLOR = "TextColor";

	//====Scavenger Hunt====
	public static final String SH_ACTION_BAR_TITLE = "SHActionBarTitle";
	/**
	 * The constant name and the stored key differ here and for task numbering, so search by the
	 * quoted key when tracing where a value comes from.
	 */
	public static final String SH_SORT_ORDER = "ScavOrderBy";
	public static final String SH_TASK_NUMBERING = "ScavTaskNumbering";
	public static final String SH_MAP_LINK_TEXT = "SHMapLinkText";

	//====Contact Capture====
	public static final String CC_SETTINGS_BUTTON_TEXT = "ContactCaptureSettingsButtonText";
	public static final String CC_TITLE = "ContactCaptureTitle";
	public static final String CC_PRE_SIGN_UP = "ContactCapturePreSignUp";
	public static final String CC_POST_SIGN_UP = "ContactCapturePostSignUp";
	public static final String CC_FORM_URL = "ContactCaptureFormUrl";

	//====Social Login
	public static final String SL_ACTION_BAR_TEXT = "SocialLoginActionBarText";
	/**
	 * A format pattern: String.format with one argument fills %1$s, so an argument of "x" yields
	 * the key SocialLoginAccountName_x, giving one key per account.
	 */
	public static final String SL_ACCOUNT_NAME = "SocialLoginAccountName_%1$s";
	public static final String SL_SIGNOUT_BUTTON_TEXT = "SocialLoginSignoutButtonText";
	public static final String SL_SIGNOUT_USERNAME_INTRO = "SocialLoginSignoutIntro";
	public static final String SL_SUBMIT_BUTTON_TEXT = "SocialLoginSubmitButtonText";
	public static final String SL_TOP_INPUT_LABEL = "SocialLoginTopInputLabel";
	public static final String SL_BOTTOM_INPUT_LABEL = "SocialLoginBottomInputLabel";
	public static final String SL_SUCCESSFUL_SUBMIT_TITLE = "SocialLoginSuccessTitle";
	public static final String SL_SUCCESSFUL_SUBMIT_MESSAGE = "SocialLoginSuccessMessage";
	public static final String SL_FAILED_SUBMIT_TITLE = "SocialLoginFailedTitle";
	public static final String SL_FAILED_SUBMIT_MESSAGE = "SocialLoginFailedMessage";

	//Terms of use
	public static final String TOU_TITLE = "TermsOfUseTitle";
	public static final String TOU_PREVIEW = "TermsOfUseText";
	public static final String TOU_URL = "TermsOfUseURL";
	public static final String TOU_LINK_BUTTON_TEXT = "TermsOfUseLinkTitle";

	//====Weather Summary Only====
	public static final String WEATHER_SUMMARY_TEXT_COLOR = "WeatherSummaryTextColor";
}
