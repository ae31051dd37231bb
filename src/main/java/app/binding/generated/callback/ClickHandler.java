package app.binding.generated.callback;

import android.view.View;

/**
 * A click listener that reports the click to its binding together with the id of the view's
 * callback, so one binding can serve several clickable views.
 */
public final class ClickHandler implements View.OnClickListener {
    final ClickHandlerListener mListener;
    final int mSourceId;

    public ClickHandler(ClickHandlerListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandlerListener {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
