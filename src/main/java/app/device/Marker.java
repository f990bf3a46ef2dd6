package app.device;

import com.google.android.exoplayer2.util.NonNullApi;

/*package*/ @NonNullApi
interface Marker {}
