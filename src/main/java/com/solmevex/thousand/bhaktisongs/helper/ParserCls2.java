/*
 * Loads song catalogue data from XML into three in-memory lists of albums, audio tracks and
 * promoted apps, choosing between a server copy, a previously saved local file and a copy bundled
 * in the app's assets. parseData is the entry point. It first calls parseVersion, which fetches a
 * small version XML, compares its number with the one kept in SharedPreferences, and then either
 * parses the saved local file and reports that nothing new is needed, or asks for a fresh load. A
 * fresh load downloads the data XML and, depending on the download result and bIsLocal, either
 * parses it or copies the asset XML into the download folder and parses that through
 * parseFromLocalFile. Both parsing paths read Content elements, tell entry kinds apart by
 * attribute count alone and append to the same lists, so the lists grow with every parse on one
 * instance. The constructor must run first, since it sets up the context, Utilities and
 * DownloadHelper that the loading methods use.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Xml;

import com.solmevex.thousand.bhaktisongs.R;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AlbumCls;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserCls2 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Provides the download folder path used to build every local file name, and its
	 * CopyXmlFileFromServer result decides which branch parseData takes.
	 */
	private DownloadHelper downloadHelper;
	// These are Declaration of ArrayLists of AlbumCls,AudioCls and MoreAppsCls
	ArrayList<AlbumCls> alAlbums = new ArrayList<AlbumCls>();
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();

	/**
	 * version mirrors versionNo through setVersion. version starts at 1.0 while versionNo starts
	 * at 0, and parseVersion reads 0 as no version fetched yet.
	 */
	Float version = 1.0f;
	float versionNo = 0f, versionSaved = 0f;
	/**
	 * Set to true only by parseVersion when it falls back to an existing local file; parseData
	 * takes its server-parsing branch only while this is true and the download succeeded.
	 */
	public boolean bIsLocal = false;
	Context cntxtParserCls = null;
	Utilities mUtilities;

	public ArrayList<MoreAppsCls> getAlMoreApps() {
		return alMoreApps;
	}

	public ArrayList<AlbumCls> getAlAlbums() {
		return alAlbums;
	}

	public void setAlAlbums(ArrayList<AlbumCls> alAlbums) {
		this.alAlbums = alAlbums;
	}

	public void setAlMoreApps(ArrayList<MoreAppsCls> alMoreApps) {
		this.alMoreApps = alMoreApps;
	}

	public Float getVersion() {
		return version;
	}

	public void setVersion(Float version) {
		this.version = version;
		versionNo = version;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	/**
	 * Set by parseVersion from the data URL's file name, and replaced in parseData by the asset
	 * copy's path when that fallback is used.
	 */
	private File fileLocal;
	/**
	 * Asset file name read from a string resource; with ".xml" removed it also names the copy
	 * written to the download folder.
	 */
	String XML_NAME_IN_ASSETS;

	// The constructor of class this can be used to initialize objects
	public ParserCls2(Context mContext) {
		XML_NAME_IN_ASSETS = mContext.getString(R.string.xml_name_in_assets);
		cntxtParserCls = mContext;
		mUtilities = new Utilities(cntxtParserCls);
		downloadHelper = new DownloadHelper(cntxtParserCls);
	}

	// This a method for setting of the Data to the arraylists of POJO classes
	public boolean parseData(String strXMLURL, String strVerXMLURL) {
		// A false result means parseVersion already filled the lists from the saved file with no
		// newer version, so the call ends as a success without touching the network.
		if (!parseVersion(strXMLURL, strVerXMLURL)) {
			MyLog.d("NOT NEW VERSION", "DONT PARSE AGAIN");
			return true;
		}

		// Only logged; the fetch below is tried either way.
		if (!mUtilities.isOnline()) {
			MyLog.d("CONNECTION STATUS",
					"DEVICE IS DISCONNECTED.....................");
		} else {
			MyLog.d("CONNECTION STATUS",
					"DEVICE IS CONNECTED.....................");
		}
		MyLog.d("PARSER CLS",
				"=================== DATA PARSING IS STARTED ===============");
		try {
			XmlPullParser parser;
			Xml.newPullParser();
			URL url = new URL(strXMLURL);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(false);

			parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

			AlbumCls albumCls;
			AudioCls audioCls;
			MoreAppsCls moreAppsCls;
			boolean bIsDownloaded;
			URLConnection conn = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			String strResponse = "";
			// A failure here only sets bIsDownloaded to false, which sends control to the asset
			// branch below, so the parser without input is never read.
			try {
				conn.connect();
				InputStream in = conn.getInputStream();
				// The whole response is buffered as a string and wrapped again as a UTF-8 stream,
				// so the parser gets a complete input independent of the connection.
				strResponse = convertStreamToString(in);
				in.close();
				parser.setInput(getStreamFromString(strResponse), "UTF-8");

				bIsDownloaded = downloadHelper.CopyXmlFileFromServer(strXMLURL);
			} catch (Exception e) {
				bIsDownloaded = false;
				MyLog.d("ParserCls", "CONNECTION ERROR");
			}

			// Example: bIsLocal false (a fresh version is needed) with a successful download still
			// takes this branch; the else branch runs only with bIsLocal true and a successful
			// download.
			if (!bIsLocal || !bIsDownloaded) {
				MyLog.d("FILE DOWNLOAD", "is failure FALSE");
				// The bundled asset is copied to the download folder and parsed from there, and
				// the method reports success even if the copy failed and nothing was parsed.
				if (copyFileFromAssets(XML_NAME_IN_ASSETS)) {
					fileLocal = new File(
							downloadHelper.getStrDefaultFolder() + "/"
									+ XML_NAME_IN_ASSETS.replace(".xml", ""));
					parseFromLocalFile(fileLocal);
				}
				return true;
			} else {
				MyLog.d("FILE DOWNLOAD", "is success TRUE");

				// The saved local file is parsed before the downloaded response, and both append
				// to the same lists.
				parseFromLocalFile(fileLocal);
				int eventType = parser.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					String strtag = null;

					parser.getName();

					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("HaseeToPhaseeData")) {
						}
						if (parser.getName().equalsIgnoreCase("Audio")) {
						}
						if (parser.getName().equalsIgnoreCase("Content")) {

							audioCls = new AudioCls();
							moreAppsCls = new MoreAppsCls();
							albumCls = new AlbumCls();
							// Kinds are told apart by attribute count alone: 4 makes an album (id,
							// title, link, category), 8 an audio track (id, title, album, artist,
							// composer, two links, duration), 3 a more-apps entry (id, name,
							// link); any other count adds nothing. Attribute order, not attribute
							// names, decides each field, so a Content tag with values "7", "Name",
							// "link" gives a MoreAppsCls with id 7.
							int cnt = parser.getAttributeCount();
							if (cnt == 4) {
								strtag = "Album";
								albumCls.setiId(Integer.parseInt(parser
										.getAttributeValue(0)));
								albumCls.setStrTitle(parser.getAttributeValue(1));
								albumCls.setStrTlink(parser.getAttributeValue(2));
								albumCls.setStrCategory(parser
										.getAttributeValue(3));
								alAlbums.add(albumCls);
							}
							cnt = parser.getAttributeCount();
							if (cnt == 8) {
								strtag = "Audio";
								audioCls.setiId(Integer.parseInt(parser
										.getAttributeValue(0)));
								audioCls.setStrTitle(parser.getAttributeValue(1));
								audioCls.setStrAlbum(parser.getAttributeValue(2));
								audioCls.setStrArtist(parser.getAttributeValue(3));
								audioCls.setStrComposer(parser
										.getAttributeValue(4));
								audioCls.setStrSLink(parser.getAttributeValue(5));
								audioCls.setStrTlink(parser.getAttributeValue(6));
								audioCls.setStrDura(parser.getAttributeValue(7));
								alAudio.add(audioCls);
							}
							cnt = parser.getAttributeCount();
							if (cnt == 3) {
								strtag = "Moreapps";
								moreAppsCls.setiId(Integer.parseInt(parser
										.getAttributeValue(0)));
								moreAppsCls.setStrAppName(parser
										.getAttributeValue(1));
								moreAppsCls.setStrAppLink(parser
										.getAttributeValue(2));
								alMoreApps.add(moreAppsCls);
							}
							// This reads attribute 1, or logs null with fewer than two. A
							// non-numeric id from parseInt throws, and the catch below returns
							// false; entries added before it stay in the lists.
							MyLog.d("ParserCls", strtag + " = "
									+ (cnt > 1 ? parser.getAttributeValue(1) : null));
						}
						break;
					case XmlPullParser.TEXT:
						// add the following code to get the text of the current
						// tag
						parser.getText();
						break;
					}
					eventType = parser.next();
				}
			}
		} catch (Exception e) {
			// Reached for a malformed URL, a parser setup failure or bad XML in the server branch;
			// the method then reports false.
			e.printStackTrace();
			return false;
		}
		MyLog.d("ParserCls", "alAudio = " + alAudio.size());
		MyLog.d("ParserCls", "alMoreApps = " + alMoreApps.size());
		return true;
	}

	
	
	/**
	 * Copies the named asset into the download folder under its name with every ".xml" removed, so
	 * "songs.xml" becomes the file "songs" there, overwriting any earlier copy. Returns true only
	 * when the whole copy succeeds and false on any IOException.
	 */
	private boolean copyFileFromAssets(String name) {
		MyLog.d("ParserCls", "started copying file from assets");
		AssetManager assetManager = cntxtParserCls.getAssets();
		String outname = downloadHelper.getStrDefaultFolder() + "/"
				+ name.replace(".xml", "");
		File root = new File(downloadHelper.getStrDefaultFolder() + "/");
		// The folder is created first because FileOutputStream does not create missing parent
		// directories.
		if (!root.exists()) {
			root.mkdirs();
		}
		try {
			File outFile = new File(outname);

			InputStream in = null;
			OutputStream out = null;
			in = assetManager.open(name);
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			out.flush();
			out.close();
			MyLog.d("ParserCls", "success copying file from assets");
			return true;
		} catch (IOException e) {
			MyLog.d("ParserCls", "failure copying file from assets");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Ensures a Notes folder exists on external storage, then creates or truncates the file at
	 * fileName exactly as given, leaving it empty; fileName is not resolved against that folder.
	 * IO errors are only printed.
	 */
	public void generateNoteOnSD(String fileName) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(),
					"Notes");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(fileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append("");
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Streams the data in 1 KB chunks until read returns -1; it neither flushes nor closes either
	 * stream, which the caller does.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Returns true when parseData should load the data afresh and false when the saved local file
	 * has been parsed instead. When online it reads the version XML and takes the number from a
	 * Content tag with exactly one attribute; a failing fetch leaves versionNo as it was, 0 on a
	 * new instance.
	 */
	public boolean parseVersion(String strXMLURL, String strVerXMLURL) {
		boolean blReturn = false;

		MyLog.d("PARSER CLS",
				"=================== VERSION PARSING IS STARTED ===============");
		if (!mUtilities.isOnline()) {
			MyLog.d("CONNECTION STATUS",
					"DEVICE IS DISCONNECTED.....................");
		} else {
			MyLog.d("CONNECTION STATUS",
					"DEVICE IS CONNECTED.....................");
			try {
				XmlPullParser parser;
				Xml.newPullParser();
				URL url = new URL(strVerXMLURL);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(false);

				parser = factory.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

				URLConnection conn = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				conn.connect();
				InputStream in = conn.getInputStream();
				String strResponse = convertStreamToString(in);
				in.close();
				parser.setInput(getStreamFromString(strResponse), "UTF-8");

				// Its result is ignored, so a failed copy of the version file does not change the
				// outcome.
				downloadHelper.CopyXmlFileFromServer(strVerXMLURL);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("Content")) {
							int cnt = parser.getAttributeCount();
							if (cnt == 1) {
								// A non-numeric value throws NumberFormatException, which the
								// catch below absorbs, so the version stays unset.
								setVersion(Float.parseFloat(parser.getAttributeValue(0)));
							}
						}
						break;
					case XmlPullParser.TEXT:
						// add the following code to get the text of the current
						// tag
						parser.getText();
						break;
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SharedPreferences settings = cntxtParserCls.getSharedPreferences(
				"versionNo", Context.MODE_PRIVATE);
		// The key reads as 1.0 when nothing has been stored yet.
		versionSaved = settings.getFloat("VERSION", 1f);
		// Keeps the text between the last "/" and the last ".", so ".../data/songs.xml" gives
		// "songs". A URL with no "." after its last "/" makes substring throw, and nothing here
		// catches it.
		strXMLURL = strXMLURL.substring(strXMLURL.lastIndexOf("/") + 1,
				strXMLURL.lastIndexOf("."));
		fileLocal = new File(downloadHelper.getStrDefaultFolder() + strXMLURL);
		MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);

		// A stored value of 1.0 also stands for "nothing saved yet", because 1f is the default
		// read above. So whenever a version was fetched and the stored value is still 1.0, the
		// data is parsed again and the fetched version is written. A newer fetched version is
		// written too.
		if (versionSaved == 1f && versionNo > 0f) {
			blReturn = true;
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.putFloat("VERSION", versionNo);
			prefEditor.commit();
			MyLog.d("PARSER CLS", "versionSaved == 1f && versionNo > 0f");
		} else if (versionSaved < versionNo) {
			blReturn = true;
			SharedPreferences.Editor prefEditor = settings.edit();
			prefEditor.putFloat("VERSION", versionNo);
			prefEditor.commit();
			MyLog.d("PARSER CLS", "versionSaved < versionNo");
		} else if (fileLocal.exists()) {
			MyLog.d("PARSER CLS", "file.exists()");
			bIsLocal = true;
			MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);
			parseFromLocalFile(fileLocal);
			return false;
		} else {
			MyLog.d("PARSER CLS", "Unknown");
			MyLog.d("PARSER CLS", "VERSION NO=" + versionNo);
			MyLog.d("PARSER CLS", "VERSION SAVED=" + versionSaved);
			blReturn = true;
		}
		return blReturn;
	}

	/**
	 * Reads the whole file into a string and applies the same attribute-count rules as parseData,
	 * appending to the shared lists. A missing file is logged and leaves the lists unchanged; any
	 * other failure is printed, and entries added before it remain.
	 */
	private void parseFromLocalFile(File file) {
		MyLog.d("parseFromLocalFile",
				"=================== LOCAL DATA PARSING IS STARTED ===============");
		try {
			if (!file.exists()) {
				MyLog.d("ParserCls", "File is not available");
				return;
			}
			InputStream stream = new FileInputStream(file.getPath());
			XmlPullParser parser;
			Xml.newPullParser();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			String strResponse = convertStreamToString(stream);
			stream.close();
			parser.setInput(getStreamFromString(strResponse), "UTF-8");
			int eventType = parser.getEventType();

			AlbumCls albumCls;
			AudioCls audioCls;
			MoreAppsCls moreAppsCls;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String strtag = null;
				parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("HaseeToPhaseeData")) {
					}
					if (parser.getName().equalsIgnoreCase("Audio")) {
					}
					if (parser.getName().equalsIgnoreCase("Content")) {
						albumCls = new AlbumCls();
						audioCls = new AudioCls();
						moreAppsCls = new MoreAppsCls();
						int cnt = parser.getAttributeCount();
						if (cnt == 4) {
							strtag = "Album";
							albumCls.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							albumCls.setStrTitle(parser.getAttributeValue(1));
							albumCls.setStrTlink(parser.getAttributeValue(2));
							albumCls.setStrCategory(parser.getAttributeValue(3));
							alAlbums.add(albumCls);
						}

						cnt = parser.getAttributeCount();
						if (cnt == 8) {
							strtag = "Audio";
							audioCls.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							audioCls.setStrTitle(parser.getAttributeValue(1));
							audioCls.setStrAlbum(parser.getAttributeValue(2));
							audioCls.setStrArtist(parser.getAttributeValue(3));
							audioCls.setStrComposer(parser.getAttributeValue(4));
							audioCls.setStrSLink(parser.getAttributeValue(5));
							audioCls.setStrTlink(parser.getAttributeValue(6));
							audioCls.setStrDura(parser.getAttributeValue(7));
							alAudio.add(audioCls);
						}

						cnt = parser.getAttributeCount();
						if (cnt == 3) {
							strtag = "Moreapps";
							moreAppsCls.setiId(Integer.parseInt(parser
									.getAttributeValue(0)));
							moreAppsCls.setStrAppName(parser.getAttributeValue(1));
							moreAppsCls.setStrAppLink(parser.getAttributeValue(2));
							alMoreApps.add(moreAppsCls);
						}
						MyLog.d("parseFromLocalFile", strtag + " = "
								+ (cnt > 1 ? parser.getAttributeValue(1) : null));
					}
					break;
				case XmlPullParser.TEXT:
					// add the following code to get the text of the current tag
					parser.getText();
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.d("parseFromLocalFile", "alAudio = " + alAudio.size());
		MyLog.d("parseFromLocalFile", "alMoreApps = " + alMoreApps.size());
	}

	/**
	 * The \A delimiter matches only at the start of input, so the single token is the whole
	 * stream, and an empty stream gives an empty string. The stream is not closed here.
	 */
	static String convertStreamToString(InputStream is) {
		java.util.Scanner s = new java.util.Scanner(is, "UTF-8").useDelimiter(
				"\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * The Java platform must support UTF-8, so the catch path and its null return are not expected
	 * to occur.
	 */
	InputStream getStreamFromString(String str) {
		InputStream stream = null;
		try {
			stream = new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Albums are not counted, so a parse that yields only album entries still reports empty.
	 */
	public boolean isDataEmpty() {
		return (alAudio.size() == 0) && (alMoreApps.size() == 0);
	}

}
