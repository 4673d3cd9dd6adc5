package com.dalromex.callsapp.features.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalromex.callsapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesTheFramedPartAtTheAskedSizeAndAnswersWithTheOutput() throws Exception {
        // Red left of x = 200, blue right of it.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(image).drawRect(0, 0, 200, 300, red);
        File source = folder.newFile("picked.png");
        FileOutputStream stream = new FileOutputStream(source);
        image.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        File output = new File(folder.getRoot(), "attachments/crop.jpg");

        // As MessagesActivity asks: the picked image's path, a square frame here, a scaled output.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .setDataAndType(Uri.parse(source.getPath()), "image/jpeg")
                .putExtra("outputX", 30).putExtra("outputY", 30).putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("scale", true).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        CropView view = (CropView) activity.findViewById(R.id.crop_image_view);
        assertEquals(new RectF(50, 0, 350, 300), view.getCrop());
        CropView.move(view.getCrop(), -100, 0, 400, 300);
        activity.findViewById(R.id.crop_image_save).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Uri.fromFile(output), shadow.getResultIntent().getData());
        assertTrue(activity.isFinishing());
        FileInputStream in = new FileInputStream(output);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // The frame covers x 0..300: two thirds red, one third blue.
        assertTrue(Color.red(saved.getPixel(5, 15)) > 200 && Color.blue(saved.getPixel(5, 15)) < 60);
        assertTrue(Color.blue(saved.getPixel(27, 15)) > 200 && Color.red(saved.getPixel(27, 15)) < 60);
    }
}
