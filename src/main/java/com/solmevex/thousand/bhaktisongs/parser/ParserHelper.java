/*
 * Loads the app's catalogue JSON into an AudioContainer with Gson and keeps an encrypted copy on
 * disk. The text comes from the URL in a string resource or from a bundled asset, is encrypted
 * through EncryptionHelper, and is written either to the DownloadHelper default folder or to the
 * app's internal files directory. Offline reads decrypt that copy before parsing it.
 * Parse_OffLineJSON chooses the path: an existing copy in the default folder, else a copy seeded
 * from assets, else the network. The stored file name and the URL are read from string resources
 * once in the constructor and shared by every method.
 */
package com.solmevex.thousand.bhaktisongs.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmevex.thousand.bhaktisongs.R;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ParserHelper {
	private DownloadHelper downloadHelper;
	Utilities mUtilities;
	Context context;
	/**
	 * Names the bundled asset and is also the file name of each stored copy.
	 */
	String JSON_NAME_IN_ASSETS;
	EncryptionHelper encryptionHelper;
	String JsonUrl;

	public ParserHelper(Context context, String packageName) {
		this.context = context;
		downloadHelper = new DownloadHelper(context);
		mUtilities = new Utilities(context);

		JSON_NAME_IN_ASSETS = this.context.getString(R.string.Json_name_in_assets);
		JsonUrl = context.getString(R.string.str_json_url);

		// If getInstance throws, encryptionHelper stays null, and every later encrypt or decrypt
		// call then throws a NullPointerException; some callers below catch it and some let it
		// propagate.
		try {
			encryptionHelper = EncryptionHelper.getInstance(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the encrypted copy from the default folder, decrypts it and parses it. Returns null
	 * when the file is missing, and lets read, decrypt or parse errors propagate. The path joins
	 * the folder string and the name with no separator added.
	 */
	public AudioContainer parseArticlesOffline(String strArticlesURL,
											   String outputFileName) throws Exception {
		AudioContainer audioContainer = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();
		String filename = context.getResources().getString(R.string.Json_name_in_assets);
		File file = new File(downloadHelper.getStrDefaultFolder() + filename);
		if (file.exists()) {
			InputStream stream = new FileInputStream(file);
			String strResponse = convertStreamToString(stream);
			strResponse = encryptionHelper.decryptString(strResponse);
			audioContainer = gson.fromJson(strResponse, AudioContainer.class);
		} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}
		return audioContainer;
	}

	/**
	 * Any exception ends the method with null. For example, with no stored copy and external
	 * storage mounted, a successful asset copy leads to parsing that fresh encrypted copy, and a
	 * failed copy falls back to parseArticles.
	 */
	public AudioContainer Parse_OffLineJSON() {
		AudioContainer mAudioContainer = null;
		try {

			String filename = JSON_NAME_IN_ASSETS;
			File file = new File(downloadHelper.getStrDefaultFolder() + filename);
			if (file.exists()) {

				mAudioContainer = parseArticlesOffline(JsonUrl,
						JSON_NAME_IN_ASSETS);

			} else {
				// Mounted external storage decides whether the seed copy goes to the default
				// folder or to the internal files directory.
				Boolean isSDPresent = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (isSDPresent) {
					// yes SD-card is present
					boolean iscopytosd = copyFileFromAssets(JSON_NAME_IN_ASSETS);
					if (iscopytosd) {

						mAudioContainer = parseArticlesOffline(JsonUrl,
								JSON_NAME_IN_ASSETS);
					} else {
						mAudioContainer = parseArticles(JsonUrl,
								JSON_NAME_IN_ASSETS);
					}

				} else {
					boolean iscopytointernalm = copyFileFromAssetsToInternalStorage(JSON_NAME_IN_ASSETS);

					if (iscopytointernalm) {
						mAudioContainer = parseAOffline_Internalmemory(
								JsonUrl, JSON_NAME_IN_ASSETS);
					} else {
						mAudioContainer = parseArticles(JsonUrl,
								JSON_NAME_IN_ASSETS);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mAudioContainer;

	}

	// convert streams to string
	public String convertStreamToString(InputStream is) {
		// readLine drops line terminators, so lines are joined with nothing between them: "a\nb"
		// becomes "ab". Closing the reader also closes the given stream. On an IOException, the
		// text read so far is returned.
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes the string as UTF-8 bytes in an in-memory stream.
	 */
	public InputStream getStreamFromString(String str) {
		InputStream inputStream = null;
		try {
			inputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Writes the stream to a file named by url inside the default folder, creating the folder and
	 * replacing any existing file. Returns true only after the whole copy is written and both
	 * streams are closed; any exception is printed and yields false.
	 */
	public boolean CopyXmlFileFromServer(String url, InputStream xmlStream) {
		MyLog.w("writing file", url + ":" + url);
		boolean bIsWritten = false;
		try {
			InputStream in = xmlStream;
			File AppDirectory = new File(new DownloadHelper(context)
					.getStrDefaultFolder());
			if (!AppDirectory.exists()) {
				AppDirectory.mkdirs();
			}
			File outFile = new File(new DownloadHelper(context)
					.getStrDefaultFolder() + "/" + url);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
			if (outFile.exists()) {
				outFile.delete();
			}

			OutputStream out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			bIsWritten = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bIsWritten;
	}

	/**
	 * When online, it parses the plain response and then stores an encrypted copy under
	 * outputFileName; a network or parse failure only logs and returns null. When offline, it
	 * reads and decrypts the file in the default folder.
	 */
	public AudioContainer parseArticles(String strArticlesURL,
										String outputFileName) throws Exception {
		AudioContainer audioContainer = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		Exception excp = new Exception("parseArticles Exception");

		if (mUtilities.isOnline()) {
			try {
				URL url = new URL(strArticlesURL);
				URLConnection conn = url.openConnection();
				// A system property applies to the whole process, not just this connection.
				System.setProperty("http.keepAlive", "false");
				conn.connect();

				InputStream stream = conn.getInputStream();
				String strResponse = convertStreamToString(stream);
				// Parsing uses the plain response, so the returned container does not depend on
				// the write. If encryption throws, the write is skipped, the catch below handles
				// it, and the parsed container is still returned.
				audioContainer = gson.fromJson(strResponse,
						AudioContainer.class);
				strResponse = encryptionHelper.encryptString(strResponse);
				CopyXmlFileFromServer(outputFileName,
						getStreamFromString(strResponse));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			// Offline, the fixed stored name is read whatever outputFileName says. A missing file
			// yields null, while read or decrypt errors propagate.
			File file = new File(downloadHelper.getStrDefaultFolder() + JSON_NAME_IN_ASSETS);
			if (file.exists()) {
				InputStream stream = new FileInputStream(file);
				String strResponse = convertStreamToString(stream);
				strResponse = encryptionHelper.decryptString(strResponse);
				audioContainer = gson.fromJson(strResponse,
						AudioContainer.class);
			} else {
				MyLog.e("parseArticles : ", "File Not Found");
			}
		}

		return audioContainer;

	}

	/**
	 * Reads from the app's internal files directory. A decrypt failure is caught and the
	 * undecrypted text is parsed instead. Seven fields of the parsed container are copied into a
	 * fresh one. When the file is missing, that empty fresh container is returned rather than
	 * null.
	 */
	public AudioContainer parseAOffline_Internalmemory(String strArticlesURL,
													   String outputFileName) throws Exception {
		AudioContainer audioContainer = new AudioContainer();
		ArrayList<AudioModelClass> alAudio = new ArrayList<AudioModelClass>();
		ArrayList<MoreAppsModelClass> alMoreApps = new ArrayList<MoreAppsModelClass>();
		ArrayList<CategoryModelClass> alCategory = new ArrayList<CategoryModelClass>();
		ArrayList<Wallpapercls> alWallpaper = new ArrayList<Wallpapercls>();
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();


		File file = new File(context.getFilesDir() + File.separator
				+ JSON_NAME_IN_ASSETS);
		if (file.exists()) {
			InputStream stream = new FileInputStream(file);
			String strResponse = convertStreamToString(stream);
			try {
				strResponse = encryptionHelper.decryptString(strResponse);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			AudioContainer container = gson.fromJson(strResponse,
					AudioContainer.class);
			alAudio = container.getAudio_List();
			alMoreApps = container.getMore_Apps();
			alCategory = container.getCategory_List();
			String strRadio = container.getStrNonStopRadio();
			alWallpaper = container.getAlWallpaper();


			audioContainer.setAudio_List(alAudio);
			audioContainer.setMore_Apps(alMoreApps);
			audioContainer.setStrNonStopRadio(strRadio);
			audioContainer.setCategory_List(alCategory);
			audioContainer.setAlWallpaper(alWallpaper);
			audioContainer.setAdMobInterstitials(container.getAdMobInterstitials());
			audioContainer.setAdMobCampaignAdInterstitials(container.getAdMobCampaignAdInterstitials());

		} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}

		return audioContainer;
	}

	/**
	 * Works online only and saves an encrypted copy as Version.json in the default folder.
	 * Offline, the result is null; after a caught error, it is whatever was parsed before the
	 * failure.
	 */
	public AudioContainer parseVersion(String strArticlesURL,
									   String outputFileName) throws Exception {
		AudioContainer audioContainer = null;
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonBuilder.create();

		Exception excp = new Exception("parseArticles Exception");

		if (mUtilities.isOnline()) {
			try {
				URL url = new URL(strArticlesURL);
				URLConnection conn = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				conn.connect();
				InputStream stream = conn.getInputStream();
				String strResponse = convertStreamToString(stream);
				audioContainer = gson.fromJson(strResponse,
						AudioContainer.class);
				strResponse = EncryptionHelper.getInstance(context).encryptString(strResponse);
				CopyXmlFileFromServer("Version.json", getStreamFromString(strResponse));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return audioContainer;

	}

	/**
	 * Fetches without checking connectivity, and only IOException is caught. If encryption fails,
	 * the plain text is stored instead. The result is the write outcome reported by
	 * DownloadHelper.
	 */
	public boolean downloadMainJSONFile() {
		boolean bIsDownloaded = false;
		try {
			URL url = new URL(JsonUrl);
			URLConnection conn = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			conn.connect(); // check network before doing this.

			InputStream stream = conn.getInputStream();
			String strResponse = convertStreamToString(stream);
			String strEncryptedString = strResponse;
			try {
				strEncryptedString = encryptionHelper
						.encryptString(strEncryptedString);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			bIsDownloaded = downloadHelper.CopyXmlFileFromServer(
					JSON_NAME_IN_ASSETS, getStreamFromString(strEncryptedString));

		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bIsDownloaded) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the bundled asset, encrypted, into the default folder, creating the folder first.
	 * Returns true only when the write finishes; an IOException yields false.
	 */
	public boolean copyFileFromAssets(String name) {
		name = JSON_NAME_IN_ASSETS;
		MyLog.d("ParserCls", "started copying file from assets");
		boolean bCopied = false;
		AssetManager assetManager = context.getAssets();

		InputStream in = null;
		OutputStream out = null;
		File outFile = null;
		String outname = downloadHelper.getStrDefaultFolder() + name;

		File root = new File(downloadHelper.getStrDefaultFolder() + "/");
		if (!root.exists()) {
			root.mkdirs();
		}
		try {
			outFile = new File(outname);
			in = assetManager.open(name);
			String strEncryptedString = convertStreamToString(in);

			try {
				strEncryptedString = encryptionHelper
						.encryptString(strEncryptedString);
				in = getStreamFromString(strEncryptedString);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			MyLog.d("ParserCls", "success copying file from assets");
			bCopied = true;
		} catch (IOException e) {
			MyLog.d("ParserCls", "failure copying file from assets");
			e.printStackTrace();
		}
		return bCopied;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Stores the encrypted asset text in the app's internal files directory; if encryption fails,
	 * the plain text is stored.
	 */
	public boolean copyFileFromAssetsToInternalStorage(String name) {
		String FILENAME = JSON_NAME_IN_ASSETS;
		MyLog.d("TAG",
				"copyFileFromAssetsToInternalStorage started copying file from assets");
		boolean bCopied = false;
		try {
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
					new File(context.getFilesDir() + File.separator + FILENAME)));
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open(FILENAME);
			String text = convertStreamToString(in);
			try {
				text = encryptionHelper.encryptString(text);
				in = getStreamFromString(text);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			bufferedWriter.write(text);
			bufferedWriter.close();
			FileOutputStream fos = context.openFileOutput(FILENAME,
					Context.MODE_PRIVATE);
			fos.write(text.getBytes());
			fos.close();

			bCopied = true;
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage finished copying file from assets");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
		}

		return bCopied;
	}
}
