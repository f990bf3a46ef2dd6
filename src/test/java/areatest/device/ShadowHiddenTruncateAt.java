package areatest.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The icon title's ellipsis is a hidden string that decodes to ""; tests read "" as END. */
@Implements(TextUtils.TruncateAt.class)
public class ShadowHiddenTruncateAt {

    @Implementation
    protected static TextUtils.TruncateAt valueOf(String name) {
        return name.isEmpty() ? TextUtils.TruncateAt.END : reflector(TruncateAtReflector.class).valueOf(name);
    }

    @ForType(TextUtils.TruncateAt.class)
    interface TruncateAtReflector {
        @Static
        @Direct
        TextUtils.TruncateAt valueOf(String name);
    }
}
