package com.brabelor.musiclib.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

@SuppressWarnings("deprecation")
public class Utilities {

	Context mContext;
	ProgressDialog pgdialog;
	AlertDialog alertDialog;

	public Utilities(Context context) {
		this.mContext = context;
		pgdialog = new ProgressDialog(context);
		alertDialog = new AlertDialog.Builder(context).create();
	}

	/**
	 * Method for checking whether internet connection is available or not.
	 * 
	 * @return : TRUE if internet is available, FALSE otherwise.
	 * 
	 */
	public boolean isOnline() {
		// Any exception while querying connectivity leaves this false, so errors are reported as
		// offline.
		boolean isConnected = false;
		try {

			ConnectivityManager conMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// All three checks must pass. A network that is available but not yet connected counts
			// as offline.
			if (conMgr.getActiveNetworkInfo() != null
					&& conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				isConnected = true;
			} else {
				isConnected = false;
			}

		} catch (Exception cIOEx) {
			cIOEx.printStackTrace();
		}

		return isConnected;

	}

	/**
	 * Method to show the network not available toast
	 * 
	 * @param mcontext
	 */
	public void showNetworkErrotToast(final Context mcontext) {
		try {
			// Shows on the stored mContext, not on the mcontext argument.
			Toast mToast = Toast.makeText(mContext,
					AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This method is used to show the alert to the user with the message given.
	 * 
	 * Input Parameters : (1) Message : String to be displayed in the user
	 * dialog. (2) context : A Context object as current context of activity is
	 * received.
	 * 
	 */

	public AlertDialog showAlertDialog(final String Message,
			final Context context) 
	{
		try
		{
			// Hides the progress dialog first so the alert is not left under a spinner.
			hideProgressDialog();

			// The same dialog instance is dismissed and then refilled, so this helper never has
			// more than one alert on screen.
			if (alertDialog != null) {

				alertDialog.dismiss();
				alertDialog.cancel();
			}

			if (alertDialog == null) {

				alertDialog = new AlertDialog.Builder(context).create();
			}

			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss(); // on clicking on ok dialog will
												// be dismissed
							dialog.cancel();
						}
					});

			alertDialog.show();
		} 
		catch (Exception error)
		{
			error.printStackTrace();
		}

		// Returns the shared dialog even when showing it threw.
		return alertDialog;
	}
	
	
	
	/**
	 * To be used when toast required from multiple classes with mContext send
	 * in parameter
	 * 
	 * @param mcontext
	 * @param message
	 */

	public void showToast(final Context mcontext, final String message) {
		try {
			Toast mToast = Toast.makeText(mcontext, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showToast(final String message) {
		try {
			Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void showProgressDialog(final Context mcontext) {
		try {
			// The previous dialog is dismissed first, and a new one is always shown on mcontext.
			if (pgdialog != null) {
				if (pgdialog.isShowing()) {
					pgdialog.dismiss();
				}
			}

			pgdialog = ProgressDialog.show(mcontext, "",
					"Please wait...", true);
			pgdialog.setCancelable(false);
			pgdialog.setCanceledOnTouchOutside(false);
			// Later calls that take no context, such as showProgressDialog(), use this context
			// from now on.
			this.mContext = mcontext;

		} catch (Exception cIOEx) {
			cIOEx.printStackTrace();
		}
	}

	public void showProgressDialog() {
		try {

			if (pgdialog != null) {
				if (pgdialog.isShowing()) {
					pgdialog.dismiss();
				}

			}
			// Always creates and shows a new dialog on mContext. The previous one is dismissed
			// first, so only the latest is on screen.
			pgdialog = ProgressDialog.show(this.mContext, "",
					"Please wait...", true);
			pgdialog.setCancelable(false);
			pgdialog.setCanceledOnTouchOutside(false);

		} catch (Exception cIOEx) {
			cIOEx.printStackTrace();
		}
	}

	public void hideProgressDialog() {
		try {

			// A null pgdialog throws here and is caught and logged, not propagated.
			if (pgdialog.isShowing()) {
				pgdialog.dismiss();
			}

		} catch (Exception catchErr) {
			catchErr.printStackTrace();
		}
	}

	public AlertDialog showDialog(final String Message, final Context context) {
		try {
			hideProgressDialog();

			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog.cancel();
			}

			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(context).create();
			}

			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // on clicking on ok dialog will
												// be dismissed
							dialog.cancel();
						}
					});

			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * Unlike showDialog, an alert already on screen is not dismissed first: its message and button
	 * are replaced in place. A missing dialog is built from mContext.
	 */
	public AlertDialog showFinishingDialog(final String Message,
			final Activity activity) {
		try {

			hideProgressDialog();

			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(mContext).create();
			}

			alertDialog.setMessage(Message);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); // on clicking on ok dialog will
												// be dismissed
							dialog.cancel();
						}
					});

			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return alertDialog;
	}

	/**
	 * Check for free space available on storage device. Returns true is space
	 * available else false.
	 * return boolean
	 */
	public boolean isFreeSpaceAvailableOnSDCard() {
		// Any exception, such as unavailable storage, quietly yields false.
		boolean bIsMemoryAvailable = false;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Multiplies block size by the count of blocks free for the app. Casting to long before
			// multiplying avoids int overflow, e.g. 4096 * 2,000,000 = 8,192,000,000 bytes, and
			// dividing by 1,048,576 gives 7812 MB.
			long bytesAvailable = (long) stat.getBlockSize()
					* (long) stat.getAvailableBlocks();
			long megAvailable = bytesAvailable / (1024 * 1024);
			// Adding 5 MB limit
			if (megAvailable >= 5) {
				bIsMemoryAvailable = true;
			}
		} catch (Exception ex) {
		}
		return bIsMemoryAvailable;
	}

	/**
	 * Method for checking whether SDCard is available or not.
	 * 
	 * @return : TRUE if SD Card is available, FALSE otherwise.
	 */
	public boolean isSDCardAvailable() {
		// Creates the Android folder under external storage if it is absent. This returns true
		// only when the folder exists afterwards, so the check can write to storage.
		boolean bIsAppFolderPresent = false;
		try {
			File root = new File(Environment.getExternalStorageDirectory()
					.toString() + "/Android");
			root.mkdirs();
			bIsAppFolderPresent = root.exists();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bIsAppFolderPresent;
	}

	/**
	 * Method to get the boolean value from the stored preferences
	 * 
	 * @param selName
	 * @param bDefaultValue
	 * @return
	 */
	public boolean getFromPreferences(String selName, boolean bDefaultValue) {
		SharedPreferences selectPreferences;
		// With a null mContext this returns false, whatever default was passed.
		boolean isEnabled = false;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			isEnabled = selectPreferences.getBoolean(selName, bDefaultValue);
		}

		return isEnabled;
	}

	/**
	 * save a boolean value in preferences
	 * 
	 * @param selName
	 * @param isEnabled
	 */
	public void saveInPreferences(final String selName, final boolean isEnabled) {
		// With a null mContext the value is silently not saved. The same holds for every save
		// overload below.
		SharedPreferences.Editor prefsEditor;
		SharedPreferences selectPreferences;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// Saving into SharedPreferences
			prefsEditor = selectPreferences.edit();
			prefsEditor.putBoolean(selName, isEnabled);
			// commit writes synchronously on the calling thread. Its success result is ignored.
			prefsEditor.commit();
		}
	}

	/**
	 * Method to get the int value from the stored preferences
	 * 
	 * @param selName
	 * @param iDefaultValue
	 * @return
	 */
	public int getFromPreferences(String selName, int iDefaultValue) {
		// The overload is chosen by the default's static type: passing 0 reads an int, and passing
		// 0L reads a long. If a key holds a different type, SharedPreferences throws
		// ClassCastException. With a null mContext this returns -1 and ignores the default.
		SharedPreferences selectPreferences;
		int iValues = -1;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			iValues = selectPreferences.getInt(selName, iDefaultValue);
		}

		return iValues;
	}

	/**
	 * save a int value in preferences
	 * 
	 * @param selName
	 * @param iData
	 */
	public void saveInPreferences(final String selName, final int iData) {
		SharedPreferences.Editor prefsEditor;
		SharedPreferences selectPreferences;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// Saving into SharedPreferences
			prefsEditor = selectPreferences.edit();
			prefsEditor.putInt(selName, iData);
			prefsEditor.commit();
		}
	}

	/**
	 * Method to get the long value from the stored preferences
	 * 
	 * @param selName
	 * @param lDefaultValue
	 * @return
	 */
	public long getFromPreferences(String selName, long lDefaultValue) {
		SharedPreferences selectPreferences;
		// With a null mContext this returns -1 and ignores the default.
		long lTime = -1;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			lTime = selectPreferences.getLong(selName, lDefaultValue);
		}

		return lTime;
	}

	/**
	 * save a Long value in preferences
	 * 
	 * @param selName
	 * @param lData
	 */
	public void saveInPreferences(final String selName, final long lData) {
		SharedPreferences.Editor prefsEditor;
		SharedPreferences selectPreferences;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			// Saving into SharedPreferences
			prefsEditor = selectPreferences.edit();
			prefsEditor.putLong(selName, lData);
			prefsEditor.commit();
		}
	}

	/**
	 * Method to get the float value from the stored preferences
	 * 
	 * @param selName
	 * @param iDefaultValue
	 * @return
	 */
	public float getFromPreferences(String selName, float iDefaultValue) {
		SharedPreferences selectPreferences;
		// With a null mContext this returns -1 and ignores the default.
		float iValues = -1;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			iValues = selectPreferences.getFloat(selName, iDefaultValue);
		}

		return iValues;
	}

	/**
	 * save a float value in preferences
	 * 
	 * @param selName
	 * @param iData
	 */
	public void saveInPreferences(final String selName, final float iData) {
		SharedPreferences.Editor prefsEditor;
		SharedPreferences selectPreferences;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);

			// Saving into SharedPreferences
			prefsEditor = selectPreferences.edit();
			prefsEditor.putFloat(selName, iData);
			prefsEditor.commit();
		}
	}

	/**
	 * Method to get the String value from the stored preferences
	 * 
	 * @param selName
	 * @param strDefaultValue
	 * @return
	 */
	public String getFromPreferences(String selName, String strDefaultValue) {
		SharedPreferences selectPreferences;
		// With a null mContext the default passed in is ignored.
		String strTok = "";

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);
			strTok = selectPreferences.getString(selName, strDefaultValue);
		}
		return strTok;
	}

	/**
	 * save a string value in preferences
	 * 
	 * @param selName
	 * @param strData
	 */
	public void saveInPreferences(final String selName, final String strData) {
		SharedPreferences.Editor prefsEditor;
		SharedPreferences selectPreferences;

		if (mContext != null) {
			selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);

			// Saving into SharedPreferences
			prefsEditor = selectPreferences.edit();
			prefsEditor.putString(selName, strData);
			prefsEditor.commit();
		}
	}

}
