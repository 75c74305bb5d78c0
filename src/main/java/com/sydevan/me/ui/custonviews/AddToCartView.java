/*
 * A button that holds two states and only changes its label: ADD shows quick_add and ADDED shows
 * quick_add_again. A click passes the state held at tap time to the listener. The view never
 * changes its own state, so the owner must call setState after acting on a tap.
 */
package com.sydevan.me.ui.custonviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.kfc.kwt.R;

/**
 * The quick add button. It shows whether its product is in the cart, and a tap reports the
 * state it was in.
 */
public class AddToCartView extends AppCompatButton {
    public enum State {ADD, ADDED}

    private State state = State.ADD;
    private OnStateClickListener listener;

    public AddToCartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.quick_add);
        setOnClickListener(v -> {
            // A tap before a listener is set does nothing.
            if (listener != null)
                listener.onStateClick(state);
        });
    }

    public void setState(State state) {
        this.state = state;
        setText(state == State.ADD ? R.string.quick_add : R.string.quick_add_again);
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        this.listener = listener;
    }

    public interface OnStateClickListener {
        void onStateClick(State state);
    }
}
