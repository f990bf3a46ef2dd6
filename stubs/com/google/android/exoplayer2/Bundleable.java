// Stand-in for ExoPlayer's Bundleable: an object that can be written to and rebuilt from a Bundle.
package com.google.android.exoplayer2;

import android.os.Bundle;

public interface Bundleable {

    Bundle toBundle();

    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
