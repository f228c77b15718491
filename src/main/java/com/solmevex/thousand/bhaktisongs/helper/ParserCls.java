/*
 * Loads a catalog of audio tracks, albums, wallpapers and app links from XML into four lists that
 * callers read through getters. parseData picks the source. Offline, it parses a cached file in
 * the download folder or a copy of the bundled asset. Online, it calls parseVersion, which reads a
 * version number from a second XML and compares it with the float stored under "VERSION" in the
 * default shared preferences; it may download a fresh file through DownloadHelper before parsing.
 * parseFromLocalFile does the element walk, and no list is ever cleared, so repeated calls on one
 * instance add to what is already held. fileLocal, versionNo, versionSaved and bIsDownloaded are
 * shared between these methods, so their values depend on the order of calls.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.solmevex.thousand.bhaktisongs.R;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AlbumCls;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.template.WallpapersCls;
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
import java.util.Scanner;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ParserCls implements Serializable {

	final String TAG = "ParserCls";
	private static final long serialVersionUID = 1L;

	/**
	 * Parsing only appends to these lists; the setters replace a whole list by reference.
	 */
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();
	ArrayList<AlbumCls> alAlbums = new ArrayList<AlbumCls>();
	ArrayList<WallpapersCls> alWallpaper = new ArrayList<WallpapersCls>();

	/**
	 * @return the alWallpaper
	 */
	public ArrayList<WallpapersCls> getAlWallpaper() {
		return alWallpaper;
	}

	/**
	 * @param alWallpaper
	 *            the alWallpaper to set
	 */
	public void setAlWallpaper(ArrayList<WallpapersCls> alWallpaper) {
		this.alWallpaper = alWallpaper;
	}

	/**
	 * @return the alMoreApps
	 */
	public ArrayList<MoreAppsCls> getAlMoreApps() {
		return alMoreApps;
	}

	/**
	 * Set by copyNewFileFromServer and by the download in parseWallpapers, then read afterwards to
	 * decide whether the freshly written local file should be parsed.
	 */
	boolean bIsDownloaded = false;

	public ArrayList<AlbumCls> getAlAlbums() {
		return alAlbums;
	}

	/**
	 * @param alAlbums
	 *            the alAlbums to set
	 */
	public void setAlAlbums(ArrayList<AlbumCls> alAlbums) {
		this.alAlbums = alAlbums;
	}

	/**
	 * @param alMoreApps
	 *            the alMoreApps to set
	 */
	public void setAlMoreApps(ArrayList<MoreAppsCls> alMoreApps) {
		this.alMoreApps = alMoreApps;
	}

	/**
	 * Path of the cached XML. parseData, parseWallpapers and parseVersion all reassign it, and
	 * parseData's download branch parses whatever path parseVersion left here.
	 */
	private File fileLocal;
	String strXMLURL;
	/**
	 * versionNo is the remote version taken from the version XML and stays 0 until one is read.
	 * versionSaved is the preference value, read with 1.0 as the default; copyFileFromAssets
	 * writes it back.
	 */
	float versionNo = 0;
	float versionSaved = 0;
	/**
	 * Set true only in parseVersion, when the stored version is above the remote one and the
	 * cached file exists.
	 */
	public boolean bIsLocal = false;
	Context cntxtParserCls = null;
	Utilities mUtilities;
	private DownloadHelper downloadHelper;
	/**
	 * Chooses which of SLinkHigh, SLinkMid or SLinkLow also becomes an audio item's main stream
	 * link.
	 */
	private ParserType parserType;
	/**
	 * Starts from the string resource, then parseData replaces it with the last path segment of
	 * the data URL, so ".../songs.xml" gives "songs.xml".
	 */
	String XML_NAME_IN_ASSETS;
	float XML_VERSION_IN_ASSETS;

	public Float getVersion() {
		return versionNo;
	}

	public void setVersion(float versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * A version resource that is not a number makes parseFloat throw; the catch leaves
	 * XML_VERSION_IN_ASSETS at 0.0 and construction still completes.
	 */
	public ParserCls(Context context, ParserType type) {
		cntxtParserCls = context;
		parserType = type;
		mUtilities = new Utilities(context);
		downloadHelper = new DownloadHelper(cntxtParserCls);
		XML_NAME_IN_ASSETS = context.getString(R.string.xml_name_in_assets);
		try {
			XML_VERSION_IN_ASSETS = Float.parseFloat(cntxtParserCls.getString(R.string.xml_version_in_assets));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the alAudio
	 */
	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	/**
	 * @param alAudio
	 *            the alAudio to set
	 */
	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	/**
	 * True when the file exists and was modified at most 48 hours ago. The limit is 48*60*60*1000
	 * = 172,800,000 ms, which still fits in an int, so a file 47 hours old passes and one 49 hours
	 * old does not.
	 */
	boolean isFileLocal(File file) {
		// This local shadows the public bIsLocal field, so the method never changes that field.
		boolean bIsLocal = false;
		// CHECKS IF FILE IS CREATED WITHIN LAST 48 HOURS
		if (file.exists()) {
			long lastModifiedMillis = file.lastModified();
			if (System.currentTimeMillis() - lastModifiedMillis <= (48 * 60 * 60 * 1000)) {
				bIsLocal = true;
			}
		}
		return bIsLocal;
	}

	// ////////////////////////////////////////////////////////Parse Data Functions
	public void parseWallpapers(String strWallpaperURL) {
		// The network path runs only while online with no cached file younger than 48 hours.
		// Otherwise it falls to the else branch, and parseFromLocalFile just logs if the file is
		// missing.
		try {
			// The id is the last path segment without its extension, so ".../wall.xml" gives
			// "wall". If the last dot comes before the last slash, substring throws, and the outer
			// catch ends the call with nothing parsed.
			String id = strWallpaperURL.substring(strWallpaperURL.lastIndexOf("/") + 1, strWallpaperURL.lastIndexOf("."));
			fileLocal = new File(downloadHelper.getStrDefaultFolder() + "/" + id);
			if (mUtilities.isOnline() && !isFileLocal(fileLocal)) {
				MyLog.d("CONNECTION STATUS", "DEVICE IS DISCONNECTED.....................");
				
				URL url = new URL(strWallpaperURL);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(false);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
				URLConnection conn = url.openConnection();
				// This is a process-wide system property, so it also stays in force for later URL
				// connections elsewhere in the app.
				System.setProperty("http.keepAlive", "false");
				try {
					// Connect
					conn.connect();
					InputStream in = conn.getInputStream();

					// Any failure while connecting or copying leaves bIsDownloaded false through
					// the catch below.
					bIsDownloaded = downloadHelper.CopyXmlFileFromServer(strWallpaperURL, in);
				} catch (Exception e) {
					bIsDownloaded = false;
					MyLog.d("ParserCls", "CONNECTION ERROR");
				}

				// A fresh download is parsed, and so is an older cached copy if one exists; the
				// in-line walk below runs only when neither file is available.
				if (bIsDownloaded) {

					parseFromLocalFile(fileLocal);

				} else if (fileLocal.exists()) {

					parseFromLocalFile(fileLocal);

				} else {
					// This walk repeats parseFromLocalFile's element handling but reads straight
					// from xpp.
					int eventType = xpp.getEventType();
					String strTagType = xpp.getName();

					while (eventType != XmlPullParser.END_DOCUMENT) {

						switch (eventType) {
						case XmlPullParser.START_TAG:

							if (xpp.getName().equalsIgnoreCase("Audio")) {
								strTagType = "Audio";
							}
							if (xpp.getName().equalsIgnoreCase("Album")) {
								strTagType = "Album";
							}
							if (xpp.getName().equalsIgnoreCase("Wallpaper")) {
								strTagType = "Wallpaper";
							}
							if (xpp.getName().equalsIgnoreCase("Moreapps")) {
								strTagType = "Moreapps";
							}
							if (xpp.getName().equalsIgnoreCase("Content")) {

								AudioCls audio = new AudioCls();
								AlbumCls album = new AlbumCls();
								MoreAppsCls moreApps = new MoreAppsCls();
								WallpapersCls wallpaper = new WallpapersCls();

								int cnt = xpp.getAttributeCount();

								String strAttrName;
								String strAttrVal;

								if (strTagType.equals("Album")) {

									for (int i = 0; i < cnt; i++) {

										strAttrName = xpp.getAttributeName(i);
										strAttrVal = xpp.getAttributeValue(i);

										if (strAttrName.equalsIgnoreCase("Id")) {
											album.setiId(Integer.parseInt(strAttrVal));
										} else if (strAttrName.equalsIgnoreCase("Title")) {
											album.setStrTitle(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("TLink")) {
											strAttrVal = strAttrVal.replace(" ", "%20");
											album.setStrTlink(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("XML")) {
											album.setStrXlink(strAttrVal);
											MyLog.d("ParserCls", "Albums = " + strAttrVal);
										}

									}
									alAlbums.add(album);
								}
								if (strTagType.equals("Audio")) {

									for (int i = 0; i < cnt; i++) {

										strAttrName = xpp.getAttributeName(i);
										strAttrVal = xpp.getAttributeValue(i);

										if (strAttrName.equalsIgnoreCase("Id")) {
											audio.setiId(Integer.parseInt(strAttrVal));
										} else if (strAttrName.equalsIgnoreCase("Title")) {
											audio.setStrTitle(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("Album")) {
											audio.setStrAlbum(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("Artist")) {
											audio.setStrArtist(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("Composer")) {
											audio.setStrComposer(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("Tlink")) {
											audio.setStrTlink(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("Dura")) {
											audio.setStrDura(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("SLinkHigh")) {

											strAttrVal = strAttrVal.replace(" ", "%20");
											if (parserType == ParserType.HIGH) {
												audio.setStrSLink(strAttrVal);
												MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
											}
											audio.setStrSLinkHigh(strAttrVal);

										} else if (strAttrName.equalsIgnoreCase("SLinkMid")) {

											strAttrVal = strAttrVal.replace(" ", "%20");
											if (parserType == ParserType.MEDIUM) {
												audio.setStrSLink(strAttrVal);
												MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
											}
											audio.setStrSLinkMid(strAttrVal);

										} else if (strAttrName.equalsIgnoreCase("SLinkLow")) {

											strAttrVal = strAttrVal.replace(" ", "%20");
											if (parserType == ParserType.LOW) {
												audio.setStrSLink(strAttrVal);
												MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
											}
											audio.setStrSLinkLow(strAttrVal);

										} else if (strAttrName.equalsIgnoreCase("SLink")) {

											strAttrVal = strAttrVal.replace(" ", "%20");
											audio.setStrSLink(strAttrVal);

										}

									}

									alAudio.add(audio);
								}
								if (strTagType.equals("Moreapps")) {

									for (int i = 0; i < cnt; i++) {

										strAttrName = xpp.getAttributeName(i);
										strAttrVal = xpp.getAttributeValue(i);

										if (strAttrName.equalsIgnoreCase("Id")) {
											moreApps.setiId(Integer.parseInt(strAttrVal));
										} else if (strAttrName.equalsIgnoreCase("AppName")) {
											moreApps.setStrAppName(strAttrVal);
										} else if (strAttrName.equalsIgnoreCase("AppLink")) {
											moreApps.setStrAppLink(strAttrVal);
										}

									}

									alMoreApps.add(moreApps);
								}
								if (strTagType.equals("Wallpaper")) {

									for (int i = 0; i < cnt; i++) {

										strAttrName = xpp.getAttributeName(i);
										strAttrVal = xpp.getAttributeValue(i);

										if (strAttrName.equalsIgnoreCase("Id")) {
											wallpaper.setiId(Integer.parseInt(strAttrVal));
										} else if (strAttrName.equalsIgnoreCase("Tlink")) {
											wallpaper.setStrTLink(strAttrVal);
											wallpaper.setStrWLink(strAttrVal);
										}
									}

									alWallpaper.add(wallpaper);

								}
								MyLog.d("parseFromLocalFile", strTagType + " = " + xpp.getAttributeValue(1));

							}

							break;
						default:
							break;
						}

						xpp.next();
						eventType = xpp.getEventType();
					}

				}

			} else {
				parseFromLocalFile(fileLocal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parse the data from the XML Url
	 * 
	 * @param strXMLURL
	 *            the data XML url
	 * @param strVerXMLURL
	 *            the version XML url
	 * @return boolean
	 */
	public boolean parseData(String strXMLURL, String strVerXMLURL) {
		// Returns false only when the online parse throws; every other path returns true.
		// strXMLURL is stored first because copyNewFileFromServer, reached through parseVersion,
		// reads it from the field.
		this.strXMLURL = strXMLURL;

		XML_NAME_IN_ASSETS = strXMLURL.substring(strXMLURL.lastIndexOf("/") + 1);
		if (!mUtilities.isOnline()) {
			MyLog.d("CONNECTION STATUS", "DEVICE IS DISCONNECTED.....................");
			// The cache name is the URL's file name without ".xml", so ".../songs.xml" maps to the
			// folder plus "/songs".
			fileLocal = new File(downloadHelper.getStrDefaultFolder() + "/" + XML_NAME_IN_ASSETS.replace(".xml", ""));
			if (fileLocal.exists()) {
				parseFromLocalFile(fileLocal);

				return true;
			}

			else {
				// The asset copy is written under the name from resources while fileLocal keeps
				// the URL-derived name; if no file sits at fileLocal, parseFromLocalFile only
				// logs.
				copyFileFromAssets(XML_NAME_IN_ASSETS);
				parseFromLocalFile(fileLocal);
				return true;
			}

		} else {
			MyLog.d("CONNECTION STATUS", "DEVICE IS CONNECTED.....................");
			// parseVersion returns false only when the saved version is neither equal to nor below
			// the remote one and the cached file exists; in that case the cache has already been
			// parsed there.
			if (!parseVersion(strXMLURL, strVerXMLURL)) {
				MyLog.d("NOT NEW VERSION", "DONT PARSE AGAIN");
				return true;
			} else {

				MyLog.d("PARSER CLS", "=================== DATA PARSING IS STARTED ===============");
				try {

					Xml.newPullParser();

					URL url = new URL(strXMLURL);
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(false);
					XmlPullParser xpp = factory.newPullParser();
					String strResponse;

					xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
					URLConnection conn = url.openConnection();
					System.setProperty("http.keepAlive", "false");
					try {
						// Connect
						conn.connect();
						InputStream in = conn.getInputStream();
						// The whole response is read into memory and wrapped again as a UTF-8
						// stream for the parser.
						strResponse = convertStreamToString(in);
						in.close();
						xpp.setInput(getStreamFromString(strResponse), "UTF-8");
					} catch (Exception e) {
						// This catch only clears the flag. When the connection succeeds,
						// bIsDownloaded keeps the value copyNewFileFromServer left during
						// parseVersion.
						bIsDownloaded = false;
						MyLog.d("ParserCls", "CONNECTION ERROR");
					}

					if (bIsDownloaded) {
						MyLog.d("FILE DOWNLOAD", "is success TRUE");
						// fileLocal here is the path parseVersion built from the data URL's id.
						parseFromLocalFile(fileLocal);
					} else {
						MyLog.d("FILE DOWNLOAD", "is failure FALSE");

						if (copyFileFromAssets(XML_NAME_IN_ASSETS)) {
							// After a successful asset copy, fileLocal is rebuilt with a "/"
							// separator before parsing.
							fileLocal = new File(downloadHelper.getStrDefaultFolder() + "/" + XML_NAME_IN_ASSETS.replace(".xml", ""));
							parseFromLocalFile(fileLocal);
						}

						MyLog.d("ParserCls", "alAudio = " + alAudio.size());

						MyLog.d("ParserCls", "alMoreApps = " + alMoreApps.size());

					}
					return true;

				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
	}

	/**
	 * Copies the bundled XML into the download folder, dropping ".xml" from the name, so
	 * "songs.xml" becomes folder + "/songs". The folder is created first if absent.
	 */
	private boolean copyFileFromAssets(String assetFileName) {
		
		// The asset name always comes from resources, not from the argument
		assetFileName = cntxtParserCls.getString(R.string.xml_name_in_assets);
		MyLog.d(TAG, "started copying file from assets");
		AssetManager assetManager = cntxtParserCls.getAssets();
		InputStream in;
		OutputStream out;
		String outname = downloadHelper.getStrDefaultFolder() + "/" + assetFileName.replace(".xml", "");
		File rootNew = new File(downloadHelper.getStrDefaultFolder() + "/");
		if (!rootNew.exists()) {
			rootNew.mkdirs();
		}
		boolean bCopied = false;
		try {
			File outFile = new File(outname);
			in = assetManager.open(assetFileName);
			out = new FileOutputStream(outFile);
			copyFile(in, out);
			in.close();
			in = null;
			out.flush();
			out.close();
			out = null;
			bCopied = true;
			MyLog.d(TAG, "success copying file from assets");

		} catch (IOException e) {
			MyLog.d(TAG, "failure copying file from assets");
			e.printStackTrace();
			bCopied = false;
		}
		// On success the bundled copy is recorded under "VERSION" with versionSaved. On an
		// instance where parseVersion never ran, that value is 0.
		if (bCopied) {

			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(cntxtParserCls);
			SharedPreferences.Editor prefEdit = pref.edit();
			prefEdit.putFloat("VERSION", versionSaved);
			prefEdit.commit();
		}

		return bCopied;
	}

	/**
	 * Creates a "Notes" directory under external storage. The file itself is opened at sFileName
	 * exactly as given and is written empty, which truncates any existing content.
	 */
	public void generateNoteOnSD(String sFileName) {
		try {
			File root = new File(Environment.getExternalStorageDirectory(), "Notes");
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(sFileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append("");
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by copyFileFromAssets function to copy file data
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		// Copies in 1 KB chunks until read returns -1, so a 2,500-byte asset goes over as 1024,
		// 1024 and 452 bytes. The caller closes both streams.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

	}

	/**
	 * Parse the version from the version XML Url and compare it with the saved one
	 * 
	 * @param strXMLURL
	 *            the data XML url
	 * @param strVerXMLURL
	 *            the version XML url
	 * @return true if the data has to be parsed again
	 */
	public boolean parseVersion(String strXMLURL, String strVerXMLURL) {

		// Offline, the network step is skipped and versionNo keeps its previous value, which is 0
		// on a fresh instance. Online, any network or parse failure returns true at once, before
		// any comparison.
		MyLog.d("PARSER CLS", "=================== VERSION PARSING IS STARTED ===============");
		if (!mUtilities.isOnline()) {
			MyLog.d("CONNECTION STATUS", "DEVICE IS DISCONNECTED.....................");
		} else {
			MyLog.d("CONNECTION STATUS", "DEVICE IS CONNECTED.....................");
			try {

				Xml.newPullParser();

				URL url = new URL(strVerXMLURL);
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

				factory.setNamespaceAware(false);
				XmlPullParser xpp = factory.newPullParser();
				String strResponse;

				xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
				URLConnection conn = url.openConnection();
				System.setProperty("http.keepAlive", "false");
				// Connect
				conn.connect();

				InputStream in = conn.getInputStream();
				strResponse = convertStreamToString(in);
				in.close();
				xpp.setInput(getStreamFromString(strResponse), "UTF-8");

				// The helper fetches the version XML itself and saves a copy; its result is not
				// checked.
				downloadHelper.CopyXmlFileFromServer(strVerXMLURL);

				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_TAG:

						if (xpp.getName().equalsIgnoreCase("Content")) {

							int cnt = xpp.getAttributeCount();

							String strAttrVal;

							// Only a Content element with exactly one attribute sets the version,
							// and a later such element overwrites an earlier one.
							if (cnt == 1) {
								strAttrVal = xpp.getAttributeValue(0);
								setVersion(Float.parseFloat(strAttrVal));

								MyLog.d("XML VERSION", "set version=" + versionNo + "; parsed version=" + strAttrVal);

							}

						}

						break;
					case XmlPullParser.TEXT:

						xpp.getText();

						break;

					}

					xpp.next();
					eventType = xpp.getEventType();
				}

			} catch (Exception e) {
				e.printStackTrace();

				return true;
			}

		}

		MyLog.d("XML VERSION", " versionNo=" + versionNo);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(cntxtParserCls);
		// With nothing stored yet, the saved version counts as 1.0.
		versionSaved = pref.getFloat("VERSION", 1.0f);
		String id = strXMLURL.substring(strXMLURL.lastIndexOf("/") + 1, strXMLURL.lastIndexOf("."));
		// fileLocal becomes getStrDefaultFolder() followed directly by the id; this is the path
		// parseData later parses after a download.
		fileLocal = new File(downloadHelper.getStrDefaultFolder() + id);
		MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);

		// CHECK VERSION NUMBERS
		if (versionSaved == versionNo) {
			if (copyNewFileFromServer()) {
				MyLog.d("PARSER CLS", "versionSaved == versionNo");
				SharedPreferences.Editor prefEdit = pref.edit();
				prefEdit.putFloat("VERSION", versionNo);
				prefEdit.commit();
				return true;
			}

		} else if (versionSaved < versionNo) {
			if (copyNewFileFromServer()) {
				MyLog.d("PARSER CLS", "versionSaved < versionNo");
				SharedPreferences.Editor prefEdit = pref.edit();
				prefEdit.putFloat("VERSION", versionNo);
				prefEdit.commit();
				return true;
			}

		} else if (fileLocal.exists()) {

			if (versionSaved > versionNo) {
				MyLog.d("PARSER CLS", "versionSaved > versionNo");
				MyLog.d("PARSER CLS", "file.exists()");
				bIsLocal = true;
				MyLog.d("PARSER CLS", "fileLocal = " + fileLocal);
				parseFromLocalFile(fileLocal);
			}
			return false;

		}

		MyLog.d("PARSER CLS", "VERSION NO=" + versionNo);
		MyLog.d("PARSER CLS", "VERSION SAVED=" + versionSaved);
		return true;

	}

	private boolean copyNewFileFromServer() {

		// The response body is read and dropped; the helper fetches the URL itself. An exception
		// gives false.
		try {

			// Reads the strXMLURL field, so parseData must have set it before this call.
			URL url = new URL(strXMLURL);

			URLConnection conn = url.openConnection();
			System.setProperty("http.keepAlive", "false");
			// Connect
			conn.connect();

			InputStream in = conn.getInputStream();
			convertStreamToString(in);
			in.close();

			bIsDownloaded = downloadHelper.CopyXmlFileFromServer(strXMLURL);

		} catch (Exception e) {
			e.printStackTrace();
			bIsDownloaded = false;
		}

		return bIsDownloaded;
	}

	/**
	 * Reads the XML from the device
	 * 
	 * @param file
	 *            the XML file
	 */
	private void parseFromLocalFile(File file) {
		// A missing file only logs. Any exception, such as a non-numeric Id reaching
		// Integer.parseInt, is caught below, and the walk stops with the objects added so far left
		// in the lists.
		MyLog.d("parseFromLocalFile", "=================== LOCAL DATA PARSING IS STARTED ===============");
		try {
			if (!file.exists())
				MyLog.d("ParserCls", "File is not available");
			else {
				InputStream in = new FileInputStream(file.getPath());
				Xml.newPullParser();

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

				XmlPullParser xpp = factory.newPullParser();

				xpp.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
				xpp.setInput(in, "UTF-8");

				int eventType = xpp.getEventType();
				// At document start getName gives null, so a Content element that appears before
				// any section tag throws on strTagType.equals and ends the walk.
				String strTagType = xpp.getName();

				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_TAG:

						// Section tags only switch strTagType; each later Content element is filed
						// under the most recent section.
						if (xpp.getName().equalsIgnoreCase("Audio")) {
							strTagType = "Audio";
						}
						if (xpp.getName().equalsIgnoreCase("Album")) {
							strTagType = "Album";
						}
						if (xpp.getName().equalsIgnoreCase("Wallpaper")) {
							strTagType = "Wallpaper";
						}
						if (xpp.getName().equalsIgnoreCase("Moreapps")) {
							strTagType = "Moreapps";
						}
						if (xpp.getName().equalsIgnoreCase("Content")) {

							// All four objects are built for every Content element, but only the
							// one matching strTagType is filled and added.
							AudioCls audio = new AudioCls();
							AlbumCls album = new AlbumCls();
							MoreAppsCls moreApps = new MoreAppsCls();
							WallpapersCls wallpaper = new WallpapersCls();
							int cnt = xpp.getAttributeCount();

							String strAttrName;
							String strAttrVal;

							if (strTagType.equals("Album")) {

								for (int i = 0; i < cnt; i++) {

									strAttrName = xpp.getAttributeName(i);
									strAttrVal = xpp.getAttributeValue(i);

									if (strAttrName.equalsIgnoreCase("Id")) {
										album.setiId(Integer.parseInt(strAttrVal));
									} else if (strAttrName.equalsIgnoreCase("Title")) {
										album.setStrTitle(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("TLink")) {
										// Spaces are encoded, so "a b.jpg" becomes "a%20b.jpg".
										strAttrVal = strAttrVal.replace(" ", "%20");
										album.setStrTlink(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("XML")) {
										album.setStrXlink(strAttrVal);
										MyLog.d("ParserCls", "Albums = " + strAttrVal);
									}

								}
								alAlbums.add(album);
							}
							if (strTagType.equals("Audio")) {

								for (int i = 0; i < cnt; i++) {

									strAttrName = xpp.getAttributeName(i);
									strAttrVal = xpp.getAttributeValue(i);

									if (strAttrName.equalsIgnoreCase("Id")) {
										audio.setiId(Integer.parseInt(strAttrVal));
									} else if (strAttrName.equalsIgnoreCase("Title")) {
										audio.setStrTitle(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("Album")) {
										audio.setStrAlbum(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("Artist")) {
										audio.setStrArtist(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("Composer")) {
										audio.setStrComposer(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("Tlink")) {
										audio.setStrTlink(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("Dura")) {
										audio.setStrDura(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("SLinkHigh")) {

										// All three quality links are stored, and only the one
										// matching parserType also overwrites the main link.
										// Attribute order matters: with HIGH, a plain SLink
										// attribute that follows SLinkHigh replaces the main link
										// again.
										strAttrVal = strAttrVal.replace(" ", "%20");
										if (parserType == ParserType.HIGH) {
											audio.setStrSLink(strAttrVal);
											MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
										}
										audio.setStrSLinkHigh(strAttrVal);

									} else if (strAttrName.equalsIgnoreCase("SLinkMid")) {

										strAttrVal = strAttrVal.replace(" ", "%20");
										if (parserType == ParserType.MEDIUM) {
											audio.setStrSLink(strAttrVal);
											MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
										}
										audio.setStrSLinkMid(strAttrVal);

									} else if (strAttrName.equalsIgnoreCase("SLinkLow")) {

										strAttrVal = strAttrVal.replace(" ", "%20");
										if (parserType == ParserType.LOW) {
											audio.setStrSLink(strAttrVal);
											MyLog.d("ParserCls", "parseFromLocalFile: " + strAttrName + " = " + strAttrVal);
										}
										audio.setStrSLinkLow(strAttrVal);

									} else if (strAttrName.equalsIgnoreCase("SLink")) {

										strAttrVal = strAttrVal.replace(" ", "%20");
										audio.setStrSLink(strAttrVal);

									}

								}

								alAudio.add(audio);
							}
							if (strTagType.equals("Moreapps")) {

								for (int i = 0; i < cnt; i++) {

									strAttrName = xpp.getAttributeName(i);
									strAttrVal = xpp.getAttributeValue(i);

									if (strAttrName.equalsIgnoreCase("Id")) {
										moreApps.setiId(Integer.parseInt(strAttrVal));
									} else if (strAttrName.equalsIgnoreCase("AppName")) {
										moreApps.setStrAppName(strAttrVal);
									} else if (strAttrName.equalsIgnoreCase("AppLink")) {
										moreApps.setStrAppLink(strAttrVal);
									}

								}

								alMoreApps.add(moreApps);
							}
							if (strTagType.equals("Wallpaper")) {

								for (int i = 0; i < cnt; i++) {

									strAttrName = xpp.getAttributeName(i);
									strAttrVal = xpp.getAttributeValue(i);

									if (strAttrName.equalsIgnoreCase("Id")) {
										wallpaper.setiId(Integer.parseInt(strAttrVal));
									} else if (strAttrName.equalsIgnoreCase("Tlink")) {
										// The same Tlink value fills both wallpaper links.
										wallpaper.setStrTLink(strAttrVal);
										wallpaper.setStrWLink(strAttrVal);
									}
								}

								alWallpaper.add(wallpaper);

							}
							// A Content element with fewer than two attributes logs null.
							MyLog.d("parseFromLocalFile", strTagType + " = " + (cnt > 1 ? xpp.getAttributeValue(1) : null));

						}

						break;
					default:
						break;
					}

					xpp.next();
					eventType = xpp.getEventType();
				}
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "parseFromLocalFile alAudio = " + alAudio.size());
	
		MyLog.d(TAG, "parseFromLocalFile alAlbums = " + alAlbums.size());
	
		MyLog.d(TAG, "parseFromLocalFile alMoreApps = " + alMoreApps.size());
		
		MyLog.d(TAG, "parseFromLocalFile alMoreApps = " + alWallpaper.size());

	}

	/**
	 * The "\A" delimiter matches only the start of input, so the Scanner returns the whole stream
	 * as one token; an empty stream gives "".
	 */
	static String convertStreamToString(InputStream is) {
		Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * UTF-8 support is required on every Java platform, so the null return is not reached in
	 * practice.
	 */
	InputStream getStreamFromString(String streamString) {
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(streamString.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Only audio and more-apps entries count; a feed holding only albums or wallpapers still
	 * reports empty.
	 */
	public boolean isDataEmpty() {
		if (alAudio.size() == 0 && alMoreApps.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Audio quality tiers that map onto the SLinkLow, SLinkMid and SLinkHigh attributes.
	 */
	public enum ParserType {
		LOW, MEDIUM, HIGH
	}

}
