// Stand-in for the geekapp library's ClearEditText widget: only the members this app calls.
package cn.geekapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon at its right end while it has focus and text; tapping the
 * icon empties the field. The icon is the layout's drawableRight if one is set, else the
 * platform's ic_delete.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_delete);
        }
        if (right != null) {
            int size = Math.max(1, getLineHeight());
            right.setBounds(0, 0, size, size);
        }
        mClearDrawable = right;
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return; // still inside the super constructor
        }
        boolean show = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawables();
        Drawable wanted = show ? mClearDrawable : null;
        if (d[2] != wanted) {
            setCompoundDrawables(d[0], d[1], wanted, d[3]);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
