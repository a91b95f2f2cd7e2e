// Stand-in for the studyou banner library's BannerLayout: the app only declares a field of this type.
package cn.studyou.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view. */
public class BannerLayout extends View {

    public BannerLayout(Context context) {
        super(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
