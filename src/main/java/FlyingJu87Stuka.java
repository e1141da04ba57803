/**
 * Sets its own JetBase start and fly sounds, zero engine exhausts and a null sEnginesExhaust.
 */
public class FlyingJu87Stuka extends JetBase {

    public FlyingJu87Stuka() {
        _START_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Ju87Stuka_start";
        _FLY_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Ju87Stuka_fly";
        _ENGINE_EXHAUST_NUM = 0;
		sEnginesExhaust = null;
	}
}
