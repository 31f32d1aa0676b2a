// Stand-in for the animation library's view: a plain shape whose colour a value callback sets.
package animation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import callback.ValueCallback;

import keypath.AnimationKeyPath;

public final class AnimationView extends ImageView {
    public final Layer drawable = new Layer();

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageDrawable(this.drawable);
    }

    public static final class Layer extends ColorDrawable {
        public Layer() {
            super(Color.GRAY);
        }

        // Only colour values are animated here, so the callback's value is taken as the colour.
        public void addValueCallback(AnimationKeyPath keyPath, Object property, ValueCallback callback) {
            setColor((Integer) callback.value);
        }
    }
}
