/*
 * A TextureView that, once given a width-to-height ratio, measures itself as the largest box of
 * that ratio that fits inside the space its parent offers; until a ratio is set, it takes the full
 * offered size.
 */
package in.bribevex.spiralsdoctor.activity.video_record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    /**
     * These are the ratio terms. Zero in either one means no ratio is set, and onMeasure then uses
     * the offered size unchanged.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Only the proportion matters, so 1920x1080 and 16x9 give the same layout. Zero is accepted
     * and switches the ratio off. requestLayout makes onMeasure run again with the new values.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);

        int widthSize = MeasureSpec.getSize(i);
        int heightSize = MeasureSpec.getSize(i2);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // Example with ratio 4:3 and 1000x900 offered: 900*4/3 = 1200 is more than 1000, so
            // the width stays 1000 and the height becomes 1000*3/4 = 750 (integer division
            // truncates).
            if (widthSize < ((heightSize * mRatioWidth) / mRatioHeight)) {
                setMeasuredDimension(widthSize, (widthSize * mRatioHeight) / mRatioWidth);
            } else {
                setMeasuredDimension((heightSize * mRatioWidth) / mRatioHeight, heightSize);
            }
        }
    }
}
