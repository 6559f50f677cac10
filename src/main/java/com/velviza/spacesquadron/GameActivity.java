package com.velviza.spacesquadron;

import android.app.Activity;

public final class GameActivity extends Activity {
}
