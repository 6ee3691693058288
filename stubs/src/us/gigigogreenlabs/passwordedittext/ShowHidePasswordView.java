// Stand-in for the passwordedittext library's ShowHidePasswordView: only the members this app calls.
package us.gigigogreenlabs.passwordedittext;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A password field with a lock icon at its right end. Tapping the icon shows or hides the
 * password. The field starts hidden, with the "on" icon; shown, it has the "off" icon.
 */
public class ShowHidePasswordView extends EditText {

    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private int lockOnRes;
    private int lockOffRes;
    private boolean passwordShown;

    public ShowHidePasswordView(Context context) {
        super(context);
        applyInputType();
    }

    public ShowHidePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInputType();
    }

    /**
     * Sets the icons for the hidden (on) and shown (off) states and puts the one for the current
     * state at the right end of the field.
     */
    public void setImageResourceForLock(int lockOn, int lockOff) {
        this.lockOnRes = lockOn;
        this.lockOffRes = lockOff;
        showLockIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable lock = getCompoundDrawables()[2];
        if (lock != null && event.getAction() == MotionEvent.ACTION_UP) {
            int iconStart = getWidth() - getPaddingRight() - lock.getBounds().width();
            if (event.getX() >= iconStart) {
                passwordShown = !passwordShown;
                applyInputType();
                showLockIcon();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void applyInputType() {
        // A password input type switches the font to monospace, so the current one is kept.
        Typeface typeface = getTypeface();
        setInputType(passwordShown ? SHOWN : HIDDEN);
        setTypeface(typeface);
        setSelection(getText().length());
    }

    private void showLockIcon() {
        int res = passwordShown ? lockOffRes : lockOnRes;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }
}
