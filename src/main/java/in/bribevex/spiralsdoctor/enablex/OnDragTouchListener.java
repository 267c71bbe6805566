/*
 * On touch down, records the offset between the view and the finger. On each move, places the view
 * at the finger position plus that offset, clamped inside the parent's bounds.
 */
package in.bribevex.spiralsdoctor.enablex;

import android.view.MotionEvent;
import android.view.View;

/** Lets the user drag a view (the local preview) around inside its parent. */
public class OnDragTouchListener implements View.OnTouchListener {

    private final View view;
    private float dx, dy;

    public OnDragTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View parent = (View) view.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Uses raw screen coordinates because the view itself moves under the finger,
                // which would shift view-relative ones.
                dx = view.getX() - event.getRawX();
                dy = view.getY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamps to 0 through the parent width minus the view width: with a parent of
                // 1000, a view of 200 and finger plus offset at 900, x becomes 800.
                view.setX(Math.max(0, Math.min(event.getRawX() + dx, parent.getWidth() - view.getWidth())));
                view.setY(Math.max(0, Math.min(event.getRawY() + dy, parent.getHeight() - view.getHeight())));
                return true;
            default:
                return false;
        }
    }
}
