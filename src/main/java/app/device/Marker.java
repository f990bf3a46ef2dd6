package app.device;

import com.google.android.exoplayer2.util.ac_2;

/*package*/ @ac_2
interface Marker {}
