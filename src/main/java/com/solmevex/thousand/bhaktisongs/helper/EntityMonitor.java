/*
 * Handles any broadcast it is registered for by starting SplashAct in a new task, then passes the
 * receiving context to a SplashAct instance through its setters.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmevex.thousand.bhaktisongs.SplashAct;

public class EntityMonitor extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent goMain = new Intent(context, SplashAct.class);
        // A receiver's context is not an Activity, so startActivity needs NEW_TASK here.
        goMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goMain);
        SplashAct splashAct = new SplashAct();
        splashAct.setBaseAct(context);
        splashAct.setFullPlayerAct(context);
        splashAct.setSongListPagerFragment(context);
        splashAct.setAboutUsFragment(context);
        splashAct.setSearchActivity(context);
        splashAct.setAppConstants(context);
        splashAct.setUserRegEntity(context);
    }
}
