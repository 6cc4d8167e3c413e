/*
 * Tests the icon content provider by reading it through the application's content resolver, as
 * another app would. The first test writes a 40x40 red PNG into the cache's icons folder and reads
 * it back twice. Read by its cache URI, it must come back byte for byte. Read by its file URI, it
 * must decode as an image no larger than 24 pixels each way. The second test puts a file next to
 * the cache directory and checks that a cache URI climbing out with .. opens nothing.
 */
package com.fenvolia.taskerm.navigationbar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/** The icon provider as another app opens it: content://net.ixletro.android.taskerm.iconprovider/... through the content resolver. */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarComponentsTest {
    /**
     * Robolectric's application; the cache files served below are written under its cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Reads the whole stream and closes it; try-with-resources closes it even when reading throws.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void iconProviderServesCacheFilesAndDrawnIcons() throws Exception {
        File icons = new File(app.getCacheDir(), "icons");
        icons.mkdirs();
        // At 40 pixels the source is larger than the 24-pixel bound checked for the drawn icon
        // below.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        File png = new File(icons, "red.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A cache file is handed over as it is stored.
        Uri cache = Uri.parse(IconProvider.Companion.cacheUri("red.png", "icons"));
        assertArrayEquals(Files.readAllBytes(png.toPath()), read(resolver.openInputStream(cache)));
        // A file's icon is drawn from it, at most 24dp, and sent as an image.
        Uri file = Uri.parse(IconProvider.Companion.fileUri(png));
        Bitmap drawn = BitmapFactory.decodeStream(resolver.openInputStream(file));
        assertNotNull(drawn);
        assertTrue(drawn.getWidth() <= 24 && drawn.getHeight() <= 24);
    }

    @Test
    public void iconProviderKeepsCachePathsInsideTheCache() throws Exception {
        // The file sits in the cache's parent, outside the cache, so a null stream below means the
        // .. path was refused, not that the file was absent.
        new File(app.getCacheDir().getParentFile(), "secret.txt").createNewFile();
        assertNull(resolver.openInputStream(Uri.parse("content://net.ixletro.android.taskerm.iconprovider/cache/../secret.txt")));
    }
}
