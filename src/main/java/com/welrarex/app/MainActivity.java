package com.welrarex.app;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Leave the splash screen's launch theme for the app's own.
    setTheme(R.style.AppTheme);
    // Called before super.onCreate so the window is built with AppTheme.
    super.onCreate(savedInstanceState);
  }
}
