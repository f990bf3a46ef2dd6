package areatest.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The colours of the newbyear pages are hidden strings that decode to "", which Color.parseColor rejects.
 * Tests of what comes after that line read "" as black; every other colour parses as on a device.
 */
@Implements(Color.class)
public class ShadowHiddenColor {

    @Implementation
    protected static int parseColor(String colorString) {
        return colorString.isEmpty() ? Color.BLACK : reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
