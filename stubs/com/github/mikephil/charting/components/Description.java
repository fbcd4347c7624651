// Stand-in for MPAndroidChart's chart description; the stand-in PieChart draws none, so this only keeps the switch.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
