package veldetra.manageHomeFree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: runs MainActivity under Robolectric and writes a PNG of its window to
 * target/screens/. Run by the README's start command, left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		View vDecor = act.getWindow().getDecorView();
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		vDecor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		vDecor.layout(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		vDecor.draw(new Canvas(bmp));
		File fDir = new File("target/screens");
		fDir.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(fDir, "main_activity.png"));
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
	}
}
