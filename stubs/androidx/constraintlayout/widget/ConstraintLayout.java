// Stand-in for androidx ConstraintLayout: a frame that keeps each child's constraint fields; it lays children
// out as a FrameLayout does and does not solve the constraints.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /**
     * These extend FrameLayout's params, unlike the library's (MarginLayoutParams), so the
     * constraint fields never position anything.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;

        public int topToTop = -1;
        public int topToBottom = -1;
        public int bottomToBottom = -1;
        public int leftToLeft = -1;
        public int rightToRight = -1;
        public int rightToLeft = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
