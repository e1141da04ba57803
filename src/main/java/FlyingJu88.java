/**
 * Like FlyingJu87Stuka: own sound paths, _ENGINE_EXHAUST_NUM 0 and null sEnginesExhaust.
 */
public class FlyingJu88 extends JetBase {

    public FlyingJu88() {
        _START_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Ju88_start";
        _FLY_SOUND_NAME = FilePathInfo.SOUNDS_VEHICLES + "Ju88_fly";
        _ENGINE_EXHAUST_NUM = 0;
		sEnginesExhaust = null;
	}
}
