package nbn23.scoresheetintg.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that reports the key events it sees before the input method does. The back key that
 * closes the soft keyboard reaches the listener this way; a plain EditText never hears it.
 */
public class IMEditText extends AppCompatEditText {

    private Listener listener;

    public IMEditText(Context context) {
        super(context);
    }

    public IMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The listener is told first; the event then goes on as usual, so the keyboard still closes.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (listener != null) {
            listener.onKeyPreIme(this, event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface Listener {

        void onKeyPreIme(IMEditText editText, KeyEvent keyEvent);
    }
}
