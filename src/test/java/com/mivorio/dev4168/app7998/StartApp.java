/*
 * Finds the launcher activity through the package manager and builds it with its launch intent
 * through setup. It then walks the decor view tree depth first, printing each view's class,
 * resource name, text and size. It draws the decor into a bitmap saved as a PNG and finally takes
 * the activity through pause, stop and destroy. Each output line starts with [StartApp].
 */
package com.mivorio.dev4168.app7998;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app's launcher activity under Robolectric, prints its view tree and
 * saves a screenshot to target/startapp.png. Excluded from the default surefire run; run it with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage returns null when no activity is declared as launcher, and the
    // next lines then throw.
    Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls =
        (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
    Activity activity = controller.get();
    // Runs pending main-thread work so the tree is laid out before it is printed.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("[StartApp] started " + cls.getName() + " (" + activity.getTitle() + ")");
    View decor = activity.getWindow().getDecorView();
    dump(decor, "  ");
    // Sized from the decor's laid-out width and height. A zero size makes createBitmap throw.
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    // Relative to the working directory; the target folder must already exist or opening the
    // stream fails.
    File png = new File("target/startapp.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("[StartApp] screenshot " + png.getAbsolutePath());
    controller.pause().stop().destroy();
    System.out.println("[StartApp] destroyed");
  }

  /**
   * Each level of the tree is indented two more spaces than its parent.
   */
  private static void dump(View v, String indent) {
    String id = v.getId() != View.NO_ID ? safeName(v) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println("[StartApp]" + indent + v.getClass().getSimpleName() + id + text
        + " " + v.getWidth() + "x" + v.getHeight());
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) {
        dump(g.getChildAt(i), indent + "  ");
      }
    }
  }

  private static String safeName(View v) {
    try {
      // An id that is not a resource makes getResourceEntryName throw, so the id is printed in hex
      // instead.
      return " #" + v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      return " #0x" + Integer.toHexString(v.getId());
    }
  }
}
