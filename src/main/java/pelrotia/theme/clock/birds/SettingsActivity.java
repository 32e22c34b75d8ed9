/*
 * Settings screen that loads the stored clock values into a seek bar and two check boxes. Acting
 * as its own listener, it writes every change straight back through ClockSettings. After each
 * change it also sets the needs-reload flag in the same preferences, which the wallpaper reads.
 */
package pelrotia.theme.clock.birds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import pelrotia.theme.clock.util.ClockSettings;

/**
 * Clock size, second hand and smooth sweep; each change is saved and flags the wallpaper to
 * reload on its next frame.
 */
public class SettingsActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate; the listener callbacks below depend on it already being set.
     */
    ClockSettings clockSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        clockSettings = new ClockSettings(this);

        SeekBar seekSize = (SeekBar) findViewById(R.id.seekSize);
        CheckBox chkSecondHand = (CheckBox) findViewById(R.id.chkSecondHand);
        CheckBox chkSmoothSweep = (CheckBox) findViewById(R.id.chkSmoothSweep);
        // Values are set before the listeners are attached, so filling the controls neither writes
        // anything back nor raises the reload flag.
        seekSize.setProgress(clockSettings.getSize());
        chkSecondHand.setChecked(clockSettings.hasSecondHand());
        chkSmoothSweep.setChecked(clockSettings.isSmoothSweep());

        seekSize.setOnSeekBarChangeListener(this);
        chkSecondHand.setOnCheckedChangeListener(this);
        chkSmoothSweep.setOnCheckedChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        clockSettings.setSize(progress);
        clockSettings.setNeedsReload(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any other check box is treated as the smooth-sweep box; only these two boxes are
        // registered with this listener.
        if (button.getId() == R.id.chkSecondHand) {
            clockSettings.setSecondHand(isChecked);
        } else {
            clockSettings.setSmoothSweep(isChecked);
        }
        clockSettings.setNeedsReload(true);
    }
}
