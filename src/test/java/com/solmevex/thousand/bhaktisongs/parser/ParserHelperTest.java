/*
 * Robolectric tests of ParserHelper.Parse_OffLineJSON and the catalogue copy it keeps in the
 * download folder. The first call must write the catalogue encrypted and parse it, and later calls
 * must read that stored copy. A stored copy that does not decrypt must make the call return null.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.solmevex.thousand.bhaktisongs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {

	Context context;
	File stored;

	@Before
	public void setUp() {
		// Marks external storage as mounted before the download folder path is taken from
		// DownloadHelper.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		// The stored copy is the download folder joined with the asset JSON's name; each test
		// expects it absent at start.
		stored = new File(new DownloadHelper(context).getStrDefaultFolder()
				+ context.getString(R.string.Json_name_in_assets));
	}

	@Test
	public void freshInstallStoresCatalogueEncryptedAndSecondCallReadsTheStoredCopy() throws Exception {
		assertFalse(stored.exists());
		AudioContainer first = new ParserHelper(context, context.getPackageName()).Parse_OffLineJSON();

		String text = new String(Files.readAllBytes(stored.toPath()));
		// The raw file must hold no plain JSON key, yet decrypting it must give the catalogue.
		assertFalse(text.contains("Category"));
		assertTrue(EncryptionHelper.getInstance(context).decryptString(text).contains("\"Category\""));

		List<String> titles = new ArrayList<>();
		for (CategoryModelClass cat : first.getCategory_List()) {
			titles.add(cat.getTitle());
		}
		// Six categories in this order; each of the 12 audio entries must name one of them as its
		// album.
		assertEquals("[Devi, Ganesh, Hanuman, Krishna, Ram, Shiva]", titles.toString());
		assertEquals(12, first.getAudio_List().size());
		for (AudioModelClass audio : first.getAudio_List()) {
			assertTrue(titles.contains(audio.getStrAlbum()));
		}
		assertEquals(2, first.getMore_Apps().size());
		assertEquals(3, first.getAlWallpaper().size());
		assertEquals("http://radio.bhaktisongs.example/live.mp3", first.getStrNonStopRadio());

		// The second call must read the stored copy, not write it again from the assets.
		assertTrue(stored.setLastModified(1000000L));
		AudioContainer second = new ParserHelper(context, context.getPackageName()).Parse_OffLineJSON();
		// An unchanged timestamp shows the stored file was not rewritten.
		assertEquals(1000000L, stored.lastModified());
		assertEquals("Shiva", second.getCategory_List().get(5).getTitle());
		assertEquals(first.getAudio_List().get(11).getStrTitle(), second.getAudio_List().get(11).getStrTitle());
		assertEquals(2, second.getMore_Apps().size());
		assertEquals(3, second.getAlWallpaper().size());
		assertEquals(first.getStrNonStopRadio(), second.getStrNonStopRadio());
	}

	@Test
	public void storedCopyThatDoesNotDecryptGivesNull() throws Exception {
		// Plain, unencrypted JSON as the stored copy must not be parsed as is.
		Files.write(stored.toPath(), "{\"Category\": []}".getBytes());
		assertNull(new ParserHelper(context, context.getPackageName()).Parse_OffLineJSON());
	}
}
