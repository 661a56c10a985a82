package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity: a plain Activity. The Unity engine is not rebuilt.
 */
public class UnityPlayerActivity extends Activity {
}
