/*
 * Service whose lifetime follows a static running flag: setRunning with a context records the flag
 * and starts or stops the service to match. onStartCommand stops the service if the flag is
 * already false when a start arrives. START_NOT_STICKY keeps the system from recreating the
 * service after it is killed.
 */
package com.zenvidor.hongyan.android.function.voicechat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ChatRoomService extends Service {
    private static boolean running;

    public static void setRunning(boolean running) {
        ChatRoomService.running = running;
    }

    public static void setRunning(Context context, boolean running) {
        setRunning(running);
        Intent intent = new Intent(context, ChatRoomService.class);
        if (running) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
