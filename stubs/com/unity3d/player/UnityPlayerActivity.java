// Stand-in for Unity's player activity (the Unity engine is not available here): a plain Activity
// that the game's activity extends; it draws nothing of its own.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
