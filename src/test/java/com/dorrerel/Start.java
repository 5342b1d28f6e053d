package com.dorrerel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.dalnero.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server, then MainActivity with the real Application; prints the
 * texts on the screen and writes target/start.png. Run by name only: mvn test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = launch(MainActivity.class);
		final GridView paimai = (GridView) main.findViewById(R.id.paimai_list);
		waitFor(() -> paimai.getChildCount() > 0);
		long pictures = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > pictures);

		View screen = main.getWindow().getDecorView();
		for (String text : shownTexts(screen)) {
			System.out.println(text);
		}
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}
}
