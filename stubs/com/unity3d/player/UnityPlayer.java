// Stand-in for the Unity engine's UnityPlayer: there is no engine here. It keeps the current
// activity and logs each message sent to a game object under the tag "Unity", so a run can read
// what the game would have received.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + ": " + message);
    }
}
