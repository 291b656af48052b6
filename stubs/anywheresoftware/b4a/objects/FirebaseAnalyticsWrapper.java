// Stand-in for the Firebase analytics library: Initialize only marks it initialized.
package anywheresoftware.b4a.objects;

public class FirebaseAnalyticsWrapper {
    private boolean initialized;

    public void Initialize() {
        initialized = true;
    }

    public boolean IsInitialized() {
        return initialized;
    }
}
