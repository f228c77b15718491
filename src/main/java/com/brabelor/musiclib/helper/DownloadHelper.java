package com.brabelor.musiclib.helper;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Keeps the app's data files in one folder on external storage.
 */
public class DownloadHelper {

	Context context;

	public DownloadHelper(Context context) {
		this.context = context;
	}

	/**
	 * The app's own folder on external storage, as an absolute path ending in "/". It is created
	 * when missing.
	 */
	public String getStrDefaultFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + context.getPackageName() + "/files");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath() + "/";
	}

	/**
	 * Writes the stream into the default folder and closes it. A bare name is kept as it is; a URL
	 * is stored under its last path segment without the extension.
	 */
	public boolean CopyXmlFileFromServer(String name, InputStream in) {
		int slash = name.lastIndexOf('/');
		if (slash >= 0) {
			name = name.substring(slash + 1);
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				name = name.substring(0, dot);
			}
		}
		try (InputStream input = in;
				OutputStream out = new FileOutputStream(getStrDefaultFolder() + name)) {
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Fetches the URL and stores it in the default folder under its last path segment without the
	 * extension.
	 */
	public boolean CopyXmlFileFromServer(String url) {
		try {
			return CopyXmlFileFromServer(url, new URL(url).openStream());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
