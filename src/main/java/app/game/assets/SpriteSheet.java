package app.game.assets;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.torvetro.hungarianrings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The piece sprites: one sheet image with ten equal frames in a row, each a coloured disc. A
 * marker's group index picks its frame through getNames, and the name gives the frame's Rect in
 * the sheet through getFrames.
 */
public final class SpriteSheet {
    // One name per frame, left to right in the sheet; the boards use group indices 0 to 9.
    private static final String[] FRAME_NAMES = {
            "red", "orange", "yellow", "green", "cyan",
            "blue", "purple", "pink", "white", "brown"
    };

    private final Bitmap sheet;
    private final List<String> names;
    private final Map<String, Rect> frames;

    public SpriteSheet(Resources resources) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sheet lives in drawable-nodpi; no density scaling keeps the frame grid exact.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.sprites, options);
        // decodeResource returns null when the resource cannot be decoded; failing here keeps
        // every later getter non-null.
        if (bitmap == null) {
            throw new IllegalStateException("The sprite sheet could not be decoded");
        }
        sheet = bitmap;

        int count = FRAME_NAMES.length;
        int width = sheet.getWidth();
        int height = sheet.getHeight();
        List<String> frameNames = new ArrayList<>(count);
        // A capacity of 20 keeps ten entries under the default 0.75 load factor, so the map never
        // rehashes.
        Map<String, Rect> frameRects = new HashMap<>(count * 2);
        for (int i = 0; i < count; i++) {
            frameNames.add(FRAME_NAMES[i]);
            // Multiplying before dividing spreads any remainder: a 1005-pixel sheet gives frames
            // 0..100 and 100..201, which still tile the sheet without gaps.
            frameRects.put(FRAME_NAMES[i], new Rect(i * width / count, 0, (i + 1) * width / count, height));
        }
        // Read-only views, so callers cannot change the name order or the frame rectangles.
        names = Collections.unmodifiableList(frameNames);
        frames = Collections.unmodifiableMap(frameRects);
    }

    /** The whole sheet image. */
    public Bitmap getSheet() {
        return sheet;
    }

    /** Piece (group) index to frame name. */
    public List<String> getNames() {
        return names;
    }

    /** Frame name to its rectangle in the sheet. */
    public Map<String, Rect> getFrames() {
        return frames;
    }

    public void recycle() {
        // The check turns repeated calls into a no-op. Once recycled, the sheet must not be drawn.
        if (!sheet.isRecycled()) {
            sheet.recycle();
        }
    }
}
