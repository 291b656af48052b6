// Stand-in for the B4A runtime's B4AClass: what every class module instance offers its callers.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    BA getActivityBA();

    public abstract static class ImplB4AClass implements B4AClass {
        protected BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        public BA getActivityBA() {
            return ba.activityBA == null ? ba : ba.activityBA;
        }
    }
}
