/*
 * Robolectric tests on SDK 34 that check the app's manifest and resources are wired together. The
 * launcher intent must open MainActivity on the app theme. The splash theme's window background
 * must be a colour layer under a bitmap. Dev-server settings, bundled drawables and raw files must
 * resolve both by generated id and by name. The resolve helper compares an R field's id with a
 * name lookup, and the attr helper reads one attribute from a style applied to a fresh theme.
 */
package com.welrarex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void launcherEntryStartsMainActivityOnAppTheme() {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // getLaunchIntentForPackage returns null when no launcher entry exists, so that case fails
    // here with a NullPointerException rather than an assertion message.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    // setup() runs onCreate, which switches to AppTheme, so the activity reports AppTheme rather
    // than the splash theme it was launched with.
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);
    assertTrue(app.getDrawable(R.mipmap.ic_launcher_round) instanceof AdaptiveIconDrawable);
  }

  @Test
  public void splashScreenThenAppTheme() {
    assertEquals(R.drawable.ic_launcher_background,
        attr(R.style.Theme_App_SplashScreen, android.R.attr.windowBackground));
    // Layer order matters: index 0 must be a ColorDrawable and index 1 a bitmap, otherwise the
    // casts throw ClassCastException.
    LayerDrawable splash = (LayerDrawable) app.getDrawable(R.drawable.ic_launcher_background);
    assertEquals(app.getColor(R.color.splashscreen_background),
        ((ColorDrawable) splash.getDrawable(0)).getColor());
    assertTrue(splash.getDrawable(1) instanceof BitmapDrawable);
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals(R.color.colorPrimary, attr(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, attr(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material,
        attr(R.style.AppTheme, android.R.attr.editTextBackground));
  }

  @Test
  public void devServerAddressIsReadByName() {
    String pkg = app.getPackageName();
    // getIdentifier returns 0 for an unknown name, and getString(0) then throws
    // Resources.NotFoundException.
    assertEquals("localhost",
        res.getString(res.getIdentifier("react_native_dev_server_ip", "string", pkg)));
    assertEquals(8081,
        res.getInteger(res.getIdentifier("react_native_dev_server_port", "integer", pkg)));
  }

  @Test
  public void bundledImagesResolveByIdAndName() throws Exception {
    for (Field field : R.drawable.class.getFields()) {
      // Only drawables with this prefix are checked; all others are skipped.
      if (field.getName().startsWith("node_modules_")) {
        assertTrue(app.getDrawable(resolve(field, "drawable")) instanceof BitmapDrawable);
      }
    }
  }

  @Test
  public void bundledFontsAndKeepListResolveByIdAndName() throws Exception {
    for (Field field : R.raw.class.getFields()) {
      // read() returns -1 at end of stream, so any empty raw file fails this test.
      assertNotEquals(-1, res.openRawResource(resolve(field, "raw")).read());
    }
  }

  private int resolve(Field field, String type) throws Exception {
    int id = field.getInt(null);
    // A mismatch means the name lookup found a different resource, or returned 0 because nothing
    // has that name.
    assertEquals(id, res.getIdentifier(field.getName(), type, app.getPackageName()));
    return id;
  }

  private int attr(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // With resolveRefs true, resolveAttribute follows references, so resourceId holds the
    // referenced resource, such as R.color.colorPrimary, rather than the colour value itself.
    assertTrue(theme.resolveAttribute(attr, value, true));
    return value.resourceId;
  }
}
