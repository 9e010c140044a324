/*
 * Forwards Android activity results and new intents to the Unity side as messages to the "Global"
 * object. Activity results go as a JSON string holding the request code, the result code and, when
 * an intent came back, a fixed set of its extras. The base-class handlers still run in both cases.
 */
package com.albera.extension;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SpungePlayerActivity extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        Log.i("SpungePlayerActivity", "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("request", requestCode);
			jsonData.put("result", resultCode);

			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && !extras.isEmpty()) {
				    Log.i("SpungePlayerActivity", "onActivityResult extras: " + extras.size());

					// Logs every extra, but only the keys listed below are forwarded to Unity.
					for (String key : extras.keySet()) {
						Log.i("SpungePlayerActivity", "  - \"" + key + "\": " + extras.get(key));
					}
				}

                // If the returned intent has no extras, "data" is still added as an empty object.
                // It is left out entirely only when the intent itself is null.
                String[] keys = {"RESPONSE_CODE", "INAPP_PURCHASE_DATA", "INAPP_DATA_SIGNATURE"};
                JSONObject extrasJson = new JSONObject();
                for (String key : keys) {
                    if (extras != null && extras.containsKey(key)) {
                        extrasJson.put(key, extras.get(key));
                    }
                }
				jsonData.put("data", extrasJson);
			}

			// A JSONException skips this message silently, but the super call below still runs.
			UnityPlayer.UnitySendMessage("Global", "OnActivityResult", jsonData.toString());
		} catch(JSONException e) {
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one rather than the launch
		// intent.
		setIntent(intent);
		UnityPlayer.UnitySendMessage("Global", "OnNewIntent", intent.getAction());
	}
}
