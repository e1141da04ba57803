/**
 * Sets its own start and fly sounds under SOUNDS_VEHICLES and nulls sEnginesExhaust.
 */
public class FlyingHe111 extends JetBase {

    public FlyingHe111() {
        _START_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "He111_start";
        _FLY_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "He111_fly";
		sEnginesExhaust = null;
	}
}
