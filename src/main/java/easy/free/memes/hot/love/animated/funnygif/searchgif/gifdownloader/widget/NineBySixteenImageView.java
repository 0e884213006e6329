/*
 * Image view whose measured height always follows its measured width at a factor of 0.5625, giving
 * a 16:9 landscape box.
 */
package easy.free.memes.hot.love.animated.funnygif.searchgif.gifdownloader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class NineBySixteenImageView extends AppCompatImageView {

    public NineBySixteenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The int cast truncates: a width of 1080 gives 607.5, stored as 607.
        float mFactor = 0.5625f;
        setMeasuredDimension(width, (int) (width * mFactor));
    }
}
