package com.obvavia.tasteofedmonton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavia.tasteofedmonton._custom.CustomDataListActivity;
import com.obvavia.tasteofedmonton.activities.ChildAppListActivity;
import com.obvavia.tasteofedmonton.activities.DataDetailActivity;
import com.obvavia.tasteofedmonton.activities.FeedinatorSlideShowActivity;
import com.obvavia.tasteofedmonton.activities.SubMainActivity;
import com.obvavia.tasteofedmonton.fragments.DataDetailFragment;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LoopbackServer;

/**
 * The item screens: the list with its search and My Schedule, the detail pages with favourite,
 * note, share and paging, the child-app list and the photo slideshow.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	@Before
	public void setUp() throws Exception {
		LoopbackServer.start();
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() throws InterruptedException {
		// The screens install a process-wide crash handler; the test JVM gets its own back here.
		Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
		AppTestSupport.awaitSerialTasks();
	}

	@Test
	public void listShowsTheEventsNarrowedBySearchAndMySchedule() throws Exception {
		CustomDataListActivity list = list(false);
		assertEquals(List.of("Chef Showdown", "Opening Night Concert"), names(list));
		((EditText) list.findViewById(R.id.list_search)).setText("secret ingredient");
		// The search filters in the background, so the test waits. This phrase matches text of
		// Chef Showdown only, not its name.
		AppTestSupport.await(() -> names(list).equals(List.of("Chef Showdown")));
		((EditText) list.findViewById(R.id.list_search)).setText("nothing like this");
		AppTestSupport.await(() -> names(list).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_empty).getVisibility());

		ContentValues favourite = new ContentValues();
		favourite.put("ParentId", 1);
		favourite.put("ParentType", 2);
		favourite.put("Favorite", 1);
		// Event 1 is Opening Night Concert; My Schedule lists only favourited events.
		list.getContentResolver().insert(Uri.parse("content://com.obvavia.tasteofedmonton/userdata/parent/1/type/2"), favourite);
		assertEquals(List.of("Opening Night Concert"), names(list(true)));

		// A search that takes in a custom column stays within My Schedule.
		SeedPreferences.getSettings(list).edit().putString("Search2Enabled", "1").commit();
		CustomDataListActivity favourites = list(true);
		((EditText) favourites.findViewById(R.id.list_search)).setText("Chef");
		// "Chef" matches only Chef Showdown, which is no favourite, so within My Schedule nothing
		// is left.
		AppTestSupport.await(() -> names(favourites).isEmpty());
	}

	@Test
	public void detailPagesKeepTheFavouriteAndNoteShareAndPage() throws Exception {
		CustomDataListActivity list = list(false);
		ListView items = (ListView) list.findViewById(R.id.list);
		// Position 1 in start order is Opening Night Concert.
		items.performItemClick(items.getChildAt(1), 1, items.getItemIdAtPosition(1));
		Intent open = shadowOf(list).getNextStartedActivity();
		DataDetailActivity detail = Robolectric.buildActivity(DataDetailActivity.class, open).setup().get();
		AppTestSupport.settle();
		assertEquals("Opening Night Concert", page(detail).getDetailObject().name);
		detail.favoritesTouch(null);
		detail.notesDialogOpen();
		AlertDialogs.text(ShadowDialog.getLatestDialog(), "Bring earplugs");
		detail.socialTouch(null);
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Opening Night Concert\nThe festival opens"));

		// Reopening with the same intent reads the favourite and the note back from the provider.
		DataDetailActivity again = Robolectric.buildActivity(DataDetailActivity.class, open).setup().get();
		AppTestSupport.settle();
		DataDetailFragment.DetailObject reopened = page(again).getDetailObject();
		assertTrue("favourite kept", reopened.isFavorited);
		assertEquals("Bring earplugs", reopened.notes);

		ViewGroup pager = (ViewGroup) again.findViewById(R.id.pager);
		// The pager's adapter is filled in the background: one page per event, and page 0 is Chef
		// Showdown.
		AppTestSupport.await(() -> ((android.support.v4.view.ViewPager) pager).getAdapter().getCount() == 2);
		((android.support.v4.view.ViewPager) pager).setCurrentItem(0);
		AppTestSupport.settle();
		assertTrue(texts(pager).contains("Chef Showdown"));

		// Started without extras, the page says so and closes cleanly.
		Robolectric.buildActivity(DataDetailActivity.class).setup().pause().stop().destroy();
	}

	@Test
	public void childAppListInstallsAndOpensTheChildSkin() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildAppListActivity.class)
				.putExtra("com.seedlabs.id", 113L).putExtra("com.seedlabs.pagetitle", "Child Events");
		ChildAppListActivity children = Robolectric.buildActivity(ChildAppListActivity.class, intent).setup().get();
		ListView list = (ListView) children.findViewById(android.R.id.list);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		AppTestSupport.await(() -> {
			Intent next = shadowOf(children).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(SubMainActivity.class.getName());
		});
		// Choosing the child app installs its skin and makes it the selected skin.
		assertEquals("5120", SeedPreferences.getSelectedSkin(children));
	}

	@Test
	public void slideshowShowsTheFeedsPhotosOrSaysThereIsNoConnection() throws Exception {
		FeedinatorSlideShowActivity slideshow = slideshow();
		AppTestSupport.await(() -> shadowOf(slideshow.findViewById(R.id.slideshow_browser) instanceof ViewGroup
				? (android.webkit.WebView) ((ViewGroup) slideshow.findViewById(R.id.slideshow_browser)).getChildAt(0) : null)
				.getLastLoadDataWithBaseURL() != null);
		String page = shadowOf((android.webkit.WebView) ((ViewGroup) slideshow.findViewById(R.id.slideshow_browser))
				.getChildAt(0)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("stage.png") && page.contains("Bannock at the bistro"));

		// The cached feed is deleted and the server is unreachable, so the slideshow has to fetch,
		// fails, and shows the no-connection message.
		SeedPreferences.getSettings(slideshow).edit().putString("CloudDirectory", "http://127.0.0.1:1/").commit();
		new File(slideshow.getIntent().getStringExtra("com.seedlabs.fileuri")).delete();
		slideshow();
		AppTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("internet connection"));
	}

	/** The page on screen. */
	private static DataDetailFragment page(DataDetailActivity detail) {
		// The pager keeps neighbouring pages alive; only the page on screen has its menu visible.
		return detail.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof DataDetailFragment && f.isMenuVisible()).map(f -> (DataDetailFragment) f).findFirst().get();
	}

	private static FeedinatorSlideShowActivity slideshow() {
		// The slideshow reads its feed from this cache path; the second part of the test deletes
		// it.
		File feed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "4767/feeds/Feedinator/7/3/feed.json");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedinatorSlideShowActivity.class)
				.putExtra("com.seedlabs.fileuri", feed.getPath());
		return Robolectric.buildActivity(FeedinatorSlideShowActivity.class, intent).setup().get();
	}

	private static CustomDataListActivity list(boolean mySchedule) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomDataListActivity.class)
				.putExtra("com.seedlabs.detail_type", 2).putExtra("com.seedlabs.my_schedule", mySchedule);
		CustomDataListActivity list = Robolectric.buildActivity(CustomDataListActivity.class, intent).setup().get();
		AppTestSupport.settle();
		return list;
	}

	private static List<String> names(CustomDataListActivity list) {
		ListView items = (ListView) list.findViewById(R.id.list);
		List<String> names = new ArrayList<>();
		// Only rows that have been laid out are counted, which is enough for lists this short.
		for (int i = 0; i < items.getChildCount(); i++) {
			names.add(((TextView) items.getChildAt(i).findViewById(R.id.cell_line_one)).getText().toString());
		}
		return names;
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Types into the notes dialog and saves. */
	private static final class AlertDialogs {
		/**
		 * Assumes the save button is the second child of the field's parent.
		 */
		static void text(android.app.Dialog dialog, String note) {
			EditText field = AppTestSupport.find(dialog.getWindow().getDecorView(), EditText.class);
			field.setText(note);
			((ViewGroup) field.getParent()).getChildAt(1).performClick();
		}
	}
}
