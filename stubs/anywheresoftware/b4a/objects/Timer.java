// Stand-in for the B4A runtime's Timer: raises <event>_Tick every interval while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer {
    private BA ba;
    private String eventName;
    private long interval;
    private boolean enabled;
    private int generation;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.eventName = eventName;
        this.interval = interval;
    }

    /** Each enabling starts a new count; ticks posted before it are dropped. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        generation++;
        if (enabled)
            schedule(generation);
    }

    private void schedule(final int gen) {
        BA.post(new Runnable() {
            public void run() {
                if (!enabled || gen != generation)
                    return;
                schedule(gen);
                ba.raiseEvent2(Timer.this, false, eventName + "_tick", false);
            }
        }, interval);
    }
}
