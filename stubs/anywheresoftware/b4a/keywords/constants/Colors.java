// Stand-in for the B4A runtime's Colors keyword: colour constants and RGB.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = 0xFFFFFFFF;
    public static final int Red = 0xFFFF0000;
    public static final int Green = 0xFF00FF00;
    public static final int Blue = 0xFF0000FF;

    public static int RGB(int r, int g, int b) {
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
