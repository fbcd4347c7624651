// Stand-in for MPAndroidChart's highlight of the selected entry; the app reads nothing from it.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
