package com.obvavia.tasteofedmonton._custom;

import com.obvavia.tasteofedmonton.activities.DataListActivity;

/**
 * Customization overrides (title bar colors, units sets, etc.) can be implemented in this file to customize
 * the run-time behavior of the app beyond what is available via the Content Management system.
 *
 */
public class CustomDataListActivity extends DataListActivity {
	//Override methods here to implement customizations
}
