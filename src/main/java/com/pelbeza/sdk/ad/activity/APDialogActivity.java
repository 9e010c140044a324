/*
 * Shows a full-screen activity holding either a text-only panel or a text panel with confirm and
 * cancel buttons, and reports button presses to one static DialogCallback. showDialog stores the
 * callback and starts the activity in dual mode through startCoreActivity. onCreate then reads the
 * text and mode from the intent extras and builds the matching view. The static fields mode,
 * instance, visible and callback are shared by every launch, so they track only the latest
 * activity and callback; onDestroy clears all of them but mode. The activity finishes itself in
 * onStop unless a button was pressed first.
 */
package com.pelbeza.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.IdentifierGetter;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.safedk.android.utils.Logger;

public class APDialogActivity extends Activity {

    /**
     * These are the values of the mode extra; any other value, including a missing extra, builds
     * the dual view.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_DUAL = 0;

    /**
     * Holds the mode of the most recent onCreate; it is static so finishSingleMode can read it.
     */
    private static int mode;

    /**
     * Set to the current activity in onCreate and cleared in onDestroy, so the static
     * finishSingleMode can close it.
     */
    private static Activity instance;
    private static boolean visible;

    /**
     * Set on a button press so onStop skips its own finish call; it belongs to each activity,
     * unlike the static fields.
     */
    boolean clicked = false;
    /**
     * Set by showDialog before launch and cleared in onDestroy; it is held statically because it
     * is not passed in the intent.
     */
    static DialogCallback callback;

    /**
     * Closes the activity only in single mode after a view has been built; visible is cleared with
     * instance in onDestroy, so instance is set whenever this runs.
     */
    private static void finishSingleMode() {
        if (mode == MODE_SINGLE && visible) {
            instance.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_SINGLE) {
            // Back is ignored while the single-text dialog is shown
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        instance = this;

        String descText = getIntent().getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
        // If the mode extra is missing, the value falls back to MODE_DUAL, so such an intent gets
        // the two-button view.
        mode = getIntent().getIntExtra(StringFog.a(new byte[]{}, new byte[]{}), MODE_DUAL);

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Color.parseColor throws on a string it cannot parse, which would abort onCreate.
        rootLayout.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));

        View view;

        if (mode != MODE_SINGLE) {
            view = createDualView(descText);
        } else {
            view = createSingleView(descText);
        }

        // The panel fills the width, takes its own height, and is centred in the backdrop.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        rootLayout.addView(view, params);
        setContentView(rootLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, isVisible reports false and the callback is no longer held; mode keeps its
        // last value.
        clicked = false;
        visible = false;
        callback = null;
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen without pressing a button, for example by going home, finishes the
        // activity, and neither onConfirm nor onCancel is called.
        if (!clicked) {
            // Any exception from finish is logged and handed to CoreUtils.handleExceptions instead
            // of escaping onStop.
            try {
                finish();
            } catch (Exception e) {
                LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), "", e);
                CoreUtils.handleExceptions(e);
            }
        }
    }

    /**
     * In dual mode, each button press calls exactly one of these on the main thread.
     */
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * The callback is stored before launch, so a second call before the first dialog closes
     * replaces the first callback.
     */
    public static void showDialog(String descText, DialogCallback callback) {
        APDialogActivity.callback = callback;
        Intent intent = new Intent(APCore.getContext(), APDialogActivity.class);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), descText);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), MODE_DUAL);
        startCoreActivity(APCore.getContext(), intent);
    }

    /**
     * The text-only layout has no buttons and Back is ignored, so only finishSingleMode or onStop
     * closes it.
     */
    private View createSingleView(String descText) {
        View view = getLayoutInflater().inflate(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})), null, false);
        TextView descTv = view.findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        descTv.setText(descText);
        visible = true;
        return view;
    }

    /**
     * The layout and each view id are resolved by resource name at runtime through
     * IdentifierGetter.
     */
    private View createDualView(String descText) {
        View view = getLayoutInflater().inflate(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})), null, false);

        TextView descTv = view.findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        View confirmBtn = view.findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        View cancelBtn = view.findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));

        descTv.setText(descText);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first; clicked is then set before finish so the following
                // onStop does not finish again.
                if (callback != null) {
                    callback.onConfirm();
                }
                clicked = true;
                finish();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                clicked = true;
                finish();
            }
        });
        visible = true;
        return view;
    }

    /**
     * Launches the text-only mode; it takes no callback, so the static callback is left unchanged.
     */
    private static void showSingle(String descText) {
        Intent intent = new Intent(APCore.getContext(), APDialogActivity.class);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), descText);
        intent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), MODE_SINGLE);
        startCoreActivity(APCore.getContext(), intent);
    }

    /**
     * True from view creation until onDestroy, and it reflects only the latest activity.
     */
    public static boolean isVisible() {
        return visible;
    }

    public static void startCoreActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pelbeza/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise the start is delegated to CoreUtils.startActivity
        // with the given context.
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
