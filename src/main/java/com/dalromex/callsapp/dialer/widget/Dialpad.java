/*
 * Dialing keypad built on a button group. It labels each key, links the keys to the number field,
 * and on each key release reports to a listener and schedules a call-rate lookup once the
 * normalized number has at least five characters. The lookup is debounced through a handler
 * message, and the checker's result is shown under the number only if enough digits remain. Key
 * sounds and vibration are switched on demand, and unbindButtons swaps letter labels for plain
 * digits and locks the long press on key 1.
 */
package com.dalromex.callsapp.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.dialer.widget.buttons.BackspaceButton;
import com.dalromex.callsapp.dialer.widget.buttons.DialpadButton;
import com.dalromex.callsapp.features.checkrate.RateChecker;
import com.dalromex.callsapp.features.checkrate.RateListener;
import com.dalromex.callsapp.features.checkrate.RateResult;
import com.dalromex.callsapp.settings.SettingsHost;
import com.dalromex.callsapp.sip.SipContactsSyncManager;
import com.dalromex.callsapp.widget.Button;
import com.dalromex.callsapp.widget.ButtonGroupView;
import com.jalvatra.util.Logger;

public class Dialpad extends ButtonGroupView implements RateListener {

    /**
     * Indexed in step with buttonIds, so entry i labels button i. The trailing single empty
     * entries belong to the balance, call and backspace ids; the backspace one is never read.
     */
    private static final String[][] keyLetters = new String[][] {
            // chars -> 2 = "a b c" etc.
            {"0", "+", "-"}, {"1"}, {"2", "a", "b", "c"}, {"3", "d", "e", "f"}, {"4", "g", "h", "i"},
            {"5", "j", "k", "l"}, {"6", "m", "n", "o"}, {"7", "p", "q", "r", "s"},
            {"8", "t", "u", "v"}, {"9", "w", "x", "y", "z"}, {"*", "@"}, {"#", "_", ".", ","},
            {""}, {""}, {""}
    };
    
    /**
     * Same indexing as keyLetters but with digits and symbols only, used once unbindButtons has
     * locked the keys.
     */
    private static final String[][] keyDigits = new String[][] {
            {"0"}, {"1"}, {"2"}, {"3"}, {"4"}, {"5"}, {"6"}, {"7"}, {"8"}, {"9"}, {"*"}, {"#"},
            {""}, {""}, {""}
    };
    
    /**
     * Order matters: the indices line up with both label tables, and backspace must stay last
     * because initViews and setKeyLabels treat the final entry as the backspace key.
     */
    private static final int[] buttonIds = {
            R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3,
            R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7,
            R.id.dialpad_btn_8, R.id.dialpad_btn_9,
            R.id.dialpad_btn_ast, R.id.dialpad_btn_hash, R.id.dialpad_btn_balance,
            R.id.dialpad_btn_dialer_call, R.id.dialpad_btn_bckspace
    };
    
    private TextView numberText;
    /**
     * Messages with what 4 carry the normalized number for a pending rate lookup.
     */
    private Handler handler = new DialpadHandler(this);
    
    private TextView rateText;
    private RateChecker rateChecker;
    private com.dalromex.callsapp.widget.Button hideButton;
    
    private LinearLayout numberLine;
    private LinearLayout bottomLine;
    
    VideoEventListener listener;
    private SoundPool soundPool;
    /**
     * Set by unbindButtons; while it is true, a long press on key 1 is not claimed here.
     */
    private boolean keysLocked;
    
    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews expects the layout's views to be findable as soon as the superclass
        // constructor has returned.
        initViews();
    }
    
    private void initViews() {
        keysLocked = false;
        
        numberText = (TextView) findViewById(R.id.dialpad_number);
        DialpadButton.applyFont(getContext(), numberText);
    
        rateText = (TextView) findViewById(R.id.dialpad_checkrate);
        rateChecker = VippieApplication.getFeatures().getRateChecker();
        // Without a checker the pad still works, but onButtonReleased never queues a lookup.
        if (rateChecker != null) {
            rateChecker.addListener(this);
        } else {
            Logger.warning("Dialpad: problem obtaining checkrateHandler");
        }
        
        numberLine = (LinearLayout) findViewById(R.id.dialpad_number_line_view);
        bottomLine = (LinearLayout) findViewById(R.id.dialpad_bottom_line_view);
    
        hideButton = (com.dalromex.callsapp.widget.Button) findViewById(R.id.hide_dialpad_button);
        hideButton.setOnClickListener(new DialpadClickListener(this));
        
        // Labels every key but the last; the following line then hands the number field to the
        // backspace key, which holds the final id.
        setKeyLabels(keyLetters);
        
        ((BackspaceButton) getButton(buttonIds[buttonIds.length - 1])).setTextView(numberText);
    }
    
    public final void collapse() {
        hideButton.setVisibility(View.VISIBLE);
        numberLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
    }
    
    private void setKeyLabels(String[][] labels) {
        // Stops one short of the end so backspace is untouched; the other 14 keys are bound to the
        // number field and given labels[i].
        for (int i = 0; i < buttonIds.length - 1; i++) {
            DialpadButton button = (DialpadButton) getButton(buttonIds[i]);
            button.setTextView(numberText);
            button.setDigits(labels[i]);
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialer_dialpad;
    }
    
    @Override
    protected final int[] getButtonIds() {
        return buttonIds;
    }
    
    @Override
    protected final void onButtonReleased(Button button) {
        super.onButtonReleased(button);
    
        // The second argument to onVideoError is 1 after backspace and 0 after any other key;
        // clearNumber sends 2 with an empty number.
        boolean statusReset = button.getId() == R.id.dialpad_btn_bckspace;
        if (listener != null) {
            listener.onVideoError(getNumber(), statusReset ? 1 : 0);
        }
    
        // Example: if the normalized number has 4 characters the rate line is hidden; at 5, a
        // lookup is queued for 2000 ms later.
        if (rateChecker != null && SipContactsSyncManager.normalizeNumber(getNumber()).length() >= 5) {
            final String number = SipContactsSyncManager.normalizeNumber(getNumber());
            if (number == null || number.length() == 0) {
                return;
            }
            // The message is obtained before removeMessages, which drops only queued ones, so any
            // pending lookup is replaced and only the last key within two seconds triggers a
            // check.
            Message message = handler.obtainMessage(4, number);
            handler.removeMessages(4);
            handler.sendMessageDelayed(message, 2000);
            Logger.info("Checkrate message sent to handler");
        } else {
            rateText.setVisibility(View.GONE);
        }
        
        if (listener != null) {
            // Reported after the rate handling, with the id of the released key.
            listener.onRotationChanged(button.getId());
        }
    }
    
    @Override
    protected final boolean onButtonLongClick(Button button) {
        boolean result = super.onButtonLongClick(button);
        
        // With the keys unlocked and a listener set, a long press on key 1 is reported as handled;
        // otherwise the superclass result stands.
        if (button.getId() == R.id.dialpad_btn_1 && !keysLocked) {
            if (listener != null) {
                result = true;
            }
        }
        
        return result;
    }
    
    private void attachSoundPool() {
        for (int buttonId : buttonIds) {
            // Backspace is skipped, so it never gets a sound pool.
            if (buttonId != R.id.dialpad_btn_bckspace) {
                DialpadButton button = (DialpadButton) getButton(buttonId);
                button.setSoundPool(soundPool);
            }
        }
    }
    
    private void releaseSoundPool() {
        // Keys are detached from the pool before it is released, and the field is nulled so that
        // setSoundEnabled(true) builds a fresh pool.
        if (soundPool != null) {
            for (int buttonId : buttonIds) {
                if (buttonId != R.id.dialpad_btn_bckspace) {
                    DialpadButton button = (DialpadButton) getButton(buttonId);
                    button.setSoundPool(null);
                }
            }
    
            soundPool.release();
            soundPool = null;
        }
    }
    
    public final void unbindButtons() {
        keysLocked = true;
        // Switches every labelled key to its keyDigits entry and locks the long press on key 1;
        // only initViews sets the lock back to false.
        setKeyLabels(keyDigits);
    }
    
    public final void setVibrationEnabled(boolean state) {
        if (state) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Set through a static method on DialpadButton, not on this pad's buttons; passing
            // null turns vibration off.
            DialpadButton.setVibrator(vibrator);
        } else {
            DialpadButton.setVibrator(null);
        }
    }
    
    public final void setSoundEnabled(boolean state) {
        if (state) {
            // A pool is built only when none exists, so enabling sound twice does not reload the
            // sounds.
            if (soundPool == null) {
                Context context = getContext();
                // At most 12 sounds play at once, on the ring stream; one sound is then loaded for
                // each of the twelve keys 0 to 9, star and hash.
                soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
                
                ((DialpadButton) getButton(R.id.dialpad_btn_0)).setSoundId(soundPool.load(context, R.raw.btn_0, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_1)).setSoundId(soundPool.load(context, R.raw.btn_1, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_2)).setSoundId(soundPool.load(context, R.raw.btn_2, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_3)).setSoundId(soundPool.load(context, R.raw.btn_3, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_4)).setSoundId(soundPool.load(context, R.raw.btn_4, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_5)).setSoundId(soundPool.load(context, R.raw.btn_5, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_6)).setSoundId(soundPool.load(context, R.raw.btn_6, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_7)).setSoundId(soundPool.load(context, R.raw.btn_7, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_8)).setSoundId(soundPool.load(context, R.raw.btn_8, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_9)).setSoundId(soundPool.load(context, R.raw.btn_9, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_ast)).setSoundId(soundPool.load(context, R.raw.btn_ast, 1));
                ((DialpadButton) getButton(R.id.dialpad_btn_hash)).setSoundId(soundPool.load(context, R.raw.btn_hash, 1));
    
                // Hands the pool to every key except backspace, including the balance and call
                // keys, which get no sound id here.
                attachSoundPool();
            }
        } else {
            releaseSoundPool();
        }
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Drops the listener and unregisters from the rate checker, so later rate results no
        // longer reach this view.
        listener = null;
        
        if (rateChecker != null) {
            rateChecker.removeListener(this);
            rateChecker = null;
        }
    }
    
    public final void setListener(VideoEventListener listener) {
        this.listener = listener;
    }
    
    public final String getNumber() {
        return numberText.getText().toString();
    }
    
    public final void clearNumber() {
        // Cancels a pending lookup before clearing, so no check is sent for the old number.
        handler.removeMessages(4);
        numberText.setText("");
        if (listener != null) {
            listener.onVideoError("", 2);
        }
        rateText.setVisibility(View.GONE);
    }
    
    protected final void sendCheckRate(String dialedNumber) {
        // Null or empty numbers are ignored. Any exception, including one from a null checker, is
        // logged at info level, and the log line after the try block still runs.
        if (dialedNumber != null && dialedNumber.length() != 0) {
            //-------apply settings every time before rate check-------
            try {
                SettingsHost settings = VippieApplication.getSettings();
                RateChecker checker = rateChecker;
                settings.getCountryCode();
                settings.getLanguage();
                checker.checkRate(dialedNumber);
            } catch (Exception e) {
                Logger.info(e);
            }
            Logger.info("Checkrae message sent");
        }
    }
    
    @Override
    public final void onRateResult(RateResult result) {
        // An empty rate string means there is nothing to show.
        if (!"".equals(result.rate)) {
            // if sufficient amount of digits are still present - display checkrate info
            if (SipContactsSyncManager.normalizeNumber(getNumber()).length() >= 5) {
                // Example: rate "0.05" and number "4812345" give "0.05 ", then the suffix string,
                // then "  -  4812345", because " - " is itself a %s argument with its own spaces.
                String rateInfo = String.format("%s %s %s %s",
                        result.rate, getResources().getString(R.string.dialpad_rate_suffix), " - ", result.number);
                rateText.setText(rateInfo);
                rateText.setVisibility(View.VISIBLE);
            }
        }
    }
}
