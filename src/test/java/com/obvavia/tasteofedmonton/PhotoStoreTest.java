package com.obvavia.tasteofedmonton;

import static com.obvavia.tasteofedmonton.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavia.tasteofedmonton.activities.PhotoEditActivity;
import com.obvavia.tasteofedmonton.photoflair.Constants;
import com.obvavia.tasteofedmonton.photoflair.PhotoFlairInstance;
import com.obvavia.tasteofedmonton.photoflair.modal.PhotoFlairModal;
import com.obvavia.tasteofedmonton.photoflair.objects.AssetsObject;
import com.obvavia.tasteofedmonton.photoflair.objects.DownloadQueueObject;
import com.obvavia.tasteofedmonton.photoflair.utils.PfFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.LoopbackServer;

/**
 * The photo store: its pack bar and pack detail, Update All and its cancel, and the pack file
 * utilities on their own inputs.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoStoreTest {
	private Context mContext;

	@Before
	public void setUp() throws Exception {
		LoopbackServer.start();
		mContext = RuntimeEnvironment.getApplication();
		// Every test needs the instance initialized with the application context before the store
		// or the file utilities are used.
		PhotoFlairInstance.getInstance().initialize(mContext);
	}

	@After
	public void tearDown() {
		// This clears any executor override, so a held executor from the cancel test does not leak
		// into the next test.
		ShadowPausedAsyncTask.reset();
	}

	@Test
	public void storeShowsStickerPacksThenFramesAndTheTappedPacksDetail() throws Exception {
		PhotoEditActivity store = openStore();
		List<String> texts = texts(store.getWindow().getDecorView());
		// The first visible texts are the pack names, sticker packs before frames.
		assertEquals("Party", texts.get(0));
		assertEquals("Classic", texts.get(1));
		// The installed version and the store version are shown together when they differ.
		assertTrue(texts.contains("Version 1 (version 2 in the store)"));
		view(store, "Classic").performClick();
		texts = texts(store.getWindow().getDecorView());
		assertTrue(texts.contains("A plain wooden frame."));
		assertFalse(texts.contains("Balloons and confetti for the festival."));

		// The longer side is scaled to the given size and the ratio is kept: 200×400 at 100 gives
		// 50×100.
		Bitmap portrait = PfFileUtils.getResizedBitmap(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888), 100);
		assertEquals("the longer side is scaled", 100, portrait.getHeight());
		assertEquals(50, portrait.getWidth());
	}

	@Test
	public void updateAllDownloadsTheQueuedPackAndRaisesItsVersion() throws Exception {
		PhotoEditActivity store = openStore();
		// Exactly one pack is queued before Update All is tapped.
		assertEquals(1, PfFileUtils.fetchCurrentDownloadQueue(mContext).getStickerHash().size());
		view(store, "Update All").performClick();
		Dialog modal = ShadowDialog.getLatestDialog();
		assertTrue(modal instanceof PhotoFlairModal);
		// The modal closes itself when the downloads end. Its progress bar is then at 100.
		AppTestSupport.await(() -> !modal.isShowing());
		assertEquals(100, find(modal.getWindow().getDecorView(), ProgressBar.class).getProgress());
		// getPfStickersPath is a format pattern that takes the pack folder name.
		assertTrue(new File(String.format(PfFileUtils.getPfStickersPath(mContext), "party"), "confetti.png").exists());
		assertEquals(2, localAssets().getStickerHash().get("party").getVersion());
		assertEquals(0, PfFileUtils.fetchCurrentDownloadQueue(mContext).getSize());
		assertTrue(texts(store.getWindow().getDecorView()).contains("Version 2"));
		assertFalse(texts(store.getWindow().getDecorView()).contains("Update All"));
	}

	@Test
	public void cancelDuringAPacksDownloadKeepsItsFolderAndOldVersion() throws Exception {
		PhotoEditActivity store = openStore();
		List<Runnable> held = new ArrayList<>();
		// Tasks are held instead of run, so the test decides which thread runs the download and
		// when.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		view(store, "Update All").performClick();
		Dialog modal = ShadowDialog.getLatestDialog();
		LoopbackServer server = LoopbackServer.start();
		Thread download = new Thread(held.get(0));
		// While the test holds the server, the pack's request waits in it: Cancel comes mid-download.
		synchronized (server) {
			// This drains earlier requests, so the count below sees only the pack's download.
			server.takeRequests();
			download.start();
			// A BLOCKED dispatcher thread means the pack's request has arrived and is waiting on
			// the server lock held here.
			AppTestSupport.await(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(
					thread -> thread.getName().equals("HTTP-Dispatcher") && thread.getState() == Thread.State.BLOCKED));
			view(modal.getWindow().getDecorView(), "Cancel").performClick();
		}
		// The download thread must end before anything is checked. settle then runs what it posted
		// back.
		download.join();
		AppTestSupport.settle();
		assertEquals("the one pack under way, no later one", 1, server.takeRequests().size());
		assertFalse(modal.isShowing());
		// After a cancel the new file is not left in the pack folder, the recorded version stays 1
		// and the pack stays queued.
		assertFalse(new File(String.format(PfFileUtils.getPfStickersPath(mContext), "party"), "confetti.png").exists());
		assertEquals(1, localAssets().getStickerHash().get("party").getVersion());
		assertEquals(1, PfFileUtils.fetchCurrentDownloadQueue(mContext).getSize());
	}

	@Test
	public void assetsAreReadMergedWithTheFoldersAndQueueNewerStoreVersions() throws Exception {
		File base = PfFileUtils.getCacheDirectory(mContext, PfFileUtils.getPfBaseFolder(), false);
		// The starter pack's assets.js wraps its JSON in a getAssetsJSON(...) call. The other
		// entries are pairs of file path and content.
		assertTrue(PfFileUtils.unzipStarterPack(zip("assets.js", "getAssetsJSON({\"version\":1,\"config\":{},"
				+ "\"stickerHash\":{\"fun\":{\"name\":\"Fun\",\"version\":1,\"storeVersion\":1},"
				+ "\"gone\":{\"name\":\"Gone\",\"version\":1,\"storeVersion\":1}}});",
				"stickers/fun/a.png", "png", "stickers/fun/fun-pack.png", "icon"), base));
		assertTrue("pack content goes into images/", new File(base, "images/stickers/fun/a.png").exists());

		// The merge lists each pack's files from its folder and gives a pack with no folder
		// version 0. It also sets the stickers config to true.
		assertTrue(PfFileUtils.updateAssetsJsonWithDownloadedPacksInfo(mContext));
		AssetsObject assets = localAssets();
		assertEquals(List.of("a.png"), assets.getStickerHash().get("fun").getFiles());
		assertEquals("a pack with no folder is not installed", 0, assets.getStickerHash().get("gone").getVersion());
		assertEquals(true, assets.getConfig().get("stickers"));

		File remote = new File(mContext.getCacheDir(), "remote.js");
		try (FileWriter writer = new FileWriter(remote)) {
			// The remote file is bare JSON. It raises "fun" from 1 to 3, adds "new" and leaves out
			// "gone".
			writer.write("{\"version\":2,\"config\":{},\"stickerHash\":{\"fun\":{\"name\":\"Fun\",\"version\":3},"
					+ "\"new\":{\"name\":\"New\",\"version\":1}}}");
		}
		assertTrue(PfFileUtils.compareLocalAssetsToRemoteAssets(mContext, remote));
		assets = localAssets();
		assertEquals(3, assets.getStickerHash().get("fun").getStoreVersion());
		assertEquals(0, assets.getStickerHash().get("new").getVersion());
		assertFalse("a local pack never installed and no longer in the store is dropped",
				assets.getStickerHash().containsKey("gone"));
		DownloadQueueObject queue = PfFileUtils.fetchCurrentDownloadQueue(mContext);
		assertEquals("only installed packs with a newer store version are queued", List.of("fun"),
				new ArrayList<>(queue.getStickerHash().keySet()));
	}

	@Test
	public void zipEntriesOutsideTheirFolderAreRefused() throws Exception {
		File folder = new File(mContext.getCacheDir(), "pack");
		// Refused entries do not make the unzip fail. A name leading out of the folder and a
		// dot-file are both skipped, and the rest are written.
		assertTrue(PfFileUtils.unzipHTML(zip("../outside.png", "x", "inside.png", "y", ".hidden", "z"), folder));
		assertTrue(new File(folder, "inside.png").exists());
		assertFalse(new File(mContext.getCacheDir(), "outside.png").exists());
		assertFalse(new File(folder, ".hidden").exists());
	}

	/** Starts the store as the photo menu item does, with the starter pack and the server's assets. */
	private PhotoEditActivity openStore() throws Exception {
		PhotoEditActivity store = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
		// "Update All" appears only once the assets are loaded and something is queued.
		AppTestSupport.await(() -> texts(store.getWindow().getDecorView()).contains("Update All"));
		return store;
	}

	private AssetsObject localAssets() {
		return PfFileUtils.convertFileToAssetsObject(new File(String.format(PfFileUtils.getPfScriptsJSONPath(mContext),
				Constants.STRING_LOCAL_ASSETS_JSON_FILE)));
	}

	/**
	 * Arguments are name and content pairs. An odd count makes the last name throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static ByteArrayInputStream zip(String... namesAndContents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				out.putNextEntry(new ZipEntry(namesAndContents[i]));
				out.write(namesAndContents[i + 1].getBytes("UTF-8"));
			}
		}
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	/**
	 * The root is a View or a PhotoEditActivity. The found label may not be clickable itself, so
	 * the lookup climbs to its nearest clickable ancestor.
	 */
	private static View view(Object root, String text) {
		View view = find(root instanceof View ? (View) root : ((PhotoEditActivity) root).getWindow().getDecorView(), text);
		assertNotNull(text, view);
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/**
	 * Texts are listed depth first. Only a TextView's own visibility is checked, so a visible one
	 * inside a hidden parent is still listed.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
