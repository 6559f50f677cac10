package com.velviza.spacesquadron;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Shows the game view and passes the Back key, the options menu and pauses to its GameThread.
 */
public final class GameActivity extends Activity {

	// The game view, which holds the game loop that runs
	private GameView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		mView = (GameView) findViewById(R.id.view_game);
		mView.getThread().initialise(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			mView.getThread().backButtonPressed(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			mView.getThread().backButtonPressed(false);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.space_mdpi, menu);
		return true;
	}

	// The menu shows only while the thread allows it
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return mView.getThread().menuAllowed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mView.getThread().menuItemPressed(item.getItemId());
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mView.getThread().saveResumeScreen();
	}
}
