/**
 * Builds three named effects, WeaponBeam, WeaponLaser and BeamEnergy, in its constructor using
 * calls inherited from FX. Each Sequence call names an effect and sets its length with
 * SeqDuration, and each Expl call begins one element of it. The calls after an Expl set that
 * element's texture, rotation, size, position, duration and blend mode. Size and position take
 * named dynamic values instead of constants.
 */
public class FXGrzebien extends FX {
    FXGrzebien() {
        //dym

        Sequence("WeaponBeam");
        SeqDuration(50.0f);
        Expl();
            TowardsToCamera(0);
            Texture("FXTexGrzebienDym");
            Rotation(); v(-90,0,0);
            Size(); vDyn("fFXSizeX", "fFXSizeY");
            Position(); vDyn("fFXZero", "fFXZero", "fFXPosY");
            //Colors
            Alpha(); v(0); v(192/256f); v(0);
            // The alpha values above are 0, then 192/256 = 0.75, then 0 again. The duration equals
            // SeqDuration(50.0f).
            Duration(50.0f);
            BlendMode(1);
        Expl();
            TowardsToCamera(0);
            Texture("FXTexGrzebienDym");
            // Identical to the first element except for the second rotation component, which is 90
            // instead of 0.
            Rotation(); v(-90,90,0);
            Size(); vDyn("fFXSizeX", "fFXSizeY");
            Position(); vDyn("fFXZero", "fFXZero", "fFXPosY");
            //Colors
            Alpha(); v(0); v(192/256f); v(0);
            Duration(50.0f);
            BlendMode(1);

        Sequence("WeaponLaser");
        SeqDuration(200.0f);
        Expl();
            TowardsToCamera(0);
            Texture("FXTexRobotLaser");
            Rotation(); v(-90,0,0);
            Size(); vDyn("fFXSizeX", "fFXSizeY");
            Position(); vDyn("fFXZero", "fFXZero", "fFXPosY");
            Duration(200.0f);
            BlendMode(1);

        Sequence("BeamEnergy");
        SeqDuration(300.0f);
        Expl();
            TowardsToCamera(0);
            Texture("FXTexElectroBeam");
            Rotation(); v(-90,0,0);
            // Rotation takes a second triple here, which adds 90 to the second component. The next
            // element continues the same step, going from 90 to 180.
            v(-90,90,0);
            Size(); vDyn("fFXSizeX", "fFXSizeY");
            Position(); vDyn("fFXZero", "fFXZero", "fFXPosY");
            Duration(300.0f);
            BlendMode(1);
        Expl();
            TowardsToCamera(0);
            Texture("FXTexElectroBeam");
            Rotation(); v(-90,90,0);
            v(-90,180,0);
            Size(); vDyn("fFXSizeX", "fFXSizeY");
            Position(); vDyn("fFXZero", "fFXZero", "fFXPosY");
            Duration(300.0f);
            BlendMode(1);

    }
}
