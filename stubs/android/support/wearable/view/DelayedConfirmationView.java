// Stand-in for the Wear support library's DelayedConfirmationView (com.google.android.support:wearable, not served
// here): an ImageView that, once started, draws a ring filling up over the total time, then tells its listener
// that the timer finished; reset() stops it. A click tells the listener that the view was selected.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Extends a plain ImageView in this stub, whereas the Wear library's class extends
 * CircledImageView, so circle attributes set in layouts take no effect here.
 */
public class DelayedConfirmationView extends ImageView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private static final float RING_WIDTH_DP = 4f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private DelayedConfirmationListener listener;
    private long totalTimeMs;
    private long startTime;
    private boolean running;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            running = false;
            invalidate();
            if (listener != null) {
                listener.onTimerFinished(DelayedConfirmationView.this);
            }
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(RING_WIDTH_DP * getResources().getDisplayMetrics().density);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimerSelected(DelayedConfirmationView.this);
                }
            }
        });
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void start() {
        removeCallbacks(finish);
        startTime = SystemClock.uptimeMillis();
        running = true;
        postDelayed(finish, totalTimeMs);
        invalidate();
    }

    public void reset() {
        removeCallbacks(finish);
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || totalTimeMs <= 0) {
            return;
        }
        float done = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) totalTimeMs);
        float inset = ringPaint.getStrokeWidth() / 2f;
        ringBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ringBounds, -90f, 360f * done, false, ringPaint);
        postInvalidateOnAnimation();
    }
}
