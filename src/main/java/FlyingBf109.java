/**
 * Gives JetBase this aircraft's start and fly sound paths and clears sEnginesExhaust.
 */
public class FlyingBf109 extends JetBase {

    public FlyingBf109() {
        _START_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Bf109_start";
        _FLY_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Bf109_fly";
		sEnginesExhaust = null;
	}
}
