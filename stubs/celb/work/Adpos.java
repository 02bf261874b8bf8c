// Stand-in for the host game's ad positions (the game engine is not part of this app).
package celb.work;

public class Adpos {

    /** One ad type of the game's ad SDK; hidden() takes its view off the screen. */
    public static class AdTypeImpl {
        private final ADType type;
        private boolean hidden;

        public AdTypeImpl(ADType type) {
            this.type = type;
        }

        public void hidden() {
            hidden = true;
        }
    }
}
